/*
 * Runs a campaign level on top of BattleScreen, adding save and resume, a diamond-funded shop, a
 * level-end reward animation, and the diamond counter and progress bar. saveGame writes levelStore
 * records 11, 13 and 14 and has the board save itself; the constructor, loadMap, initWorld and
 * initUnits restore from whichever of those records exist. The diamond balance is the static
 * frameCounter, drawn through cameraState and written to profile record 15 after each change made
 * here. handleDialogResult branches on the current state and the button's command id, setState
 * opens dialogs for states -6, -5 and -4, and pendingMenu carries the shop between commands.
 */
package unnamed;

import com.mg.smsgame.main.Messages;
import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.PopupMenu;
import com.mg.smsgame.main.SvMMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScreen extends BattleScreen {

    /**
     * Null when the rewards table holds -20 for this level; the reward steps in updateWin and
     * paintWin both check for that first.
     */
    protected RewardItem rewardItem;
    /**
     * Raw entry from GameTables.rewards[worldId][levelId]; it is also handed to CurtainScreen when
     * an ordinary reward is collected.
     */
    protected byte rewardType;
    /**
     * Loaded in loadImages and drawn by paintStart beside the lives count.
     */
    private Image lifeIcon;
    protected MenuButton shopButton;
    /**
     * Width of the progress bar in 16.16 fixed point; it grows in paintCounters and is saved in
     * record 11, so a resumed level keeps its bar.
     */
    int barFill;
    /**
     * Frames since an ordinary reward (any type other than -6, -4 or -2) was collected. At 12 the
     * item moves to width/2 - 50, past frameLimit the curtain opens, and from 20 on paintWin fades
     * the screen.
     */
    public int flashTicks;
    /**
     * Frames since the reward pop finished; reaching 12 clears the pop flag and places the item
     * according to its type.
     */
    public int animTicks;
    /**
     * Counts every updateWin frame that has a reward item; the -2 reward's dialog waits for 100
     * and then resets it to 0.
     */
    public int bonusTicks;
    /**
     * Frame count after collection past which updateWin opens the curtain for an ordinary reward;
     * paintWin uses the same 25 as a literal.
     */
    public final int frameLimit = 25;

    /**
     * Two-frame sprite cut from skullImage that rides the left end of the progress bar; it
     * animates only while the bar is still filling.
     */
    TiledSprite progressMarker;
    /**
     * Slot from GameState.nextRewardSlot; a negative value means no open-item dialog is offered on
     * winning.
     */
    private int rewardSlot;
    /**
     * Frame sequence for progressMarker: index 0 stays 0 and index 1 is set to 1 by the static
     * block.
     */
    private static final byte[] markerFrames;
    /**
     * Shop dialog opened from the pause menu. It stays set through the buy and pick commands so
     * placeSelectedUnit can consume the item, and it is nulled after a shop placement or by
     * command 4.
     */
    private ShopScreen pendingMenu;
    /**
     * Horizontal slide of the diamond counter, clamped to plus or minus moneyIcon's width; saved
     * in record 11.
     */
    int scrollOffset;
    /**
     * Blink phase of the progress bar, running from -1 to 12, stepped in paintCounters and saved
     * in record 11.
     */
    private int animPhase;
    /**
     * Frames spent holding at phase 6 once the bar is full; at 50 the phase starts climbing again.
     */
    private int animCounter;
    /**
     * Copy of the screen that paintSelection draws over everything while a purchase is pending.
     * Commands 2 and -4 build it, and cancel, pick and close clear it.
     */
    private Image snapshot;

    static {
        (markerFrames = new byte[2])[1] = 1;
    }

    /**
     * Builds the marker sprite and resets the HUD counters before any saved data is read, so a
     * resume from record 11 below overwrites these defaults rather than being overwritten by them.
     */
    public LevelScreen() {
        progressMarker = new TiledSprite(skullImage, 2, 1);
        barFill = 0;
        pendingMenu = null;
        scrollOffset = 0;
        animPhase = -1;
        animCounter = 0;
        GameConfig.loggedIn = GameState.readLoggedIn();
        GameState.load();
        // loadGame reads record 11 and sets the resume state. Removing and flushing the record
        // afterwards means a later launch starts the level fresh unless saveGame writes it again.
        if (RecordCache.contains(GameState.levelStore, 11)) {
            this.loadGame();
            RecordCache.remove(GameState.levelStore, 11);
            RecordCache.flush(GameState.levelStore);
        }

        // Diamond balance survives across levels in profile record 15, as a 4-byte int decoded by
        // ByteUtil.
        if (RecordCache.contains(GameState.profileStore, 15)) {
            frameCounter = ByteUtil.readInt(RecordCache.get(GameState.profileStore, 15));
            cameraState.setValue(frameCounter);
        }

        // The marker starts stopped on frame 0; paintCounters plays it only while the bar grows
        // and resets it once the bar is full.
        progressMarker.setPlaying(false);
        progressMarker.setFrames(markerFrames);
        progressMarker.setFrameDelay(5);
        SvMMidlet.logMemory("test out");
    }

    /**
     * The last level of every world except world 4 swaps the normal unit bar for a SlimeBar; with
     * levelCounts[worldId] of 10, level 9 gets it. Any unit bar saved in record 14 is then loaded
     * into whichever bar was built, and the record is removed and flushed so it is read only once.
     */
    public void initUnits() {
        if (levelId == GameTables.levelCounts[worldId] - 1 && worldId != 4) {
            units = new SlimeBar();
        } else {
            super.initUnits();
        }

        if (RecordCache.contains(GameState.levelStore, 14)) {
            this.units.loadState(RecordCache.get(GameState.levelStore, 14), 0);
            RecordCache.remove(GameState.levelStore, 14);
            RecordCache.flush(GameState.levelStore);
        }

    }

    /**
     * Draws the life icon 32 px below the unit bar origin, anchored TOP|LEFT (20), with the lives
     * count to its right; the number shown is getLives() + 1.
     */
    public void paintStart(Graphics g) {
        super.paintStart(g);
        g.drawImage(lifeIcon, units.originX, units.originY + 32, 20);
        TextDrawer.small.drawString(g, String.valueOf(GameState.getLives() + 1), units.originX + lifeIcon.getWidth(), units.originY + 30, 0);
    }

    /**
     * The fail ribbon overrides any ribbonImage set by super.loadImages, and the life icon is
     * loaded here because paintStart needs it.
     */
    public void loadImages() {
        super.loadImages();
        System.gc();
        ribbonImage = ImageLoader.loadImage("/images/menu/fail");
        lifeIcon = ImageLoader.loadImage("/images/menu/life");
    }

    /**
     * Replaces the base battlefield with a LevelBoard and lets it restore itself when record 10
     * exists. A failed restore is only printed, and map loading carries on to the shop button and
     * reward lookup.
     */
    public void loadMap() {
        super.loadMap();
        battlefield = new LevelBoard(grid, worldId, levelId);

        try {
            if (RecordCache.contains(GameState.levelStore, 10)) {
                battlefield.loadGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        shopButton = new MenuButton(1, WorldScreen.cartImageTinted, WorldScreen.cartImage);
        rewardType = GameTables.rewards[worldId][levelId];
        // -20 in the rewards table means the level has no reward item, which leaves rewardItem
        // null.
        if (rewardType != -20) {
            rewardItem = new RewardItem(rewardType, GameConfig.viewWidth, GameConfig.viewHeight / 2);
        }

    }

    /**
     * Acts after the base handler: choosing item 1 of the open pause menu leaves cursor mode and
     * opens a fresh in-game ShopScreen that reports its commands back to this screen.
     */
    public void handleMenuCommand(PopupMenu selected) {
        super.handleMenuCommand(selected);
        if (((PopupMenu) commandMenu).isOpen() && selected.getSelectedId() == 1) {
            if (cursorMode) {
                cursorMode = false;
            }

            // The shop is kept in pendingMenu so later dialog commands (2, 3, 4, -4, -5) and
            // placeSelectedUnit can act on it.
            pendingMenu = new ShopScreen();
            pendingMenu.setInGame(true);
            pendingMenu.setListener(this);
            GameCanvas.getInstance().showDialog(pendingMenu);
        }
    }

    /**
     * Builds the pause menu with command ids 1 (opens the shop in handleMenuCommand), -8, -19,
     * -17, -6 and -20. The label on the -17 item follows GameConfig.musicOn at the moment the menu
     * is built.
     */
    public void buildMenu() {
        commandMenu = new PopupMenu(-18, WorldScreen.menuImageTinted, WorldScreen.menuImage);
        ((PopupMenu) commandMenu).addItem(new MenuButton("C\u1eeda H\u00e0ng", 1, false, 0, 16773632));
        ((PopupMenu) commandMenu).addItem(new MenuButton("Ti\u1ebfp T\u1ee5c", -8, false, 0, 16773632));
        ((PopupMenu) commandMenu).addItem(new MenuButton("H\u1ed7 Tr\u1ee3", -19, false, 0, 16773632));
        if (GameConfig.musicOn) {
            ((PopupMenu) commandMenu).addItem(new MenuButton("T\u1eaft Nh\u1ea1c", -17, false, 0, 16773632));
        } else {
            ((PopupMenu) commandMenu).addItem(new MenuButton("B\u1eadt Nh\u1ea1c", -17, false, 0, 16773632));
        }

        ((PopupMenu) commandMenu).addItem(new MenuButton("Menu", -6, false, 0, 16773632));
        ((PopupMenu) commandMenu).addItem(new MenuButton("L\u01b0u v\u00e0 Tho\u00e1t", -20, false, 0, 16773632));
    }

    public void panCamera() {
        super.panCamera();
    }

    /**
     * Steps the level-end reward while the win screen is not finished. After the pop ends, the
     * counter slides in at 10 px per frame while cameraState is changing and out at 5 px
     * otherwise. From 12 frames after the pop the item is placed by type, and once it is collected
     * the matching dialog or curtain opens.
     */
    public void updateWin() {
        super.updateWin();
        if (!finished) {
            if (rewardItem != null) {
                rewardItem.update();
                ++bonusTicks;
                if (rewardItem.finishPop) {
                    if (cameraState.changing) {
                        cameraState.update();
                        scrollOffset += 10;
                        if (scrollOffset >= moneyIcon.getWidth()) {
                            scrollOffset = moneyIcon.getWidth();
                        }
                    } else {
                        scrollOffset -= 5;
                        if (scrollOffset <= -moneyIcon.getWidth()) {
                            scrollOffset = -moneyIcon.getWidth();
                        }
                    }

                    ++animTicks;
                    if (animTicks >= 12) {
                        rewardItem.finishPop = false;
                        switch (rewardItem.getType()) {
                            case -6:
                                // The == 12 check limits this step to the one frame where
                                // animTicks is exactly 12; later passes through this branch leave
                                // the item where it is.
                                if (animTicks == 12) {
                                    rewardItem.setPos(units.getSlotX(), units.originY + 7);
                                }
                                break;
                            case -4:
                                rewardItem.setPos(units.getSlotX(), units.originY + 7);
                                break;
                            case -2:
                                // Runs only at animTicks 12, so the 20 diamonds are added once and
                                // saved to record 15 right away; a balance of 90 becomes 110.
                                if (animTicks == 12) {
                                    rewardItem.setPos(-30, GameConfig.viewHeight - 50);
                                    frameCounter += 20;
                                    cameraState.addDelta(20);
                                    RecordCache.put(GameState.profileStore, 15, ByteUtil.intToBytes(frameCounter));
                                    RecordCache.flush(GameState.profileStore);
                                }
                                break;
                            default:
                                // Any other reward type keeps its position and instead stores the
                                // game state and flushes both stores.
                                GameState.storeState();
                                RecordCache.flush(GameState.profileStore);
                                RecordCache.flush(GameState.levelStore);
                                break;
                        }
                    }
                }

                if (rewardItem.isCollected()) {
                    switch (rewardItem.getType()) {
                        case -6:
                            Dialog itemDialog = new Dialog(new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), "B\u1ea1n v\u1eeba nh\u1eadn \u0111\u01b0\u1ee3c T\u00f9 r\u00fat qu\u00e2n, b\u1ea5m ph\u00edm # \u0111\u1ec3 s\u1eed d\u1ee5ng T\u00f9 v\u00e0.", 1, "Th\u00f4ng tin");
                            itemDialog.setListener(this);
                            GameCanvas.getInstance().showDialog(itemDialog);
                            break;
                        case -4:
                            // A -4 reward resets the unit bar flag, saves its items and refreshes
                            // costs before its dialog opens.
                            units.resetFlag();
                            units.saveItems();
                            units.refreshCosts();
                            Dialog diamondDialog = new Dialog(new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), "B\u1ea1n \u0111\u01b0\u1ee3c th\u01b0\u1edfng Kim C\u01b0\u01a1ng, b\u1ea1n c\u00f3 th\u1ec3 d\u00f9ng Kim C\u01b0\u01a1ng \u0111\u1ec3 mua qu\u00e2n ti\u1ebfp vi\u1ec7n trong C\u1eeda H\u00e0ng.", 1, "Th\u00f4ng tin");
                            diamondDialog.setListener(this);
                            GameCanvas.getInstance().showDialog(diamondDialog);
                            break;
                        case -2:
                            // bonusTicks counts from the first updateWin frame with a reward, so
                            // this dialog waits at least 100 such frames; resetting it to 0
                            // restarts that wait.
                            if (rewardItem.isCollected() && bonusTicks >= 100) {
                                bonusTicks = 0;
                                Dialog bonusDialog = new Dialog(new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), "B\u1ea1n \u0111\u01b0\u1ee3c th\u01b0\u1edfng Kim C\u01b0\u01a1ng, b\u1ea1n c\u00f3 th\u1ec3 d\u00f9ng Kim C\u01b0\u01a1ng \u0111\u1ec3 mua qu\u00e2n ti\u1ebfp vi\u1ec7n trong C\u1eeda H\u00e0ng.", 1, "Th\u00f4ng tin");
                                bonusDialog.setListener(this);
                                GameCanvas.getInstance().showDialog(bonusDialog);
                            }
                            break;
                        default:
                            // Ordinary rewards: at flashTicks 12 the item moves to width/2 - 50,
                            // and once flashTicks exceeds frameLimit (26 or more) the curtain
                            // opens with rewardType while paintWin fades the screen over the same
                            // count.
                            ++flashTicks;
                            if (flashTicks == 12) {
                                rewardItem.setPos(width / 2 - 50, grid.offsetY + 27);
                            }

                            if (flashTicks > frameLimit) {
                                rewardItem.setPosition(width / 2 - 50, grid.offsetY + 27);
                                CurtainScreen curtain = new CurtainScreen(rewardType, new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), false);
                                curtain.setListener(this);
                                GameCanvas.getInstance().showDialog(curtain);
                            }
                    }
                }
            }

        }
    }

    /**
     * Commits a placement. Mode 0 pays the unit's cost and disables its slot. Mode 3 frees the
     * reserved slot. A placement from the shop (fromShop) uses up one of that item's units. The
     * selection is cleared even when the placement fails.
     */
    public void placeSelectedUnit() {
        // Nothing is paid, freed or consumed unless placeTile succeeds.
        if (battlefield.placeTile(selRow, selCol, selectedUnit)) {
            switch (units.getType()) {
                case 0:
                    // A bar unit costs gold and its slot item is marked not landed; a shop unit
                    // takes no gold here, and its shop item is consumed below instead.
                    if (!fromShop) {
                        gold -= selectedUnit.cost;
                        units.getSelectedItem().setLanded(false);
                        pendingSlot = -1;
                    }
                    break;
                case 3:
                    if (!fromShop) {
                        units.removeAt(pendingSlot);
                    }

                    // Mode 3 clears pendingSlot whether or not the unit came from the shop, while
                    // mode 0 clears it only for bar units.
                    pendingSlot = -1;
                    break;
            }

            if (fromShop) {
                pendingMenu.consumeItem(pendingMenu.selectedIndex);
                pendingMenu = null;
            }
        }

        fromShop = false;
        selectedUnit = null;
    }

    public void clearState() {
    }

    /**
     * The level is won when the board reports all waves over and no live monsters remain. An
     * OutOfMemoryError during the update is printed and swallowed, so the frame returns normally.
     */
    public void updateGame() {
        try {
            super.updateGame();
            if (LevelBoard.wavesOver && battlefield.liveMonsterCount <= 0) {
                setState((byte) -4);
            }
        } catch (OutOfMemoryError e) {
            System.out.println("=========================================OutOfMemoryError   update play");
            e.printStackTrace();
        }
    }

    /**
     * Routes a dialog answer after the base class has handled it, first by the screen state and
     * then by the pressed button's command id.
     */
    public void handleDialogResult(int dialogId, int command) {
        super.handleDialogResult(dialogId, command);
        Dialog dialog;
        switch (state) {
            // State -6 is the open-item question from setState: -11, the cancel button, moves on
            // to the win state -4, and -10 saves, frees memory and switches to screen -100004.
            case -6:
                switch (command) {
                    case -11:
                        GameCanvas.getInstance().closeAnsweredDialog(false);
                        setState((byte) -4);
                        break;
                    case -10:
                        saveGame();
                        freeMemory();
                        GameCanvas.getInstance().screen.switchScreen(4, -100004, true);
                        GameCanvas.getInstance().closeAnsweredDialog(false);
                }
                break;
            case -5:
                // In state -5, -9 frees memory and switches to screen 4, and -4, the button of the
                // hint dialog, closes it and sets a -9 left button.
                switch (command) {
                    case -9:
                        freeMemory();
                        GameCanvas.getInstance().screen.switchScreen(4, 4, true);
                        break;
                    case -4:
                        GameCanvas.getScreen().closeDialog();
                        setLeftButton(new MenuButton(-9, WorldScreen.playImageTinted, WorldScreen.playImage));
                }
                break;
            case -4:
                switch (command) {
                    // Level complete: advances the level, marks status 1 and saves the values and
                    // the diamond balance before freeing memory and switching screens. Falling
                    // into default has no effect.
                    case -8:
                        levelUp();
                        GameState.setStatus(1);
                        SaveData.saveValues();
                        RecordCache.put(GameState.profileStore, 15, ByteUtil.intToBytes(frameCounter));
                        RecordCache.flush(GameState.profileStore);
                        clearState();
                        GameCanvas.getInstance().closeAnsweredDialog(false);
                        freeMemory();
                        // The last level of a world and world 0 level 1 go to screen 5, and all
                        // other levels go to screen 4; with levelCounts[worldId] of 8, level 7
                        // goes to 5.
                        if (levelId != GameTables.levelCounts[worldId] - 1 && (worldId != 0 || levelId != 1)) {
                            GameCanvas.getInstance().screen.switchScreen(4, 4, true);
                        } else {
                            GameCanvas.getInstance().screen.switchScreen(4, 5, true);
                        }
                    default:
                        break;
                }
                break;
            case -1:
                // Command 2 starts a purchase, -4 and -5 are the buttons of the dialogs it opens,
                // 3 places the chosen shop item, 4 closes the shop and 5 saves and quits.
                switch (command) {
                    case -8:
                        // Switches to screen 4 and then falls into default, which only breaks.
                        GameCanvas.getInstance().screen.switchScreen(4, 4, true);
                    default:
                        break;
                    case 6:
                        GameCanvas.getScreen().closeDialog();
                        break;
                    case -5:
                        // Cancel: with 100 or more diamonds the confirm dialog closes and the shop
                        // reappears; with fewer, the dialog closes and the music restarts.
                        snapshot = null;
                        if (frameCounter >= 100) {
                            GameCanvas.getInstance().closeAnsweredDialog(false);
                            if (pendingMenu != null) {
                                GameCanvas.getInstance().showDialog(pendingMenu);
                            }
                        } else {
                            GameCanvas.getScreen().closeDialog();
                            SoundHelper.stopMusic();
                            reloadMusic();
                        }
                        break;
                    case -4:
                        // Command 2 normally made the snapshot already, so it is rebuilt only when
                        // it is missing.
                        if (snapshot == null) {
                            snapshot = Image.createImage(width, height);
                            Graphics snapshotGraphics = snapshot.getGraphics();
                            Image screenImage = GameCanvas.getInstance().getBuffer();
                            // Copies the top half plus 18 px to y 0 and the bottom half to y
                            // height/2 + 18, pushing it down 18 px. With a height of 320, rows 0
                            // to 177 land at 0 and rows 160 to 319 at 178. Anchor 20 is TOP|LEFT.
                            snapshotGraphics.drawRegion(screenImage, 0, 0, width, height / 2 + 18, 0, 0, 0, 20);
                            snapshotGraphics.drawRegion(screenImage, 0, height / 2, width, height / 2, 0, 0, height / 2 + 18, 20);
                        }
                        GameCanvas.getInstance().closeAnsweredDialog(false);
                        // One item costs 100 diamonds: with 130, purchaseItem runs and the balance
                        // drops to 30, shown and saved at once. With fewer than 100, the balance
                        // is saved and GameState.purchase receives a DiamondRewardAction, whose
                        // execute adds 200.
                        if (frameCounter >= 100) {
                            if (pendingMenu != null) {
                                pendingMenu.purchaseItem();
                                frameCounter -= 100;
                                cameraState.setValue(frameCounter);
                                cameraState.update();
                                RecordCache.put(GameState.profileStore, 15, ByteUtil.intToBytes(frameCounter));
                                RecordCache.flush(GameState.profileStore);
                            }
                        } else {
                            RecordCache.put(GameState.profileStore, 15, ByteUtil.intToBytes(frameCounter));
                            RecordCache.flush(GameState.profileStore);
                            GameState.purchase(-1, new DiamondRewardAction(this));

                        }
                        break;
                    case 2:
                        System.out.println("===========================mua vat pham");
                        // Always takes a fresh snapshot, using the same two-strip copy as the -4
                        // case.
                        snapshot = Image.createImage(width, height);
                        Graphics buyGraphics = snapshot.getGraphics();
                        Image buyScreenImage = GameCanvas.getInstance().getBuffer();
                        buyGraphics.drawRegion(buyScreenImage, 0, 0, width, height / 2 + 18, 0, 0, 0, 20);
                        buyGraphics.drawRegion(buyScreenImage, 0, height / 2, width, height / 2, 0, 0, height / 2 + 18, 20);
                        // Both dialogs carry -4 and -5 buttons, so the answer lands in those cases
                        // above; the second one also shows the current balance.
                        if (frameCounter >= 100) {
                            dialog = new Dialog(new MenuButton(-4, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-5, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), Messages.buyConfirm[1], 1, Messages.buyConfirm[0]);
                            dialog.setListener(this);
                            GameCanvas.getInstance().showDialog(dialog);
                        } else {
                            dialog = new Dialog(new MenuButton(-4, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-5, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), new StringBuffer("B\u1ea1n kh\u00f4ng \u0111\u1ee7 kim c\u01b0\u01a1ng \u0111\u1ec3 mua v\u1eadt ph\u1ea9m trong c\u1eeda h\u00e0ng, kim c\u01b0\u01a1ng c\u1ee7a b\u1ea1n hi\u1ec7n t\u1ea1i: ").append(frameCounter).append(".B\u1ea1n c\u00f3 mu\u1ed1n mua th\u00eam kh\u00f4ng?").toString(), 1, "Ch\u00fa \u00fd");
                            dialog.setListener(this);
                            GameCanvas.getInstance().showDialog(dialog);
                        }
                        break;
                    case 3:
                        snapshot = null;
                        // Selects the shop's current item, commits its counts, then removes the
                        // shop without clearing pendingMenu, because placeSelectedUnit still needs
                        // it. The pause menu is closed as well.
                        selectUnit(pendingMenu.getItemId(), true);
                        pendingMenu.commitCounts();
                        GameCanvas.getScreen().removeDialog(pendingMenu, false);
                        SoundHelper.stopMusic();
                        reloadMusic();
                        ((PopupMenu) commandMenu).close();
                        menuOpen = false;
                        break;
                    case 4:
                        // Closes the shop; the removal is guarded by a null check, and pendingMenu
                        // is dropped afterwards.
                        snapshot = null;
                        SoundHelper.stopMusic();
                        if (pendingMenu != null) {
                            GameCanvas.getScreen().removeDialog(pendingMenu, false);
                        }

                        reloadMusic();
                        pendingMenu = null;
                        break;
                    case 5:
                        // Saves first, then closes the dialog and switches to screen -100004, the
                        // same target used by -10 in state -6.
                        saveGame();
                        GameCanvas.getScreen().closeDialog();
                        GameCanvas.getScreen().switchScreen(4, -100004, true);
                        break;
                }
                break;
        }

    }

    /**
     * Saves before leaving for the main menu, so the level can be resumed from record 11 by the
     * constructor.
     */
    public void showMainMenu() {
        GameCanvas.getInstance().closeAnsweredDialog(false);
        saveGame();
        freeMemory();
        GameCanvas.getInstance().screen.switchScreen(4, -100003, true);
    }

    /**
     * Writes all resume data: game state, the board's own save, then records 11, 13 and 14.
     * packSaveState, saveMapData and saveUnitData only put, so the single levelStore flush must
     * come after all of them.
     */
    public void saveGame() {
        System.out.println("===============save game");
        GameState.storeState();
        battlefield.saveGame();
        packSaveState();
        saveMapData();
        saveUnitData();
        System.out.println("SAVE GAME ==  " + levelId);
        RecordCache.flush(GameState.levelStore);
        SaveData.saveValues();
    }

    /**
     * Serialises the grid into a 3000-byte buffer and stores only the len bytes that saveState
     * reports as written; with a null grid no record is written.
     */
    public void saveMapData() {
        if (grid != null) {
            byte[] data = new byte[3000];
            int len = grid.saveState(data, 0);
            RecordCache.put(GameState.levelStore, 13, data, 0, len);
        }
    }

    /**
     * Restores the grid from record 13 after the base world is built, then removes the record;
     * that removal is not flushed here.
     */
    public void initWorld() {
        super.initWorld();
        if (RecordCache.contains(GameState.levelStore, 13)) {
            byte[] data = RecordCache.get(GameState.levelStore, 13);
            grid.loadState(data, 0);
            RecordCache.remove(GameState.levelStore, 13);
        }
    }

    /**
     * Stores the unit bar in record 14 the same way saveMapData stores the grid: a 3000-byte
     * buffer trimmed to the length saveState returns.
     */
    public void saveUnitData() {
        if (units != null) {
            byte[] data = new byte[3000];
            int len = units.saveState(data, 0);
            RecordCache.put(GameState.levelStore, 14, data, 0, len);
        }
    }

    // Record 11: five single bytes, seven 4-byte ints, then one flag byte.
    private void packSaveState() {
        // Status 1 is set on every pack, before any field is written.
        GameState.setStatus(1);
        byte[] data = new byte[3000];
        // offset ends at 34 (5 + 28 + 1). unpackSaveState reads the same fields in the same order,
        // so any change has to be made in both.
        int offset = 0;
        data[offset++] = prevState;
        data[offset++] = state;
        data[offset++] = Monster.boolToByte(placing);
        // Row and column are cut to one byte each, so only values from -128 to 127 survive the
        // round trip.
        data[offset++] = (byte) selRow;
        data[offset++] = (byte) selCol;
        System.arraycopy(ByteUtil.intToBytes(barFill), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(gold), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(pauseCounter), 0, data, offset, 4);
        offset += 4;
        System.out.println("====================================save " + pauseCounter);
        System.arraycopy(ByteUtil.intToBytes(progressWidth), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(scrollOffset), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(animPhase), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(animCounter), 0, data, offset, 4);
        offset += 4;
        if (battlefield.autoSpawn) {
            data[offset++] = 1;
        } else {
            data[offset++] = 0;
        }

        RecordCache.put(GameState.levelStore, 11, data, 0, offset);
    }

    /**
     * Reads record 11 in packing order, and a flag byte counts as true only when it equals 1. The
     * record is removed and flushed after reading, so a save restores once.
     */
    private void unpackSaveState() {
        if (RecordCache.contains(GameState.levelStore, 11)) {
            byte[] data = RecordCache.get(GameState.levelStore, 11);
            int offset = 0;
            prevState = data[offset++];
            state = data[offset++];
            if (data[offset++] == 1) {
                placing = true;
            } else {
                placing = false;
            }

            // Read back as signed bytes, which matches the byte casts in packSaveState.
            selRow = data[offset++];
            selCol = data[offset++];
            barFill = ByteUtil.readInt(data, offset);
            offset += 4;
            gold = ByteUtil.readInt(data, offset);
            offset += 4;
            pauseCounter = ByteUtil.readInt(data, offset);
            offset += 4;
            System.out.println("===================================load === " + savedLiveMonsterCount);
            progressWidth = ByteUtil.readInt(data, offset);
            offset += 4;
            scrollOffset = ByteUtil.readInt(data, offset);
            offset += 4;
            animPhase = ByteUtil.readInt(data, offset);
            offset += 4;
            animCounter = ByteUtil.readInt(data, offset);
            offset += 4;
            if (data[offset++] == 1) {
                battlefield.autoSpawn = true;
            } else {
                battlefield.autoSpawn = false;
            }

            RecordCache.remove(GameState.levelStore, 11);
            RecordCache.flush(GameState.levelStore);
        }
    }

    /**
     * Resumes from record 11; a read error is printed and leaves whatever fields were set before
     * it. A save taken in state -6, the open-item question, resumes in -4, where setState checks
     * again for a received item; any other saved state resumes in -9.
     */
    public void loadGame() {
        try {
            unpackSaveState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("LOAD STATUS == " + state);
        if (state != -6) {
            setState((byte) -9);
        } else {
            setState((byte) -4);
        }
    }

    /**
     * In world 0 up to level 6, starting units are added by SaveData.getLevel: 0 gives unit 0, 1
     * gives 0-1, 2 gives 0-2, 3 and 4 give 0-3, 5 gives 0-4, 6 gives 0-5, and other values add
     * none. Elsewhere a SlotDialog is built once, except on a world's last level outside world 4.
     */
    public void ensureUnitChooser() {
        if (worldId == 0 && levelId <= 6) {
            switch (SaveData.getLevel()) {
                case 0:
                    units.addItem(0, true);
                    break;
                case 1:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    break;
                case 2:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    units.addItem(2, true);
                    break;
                case 3:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    units.addItem(2, true);
                    units.addItem(3, true);
                    break;
                case 4:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    units.addItem(2, true);
                    units.addItem(3, true);
                    break;
                case 5:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    units.addItem(2, true);
                    units.addItem(3, true);
                    units.addItem(4, true);
                    break;
                case 6:
                    units.addItem(0, true);
                    units.addItem(1, true);
                    units.addItem(2, true);
                    units.addItem(3, true);
                    units.addItem(4, true);
                    units.addItem(5, true);
            }
        } else if ((levelId != GameTables.levelCounts[worldId] - 1 || worldId == 4) && unitChooser == null) {
            unitChooser = new SlotDialog(false, worldId, levelId);
        }

    }

    /**
     * Skips straight to state -3 in world 0 up to level 6 and on each world's last level outside
     * world 4, which are the levels where ensureUnitChooser builds no SlotDialog.
     */
    public void showUnitChooser() {
        super.showUnitChooser();
        if ((worldId == 0 && levelId <= 6 || levelId == GameTables.levelCounts[worldId] - 1) && worldId != 4) {
            this.setState((byte) -3);
        }
    }

    /**
     * Slides the diamond counter 5 px in while cameraState is changing and 5 px out otherwise,
     * clamped to plus or minus moneyIcon's width. With a 30 px icon, scrollOffset runs from -30 to
     * 30, so paintCounters draws the icon from x -60 (hidden) to x 0.
     */
    public void update() {
        if (cameraState.changing) {
            cameraState.update();
            scrollOffset += 5;
            if (scrollOffset >= moneyIcon.getWidth()) {
                scrollOffset = moneyIcon.getWidth();
            }
        } else {
            scrollOffset -= 5;
            if (scrollOffset <= -moneyIcon.getWidth()) {
                scrollOffset = -moneyIcon.getWidth();
            }
        }

        super.update();
    }

    public void setStateButtons(byte newState) {
        super.setStateButtons(newState);
    }

    public void onEnterState() {
    }

    /**
     * Runs the base state change first, then attaches dialogs or screen changes to states -6, -5
     * and -4.
     */
    public void setState(byte newState) {
        super.setState(newState);
        switch (newState) {
            case -6:
                ((LevelBoard) battlefield).itemReceived = false;
                Dialog dialog = new Dialog(new MenuButton(-10, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-11, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "B\u1ea1n \u0111\u00e3 nh\u1eadn \u0111\u01b0\u1ee3c 1 v\u1eadt ph\u1ea9m. B\u1ea1n c\u00f3 mu\u1ed1n m\u1edf v\u1eadt ph\u1ea9m ngay kh\u00f4ng? (Tham kh\u1ea3o gi\u00e1 t\u1ea1i http://shop.example.)", 1, "Ch\u00fa \u00fd");
                dialog.setListener(this);
                GameCanvas.getInstance().showDialog(dialog);
                break;
            case -5:
                Dialog hintDialog;
                // The hint is shown at most twice: the count in profile record 19 goes from 0 to 1
                // to 2, and from 2 on no dialog opens. The put is not flushed here.
                if (RecordCache.contains(GameState.profileStore, 19)) {
                    shopHintCount = RecordCache.get(GameState.profileStore, 19)[0];
                }

                SaveData.saveValues();
                clearState();
                if (shopHintCount < 2) {
                    ++shopHintCount;
                    byte[] hintCount = new byte[1];
                    hintCount[0] = (byte) shopHintCount;
                    RecordCache.put(GameState.profileStore, 19, hintCount);
                    hintDialog = new Dialog(new MenuButton(-4, WorldScreen.playImageTinted, WorldScreen.playImage), "B\u1ea1n n\u00ean d\u00f9ng Kim C\u01b0\u01a1ng mua th\u00eam qu\u00e2n ti\u1ebfp vi\u1ec7n trong C\u1eeda H\u00e0ng \u0111\u1ec3 tr\u1ee3 gi\u00fap.", 1, "Ch\u00fa \u00fd");
                    hintDialog.setListener(this);
                    GameCanvas.getScreen().showDialog(hintDialog);
                }
                break;
            case -4:
                // Winning with a received item and a free reward slot becomes state -6 and
                // returns, so the world 5 jump below is skipped; a negative slot falls through.
                if (((LevelBoard) battlefield).isItemReceived()) {
                    rewardSlot = GameState.nextRewardSlot();
                    if (rewardSlot >= 0) {
                        setState((byte) -6);
                        return;
                    }
                }

                // World 5 leaves straight for screen 15 on winning, then falls into default, which
                // only breaks.
                if (worldId == 5) {
                    GameCanvas.getScreen().switchScreen(4, 15, true);
                }
            default:
                break;
        }

    }

    public void handleAction(int action) {
        super.handleAction(action);
    }

    /**
     * The snapshot is drawn after the counters and covers the whole screen during a purchase; the
     * menu bar is drawn on top of it.
     */
    public void paintSelection(Graphics g) {
        super.paintSelection(g);
        this.paintCounters(g);
        if (snapshot != null) {
            g.drawImage(snapshot, 0, 0, 20);
        }

        if (menuVisible && menuBar != null) {
            menuBar.draw(g);
        }

    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    private void paintCounters(Graphics g) {
        // The icon's x is scrollOffset minus its width, so it sits fully on screen only when
        // scrollOffset reaches that width.
        g.drawImage(moneyIcon, -moneyIcon.getWidth() + scrollOffset, GameConfig.viewHeight - 35, 0);
        cameraState.draw(g, 25 - moneyIcon.getWidth() + scrollOffset, GameConfig.viewHeight - (17 + moneyIcon.getHeight()));
        // The progress bar and marker exist only below world 5.
        if (worldId < 5) {
            if (battlefield.autoSpawn) {
                // The bar fills in 16.16 fixed point, 10000 per frame (about 0.15 px), until it
                // reaches progressWidth.
                int target = FixedMath.toFixed(progressWidth);
                barFill += 10000;
                progressMarker.setPlaying(true);
                if (barFill > target) {
                    progressMarker.setPlaying(false);
                    progressMarker.reset();
                    barFill = target;
                }

                // barX right-aligns the bar 7 px from the view's right edge; with viewWidth 240
                // and a 50 px bar, barX is 183.
                int barWidth = FixedMath.fromFixed(barFill);
                int barX = GameConfig.viewWidth - 7 - barWidth;
                // While the bar fills, animPhase climbs to 6 and holds. Once the bar is full,
                // animCounter counts frames at phase 6; after 50 of them the phase climbs to 12
                // and wraps to -1 with the counter cleared.
                if (progressMarker.getPlaying()) {
                    ++animPhase;
                    if (animPhase >= 6) {
                        animPhase = 6;
                    }
                } else {
                    if (animPhase == 6) {
                        ++animCounter;
                    }

                    if (animCounter >= 50) {
                        ++animPhase;
                        if (animPhase >= 12) {
                            animCounter = 0;
                            animPhase = -1;
                        }
                    }
                }

                // The bar is drawn only on phases divisible by 3, which gives a blink while the
                // phase climbs and a steady bar at 6. In Java -1 % 3 is -1, so phase -1 draws
                // nothing. Anchor 24 is TOP|RIGHT.
                if (animPhase % 3 == 0) {
                    g.drawImage(bloodImage, GameConfig.viewWidth - 5, GameConfig.viewHeight - (20 + bloodImage.getHeight()), 24);
                    // Takes the rightmost barWidth columns of bloodFillImage, so the fill is
                    // revealed from its right end.
                    DrawUtil.drawRegion(g, bloodFillImage, bloodFillImage.getWidth() - barWidth, 0, barWidth, bloodFillImage.getHeight(), barX, GameConfig.viewHeight - (22 + bloodFillImage.getHeight()), 0);
                    progressMarker.setPosition(barX - 2, GameConfig.viewHeight - (30 + bloodFillImage.getHeight()));
                    progressMarker.draw(g);
                }
            } else {
                // Without auto spawn the marker is parked where barX - 2 would put it for an empty
                // bar, and it is not drawn.
                progressMarker.setPosition(GameConfig.viewWidth - 9, GameConfig.viewHeight - (30 + bloodFillImage.getHeight()));
            }

            // Below world 5 the marker advances its animation every frame, whether or not it was
            // drawn.
            progressMarker.update();
        }
    }

    public void paintLose(Graphics g) {
        super.paintLose(g);
    }

    /**
     * Draws the counters, then the reward. For a collected ordinary reward the screen fades:
     * flashTicks 20 to 25 adds a translucent white layer, 25 to 34 fills solid white (both apply
     * at 25), and from 35 it fills black and the item is no longer drawn.
     */
    public void paintWin(Graphics g) {

        this.paintCounters(g);
        if (rewardItem != null) {
            if (rewardItem.getType() != -4 && rewardItem.getType() != -2 && rewardItem.getType() != -6 && rewardItem.isCollected()) {
                if (flashTicks <= 25 && flashTicks >= 20) {
                    DrawUtil.fillAlpha(g, 16777215, 0, 0, width, height);
                }

                if (flashTicks >= 25 && flashTicks < 35) {
                    g.setColor(16777215);
                    g.fillRect(0, 0, width, height);
                }

                if (flashTicks >= 35) {
                    g.setColor(0);
                    g.fillRect(0, 0, width, height);
                    return;
                }
            }

            rewardItem.draw(g);
        }

    }
}
