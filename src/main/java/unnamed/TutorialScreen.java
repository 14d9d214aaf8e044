/*
 * Runs a scripted tutorial level on a grid of 5 rows by 8 columns, with cells 30 by 35 pixels. The
 * player picks units from a two-slot bar and places them, waits out a wave of monsters, then
 * removes placed units. The integer phase drives the flow. update advances the timers and switches
 * phases, handleAction and pointerPressed route keys and taps by phase, and handleDialogResult
 * acts on the command ids that dialogs and soft buttons send back to this listener. The usual
 * order is -1 idle, 0 first placement, 1 placement from slot 0, 5 combat, 2 removal and 4
 * completion, with 3 entered while GameBoard.monsterBrokeThrough is set. Placement always goes
 * through confirmDeploy, which either picks up a unit through selectUnit or, when one is held,
 * calls placeUnit.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.Messages;
import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Registers itself as the listener of its own soft buttons and of each dialog it opens, so every
 * button press ends up in handleDialogResult.
 */
public class TutorialScreen extends Action implements DialogListener {
   /**
    * Cell (row, col) has its top-left corner at leftImageWidth + col * 30, topImageHeight + row *
    * 35 in map coordinates, and adding offsetX and offsetY gives screen coordinates. For example,
    * with leftImageWidth 10 and topImageHeight 20, row 1, col 2 starts at (70, 55).
    */
   private TileMap map;
   private ItemBar units;
   private TutorialBoard battlefield;
   private Cursor cursor;
   /**
    * True from selectUnit until placeUnit succeeds or the held unit is dropped. While it is true,
    * keys and taps move or place the held unit instead of choosing a slot.
    */
   private boolean holdingUnit;
   /**
    * Command ids handled in handleDialogResult: -1 confirms, -4 asks whether to exit, -10 and -11
    * answer that question, -8 and -9 only close their dialog, and -12 drops a held unit in phase
    * 5. The buttons themselves are built with the literal values.
    */
   private final int cmdOk;
   private final int cmdNo;
   private final int cmdQuit;
   private final int cmdYes;
   private final int cmdNext;
   private final int cmdBuy;
   private final int cmdRetry;
   private final int cmdNoGold;
   private final int cmdExitYes;
   private final int cmdExitNo;
   private final int cmdCloseMenu;
   private MenuButton confirmItem;
   private MenuButton closeItem;
   private MenuButton backItem;
   /**
    * Unit being placed. It exists only here until battlefield.placeTile accepts it, and selRow and
    * selCol hold its cell.
    */
   private Slime selectedUnit;
   private int selRow;
   private int selCol;
   /**
    * Last horizontal correction worked out by scrollToUnit.
    */
   private int scrollOffset;
   private Image handImage;
   private TiledSprite pointerSprite;
   private TiledSprite markerSprite;
   /**
    * Pixel shift of the next bob. Its sign flips after each move, so the marker and pointer
    * alternate between two heights 3 pixels apart.
    */
   private int markerStep;
   private Image cursorToggleImage;
   private Image selectArrow;
   /**
    * Used only in phase 2. When true, the arrow keys move the removal cursor and confirm acts on
    * its cell.
    */
   private boolean cursorMode;
   /**
    * Cell of the removal cursor, kept apart from selRow and selCol, which belong to placement.
    */
   private int cursorRow;
   private int cursorCol;
   private final int phaseIntro;
   private final int phaseSelect;
   private final int phasePlace;
   private final int phaseWait;
   private final int phaseFinish;
   private final int phaseCombat;
   private final int phaseNone;
   /**
    * Starts at -1. Only setPhase assigns it.
    */
   private int phase;
   /**
    * Ticks since the current unit was picked, capped at 26. paint draws the held unit only on even
    * counts, so it blinks until the cap; 26 is even, so the unit then stays visible. Phase 0 also
    * opens its placement hint at a count of 20.
    */
   private int tickCount;
   private int placedCount;
   /**
    * Counts ticks between bob moves in phases 1 and 2. A move happens once it reaches 5 and it
    * then resets, so there is one move every sixth tick.
    */
   private int blinkTimer;
   /**
    * Set by each successful placement. In phase 0 it starts hintTimer toward the gold hint and
    * blocks the count-20 hint; it is cleared when the gold hint opens.
    */
   private boolean hintShown;
   /**
    * Shared by phase 0 (a 50-tick wait) and phase 1 (a hint that repeats every 26 ticks). Each
    * path resets it to 0 when its dialog opens.
    */
   private int hintTimer;
   /**
    * Set after a successful removal in phase 2. From then on removalTimer counts to 20 and phase 4
    * follows, even if occupied cells remain.
    */
   private boolean removalDone;
   private int removalTimer;
   /**
    * Counts ticks in phase -1. The opening hint opens only when the count equals 30, so it opens
    * once.
    */
   private int idleTicks;
   MusicPlayer music;
   /**
    * Built only when GameConfig.pointerEnabled is set; otherwise it stays null.
    */
   public Rect cursorToggleArea;

   public TutorialScreen() {
      this.holdingUnit = false;
      this.cmdOk = -1;
      this.cmdNo = -3;
      this.cmdQuit = -4;
      this.cmdYes = -5;
      this.cmdNext = -6;
      this.cmdBuy = -7;
      this.cmdRetry = -8;
      this.cmdNoGold = -9;
      this.cmdExitYes = -10;
      this.cmdExitNo = -11;
      this.cmdCloseMenu = -12;
      this.markerStep = 3;
      this.cursorMode = false;
      this.phaseIntro = 0;
      this.phaseSelect = 1;
      this.phasePlace = 2;
      this.phaseWait = 3;
      this.phaseFinish = 4;
      this.phaseCombat = 5;
      this.phaseNone = -1;
      this.phase = -1;
      this.tickCount = 0;
      this.placedCount = 0;
      this.blinkTimer = 0;
      this.hintShown = false;
      this.hintTimer = 0;
      this.removalDone = false;
      this.removalTimer = 0;
      this.idleTicks = 0;

      GameConfig.licensed = true;
      GameConfig.clearKeyStates();
      setActive(true);

      GameBoard.phase = 1;

      this.map = new TileMap(0, 1);
      // Must run before cursorToggleArea is built at the end of the constructor, since that
      // rectangle takes the size of cursorToggleImage.
      this.loadImages();
      this.battlefield = new TutorialBoard(this.map);
      this.units = new ItemBar();
      // Slot 0 starts not landed and slot 1 is selected, so the first pickup in phase 0 uses slot
      // 1. Slot 0 is selected later, when the gold hint's -7 button is pressed.
      this.units.addItem(0, true);
      this.units.addItem(1, true);
      this.units.getItem(0).setLanded(false);
      this.units.select(1);
      // The cursor has the same 30 by 35 size as one cell.
      this.cursor = new Cursor(0, 0, 30, 35);
      this.pointerSprite = new TiledSprite(ImageLoader.loadImage("/images/menu/pointer"), 4, 1);
      this.pointerSprite.setFrames(new byte[]{2, 2, 2, 3, 3, 3});
      // Places the pointer just below the selected slot, 7 pixels in from its left edge and 10
      // pixels below the bottom of the slot row. It is drawn only in phases 1 and 2.
      this.pointerSprite.setPosition(this.units.getSelectedItem().getX() + 7, this.units.originY + SlotReel.getSlotHeight() + 10);
      this.markerSprite = new TiledSprite(ImageLoader.loadImage("/images/menu/p"), 1, 1);
      this.markerSprite.setEnabled(false);
      this.setHighlight(null);
      this.setLeftButton(null);
      this.setRightButton(null);
      this.setCenterButton(null);
      // Confirm sends -1, close sends -12 and back sends -4. Close replaces back as the right
      // button only while a unit is held in phase 5.
      this.confirmItem = new MenuButton(-1, WorldScreen.yesImageTinted, WorldScreen.yesImage);
      this.closeItem = new MenuButton(-12, WorldScreen.cancelImageTinted, WorldScreen.cancelImage);
      this.backItem = new MenuButton(-4, WorldScreen.backImageTinted, WorldScreen.backImage);
      this.setCenterButton(this.confirmItem);
      this.setRightButton(this.backItem);
      this.setListener(this);

      GameBoard.phase = 1;

      // Starting gold. confirmDeploy compares it with the selected slot's cost, and placeUnit
      // subtracts from it.
      BattleScreen.gold = 250;
      this.music = MusicPlayer.getInstance();
      this.music.load("morning", -1);
      this.music.setDuration(105033);
      this.music.play();

      // pointerPressed in phase 2 calls contains on cursorToggleArea, so a tap in that phase depends
      // on GameConfig.pointerEnabled having been set when this screen was built.
      if (GameConfig.pointerEnabled) {
         this.cursorToggleArea = new Rect(this.units.getSlotX(), this.units.originY, this.cursorToggleImage.getWidth(), this.cursorToggleImage.getHeight());
      }
   }

   /**
    * Stores the new phase before acting on it, so the nested setPhase(4) in case 2 leaves phase at
    * 4. Each case prepares the phase being entered, and cases 2 to 4 open a dialog whose buttons
    * report back to handleDialogResult.
    */
   public void setPhase(int newPhase) {
      System.out.println("========================================change giai doan == " + this.phase + ",   --->  " + newPhase);
      this.phase = newPhase;
      switch(newPhase) {
      case 0:
         GameCanvas.getInstance().closeDialog();
         this.battlefield.spawned = true;
         break;
      case 1:
         this.battlefield.active = true;
         break;
      case 2:
         // point the marker at the first occupied cell, or finish when none is left
         int row = 0;

         // Scans the grid row by row, so the first occupied cell with the lowest row, then the
         // lowest column, is chosen.
         while(true) {
            if (row < 5) {
               for(int col = 0; col < 8; ++col) {
                  if (this.battlefield.getTileFrom(row, col, this.battlefield.cells) != null) {
                     this.cursorRow = row;
                     this.cursorCol = col;
                     // The marker's left edge sits at the cell's horizontal centre (+15 of 30) and
                     // its bottom on the cell's top edge, in screen coordinates. With
                     // leftImageWidth 10, offsetX 0, topImageHeight 20, offsetY 0 and a 12-pixel
                     // marker, row 1, col 2 gives (85, 43).
                     this.markerSprite.setPosition(this.cursorCol * 30 + this.map.leftImageWidth + this.map.offsetX + 15, this.cursorRow * 35 + this.map.topImageHeight + this.map.offsetY - this.markerSprite.getHeight());
                     this.markerSprite.setEnabled(true);
                     this.selectedUnit = null;
                     // In phase 2 this hint's -5 button only closes it, because cursor mode is
                     // still off.
                     Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
                     dialog.setListener(this);
                     GameCanvas.getScreen().showDialog(dialog);
                     return;
                  }
               }

               ++row;
               continue;
            }

            // Reached only when no cell in the grid is occupied.
            this.setPhase(4);
            break;
         }
         break;
      // Entered every tick while GameBoard.monsterBrokeThrough is set, because tick calls setPhase(3) each
      // time.
      case 3:
         // Both answers leave this screen through switchScreen in handleDialogResult, with
         // different second arguments.
         Dialog retryDialog = new Dialog(new MenuButton(-5, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-3, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "Bạn chưa hoàn thành hướng dẫn, vui lòng thử lại.", 1, "Chú ý");
         retryDialog.setListener(this);
         GameCanvas.getScreen().showDialog(retryDialog);
         break;
      case 4:
         Dialog doneDialog = new Dialog(new MenuButton(-5, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-3, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "Chúc mừng, bạn đã xuất sắc hoàn thành hướng dẫn. Bạn có muốn được hướng dẫn lại không?", 1, "Chú ý");
         doneDialog.setListener(this);
         GameCanvas.getScreen().showDialog(doneDialog);
      }

   }

   /**
    * Draws from back to front: map, toggle image, slot bar and board, then the cursor, the held
    * unit and the phase 1 and 2 guides on top. Anchor 20 is Graphics.TOP | Graphics.LEFT.
    */
   public void paint(Graphics g) {
      this.map.paint(g);
      if (this.cursorMode) {
         // The toggle image shifts 14 pixels right while cursor mode is on, so its position tells
         // the two modes apart.
         g.drawImage(this.cursorToggleImage, this.units.getSlotX() + 14, this.units.originY + 7, 20);
      } else {
         g.drawImage(this.cursorToggleImage, this.units.getSlotX(), this.units.originY + 7, 20);
      }

      this.units.render(g);
      this.battlefield.paintAll(g);
      if (this.cursorMode) {
         this.cursor.paint(g, this.map.offsetX, this.map.offsetY);
         // Subtracting the arrow's size from 30 and 35 and halving centres the arrow in the cell
         // under the cursor.
         g.drawImage(this.selectArrow, this.map.offsetX + this.cursor.getX() + (30 - this.selectArrow.getWidth()) / 2, this.map.offsetY + this.cursor.getY() + (35 - this.selectArrow.getHeight()) / 2, 20);
      }

      if (this.selectedUnit != null) {
         // Odd tick counts skip the unit, which makes it blink until tickCount reaches 26.
         if (this.tickCount % 2 == 0) {
            this.selectedUnit.paint(g, this.map.offsetX, this.map.offsetY);
         }

         // The hand's left edge is at the cell's horizontal centre, and the hand is centred
         // vertically in the 35-pixel row.
         g.drawImage(this.handImage, this.selCol * 30 + this.map.leftImageWidth + this.map.offsetX + 15, this.selRow * 35 + this.map.topImageHeight + this.map.offsetY + (35 - this.handImage.getHeight()) / 2, 20);
      }

      if (this.phase == 1 || this.phase == 2) {
         if (this.markerSprite.getEnabled()) {
            this.markerSprite.draw(g);
         }

         if (this.pointerSprite.getEnabled()) {
            this.pointerSprite.draw(g);
         }
      }

   }

   /**
    * Called once per tick. Slot, board, coin and tile updates run in every phase; the phase switch
    * then advances only the current phase's timers.
    */
   public void update() {
      this.units.update();
      this.battlefield.update();
      this.battlefield.spawnCoin();
      // While monsterBrokeThrough stays set, this runs on every tick and reopens the retry dialog each time.
      if (GameBoard.monsterBrokeThrough) {
         this.setPhase(3);
      }

      this.map.updateTiles();
      // The count moves only while a unit is held; the clamp keeps it at 26 at most.
      if (this.selectedUnit != null && this.tickCount < 26) {
         ++this.tickCount;
         if (this.tickCount > 26) {
            this.tickCount = 26;
         }
      }

      switch(this.phase) {
      case -1:
         ++this.idleTicks;
         if (this.idleTicks == 30) {
            Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), "Bấm phím Giữa hoặc phím 5 để chọn quân.", 1, "Chú ý");
            dialog.setListener(this);
            GameCanvas.getScreen().showDialog(dialog);
         }
         break;
      case 0:
         // Opens while the held unit's count is 20, as long as no placement has set hintShown yet.
         if (this.tickCount == 20 && !this.hintShown) {
            Dialog dialog = new Dialog(new MenuButton(-6, WorldScreen.playImageTinted, WorldScreen.playImage), "Dùng các phím mũi tên để lựa chọn vị trí đặt quân, bấm phím 5 hoặc phím Giữa để đặt xuống", 1, "Chú ý");
            dialog.setListener(this);
            GameCanvas.getScreen().showDialog(dialog);
         }

         if (this.hintShown) {
            ++this.hintTimer;
            // 50 ticks after a placement, the gold hint opens with the -7 button. In
            // handleDialogResult that button selects slot 0 and moves on to phase 1.
            if (this.hintTimer >= 50) {
               this.hintTimer = 0;
               Dialog dialog = new Dialog(new MenuButton(-7, WorldScreen.playImageTinted, WorldScreen.playImage), " Chuột Đồng là nguồn cung cấp vàng để bạn chiêu mộ quân lính tham gia vào trận chiến", 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
               this.hintShown = false;
            }
         }
         break;
      case 1:
         // Bobs the marker and the pointer together every sixth tick: first down by 3, then back
         // up by 3, and so on.
         if (this.blinkTimer >= 5) {
            if (this.markerSprite.getEnabled()) {
               this.markerSprite.setPosition(this.markerSprite.getX(), this.markerSprite.getY() + this.markerStep);
            }

            if (this.pointerSprite.getEnabled()) {
               this.pointerSprite.setPosition(this.pointerSprite.getX(), this.pointerSprite.getY() + this.markerStep);
            }

            this.markerStep = -this.markerStep;
            this.blinkTimer = 0;
         } else {
            ++this.blinkTimer;
         }

         SlotReel firstSlot = this.units.getItem(0);
         // While slot 0 is ready and nothing is held, this hint reopens every 26 ticks. Its -5
         // button calls confirmDeploy, which picks up slot 0's unit.
         if (firstSlot.isLanded() && !this.holdingUnit) {
            ++this.hintTimer;
            if (this.hintTimer >= 26) {
               this.hintTimer = 0;
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), "Kẻ thù đang tiến vào ở nơi khác, hãy ngăn chặn chúng.", 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            }
         }
         break;
      case 2:
         this.cursor.update();
         if (this.blinkTimer >= 5) {
            if (this.markerSprite.getEnabled()) {
               this.markerSprite.setPosition(this.markerSprite.getX(), this.markerSprite.getY() + this.markerStep);
            }

            this.markerStep = -this.markerStep;
            this.blinkTimer = 0;
         } else {
            ++this.blinkTimer;
         }

         if (this.removalDone) {
            ++this.removalTimer;
            // 20 ticks after a removal, the tutorial ends with phase 4.
            if (this.removalTimer >= 20) {
               this.setPhase(4);
            }
         }
         break;
      case 5:
         // Combat ends, and removal begins, once the board has no live monsters and its spawn
         // phase has reached 2.
         if (this.battlefield.liveMonsterCount <= 0 && this.battlefield.spawnPhase >= 2) {
            this.setPhase(2);
         }
      }

   }

   public void onHide() {
      super.onHide();
      // Stops the music while the screen is hidden; onShow starts it again.
      this.music.stop();
   }

   public void onShow() {
      super.onShow();
      this.music.play();
   }

   public void setCenterButton(SoftButton focus) {
      super.setCenterButton(focus);
   }

   public void setLeftButton(SoftButton focus) {
      super.setLeftButton(focus);
   }

   /**
    * Taps choose slots or cells directly and then send the confirm command -1 through
    * handleDialogResult, so keys and taps share the same confirm logic.
    */
   public void pointerPressed(int x, int y) {
      switch(this.phase) {
      case 2:
         // A tap inside the cursor toggle area acts like the centre key (135) and toggles cursor
         // mode.
         if (this.cursorToggleArea.contains(x, y)) {
            this.handleAction(135);
         }

         // Runs even after a toggle tap. If the tap also lands on a map cell, the cursor moves
         // there and confirm acts on that cell.
         Cell tappedCell = this.map.getCellAt(x, y);
         if (tappedCell != null) {
            this.cursorCol = tappedCell.x;
            this.cursorRow = tappedCell.y;
            this.cursor.setPosition(this.map.leftImageWidth + this.cursorCol * 30, this.map.topImageHeight + this.cursorRow * 35);
            // In cursor mode this asks about the tapped cell; outside cursor mode hints[0] opens
            // again.
            this.handleDialogResult(0, -1);
         }
         break;
      default:
         if (!this.holdingUnit) {
            switch(this.phase) {
            // Phase -1 has no break, so after the hint opens, the tap also sends confirm. In phase
            // -1 that closes the dialog, enters phase 0 and calls confirmDeploy.
            case -1:
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), "Bấm phím Giữa hoặc phím 5 để chọn quân.", 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            case 0:
               this.handleDialogResult(0, -1);
               break;
            case 1:
               break;
            // In the other phases the tap selects a slot and tries to deploy from it.
            // confirmDeploy returns at once in phases 3 and 4.
            default:
               this.units.selectAt(x, y);
               this.confirmDeploy();
               return;
            }

            return;
         }

         switch(this.phase) {
         case 0:
         case 5:
            // Unlike the arrow keys, a tapped cell is not checked with isTerrainOpen. placeTile
            // inside placeUnit decides whether it is accepted.
            Cell cell = this.map.getCellAt(x, y);
            if (cell != null) {
               this.selCol = cell.x;
               this.selRow = cell.y;
               this.selectedUnit.setRow(this.selRow);
               this.selectedUnit.setCol(this.selCol);
               this.selectedUnit.setPosition(this.selCol * 30 + this.map.leftImageWidth, this.selRow * 35 + this.map.topImageHeight);
               this.handleDialogResult(0, -1);
            } else {
               // A tap off the map drops the held unit without placing it or spending gold.
               this.selectedUnit = null;
               this.holdingUnit = false;
            }

            if (this.markerSprite.getEnabled()) {
               this.markerSprite.setEnabled(false);
            }
            break;
         // In phase 1 the held unit stays on the cell findUnitCell chose, so any tap places it
         // there.
         case 1:
            this.handleDialogResult(0, -1);
         }
      }

   }

   /**
    * Takes key codes. In phase 2 keys steer the removal cursor. In other phases they act on the
    * slot bar when nothing is held, or move the held unit.
    */
   public void handleAction(int key) {
      switch(this.phase) {
      case 2:
         switch(key) {
         // Keys 96 and 97 step the column up and down, and 98 and 99 do the same for the row.
         // Adding the grid size before the modulo wraps 0 to 7 (or 0 to 4 for rows) without a
         // negative remainder.
         case 96:
            if (this.cursorMode) {
               this.cursorCol = (this.cursorCol + 1) % 8;
            } else {
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            }
            break;
         case 97:
            if (this.cursorMode) {
               this.cursorCol = (this.cursorCol + 8 - 1) % 8;
            } else {
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            }
            break;
         case 98:
            if (this.cursorMode) {
               this.cursorRow = (this.cursorRow + 1) % 5;
            } else {
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            }
            break;
         case 99:
            if (this.cursorMode) {
               this.cursorRow = (this.cursorRow + 5 - 1) % 5;
            } else {
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            }
            break;
         // Key 135 toggles cursor mode. Turning it on shows the cursor hint and snaps the cursor
         // onto the current cell.
         case 135:
            this.cursorMode = !this.cursorMode;
            if (this.cursorMode) {
               Dialog dialog = new Dialog(new MenuButton(-6, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[1], 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
               this.cursor.setPosition(this.map.leftImageWidth + this.cursorCol * 30, this.map.topImageHeight + this.cursorRow * 35);
            }
         }

         // Runs after every key in phase 2, including keys that are not handled, so the marker and
         // cursor always match cursorRow and cursorCol.
         this.markerSprite.setPosition(this.cursorCol * 30 + this.map.leftImageWidth + this.map.offsetX + 15, this.cursorRow * 35 + this.map.topImageHeight + this.map.offsetY - this.markerSprite.getHeight());
         this.cursor.setPosition(this.map.leftImageWidth + this.cursorCol * 30, this.map.topImageHeight + this.cursorRow * 35);
         break;
      default:
         if (!this.holdingUnit) {
            switch(this.phase) {
            // Phase -1 shows the opening hint and falls through to the break. Phases 0 and 1
            // ignore keys while nothing is held, and the other phases pass the key to the slot
            // bar.
            case -1:
               Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), "Bấm phím Giữa hoặc phím 5 để chọn quân.", 1, "Chú ý");
               dialog.setListener(this);
               GameCanvas.getScreen().showDialog(dialog);
            case 0:
            case 1:
               break;
            default:
               this.units.onKey(key);
            }

            return;
         }

         switch(this.phase) {
         case 0:
         // Only phases 0 and 5 let keys move the held unit; in phase 1 the unit stays where
         // findUnitCell put it.
         case 5:
            if (this.markerSprite.getEnabled()) {
               this.markerSprite.setEnabled(false);
            }

            // tryRow and tryCol hold the candidate cell. The move is committed only when
            // battlefield.isTerrainOpen accepts the new cell; otherwise the selection stays where it
            // was.
            int tryRow = this.selRow;
            int tryCol = this.selCol;
            switch(key) {
            case 96:
               // For example, with selCol 7, key 96 wraps tryCol to 0.
               tryCol = (this.selCol + 1) % 8;
               break;
            case 97:
               tryCol = (this.selCol + 8 - 1) % 8;
               break;
            case 98:
               tryRow = (this.selRow + 1) % 5;
               break;
            case 99:
               tryRow = (this.selRow + 5 - 1) % 5;
            }

            if (this.battlefield.isTerrainOpen(tryRow, tryCol)) {
               this.selCol = tryCol;
               this.selRow = tryRow;
            }

            if (this.selectedUnit != null) {
               this.selectedUnit.setRow(this.selRow);
               this.selectedUnit.setCol(this.selCol);
               this.selectedUnit.setPosition(this.selCol * 30 + this.map.leftImageWidth, this.selRow * 35 + this.map.topImageHeight);
               // Scrolls only on small screens, so the held unit stays in view.
               if (!GameConfig.largeScreen) {
                  this.scrollToUnit(this.selectedUnit);
               }

               // The cursor follows the held unit onto its cell.
               this.cursor.setPosition(this.selectedUnit.getX(), this.selectedUnit.getY());
            }
         case 1:
         case 2:
         case 3:
         case 4:
         default:
            break;
         }
      }

   }

   /**
    * Handles every command id from dialogs and soft buttons, and the -1 that taps send directly.
    * Commands -8, -9, -4, -10 and -11 are handled the same way in every phase; the others are
    * dispatched by phase.
    */
   public void handleDialogResult(int dialogId, int command) {
      if (command != -9 && command != -8) {
         if (command == -4) {
            Dialog dialog = new Dialog(new MenuButton(-10, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-11, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "Bạn có chắc muốn thoát khỏi màn chơi?", 1, "Chú ý");
            dialog.setListener(this);
            GameCanvas.getScreen().showDialog(dialog);
         } else if (command == -10) {
            GameCanvas.getScreen().closeDialog();
            // Leaves the level through switchScreen(12, 5, true) after the exit question is
            // answered yes.
            GameCanvas.getScreen().switchScreen(12, 5, true);
         } else if (command == -11) {
            GameCanvas.getScreen().closeDialog();
         } else {
            switch(this.phase) {
            case -1:
               switch(command) {
               case -5:
                  GameCanvas.getScreen().closeDialog();
                  break;
               case -1:
                  GameCanvas.getScreen().closeDialog();
                  // Confirming in phase -1 starts phase 0 and right away tries to pick up the
                  // selected slot's unit.
                  this.setPhase(0);
                  this.confirmDeploy();
               }
               break;
            case 0:
               switch(command) {
               case -7:
                  // Switches to slot 0, moves the pointer under it, then enters phase 1.
                  this.units.select(0);
                  this.pointerSprite.setPosition(this.units.getSelectedItem().getX() + 7, this.units.originY + SlotReel.getSlotHeight() + 10);
                  GameCanvas.getScreen().closeDialog();
                  this.setPhase(1);
                  break;
               case -6:
                  GameCanvas.getScreen().closeDialog();
                  break;
               case -5:
                  GameCanvas.getScreen().closeDialog();
                  this.confirmDeploy();
                  break;
               case -1:
                  GameCanvas.getScreen().closeDialog();
                  this.confirmDeploy();
               }
               break;
            case 1:
               switch(command) {
               case -5:
                  GameCanvas.getScreen().closeDialog();
                  this.confirmDeploy();
                  break;
               case -1:
                  GameCanvas.getScreen().closeDialog();
                  this.confirmDeploy();
               }
               break;
            case 2:
               switch(command) {
               case -5:
                  GameCanvas.getScreen().closeDialog();
                  // Outside cursor mode, -5 only dismisses the hint. In cursor mode it removes
                  // whatever occupies the cursor cell.
                  if (!this.cursorMode) {
                     return;
                  }

                  GameCanvas.getScreen().closeDialog();
                  // A true result means something was removed. The cursor and marker then move to
                  // the next occupied cell, or the tutorial finishes when none is left. A false
                  // result changes nothing.
                  if (this.battlefield.removeTile(this.cursorRow, this.cursorCol, this.battlefield.cells)) {
                     this.removalDone = true;
                     int row = 0;

                     while(true) {
                        if (row >= 5) {
                           this.setPhase(4);
                           return;
                        }

                        for(int col = 0; col < 8; ++col) {
                           if (this.battlefield.getTileFrom(row, col, this.battlefield.cells) != null) {
                              this.cursorRow = row;
                              this.cursorCol = col;
                              this.cursor.setPosition(this.map.leftImageWidth + this.cursorCol * 30, this.map.topImageHeight + this.cursorRow * 35);
                              this.markerSprite.setPosition(this.cursorCol * 30 + this.map.leftImageWidth + this.map.offsetX + 15, this.cursorRow * 35 + this.map.topImageHeight + this.map.offsetY - this.markerSprite.getHeight());
                              this.markerSprite.setEnabled(true);
                              return;
                           }
                        }

                        ++row;
                     }
                  }
                  break;
               case -1:
                  // In cursor mode, confirm on an occupied cell asks with yes/no (hints[2]), and
                  // on an empty cell shows hints[4]. Outside cursor mode, it repeats hints[0].
                  if (this.cursorMode) {
                     if (this.battlefield.getTileFrom(this.cursorRow, this.cursorCol, this.battlefield.cells) != null) {
                        Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-3, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), Messages.hints[2], 1, "Chú ý");
                        dialog.setListener(this);
                        GameCanvas.getScreen().showDialog(dialog);
                        break;
                     } else {
                        Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[4], 1, "Chú ý");
                        dialog.setListener(this);
                        GameCanvas.getScreen().showDialog(dialog);
                        break;
                     }
                  }

                  GameCanvas.getScreen().closeDialog();
                  Dialog dialog = new Dialog(new MenuButton(-5, WorldScreen.playImageTinted, WorldScreen.playImage), Messages.hints[0], 1, "Chú ý");
                  dialog.setListener(this);
                  GameCanvas.getScreen().showDialog(dialog);
                  break;
               default:
                  // Other commands, such as -6 from the hints[1] dialog, only close the dialog.
                  GameCanvas.getScreen().closeDialog();
               }
               break;
            case 3:
            case 4:
               switch(command) {
               case -5:
                  GameCanvas.getScreen().closeDialog();
                  // -5 leaves through switchScreen(12, 12, true) and -3 through switchScreen(12,
                  // 5, true), the same target the exit question uses.
                  GameCanvas.getScreen().switchScreen(12, 12, true);
                  break;
               case -3:
                  GameCanvas.getScreen().closeDialog();
                  GameCanvas.getScreen().switchScreen(12, 5, true);
               }
               break;
            case 5:
               switch(command) {
               case -12:
                  // -12 drops the held unit and puts the back button on the right again; nothing
                  // is placed and no gold is spent.
                  if (this.holdingUnit) {
                     this.selectedUnit = null;
                     this.holdingUnit = false;
                     this.setRightButton(this.backItem);
                  }
                  break;
               case -1:
                  this.confirmDeploy();
               }
            }

         }
      } else {
         GameCanvas.getScreen().closeDialog();
      }
   }

   /**
    * Does nothing in phases 2 to 4. With a unit held, it hides the grid and places the unit.
    * Otherwise it picks up the selected slot's unit only when the slot's cost is within gold and
    * the slot is landed, and if not, a dialog explains why.
    */
   public void confirmDeploy() {
      switch(this.phase) {
      case 2:
      case 3:
      case 4:
         return;
      default:
         if (this.holdingUnit) {
            this.map.setShowGrid(false);
            this.placeUnit();
            return;
         }

         // the dialogs show a snapshot of the slot area
         if (this.units.getSelectedItem().cost > BattleScreen.gold) {
            // Copies a 35 by 40 area of the back buffer, starting 6 pixels left of the bar's
            // origin, into a new image. Transform 0 copies it without rotation or mirroring.
            Image slotImage = Image.createImage(35, 40);
            slotImage.getGraphics().drawRegion(GameCanvas.getInstance().getBuffer(), this.units.originX - 6, this.units.originY, 35, 40, 0, 0, 0, 20);
            // This dialog's -9 button only closes it.
            Dialog dialog = new Dialog(new MenuButton(-9, WorldScreen.playImageTinted, WorldScreen.playImage), "Chưa đủ vàng để mua quân", 1, "Chú ý", slotImage);
            dialog.setListener(this);
            GameCanvas.getScreen().showDialog(dialog);
         } else if (!this.units.getSelectedItem().isLanded()) {
            // Copies exactly the area of the selected slot.
            Image slotImage = Image.createImage(SlotReel.getSlotWidth(), SlotReel.getSlotHeight());
            slotImage.getGraphics().drawRegion(GameCanvas.getInstance().getBuffer(), this.units.getSelectedItem().getX(), this.units.getSelectedItem().getY(), SlotReel.getSlotWidth(), SlotReel.getSlotHeight(), 0, 0, 0, 20);
            // This dialog's -8 button only closes it.
            Dialog dialog = new Dialog(new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), "Vui lòng chờ tái tạo quân.", 1, "Chú ý", slotImage);
            dialog.setListener(this);
            GameCanvas.getScreen().showDialog(dialog);
         } else {
            this.selectUnit(this.units.getSelectedId());
         }
      }

   }

   public void placeUnit() {
      // Gold, slot readiness and the hint timer change only when battlefield.placeTile accepts the
      // cell. A rejected placement keeps the unit held.
      if (this.battlefield.placeTile(this.selRow, this.selCol, this.selectedUnit)) {
         this.setRightButton(this.backItem);
         this.setListener(this);
         // The cost comes from the unit's cost field, not from the slot price checked in
         // confirmDeploy.
         BattleScreen.gold -= this.selectedUnit.cost;
         // The slot is no longer landed, so confirmDeploy answers with the wait dialog until the
         // slot lands again.
         this.units.getSelectedItem().setLanded(false);
         this.hintShown = true;
         this.selectedUnit = null;
         this.holdingUnit = false;
         ++this.placedCount;
         // In phase 1 the placement moves the tutorial to phase 5 and falls through to hide the
         // marker; in other phases it only hides the marker.
         switch(this.phase) {
         case 1:
            this.setPhase(5);
         default:
            this.markerSprite.setEnabled(false);
         }
      }
   }

   public void loadImages() {
      this.handImage = ImageLoader.loadImage("/images/map/hand");
      this.selectArrow = ImageLoader.loadImage("/images/shop/a3");
      // The cursor arrow and the toggle image share one picture.
      this.cursorToggleImage = ImageLoader.loadImage("/images/shop/a3");
   }

   public void scrollToUnit(Slime unit) {
      // Horizontal scroll only. If the unit is left of the view, map.offsetX grows by the gap:
      // with offsetX -60 and unit x 40, the offset is 20 and offsetX becomes -40. If the unit is
      // past the right edge, its right side (x + 30) is lined up with the view: with offsetX 0,
      // viewWidth 240 and x 250, the offset is 40 and offsetX becomes -40.
      if (unit.getX() - Math.abs(this.map.offsetX) < 0) {
         this.scrollOffset = Math.abs(this.map.offsetX) - Math.abs(unit.getX());
         this.map.offsetX += Math.abs(this.scrollOffset);
      } else if (unit.getX() - Math.abs(this.map.offsetX) >= GameConfig.viewWidth) {
         this.scrollOffset = unit.getX() + 30 - (Math.abs(this.map.offsetX) + GameConfig.viewWidth);
         this.map.offsetX -= Math.abs(this.scrollOffset);
      }

   }

   /**
    * Creates a unit of the given slot type and holds it on the grid. Until it is placed or
    * dropped, paint blinks it and draws the hand on its cell.
    */
   public void selectUnit(int typeIndex) {
      this.setLeftButton(null);
      if (this.phase == 5) {
         // Only in phase 5 can the held unit be dropped, through the close button's -12.
         this.setRightButton(this.closeItem);
      }

      // The new unit starts on the first cell where battlefield.canStackAt accepts it. If no cell fits,
      // selRow and selCol keep their previous values.
      this.selectedUnit = this.battlefield.createTile(typeIndex);
      this.findUnitCell();
      this.cursor.setPosition(this.selCol * 30 + this.map.leftImageWidth, this.selRow * 35 + this.map.topImageHeight);
      this.cursor.setEnabled(true);
      this.selectedUnit.setPosition(this.map.leftImageWidth + this.selCol * 30, this.map.topImageHeight + this.selRow * 35);
      this.selectedUnit.setRow(this.selRow);
      this.selectedUnit.setCol(this.selCol);
      this.holdingUnit = true;
      // Resetting tickCount restarts both the blink and the phase 0 hint count.
      this.tickCount = 0;
      if (this.phase == 1) {
         // In phase 1 the marker points at the chosen cell, since keys can't move the unit there.
         this.markerSprite.setPosition(this.selCol * 30 + this.map.leftImageWidth + this.map.offsetX + 15, this.selRow * 35 + this.map.topImageHeight + this.map.offsetY - this.markerSprite.getHeight());
         this.markerSprite.setEnabled(true);
      }

      if (!GameConfig.largeScreen) {
         this.scrollToUnit(this.selectedUnit);
      }

      // The grid stays visible while a unit is held; confirmDeploy hides it before placing.
      if (!this.map.getShowGrid()) {
         this.map.setShowGrid(true);
      }

   }

   /**
    * Searches row by row for the first cell where canStackAt accepts selectedUnit, so selectedUnit
    * must be set first, as selectUnit does.
    */
   public void findUnitCell() {
      for(int i = 0; i < 5; ++i) {
         for(int j = 0; j < 8; ++j) {
            if (this.battlefield.canStackAt(this.selectedUnit, i, j)) {
               this.selRow = i;
               this.selCol = j;
               return;
            }
         }
      }

   }
}
