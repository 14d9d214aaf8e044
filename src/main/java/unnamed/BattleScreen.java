/*
 * Runs one battle stage of a grid placement game. The stage loads, the map pans out to preview it,
 * the player picks units in a slot dialog, the map pans back and an intro plays, and then
 * placement and play run until a monster breaks through. The screen is a state machine on the byte
 * `state`. setState records prevState, resets scrollStep, clears the soft buttons and runs entry
 * code, and update and paint branch on the same value every frame. Key and pointer input either
 * acts at once or is queued by queueAction and replayed by processQueue at the start of update.
 * Dialog and menu answers come back through handleDialogResult, which first checks codes valid in
 * any state and then codes for the current state. The board is 8 columns by 5 rows of 30 by 35
 * pixel cells, placed after the map's left and top images.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.PopupMenu;
import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleScreen extends Action implements DialogListener
{
    protected int shopHintCount = 0;    
    public static final ImageCache imageCache = ImageCache.instance;
    /**
     * Screen state: -1 play, -2 unit choice, -3 automatic map pan, -4 win, -5 lose, -7 and -8
     * manual pans, -9 intro; paint and update both branch on it.
     */
    public byte state;
    /**
     * State held just before the last setState call; scrollMap uses it to choose the pan
     * direction.
     */
    public byte prevState;
    public boolean placing = false;
    public TileMap grid;
    /**
     * Shared per-frame pan amount in pixels; setState zeroes it and each pan state then grows it
     * or derives it from the remaining distance.
     */
    public static int scrollStep = 3;
    public int delta;
    public int selRow;
    public int cursorRow;
    public int cursorCol;
    public int selCol;
    public SlotDialog unitChooser;
    public ItemBar units;
    /**
     * Bar index of the unit just taken for placement, set back to -1 once that unit is paid for.
     */
    protected int pendingSlot = -1;
    public MenuButton okButton;
    public MenuButton cancelButton;
    public MenuButton placeButton;
    public MenuButton commandMenu;
    public MenuButton emptyButton;
    public MenuButton detailsButton;
    public static Image moneyIcon;
    public Image bloodImage;
    public Image bloodFillImage;
    public Image skullImage;
    public Image selectArrow;
    public Image cursorToggleImage;
    public Image handImage;
    public Image stImage;
    public static int frameCounter = 0;
    /**
     * Player's money for the current stage; loadMap and levelUp set it and placeSelectedUnit
     * spends it.
     */
    public static int gold = 0;
    public Slime selectedUnit;
    public GameBoard battlefield;
    /**
     * Frames that automatic spawning stays off before updateGame turns it back on.
     */
    public int pauseFrames = 500;
    public int pauseCounter;
    public boolean menuOpen = false;
    public Image ribbonImage;
    public int loseLeftX;
    public int loseRightX;
    public int slideStep = 1;
    public int startLeftX;
    public int startRightX;
    public int startY;
    public BarScale progressScale;
    public int progressWidth = 0;
    public static AnimatedNumber cameraState;
    protected boolean cursorMode = false;
    protected int savedLiveMonsterCount;
    private ImageNumber worldNumber;
    private ImageNumber levelNumber;
    private Image pointImage;
    private Image solonImage;
    private Image bdImage;
    /**
     * Frames per intro phase; because the tests use "greater than", each phase actually lasts 16
     * frames.
     */
    private final int maxFrames = 15;
    protected int stateTimer = 0;
    protected int phase = 0;
    protected int frame;
    public Cursor cursor;
    public Rect cursorToggleArea;
    private int animFrame;
    public boolean fromShop;
    protected boolean canRemoveTiles = false;
    protected boolean finished = false;
    protected TiledSprite menuBar;
    protected int menuTimer;
    protected boolean menuVisible = false;
    protected int worldId;
    protected int levelId;
    /**
     * Pending action codes waiting for processQueue; -100 marks a free entry.
     */
    public int keyQueue[];
    /**
     * Frames counted at rest after the rightward preview pan, before the slot dialog opens.
     */
    private int waitCounter = 0;    
    
    public BattleScreen()
    {
        // The order of these calls matters: SaveData must load before initWorld reads the world
        // and level, loadImages must run before loadMap measures bloodFillImage, and grid and
        // units must exist before the cursor and the toggle area are built from them.
        try
        {
            setActive(true);
          
            imageCache.reset();
            GameConfig.loggedIn = true;
            setListener(this);
            setHighlight(null);
            keyQueue = new int[6];
            for(int i = 0; i < keyQueue.length; i++)
                keyQueue[i] = -100;
            GameConfig.licensed = true;
            LevelBoard.wavesOver = false;
            loadImages();            
            SaveData.loadValues();
            initWorld();
            initUnits();
            ensureUnitChooser();
            loadMap();
            // The initial state is 0, so this first entry to -3 has a prevState other than -2, and
            // scrollMap takes the rightward preview pan.
            setState((byte)-3);
            
            worldNumber = new ImageNumber(ImageLoader.loadImage("/images/shop/solon"));
            worldNumber.setValue(1 + worldId);
            levelNumber = new ImageNumber(ImageLoader.loadImage("/images/shop/solon"));
            levelNumber.setValue(1 + levelId);
            cursor = new Cursor(grid.leftImageWidth, grid.topImageHeight, 30, 35);
            if(GameConfig.pointerEnabled)
                cursorToggleArea = new Rect(units.getSlotX(), units.originY, cursorToggleImage.getWidth(), cursorToggleImage.getHeight());

            menuBar = new TiledSprite(ImageLoader.loadImage("/images/menu/fn"), 2, 1);
            // Ten frames alternating between the sprite's two tiles.
            menuBar.setFrames(new byte[] {
                0, 1, 0, 1, 0, 1, 0, 1, 0, 1
            });
            menuBar.setPosition((width - menuBar.getWidth()) / 2, height / 2);
            menuVisible = false;
            SoundHelper.stopMusic();
            SoundHelper.playWorldMusic(SaveData.getWorld());
            // Cursor mode for removing tiles is offered from level index 4 of world 0 onward and
            // in every later world. For example, world 0 level 3 gives false and world 0 level 4
            // gives true.
            if(levelId >= 4 || worldId != 0)
                canRemoveTiles = true;
            else
               canRemoveTiles = false;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void keyPressed(int key)
    {
       
        // In cursor mode the arrow codes 96 to 99 move only the cursor and wrap around the board;
        // the bar and the held unit don't react.
        if(cursorMode) {
            switch(key)
            {
            case 96:
                 cursorCol = ((cursorCol + 1) % 8);
                break;

            case 97:
                // Adding 8 before the modulo keeps the result non-negative, because Java's % keeps
                // the sign of the left operand: column 0 moving left gives (0+8-1)%8 = 7.
                cursorCol = (cursorCol+8 - 1) % 8; 
                break;

            case 98:
                 cursorRow = ((cursorRow + 1) % 5);
                break;

            case 99:
                cursorRow = (cursorRow+5 - 1) % 5; 
                break;
            }
            cursor.setPosition(grid.leftImageWidth + cursorCol * 30, grid.topImageHeight + cursorRow * 35);
            return;
        }
        // When no unit is held, keys go to the unit bar instead of the board.
        if(!placing)
        {
            
            if (units != null) {
                units.onKey(key);
            }
            return;
        }
        // The move is worked out in temporaries so that the early-stage rule below can reject it
        // and leave the selection where it was.
        int targetRow = selRow;
        int targetCol = selCol;
        switch(key)
        {
        case 96:
             targetCol = (selCol + 1) % 8;
            break;

        case 97:
             targetCol = (selCol+8 - 1) % 8;
            break;

        case 98:
             targetRow = (selRow + 1) % 5;
            break;

        case 99:
             targetRow = (selRow+5 - 1) % 5;
            break;
        }
        // the first two stages only allow moving onto open terrain
        if(worldId == 0 && (levelId == 0 || levelId == 1))
        {
            if(battlefield.isTerrainOpen(targetRow, targetCol))
            {
                selCol = targetCol;
                selRow = targetRow;
            }
        } else
        {
            selCol = targetCol;
            selRow = targetRow;
        }
        if(selectedUnit != null)
        {
            selectedUnit.setRow(selRow);
            selectedUnit.setCol(selCol);
            selectedUnit.setPosition(selCol * 30 + grid.leftImageWidth, selRow * 35 + grid.topImageHeight);
            // Only small screens pan the camera to follow the held unit; large screens show the
            // whole board.
            if(!GameConfig.largeScreen)
                clampCameraTo(selectedUnit);
            cursor.setPosition(selectedUnit.getX(), selectedUnit.getY());
        }
    }

    /**
     * Code -1 confirms. Code -2 first leaves cursor mode if it is on. Otherwise it cancels
     * placement, deactivates the bar item unless the unit came from the shop, and restores the
     * default buttons.
     */
    public void handleSoftKey(int key){
        switch(key)
        {
      
        case -1:
            onSoftKey();
            break;

        case -2:
            if(cursorMode && canRemoveTiles) {
                cursorMode = false;
                break;
            }
            if(selectedUnit != null && !(selectedUnit.isFromShop()))
                units.getSelectedItem().active = false;
            selectedUnit = null;
            placing = false;
            grid.setShowGrid(false);

            setCenterButton(commandMenu);
            setRightButton(emptyButton);
            setLeftButton(okButton);
            break;
        }
    }

    // -100 marks a free entry in the action queue
    public void queueAction(int key)
    {
        // If all six entries are busy, the key is dropped without notice.
        for(int i = 0; i < keyQueue.length; i++)
            if(keyQueue[i] == -100)
            {
                keyQueue[i] = key;
                break;
            }
    }

    /**
     * Queued keys are replayed from update, so input is applied on the game thread in the order it
     * arrived. Each entry goes through both handlers, so one code can act as both an arrow key and
     * a soft key. The entry is freed before it is handled, so one that throws isn't replayed.
     */
    public void processQueue()
    {
        try
        {
	        for(int i = 0; i < keyQueue.length; i++)
	            if(keyQueue[i] != -100)
	            {
	                int key = keyQueue[i];
	                keyQueue[i] = -100;
	                keyPressed(key);
	                handleSoftKey(key);
	            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    public void reloadMusic()
    {
        SoundHelper.stopMusic();
        SoundHelper.playWorldMusic(SaveData.getWorld());
        SoundHelper.playMusic();
    }

    public void initWorld()
    {
        worldId = SaveData.getWorld();
        levelId = SaveData.getLevel();
        // GameBoard.phase is static, so this choice, 2 for worlds 1 and 3 and 1 for the others,
        // holds for the whole board until the next stage sets it again.
        if(worldId == 1 || worldId == 3)
            GameBoard.phase = 2;
        else
            GameBoard.phase = 1;
        grid = new TileMap(worldId, levelId);
    }

    public void loadImages()
    {
        bloodImage = ImageLoader.loadImage("/images/shop/blood");
        bloodFillImage = ImageLoader.loadImage("/images/shop/blood1");
        skullImage = ImageLoader.loadImage("/images/shop/skull");
        moneyIcon = ImageLoader.loadImage("/images/shop/money1");
        pointImage = ImageLoader.loadImage("/images/shop/point");
        solonImage = ImageLoader.loadImage("/images/shop/solon");
        bdImage = ImageLoader.loadImage("/images/menu/bd");
        selectArrow = ImageLoader.loadImage("/images/shop/a3");
        cursorToggleImage = ImageLoader.loadImage("/images/shop/a3");
        handImage = ImageLoader.loadImage("/images/map/hand");
        stImage = ImageLoader.loadImage("/images/shop/st");
    }

    public void onHide()
    {
        // Music pauses while the screen is hidden and resumes in onShow.
        super.onHide();
        SoundHelper.pauseMusic();
    }

    public void onShow()
    {
        super.onShow();
        SoundHelper.playMusic();
    }

    public void loadMap()
    {
        System.out.println("========================load map thanh congttttttttttttttt");
        // The scale is built from the stage's monster count. update scales the spawned count
        // through it on every frame.
        progressScale = new BarScale(GameTables.countLevelMonsters(worldId, levelId), bloodFillImage.getWidth());
        // okButton and placeButton both report -1 and cancelButton reports -2. These reach
        // handleDialogResult, which in play state queues them to be replayed as soft keys.
        okButton = new MenuButton(-1, WorldScreen.yesImageTinted, WorldScreen.yesImage);
        cancelButton = new MenuButton(-2, WorldScreen.cancelImageTinted, WorldScreen.cancelImage);
        placeButton = new MenuButton(-1, WorldScreen.yesImageTinted, WorldScreen.yesImage);
        emptyButton = new MenuButton("", -1, true);
        detailsButton = new MenuButton(-12, WorldScreen.detailsImageTinted, WorldScreen.detailsImage);
        buildMenu();
        cameraState = new AnimatedNumber();
        // Stage 0 of world 0 starts with 150 gold and every other stage with 50.
        if(worldId == 0 && levelId == 0)
            gold = 150;
        else
            gold = 50;
    }

    public void buildMenu()
    {
        // The menu items carry command ids -8, -19, -17, -6 and -20, which handleMenuCommand acts
        // on. The music item's starting label follows musicOn, and toggleMusic swaps it later.
        commandMenu = new PopupMenu(-18, WorldScreen.menuImageTinted, WorldScreen.menuImage);
        ((PopupMenu)commandMenu).addItem(new MenuButton("Ti\u1ebfp T\u1ee5c", -8, false, 0, 0xfff200));
        ((PopupMenu)commandMenu).addItem(new MenuButton("H\u1ed7 Tr\u1ee3", -19, false, 0, 0xfff200));
        if(GameConfig.musicOn)
            ((PopupMenu)commandMenu).addItem(new MenuButton("T\u1eaft Nh\u1ea1c", -17, false, 0, 0xfff200));
        else
            ((PopupMenu)commandMenu).addItem(new MenuButton("B\u1eadt Nh\u1ea1c", -17, false, 0, 0xfff200));
        ((PopupMenu)commandMenu).addItem(new MenuButton("Menu", -6, false, 0, 0xfff200));
        ((PopupMenu)commandMenu).addItem(new MenuButton("L\u01b0u v\u00e0 Tho\u00e1t", -20, false, 0, 0xfff200));
    }

    public void initUnits()
    {
        units = new ItemBar();
    }

    /**
     * Draws in layers: map, board, cursor-toggle icon, unit bar, coins, and then the overlay for
     * the current state on top.
     */
    public void paint(Graphics g)
    {
        if(grid != null)
            grid.paint(g);

        if(battlefield != null)
            battlefield.paintAll(g);
        // The toggle icon moves 14 px to the right while cursor mode is on, so its position shows
        // the mode. Anchor 20 is TOP|LEFT in MIDP Graphics.
        if(canRemoveTiles)
            if(cursorMode)
                g.drawImage(cursorToggleImage, units.getSlotX() + 14, units.originY + 7, 20);
            else
                g.drawImage(cursorToggleImage, units.getSlotX(), units.originY + 7, 20);

        if(units != null)
            units.render(g);

        if(battlefield != null)
            battlefield.paintCoins(g);

        switch(state)
        {
        default:
            break;

        case -1:
            paintSelection(g);
            break;

        case -2:
            if(unitChooser != null)
                unitChooser.paint(g);
            break;

        // The stage number is drawn around the screen centre: the stImage label on the left, the
        // world number, a separator image, then the level number. The board also advances here
        // during state -3.
        case -3:
            g.drawImage(stImage, GameConfig.viewWidth / 2 - worldNumber.getWidth() / 2 - stImage.getWidth(), GameConfig.viewHeight / 2 - 2, 20);
            worldNumber.draw(g,GameConfig.viewWidth / 2, GameConfig.viewHeight / 2);
            g.drawImage(pointImage, GameConfig.viewWidth / 2 + worldNumber.getWidth(), GameConfig.viewHeight / 2 + 8, 20);
            levelNumber.draw(g,(GameConfig.viewWidth / 2 + worldNumber.getWidth()) + (pointImage.getWidth()), GameConfig.viewHeight / 2);
            if(battlefield != null)
                battlefield.updateAll();
            break;

        case -4:
            paintWin(g);
            break;

        case -5:
            paintLose(g);
            break;

        case -9:
            paintStart(g);
            break;
        }
    }

    public void paintSelection(Graphics g)
    {
        if(placing && selectedUnit != null)
        {
            // blink the unit being placed
            if(animFrame % 2 == 0)
                selectedUnit.paint(g, grid.offsetX, grid.offsetY);
            // The hand is drawn 15 px into the selected cell and centred vertically in the 35 px
            // row.
            g.drawImage(handImage, selCol * 30 + grid.leftImageWidth + grid.offsetX + 15, selRow * 35 + grid.topImageHeight + grid.offsetY + (35 - handImage.getHeight()) / 2, 20);
        }
        if(cursorMode && canRemoveTiles)
        {
            cursor.paint(g, grid.offsetX, grid.offsetY);
            g.drawImage(selectArrow, grid.offsetX + cursor.getX() + (30 - selectArrow.getWidth()) / 2, (grid.offsetY + cursor.getY()) + (35 - selectArrow.getHeight()) / 2, 20);
        }
    }

    public void pointerPressed(int x, int y)
    {
        switch(state)
        {
        default:
            break;

        // A touch in the chooser picks a slot and toggles it. An already selected slot goes
        // through result -2 (remove from the bar), and any other slot goes through result -1
        // (add). An empty slot only clears the soft buttons.
        case -2:
            unitChooser.selectAt(x, y);
            if(unitChooser.getCurrentSlot() != null)
            {
                if(unitChooser.getCurrentSlot().isEmpty())
                {
                    setRightButton(null);
                    setLeftButton(null);
                    return;
                }
                if(unitChooser.getCurrentSlot().isSelected())
                {
                    handleDialogResult(0, -2);
                    setRightButton(okButton);
                    break;
                }
                handleDialogResult(0, -1);
                setRightButton(cancelButton);
            }
            break;

        // Touches in play are checked in priority order: cursor-toggle icon, unit bar, board in
        // cursor mode, then board while placing.
        case -1:
            if(cursorToggleArea.contains(x, y))
            {
                handleAction(135);
                break;
            }
            if(units.clipRect.contains(x, y))
            {
                if(!placing)
                {
                    cursorMode = false;
                    units.selectAt(x, y);
                    handleDialogResult(0, -1);
                }
                break;
            }
            if(cursorMode && canRemoveTiles)
            {
                Cell cell = grid.getCellAt(x, y);
                if(cell != null)
                {
                    cursorCol = cell.x;
                    cursorRow = cell.y;
                    cursor.setPosition(grid.leftImageWidth + cursorCol * 30, grid.topImageHeight + cursorRow * 35);
                    handleDialogResult(0, -1);
                }
                break;
            }
            if(placing)
            {
                Cell cell = grid.getCellAt(x, y);
                if(cell != null)
                {
                    selCol = cell.x;
                    selRow = cell.y;
                    selectedUnit.setRow(selRow);
                    selectedUnit.setCol(selCol);
                    selectedUnit.setPosition(selCol * 30 + grid.leftImageWidth, selRow * 35 + grid.topImageHeight);
                    handleDialogResult(0, -1);
                    break;
                }
                // A touch outside every cell while placing drops the held unit without placing it
                // and without charging gold.
                selectedUnit = null;
                placing = false;
            }
            break;
        }
    }

    public void paintWin(Graphics g)
    {
    }

    public void paintStart(Graphics g)
    {
        switch(phase)
        {
        default:
            break;

        case 0:
            // Phase 0 draws two pieces of bdImage, 28 and 49 px wide, at positions that
            // updateStart slides toward each other.
            g.drawRegion(bdImage, 0, 0, 28, 20, 0, startLeftX, startY, 20);
            g.drawRegion(bdImage, 28, 0, 49, 20, 0, startRightX, startY, 20);
            break;

        case 1:
        case 2:
        case 3:
            // Phases 1 to 3 each draw a different 10 by 12 region of solonImage, offset by
            // phase*10. Phase 4 falls to the default case and draws nothing.
            g.drawRegion(solonImage, phase * 10, 0, 10, 12, 0, GameConfig.viewWidth / 2, GameConfig.viewHeight/2, 20);
            break;
        }
    }

    public void paintLose(Graphics g)
    {
        // The two ribbon pieces, 37 and 20 px wide, are drawn at positions that panCamera slides
        // toward each other.
        g.drawRegion(ribbonImage, 0, 0, 37, 19, 0, loseLeftX, height / 2, 20);
        g.drawRegion(ribbonImage, 37, 0, 20, 19, 0, loseRightX, height / 2, 20);
    }

    public boolean isReady()
    {
        return true;
    }

    public void onLicenseBought()
    {
        System.out.println("======================================buyLicenseSuccess");
        GameState.applyLicense(GameConfig.maxCombo);
        GameState.save();
    }

    public void onLicenseFailed()
    {
        System.out.println("======================================buyLicenseUnSuccess");
        // A failed license purchase leaves for screen 4.
        GameCanvas.getScreen().switchScreen(4, -100003, false);
    }

    public void update()
    {
        // The queue is drained before the menuOpen check, so queued keys still reach the open menu
        // while the game itself is frozen.
        processQueue();
        if(menuOpen)
            return;
        if(grid != null)
            grid.updateTiles();
        if(cursor != null)
            cursor.update();
        // Rescales the board's spawned count to the width of the blood bar on every frame.
        progressWidth = progressScale.scale(GameBoard.spawnedCount);
        switch(state)
        {
        default:
            break;

        case -1:
            updateGame();
            break;

        case -8:
            // Pans right, one more pixel each frame starting from 1, until the map's right end
            // reaches the view's right edge, and then returns to play.
            if((grid.leftImageWidth + grid.mapWidth) - (Math.abs(grid.offsetX) + GameConfig.viewWidth) > 0)
            {
                grid.offsetX -= scrollStep;
                scrollStep++;
            } else
            {
                setState((byte) -1);
            }
            updateGame();
            break;

        case -2:
            if(unitChooser != null)
                unitChooser.update();
            if(battlefield != null)
                battlefield.updateAll();
            break;

        case -3:
            if(units != null)
                units.update();
            scrollMap();
            break;

        case -4:
            updateWin();
            if(battlefield != null)
                battlefield.update();
            break;

        case -5:
            panCamera();
            break;

        case -7:
            // Pans left with the same growing step until the offset reaches the map's left margin.
            if(grid.offsetX < -grid.leftImageWidth)
            {
                grid.offsetX += scrollStep;
                scrollStep++;
            } else
            {
                setState((byte) -1);
            }
            updateGame();
            break;

        case -9:
            updateStart();
            break;
        }
        SoundHelper.flushEffects();
    }

    /**
     * When the previous state was -2, this pans the map toward the left margin and then enters
     * state -9. Otherwise it pans toward the right end and waits 25 frames after stopping, then
     * has the battlefield clear its preview monsters and opens the slot dialog with state -2.
     */
    public void scrollMap()
    {
        if(GameBoard.monsterBrokeThrough)
            return;
        if(prevState == -2)
        {
            int endX = (-grid.leftImageWidth) + GameConfig.marginX;
            // The step is one fortieth of the distance measured here. For example, offset -200,
            // total width 400 and view 240 give (200+160)/40 = 9 px.
            scrollStep = (-grid.offsetX + grid.totalWidth - GameConfig.viewWidth) / 40;
            if(grid.offsetX < endX && scrollStep > 0)
            {
                grid.offsetX += scrollStep;
                if(grid.offsetX >= endX || scrollStep <= 0)
                {
                    grid.offsetX = endX;
                    setState((byte)-9);
                }
            } else
            {
                grid.offsetX = endX;
                setState((byte)-9);
            }
        } else
        {
            int maxScroll = grid.totalWidth - GameConfig.viewWidth;
            if(grid.offsetX < -maxScroll)
                return;
            // setState leaves scrollStep at 0, so the first frame here moves nothing and only
            // computes a step.
            grid.offsetX -= scrollStep;
            if(grid.offsetX < -maxScroll)
                grid.offsetX = -maxScroll;
            // Eases out: the step is a seventh of the distance left to the end. For example, 10 px
            // left gives 1 and 6 px left gives 0. A zero step then starts the 25-frame wait.
            scrollStep = (grid.offsetX + grid.totalWidth - GameConfig.viewWidth) / 7;
            if(scrollStep == 0){
                waitCounter++;
                if(waitCounter >=25){
                    waitCounter = 0;
                    battlefield.clearPreviewMonsters = true;
                    setState((byte) -2);
                }
            }
        }
    }

    public void updateStart()
    {
        if(phase <= 0)
        {
            // The right piece comes in from the screen's right edge at 15 px per frame.
            startRightX = startRightX - 15;
            // The right piece stops at the horizontal centre of the screen.
            if(startRightX <= width / 2)
            {
                startRightX = width / 2;
                stateTimer++;
                // The start sound plays on the second frame after the piece stops, and play begins
                // after 16 frames at rest.
                if(stateTimer == 2)
                    SoundHelper.playStartSound();
                if(stateTimer > maxFrames)
                {
                    stateTimer = 0;
                    setState((byte)-1);
                }
            }
            startLeftX = startLeftX + 15;
            // The left piece stops 28 px left of centre, its own width, so it ends flush against
            // the right piece.
            if(startLeftX >= (width / 2 - 28))
                startLeftX = (width / 2 -28);
        } else
        {
            // setState(-9) sets phase to 4. Phase then counts down 4, 3, 2, 1 every 16 frames
            // before the sliding pieces run at phase 0.
            stateTimer++;
            if(stateTimer > maxFrames)
            {
                phase--;
                stateTimer = 0;
            }
            frame++;
            if(frame >= 4)
                frame = 0;
        }
    }

    public void updateWin()
    {
    }

    public void panCamera()
    {
        if(grid == null)
            return;
        // Eases the map back to offset 0 by a seventh of the remaining distance each frame. For
        // example, -70 moves to -60.
        scrollStep = -grid.offsetX / 7;
        if(grid.offsetX < 0)
        {
            grid.offsetX = grid.offsetX + scrollStep;
            if(grid.offsetX > 0)
                grid.offsetX = 0;
        }        
        battlefield.updateIntruder();
        loseLeftX += slideStep;
        // The ribbons slide in with a step that grows each frame. The left piece stops 47 px left
        // of centre and the right piece stops at the centre.
        if(loseLeftX > width / 2 -47)
            loseLeftX = width / 2 -47;
        loseRightX -= slideStep;
        if(loseRightX < width / 2)
            loseRightX = width / 2;
        slideStep++;
    }

    public void unloadSlimeImages()
    {
        // Releases each cached image for slime ids 0 to 42 that is currently loaded.
        for(int i = 0; i < 43; i++){
            if(imageCache.get("/images/slime/" + i) != null){
                imageCache.release(imageCache.get("/images/slime/" + i));
            }
        }
    }

    public void updateGame()
    {
        if(units != null)
            units.update();
        if(battlefield != null)
        {
            battlefield.spawnCoin();
            // While automatic spawning is off, this counts frames up to pauseFrames (500 by
            // default) and then switches it back on.
            if(!battlefield.autoSpawn)
            {
                pauseCounter++;
                if(pauseCounter >= pauseFrames)
                {
                    pauseCounter = 0;
                    battlefield.autoSpawn = true;
                }
            }
            if(selectedUnit != null)
                animFrame++;
            battlefield.update();
            // The menu bar shows when the released wave count reaches menuBarWave and hides
            // again once menuTimer reaches 25. menuTimer is never reset here.
            if(battlefield.wavesReleased == battlefield.menuBarWave)
                menuVisible = true;
            if(menuVisible && menuBar != null)
            {
                menuBar.update();
                menuTimer++;
                if(menuTimer >= 25)
                    menuVisible = false;
            }
        }
        // A break-through takes over from any play state and hands control to the camera pan in state
        // -5.
        if(GameBoard.monsterBrokeThrough)
        {
            scrollStep = 1;
            setState((byte) -5);
        }
    }

    /**
     * Shifts the camera just far enough to bring a unit that is partly out of view back inside. A 30
     * px cell width is added on the right side so the whole unit is visible.
     */
    public void clampCameraTo(Slime unit)
    {
        // For example, offset -100 with the unit at x 80: 80-100 < 0, so delta is 100-80 = 20, the
        // offset becomes -80 and the unit lands at screen x 0.
        if(unit.getX() - Math.abs(grid.offsetX) < 0)
        {
            delta = Math.abs(grid.offsetX) - Math.abs(unit.getX());
            grid.offsetX += Math.abs(delta);
            return;
        }
        // For example, offset 0, view 240 and unit at x 230: 230+30 > 240, so delta is 20 and the
        // offset becomes -20.
        if(unit.getX() + 30 - Math.abs(grid.offsetX) > GameConfig.viewWidth)
        {
            delta = (unit.getX() + 30) - (Math.abs(grid.offsetX) + GameConfig.viewWidth);
            grid.offsetX -= Math.abs(delta);
        }
    }

    public void onTick(int frame)
    {
    }

    public void handleAction(int actionType)
    {
        // An open popup gets the key first, but the state handling below still runs for the same
        // key.
        if(((PopupMenu)commandMenu).isOpen())
            ((PopupMenu)commandMenu).handleKey(actionType);
        switch(state)
        {
        default:
            break;

        case -2:
            if(unitChooser != null)
            {
                unitChooser.handleKey(actionType);
                if(unitChooser.getCurrentSlot() != null)
                {
                    if(unitChooser.getCurrentSlot().isEmpty())
                    {
                        setRightButton(null);
                        setLeftButton(null);
                        return;
                    }
                    if(unitChooser.getCurrentSlot().isSelected())
                    {
                        setRightButton(cancelButton);
                        setLeftButton(detailsButton);
                        break;
                    }
                    setRightButton(okButton);
                    setLeftButton(detailsButton);
                }
            }
            break;

        case -1:
            switch(actionType)
            {
            default:
                break;

            // Code 148 toggles the grid highlight, 135 toggles cursor mode, and 149 and 151 start
            // the manual pans on small screens.
            case 148: 
                grid.setHighlight(!grid.getHighlight());
                break;

            case 135: 
                if(canRemoveTiles){
	                cursorMode = !cursorMode;
	                if(cursorMode)
	                {
	                    cursorCol = selCol;
	                    cursorRow = selRow;
	                    cursor.setEnabled(true);
	                } else
	                {
	                    cursor.setEnabled(false);
	                }
	                // Switching cursor mode either way ends placement, so arrow keys stop moving
	                // the held unit.
	                placing = false;
	                break;
                }
                break;

            case 149: 
            	if(!GameConfig.largeScreen)
            		setState((byte) -7);
                break;

            case 151: 
            	if(!GameConfig.largeScreen)
            		setState((byte) -8);
                break;
            }
            // Every action in play, including the ones handled above, is also queued and later
            // replayed through keyPressed and handleSoftKey.
            queueAction(actionType);
            break;
        }
    }

    public void showUnitChooser()
    {
        if(unitChooser != null)
        {
        	System.out.println("============================================================================visible =true");
            // Opens the slot dialog and starts the dialog's own music.
            unitChooser.setActive(true);
            MusicPlayer music = MusicPlayer.getInstance();
            music.load("slsl", -1);
            music.setDuration(120000);
            music.play();
        } else
        {
            System.out.println("======================================choise = null");
        }
    }

    public void onEnterState()
    {
    }

    public void ensureUnitChooser()
    {
        // The chooser is created only while the field is null; it is set back to null once play is
        // about to start.
        if(unitChooser == null)
            unitChooser = new SlotDialog(false, worldId, levelId);
    }

    public void setStateButtons(byte newState)
    {

        switch(newState)
        {
        default:
            break;

        case -1:
            setLeftButton(okButton);
            setRightButton(emptyButton);
            setCenterButton(commandMenu);
            break;

        case -2:
            setRightButton(okButton);
            // A new play button is built on each entry. Its code, -3, makes handleDialogResult
            // check how full the unit bar is.
            setCenterButton(new MenuButton(-3, WorldScreen.playImageTinted, WorldScreen.playImage));
            setLeftButton(detailsButton);
            break;

        case -8:
        case -7:
            setLeftButton(null);
            setCenterButton(null);
            setRightButton(null);
            break;

        case -5:
            // The lose state's only button reports -9.
            setRightButton(new MenuButton(-9, WorldScreen.playImageTinted, WorldScreen.playImage));
            break;
        }
    }

    /**
     * The previous state is recorded before the switch so that the entry code, and scrollMap later
     * on, can branch on where the screen came from. All three soft buttons are cleared first, then
     * setStateButtons is called with the new state and sets that state's buttons.
     */
    public void setState(byte state)
    {
        prevState = this.state;
        // Every state starts with a zero pan step. The manual pans -7 and -8 override it to 1
        // below.
        scrollStep = 0;
        this.state = state;
        setCenterButton(null);
        setLeftButton(null);
        setRightButton(null);
        setListener(this);
        switch(this.state)
        {
        default:
            break;

        case -8:
        case -7:
            scrollStep = 1;
            break;

        case -3:
            // When the map pans back after unit choice, the images of each chosen unit are loaded
            // into the cache before play starts.
            if(prevState == -2)
                for(int i = 0; i < units.items.length; i++)
                    if(units.getItem(i) != null)
                        imageCache.getOrLoad("/images/slime/" + units.getItem(i).slimeId,-22);

            break;

        case -5:
            loseLeftX = 0;
            // The lose ribbons start at the two screen edges and panCamera slides them inward.
            loseRightX = width;
            SoundHelper.playLoseSound();
            break;

        case -4:
            SoundHelper.playWinSound();
            break;

        case -2:
            scrollStep = 0;
            showUnitChooser();
            break;

        case -1:
            GameConfig.clearKeyStates();
            reloadMusic();
            if(units != null)
                setRightButton(okButton);
            onEnterState();
            break;

        case -9:
            SoundHelper.stopMusic();
            // Stops the stage music for the intro. Entering play reloads it later through
            // reloadMusic.
            phase = 4;
            startRightX = width;
            startLeftX = 0;
            startY = height / 2;
            break;
        }
        setStateButtons(this.state);
    }

    public void levelUp()
    {
        gold = 50;
        // On the last level of a world, the save moves to level 0 of the next world; otherwise
        // only the level goes up. finished is tested against this screen's worldId, which still
        // holds the world just played.
        if(SaveData.getLevel() >= GameTables.levelCounts[worldId] - 1)
        {
            System.out.println("++++++++++++++++++++++++++++++++ TANG LEVEL +++++++++++++++++++++++++++   " + GameTables.levelCounts[worldId]);
            SaveData.setWorld((byte) (worldId + 1));
            SaveData.setLevel((byte)0);
            if(worldId >5)
                finished = true;
        } else
        {
            System.out.println("++++++++++++++++++++++++++++++++ TANG STAGE +++++++++++++++++++++++++++  " + worldId);
            SaveData.setLevel((byte) (SaveData.getLevel() + 1));
        }
    }

    public void handleDialogResult(int dialogId, int result)
    {
        switch(result)
        {
        // Codes -15 and -14 are handled before the state switch, so they act in any state. -15
        // frees memory and leaves for screen 4, and -14 hands this screen to a ScreenTask on the
        // TaskRunner.
        case -15: 
            GameCanvas.getInstance().closeAnsweredDialog(false);
            this.freeMemory();
            GameCanvas.getInstance().screen.switchScreen(4, -100003, false);
            break;
        case -14: 
            GameCanvas.getInstance().closeDialog();
            TaskRunner.getInstance().submit(new ScreenTask(this));
            break;
        }
        switch(state)
        {
        default:
            break;

        case -1:
            switch(result)
            {
            default:
                break;

            // In play, the -1 and -2 button codes become queued soft keys, so placement and cancel
            // run from update.
            case -1:
                queueAction(-1);
                break;

            case -5: 
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;

            case -16:
            	showMainMenu();
                break;

            // The popup reports -18 when it opens or closes; updateMenuFlag copies that into
            // menuOpen, which freezes update.
            case -18: 
                updateMenuFlag();
                break;
                
            case -2: 
                queueAction(-2);
                break;

            // Answers to the exit confirmation from handleMenuCommand: -21 returns to the menu
            // screen and exits the MIDlet, and -22 just closes the dialog.
            case -21: 
                GameCanvas.getScreen().closeDialog();
                showMainMenu();
                MGMIDlet.getInstance().exit();
                break;

            case -22: 
                GameCanvas.getScreen().closeDialog();
                break;
            }
            break;

            
        case -2:
            switch(result)
            {
            default:
                break;

            case -1:
                // The slot is marked selected only if the bar accepts the unit. When the bar
                // refuses, the right button stays okButton.
                if(units.addItem(unitChooser.getCurrentSlotId(), true))
                {
                    unitChooser.getCurrentSlot().setSelected(true);
                    setRightButton(cancelButton);
                } else
                {
                    setRightButton(okButton);
                }
                break;

            case -2:
                if(units.removeById(unitChooser.getCurrentSlotId()))
                {
                    unitChooser.getCurrentSlot().setSelected(false);
                    setRightButton(okButton);
                }
                break;

            // Answer -4 from the not-full dialog. In worlds 2 and 3 it still applies the check for
            // item 16 before starting.
            case -4: 
                GameCanvas.getInstance().closeAnsweredDialog(false);
                if(worldId != 2 && worldId != 3)
                {
                    setState((byte) -3);
                    unitChooser = null;
                    break;
                }
                if(units.findItemById(16) == null)
                {
                    final Dialog dialog = new Dialog(new MenuButton(-23, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-24, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "M\u00e0n ch\u01a1i n\u00e0y c\u00f3 th\u1ee7y qu\u00e2n, b\u1ea1n c\u00f3 ch\u1eafc l\u00e0 mu\u1ed1n b\u1eaft \u0111\u1ea7u m\u00e0n ch\u01a1i m\u00e0 kh\u00f4ng ch\u1ecdn b\u00e8 g\u1ed7 hay kh\u00f4ng?", 1, "Th\u00f4ng tin");
                    dialog.setListener(this);
                    GameCanvas.getInstance().showDialog(dialog);
                    break;
                }
                setState((byte) -3);
                unitChooser = null;
                break;

            case -5: 
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;

            case -3:
                // Fill state -1 shows a notice whose single -13 button only closes it. Fill state
                // 0 asks with -4 and -5 buttons. Fill state 1 starts the map pan, unless a world 2
                // or 3 check stops it.
                switch(units.getFillState())
                {
                case -1: 
                {
                    final Dialog noneChosenDialog = new Dialog(new MenuButton(-13, WorldScreen.playImageTinted, WorldScreen.playImage), "B\u1ea1n ph\u1ea3i ch\u1ecdn \u00edt nh\u1ea5t 1 qu\u00e2n l\u00ednh.", 1, "Th\u00f4ng tin");
                    noneChosenDialog.setListener(this);
                    GameCanvas.getInstance().showDialog(noneChosenDialog);
                }
                break;

                case 0:
                {
                    final Dialog notFullDialog = new Dialog(new MenuButton(-4, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-5, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "Ch\u01b0a ch\u1ecdn \u0111\u1ee7 s\u1ed1 l\u01b0\u1ee3ng qu\u00e2n cho ph\u00e9p. B\u1ea1n c\u00f3 mu\u1ed1n b\u1eaft \u0111\u1ea7u kh\u00f4ng?", 1, "Th\u00f4ng tin");
                    notFullDialog.setListener(this);
                    GameCanvas.getInstance().showDialog(notFullDialog);
                }
                break;

                case 1:
                if(worldId == 2 || worldId == 3)
                {
                    // water stages ask before starting without a raft unit
                    if(units.findItemById(16) == null)
                    {
                        final Dialog raftDialog = new Dialog(new MenuButton(-23,WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-24, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "M\u00e0n ch\u01a1i n\u00e0y c\u00f3 th\u1ee7y qu\u00e2n, b\u1ea1n c\u00f3 ch\u1eafc l\u00e0 mu\u1ed1n b\u1eaft \u0111\u1ea7u m\u00e0n ch\u01a1i m\u00e0 kh\u00f4ng ch\u1ecdn b\u00e8 g\u1ed7 hay kh\u00f4ng?", 1, "Th\u00f4ng tin");
                        raftDialog.setListener(this);
                        GameCanvas.getInstance().showDialog(raftDialog);
                        break;
                    }
                } else
                {
                    unitChooser = null;
                    setState((byte) -3);
                    GameCanvas.getInstance().closeAnsweredDialog(false);
                    break;
                }
                unitChooser = null;
                setState((byte) -3);
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;
                }
                break;

            case -8: 
                // Restores the live monster count saved when the detail screen opened, undoing any
                // change made while it was shown.
                battlefield.liveMonsterCount = savedLiveMonsterCount;
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;

            case -12: 
                // Locked slots get a notice instead of the detail screen. The live monster count
                // is saved only when the detail screen opens.
                if(!(unitChooser.getCurrentSlot()).locked)
                {
                    savedLiveMonsterCount = battlefield.liveMonsterCount;
                    final CurtainScreen curtain = new CurtainScreen(unitChooser.getCurrentSlotId(), new MenuButton(-8, WorldScreen.playImageTinted, WorldScreen.playImage), false);
                    GameCanvas.getInstance().showDialog(curtain);
                    curtain.setListener(this);
                } else
                {
                    final Dialog lockedDialog = new Dialog(new MenuButton(-13, WorldScreen.yesImageTinted, WorldScreen.yesImage), "B\u1ea1n ch\u01b0a c\u00f3 lo\u1ea1i qu\u00e2n n\u00e0y.", 1, "Ch\u00fa \u00fd");
                    lockedDialog.setListener(this);
                    GameCanvas.getInstance().showDialog(lockedDialog);
                }
                break;

            case -13: 
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;

            // Answers to the dialog about item 16: -23 starts the stage anyway, and -24 returns to
            // the chooser.
            case -23: 
                setState((byte) -3);
                GameCanvas.getInstance().closeAnsweredDialog(false);
                unitChooser = null;
                break;

            case -24: 
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;
            }
            break;
        }
    }

    public void updateMenuFlag()
    {
        if(((PopupMenu)commandMenu).isOpen())
            menuOpen = true;
        else
            menuOpen = false;
    }

    public void onSoftKey()
    {
        // Soft-key priority: the open menu (only while no unit is held), then tile removal in
        // cursor mode, then taking a unit from the bar, and otherwise placing the held unit.
        if(((PopupMenu)commandMenu).isOpen() && selectedUnit == null)
        {
            handleMenuCommand((PopupMenu)commandMenu);
            return;
        }
        if(cursorMode && canRemoveTiles)
        {
            // Cursor mode ends only when the board actually removes the tile; otherwise it stays
            // on for another try.
            if(battlefield.removeTile(cursorRow, cursorCol, battlefield.cells))
            {
                cursorMode = false;
                return;
            }
            return;
        }
        if(!placing && !units.isActive())
        {
            if(units.getSelected() < 0)
                return;
            if(units.getSelectedItem() == null)
                return;
            // A bar of type 3 hands out units without checking gold or the slot's landed flag.
            if(units.type == 3)
            {
                units.setSelectedEnabled(true);
                pendingSlot = units.getSelected();
                selectUnit(units.getSelectedItem().slimeId, false);
                return;
            }
            if(gold >= units.getSelectedItem().cost && units.getSelectedItem().isLanded())
            {
                units.setSelectedEnabled(true);
                pendingSlot = units.getSelected();
                selectUnit(units.getSelectedItem().slimeId, false);
                return;
            }
            // A unit that can't be afforded or whose slot isn't ready shakes instead of being
            // taken.
            units.getSelectedItem().setShaking(true);
            return;
        }
        // Reached while placing or while the bar is active. It hides the cursor and grid, restores
        // the default buttons and then tries the placement.
        cursor.setEnabled(false);
        grid.setShowGrid(false);

        setCenterButton(commandMenu);
        setRightButton(emptyButton);
        setLeftButton(okButton);
        placeSelectedUnit();
        placing = false;
        fromShop = false;
    }

    /**
     * Gold is charged and the slot cooldown starts only when the tile is actually placed and this
     * isn't a shop placement. The unit is dropped from hand either way.
     */
    public void placeSelectedUnit()
    {
        if(battlefield.placeTile(selRow, selCol, selectedUnit))
        {
            animFrame = 0;
            if(!fromShop)   
            {
                gold -= selectedUnit.cost;
                units.getSelectedItem().setLanded(false);
                pendingSlot = -1;
            }
        }
        selectedUnit = null;
    }

    /**
     * setFromShop takes the shop flag, so the created unit's fromShop flag matches it.
     */
    public void selectUnit(int typeIndex, boolean fromShop)
    {
        this.fromShop = fromShop;
        setCenterButton(cancelButton);
        setLeftButton(null);
        setRightButton(emptyButton);
        setLeftButton(placeButton);
        selectedUnit = battlefield.createTile(typeIndex);
        selectedUnit.setFromShop(this.fromShop);
        animFrame = 0;
        // If no cell can stack the unit, selRow and selCol keep their previous values.
        findFreeCell();       
        cursor.setPosition(selCol * 30 + grid.leftImageWidth, selRow * 35 + grid.topImageHeight);
        cursor.setEnabled(true);
        selectedUnit.setPosition(grid.leftImageWidth + selCol * 30, grid.topImageHeight + selRow * 35);
        selectedUnit.setRow(selRow);
        selectedUnit.setCol(selCol);
        if(!GameConfig.largeScreen)
        	clampCameraTo(selectedUnit);
        if(!grid.getShowGrid())
        	grid.setShowGrid(true);
        placing = true;
    }

    public void showMainMenu()
    {
        GameCanvas.getInstance().closeAnsweredDialog(false);
        GameCanvas.getInstance().screen.switchScreen(4, -100003, true);
    }

    public void freeMemory()
    {
        System.out.println("-------------------------bat dau giai phong bo nho");
        battlefield = null;
        grid = null;
        unitChooser = null;
        units = null;
        // Slime images are released before the cache reset, while the cache can still look them up
        // by path.
        unloadSlimeImages();        
        imageCache.reset();
        System.gc();
        System.out.println("--------------------- hoan thanh giai phong bo nho");
    }


    public void findFreeCell()
    {
         // Scans column by column, so the top cell of the leftmost column that accepts the unit is
         // chosen first.
         for(int x = 0; x < 8; x++)
             for(int y = 0; y <5; y++)
                 if(battlefield.canStackAt(selectedUnit, y, x))
                 {
                     selRow = y;
                     selCol = x;
                     return;
                 }
    }

    public void toggleMusic()
    {
        // Turning music off stops sounds and relabels the menu item. Turning it on relabels the
        // item and restarts the world music through reloadMusic.
        if(GameConfig.musicOn)
        {
            SoundHelper.stopSounds();
            GameConfig.musicOn = false;
            ((PopupMenu)commandMenu).setItemText("B\u1eadt Nh\u1ea1c");
        } else
        {
            ((PopupMenu)commandMenu).setItemText("T\u1eaft Nh\u1ea1c");
            GameConfig.musicOn = true;
            reloadMusic();
        }
    }

    public void callSupport()
    {
        // Places a call to a fixed number through the MIDlet.
        MGMIDlet.getInstance().dial(1900588883);
    }

    public void handleMenuCommand(PopupMenu m)
    {

        if(((PopupMenu)commandMenu).isOpen())
        {
            switch(m.getSelectedId())
            {
            // Exit asks for confirmation with -21 and -22 buttons, which handleDialogResult
            // handles in play state.
            case -20:
            	Dialog dialog = new Dialog(new MenuButton(-21, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-22, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi tr\u00f2 ch\u01a1i?", 1, "Ch\u00fa \u00fd");
                dialog.setListener(this);
                GameCanvas.getScreen().showDialog(dialog);
                break;

            case -19:
            	callSupport();
                break;

            case -17:
            	toggleMusic();
                break;

            // Closes the popup and clears menuOpen directly, which unfreezes update.
            case -8: 
                ((PopupMenu)commandMenu).close();
                menuOpen = false;
                break;

            case -6: 
                // Returning to the menu also asks first. -16 calls showMainMenu and -5 closes the
                // dialog.
                Dialog menuDialog = new Dialog(new MenuButton(-16, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(-5, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), "B\u1ea1n c\u00f3 mu\u1ed1n tr\u1edf v\u1ec1 menu kh\u00f4ng?", 1, "Th\u00f4ng tin");
                menuDialog.setListener(this);
                GameCanvas.getInstance().showDialog(menuDialog, false);
                break;

            default:
                break;
            }
        }
    }

  
}
