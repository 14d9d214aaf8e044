/*
 * Runs the game's title menu. The constructor loads images, computes the tab, title and clip
 * positions, picks a layout by whether save data exists, and starts the menu music. Each frame,
 * update advances a four-state intro animation and forwards to menuList. Key and pointer input
 * also go to menuList, which calls back onItemSelected with a list position. Selections open
 * screens or dialogs, and dialog and softkey presses return through handleDialogResult as numeric
 * action codes. visibleItems and the items held by menuList must stay in step, so setLayout always
 * rebuilds both together.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuButton;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MainMenuScreen extends Action implements DialogListener, MenuListener {

    private final int itemGap = 10;
    protected MenuButton exitButton;
    protected MenuButton backButton;
    /**
     * Layout codes accepted by setLayout; each one picks which of the ten menu items are shown.
     */
    final int LAYOUT_MAIN = 0;
    final int LAYOUT_GUEST = 1;
    final int LAYOUT_SUB = 2;
    MenuList menuList;
    /**
     * Maps list positions to indices in menuItems; onItemSelected switches on visibleItems[value],
     * so actions follow the item, not its position (in LAYOUT_MAIN, position 0 is item 1, new
     * game).
     */
    int[] visibleItems;
    private boolean noSaveData;
    private MenuItem[] menuItems;
    private Layer background;
    private Image bgImage;
    private int centerX;
    private int menuY;
    private Image textImage;
    private int itemHeight;
    private int itemHalfWidth;
    private Image leftTabImage;
    private Image rightTabImage;
    private Image titleImage;
    private int leftTabX;
    private int leftTabY;
    private int rightTabX;
    private int rightTabY;
    private int titleY;
    /**
     * Per-frame step of the left and right tabs during animState 0; it grows by 7 each frame, so
     * the steps run 3, 10, 17 and so on.
     */
    private int slideSpeed;
    private int bounceDir;
    private int bounceMax;
    /**
     * Counts frames up to bounceMax, then bounceDir flips sign; with bounceMax 5 the sign changes
     * once every six frames.
     */
    private int bounceCount;
    /**
     * Starts with zero width at centerX and is widened evenly to both sides in animState 3.
     */
    private Rect clipRegion;
    /**
     * Intro stage: 0 tab slide, 1 title banner, 2 title bounce, 3 clip widening followed by idle
     * counters.
     */
    private int animState;
    private int animFrame;
    private boolean clipAnimDone;
    private int clipStep;
    private int titleBounceStep;
    private int animFrameMax;
    private boolean showClip;
    private boolean blinkActive;
    private int blinkCount;
    TitleBanner titleBanner;

    public MainMenuScreen() {
        textImage = ImageLoader.loadImage("/images/menu/text");
        slideSpeed = 3;
        bounceDir = 2;
        bounceMax = 5;
        animState = 0;
        clipAnimDone = false;
        clipStep = 1;
        titleBounceStep = 15;
        animFrameMax = 8;
        showClip = false;
        blinkActive = false;

        // createButtons must run before setLayout, which installs exitButton or backButton, and
        // menuList must exist before layoutItems calls setItems.
        createButtons();
        menuList = new MenuList(true);
        menuList.setListener(this);
        createMenuItems();
        
        bgImage = ImageLoader.loadImage("/images/menu/bgr");
        leftTabImage = ImageLoader.loadImage("/images/menu/st");
        rightTabImage = ImageLoader.loadImage("/images/menu/tt");
        titleImage = ImageLoader.loadImage("/images/menu/title");

        marginX = GameConfig.marginX;
        marginY = GameConfig.marginY;
        // On screens shorter than 240 without fullKeyRange, the art is shifted 35 pixels left of
        // the screen edge.
        if(GameConfig.viewHeight < 240 && !GameConfig.fullKeyRange) {
            marginX = -35;
        }

        // The text image holds ten equal rows, one per menu item, so a 200-pixel-tall strip gives
        // rows 20 pixels high.
        itemHeight = textImage.getHeight() / 10;
        // State 3 stops widening the clip once its left edge reaches centerX minus this value, so
        // the clip ends as wide as the text strip.
        itemHalfWidth = textImage.getWidth() / 2;
        centerX = GameConfig.viewWidth >> 1;
        if(GameConfig.viewHeight > 300) {
            menuY = 170+GameConfig.marginY;
        }else{
            menuY = 130+GameConfig.marginY;
        }

        // The tabs start fully outside the background (left one ending at marginX, right one
        // starting at its right edge) and update slides them inward.
        leftTabX = marginX - leftTabImage.getWidth();
        leftTabY = marginY + bgImage.getHeight() - leftTabImage.getHeight();
        rightTabX = marginX + bgImage.getWidth();
        rightTabY = marginY + bgImage.getHeight() - rightTabImage.getHeight();

        // The title starts fully above the top margin.
        titleY = marginY - titleImage.getHeight();
        // The height inherited from the screen is used here, so the clip band is three screens
        // tall and never limits vertical drawing.
        clipRegion = new Rect(centerX, menuY - itemHeight, 0, 3 * height);

        background = new ImageBackground(ImageLoader.loadImage("/images/menu/bgr"), GameConfig.marginX, GameConfig.marginY, 20);
        
        // noSaveData is true when no save data exists; elsewhere it picks the main layout
        // and lets "new game" skip the overwrite confirmation.
        noSaveData = !GameState.hasSaveData();
        // A leftover pending session is discarded whenever the menu opens.
        if (GameState.hasPendingSession()) {
            GameState.clearSession();
        }
       
        if (noSaveData) {
            setLayout(LAYOUT_MAIN);
        } else {
            setLayout(LAYOUT_GUEST);
        }

        addLayer(background);
        setListener(this);
        setHighlight(null);
        // Matches the first argument of every switchScreen call in this class.
        screenId = -100003;

        titleBanner = new TitleBanner(titleImage);
        // The banner starts above the screen top, 20 pixels lower on fullKeyRange devices and 10
        // pixels higher otherwise, and its update in animState 1 moves it into view.
        if(GameConfig.fullKeyRange) {
            titleBanner.setPosition((GameConfig.viewWidth - titleBanner.getWidth()) / 2,
                                    0 - titleBanner.getHeight() + 20);
        } else {
            titleBanner.setPosition((GameConfig.viewWidth - titleBanner.getWidth()) / 2,
                                    0 - titleBanner.getHeight() - 10);
        }

        MusicPlayer music = MusicPlayer.getInstance();
        music.load("menu", -1);
        music.play();
    }

    /**
     * Only the labels' count is used: each of the ten items shows frame i of the shared text
     * image, so item indices in setLayout and onItemSelected refer to those frames.
     */
    private void createMenuItems() {
        String[] labels = new String[]{
            "strcontinuegame", "strnewgame", "strpractice",
            "strrecord", "strsupport", "strgivegame",
            "strchatola", "strothergame",
            "strauthor", "strsupportcenter"
        };
        menuItems = new MenuItem[labels.length];
        Image img = ImageLoader.loadImage("/images/menu/text");
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = new FrameImage(img, 10, 2, i);
        }
    }

    /**
     * A layout value outside the three cases leaves visibleItems unchanged but still resets the
     * left softkey and relays out the items.
     */
    protected void setLayout(int layout) {
        switch(layout) {
            case LAYOUT_MAIN://MAIN MENU
                visibleItems = new int[]{1, 2, 3, 4};//new game, practice, record, support
                break;
            case LAYOUT_GUEST://GUEST MENU
                visibleItems = new int[]{0, 1, 2, 3, 4};
                break;
            case LAYOUT_SUB://SUPPORT
                visibleItems = new int[]{5, 6, 7, 8, 9};
                break;
        }

        // The support sub-menu gets the back softkey (action 2); the other layouts get exit
        // (action 1).
        if(layout == LAYOUT_SUB) {
            setLeftButton(backButton);
        } else {
            setLeftButton(exitButton);
        }

        layoutItems();
    }
    
    protected void createButtons() {
        exitButton = new MenuButton("Thoát", 1);
        backButton = new MenuButton("Trở về", 2);
    }

    /**
     * Items are stacked 24 pixels apart from 140 + marginY, plus 30 on screens 320 or taller; with
     * marginY 0 and height 320 that gives 170, 194, 218, 242 and 266 for five items.
     */
    protected void layoutItems() {
        MenuItem[] items = new MenuItem[visibleItems.length];
        int y = 140 + GameConfig.marginY;
        if(GameConfig.viewHeight >= 320) {
            y += 30;
        }
        int x = (width / 2);

        for (int i = 0; i < items.length; i++) {
            items[i] = menuItems[visibleItems[i]];
            items[i].setPosition(x, y);
            items[i].setAnchor(Graphics.HCENTER | Graphics.TOP);
            items[i].setEnabled(false);
            y += 24;
        }
        // Passing 0 puts the selection back on the first visible item after every layout change.
        menuList.setItems(items, 0);
    }

    /**
     * Clears to black first so the area outside the offset background art is not left with stale
     * pixels.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0,0,GameConfig.viewWidth, GameConfig.viewHeight);
        paintBackground(g);
        paintMenu(g);
        if (showClip) {
            DrawUtil.saveClip(g, DrawUtil.spareClip);
            g.setClip(clipRegion.x, clipRegion.y, clipRegion.width, clipRegion.height);
            DrawUtil.restoreClip(g, DrawUtil.spareClip);
        }
    }

    private void paintBackground(Graphics g) {
        // On fullKeyRange devices the whole screen is refilled with the default colour before the
        // art is drawn.
        if(GameConfig.fullKeyRange) {
            g.setColor(GameConfig.defaultColor);
            g.fillRect(0, 0, width, height);
        }
        g.drawImage(bgImage, marginX, marginY, 0);
        g.drawImage(leftTabImage, leftTabX, leftTabY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(rightTabImage, rightTabX, rightTabY, Graphics.TOP | Graphics.LEFT);
        titleBanner.paint(g);
    }
    
    protected void paintMenu(Graphics g) {
        menuList.paint(g);
    }

    // Intro sequence: slide the side tabs in, drop the title, shake it, then widen the highlight clip.
    public void update() {
        // The list is updated every frame, whatever the intro stage, so it responds during the
        // animation.
        menuList.update();

        switch (animState) {
            case 0:
                // State 0: the left tab accelerates (the step grows by 7 per frame) until it
                // reaches marginX-15; the jump to marginX-15 stops it overshooting.
                if (leftTabX < marginX -15) {
                    leftTabX += slideSpeed;
                    if(leftTabX > (marginX -15)) {
                        leftTabX = (marginX -15);
                    }
                    slideSpeed += 7;
                } else {
                    animState = 1;
                }
                // The right tab uses the step the left branch has just raised and stops at the
                // background's right edge minus its width plus 15. Once the left tab arrives, the
                // state moves to 1 and the right tab is no longer moved.
                if (rightTabX > marginX + bgImage.getWidth() - (rightTabImage.getWidth()-15)) {
                    rightTabX -= slideSpeed;
                    if(rightTabX < (marginX + bgImage.getWidth() - (rightTabImage.getWidth()) + 15)) {
                        rightTabX = (marginX + bgImage.getWidth() - (rightTabImage.getWidth()) + 15);
                    }
                }
                break;
            case 1:
                // The intro waits here until the banner reports it has finished its own movement.
                titleBanner.update();
                if(titleBanner.isFinished()) {
                    animState = 2;
                }
                break;

            case 2:
                // titleY moves on frames 0, 4 and 8 by +15, -15 and +15. On frame 9, animFrame
                // exceeds animFrameMax (8), so the clip is enabled and the state moves to 3.
                if (animFrame % 4 == 0) {
                    titleY += titleBounceStep;
                    titleBounceStep = -titleBounceStep;
                }
                animFrame++;
                if (animFrame > animFrameMax) {
                    showClip = true;
                    animFrame = 0;
					animState = 3;
                }
                break;
            case 3:
                if (clipAnimDone) {
					if (blinkActive) {
						blinkCount++;
						if (blinkCount > 3) {
							blinkActive = false;
							blinkCount = 0;
						}
					}
					if (bounceCount < bounceMax) {
						bounceCount++;
					} else {
						bounceDir = -bounceDir;
						bounceCount = 0;
					}
				} else 
                if (clipRegion.x > centerX - itemHalfWidth) {
                    clipRegion.x -= clipStep;
                    clipRegion.width += 2 * clipStep;
                    clipStep++;
                } else {
                    clipAnimDone = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The yes button returns action 3 (exitApp) and the no button returns action 4 (close dialog)
     * through handleDialogResult.
     */
    protected void confirmExit() {
        BaseScreen dialog = GameCanvas.createDialog("Chú ý",
                "Bạn có muốn thoát khỏi trò chơi?",
                "Có", 3,
                "Không", 4, 1);
        dialog.setListener(this);
        GameCanvas.getInstance().showDialog(dialog, false);
    }

    protected void exitApp() {
        MGMIDlet.getInstance().exit();
    }

    protected void openItemMenu() {
        GameCanvas.getInstance().screen.switchScreen(-100003, -100004, true);
    }

    protected void startPractice() {
        GameCanvas.getInstance().screen.switchScreen(-100003, 11, true);
    }

    /**
     * Accepts up to 20 phone-number characters; InputListener handles the send and close commands.
     */
    protected void showPhoneInput() {
        TextBox box = new TextBox("Nhap so dien thoai nguoi nhan", "", 20, TextField.PHONENUMBER);
        box.addCommand(new Command("Gửi", Command.OK, 1));
        box.addCommand(new Command("Đóng", Command.EXIT, 1));
        box.setCommandListener(new InputListener(this, box));
        MGMIDlet.getInstance().display.setCurrent(box);
    }

    protected void sendSmsMenu() {
        GameCanvas.getInstance().closeAnsweredDialog(false);
        showPhoneInput();
    }

    protected void openChatOla() {
        Dialog dialog = new Dialog("Chat Ola",
                TextDialog.wrapText("007#sfl- Phần mềm chat trên điện thoại đi động với chi phí cực thấp.#sfl- Kết nối Yahoo.#sfl- Chia sẻ hình ảnh, video clip trực tiếp.#sfl- Đọc báo Online.#sfl- Tra từ điển tiếng anh trực tuyến.#sfl- Tra bài hát Karaoke.#sfl- Chơi game trực tuyến..."));
        // The close button returns action 6, and the download button returns action 8, which leads
        // to openChatDownload.
        dialog.setLeftButton(new MenuButton("Đóng", 6));
        dialog.setRightButton(new MenuButton("Tải về", 8));
        dialog.setHighlight(null);
        dialog.setBackground(background);
        dialog.setListener(this);
        GameCanvas.getInstance().showDialog(dialog);
    }
    
    protected void openChatDownload() {
        // Class.forName throws when the file-connection API is missing, so the catch block makes
        // the alternate platform request.
        try {
            if (Class.forName("javax.microedition.io.file.FileConnection") != null) {
                MGMIDlet.getInstance().platformRequest("http://chat.ola.vn/ola/olamobileext39.jad");
            }
        } catch (Throwable t) {
            try {
                MGMIDlet.getInstance().platformRequest("http://chat.ola.vn/ola/olamobile.jad");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void showInfoDialog(String[][] text) {
        // A null table shows no dialog; otherwise each row becomes a non-selectable InfoItem.
        if (text == null) return;

        InfoItem[] items = new InfoItem[text.length];
        for(int i = 0; i < items.length; i++) {
            items[i] = new InfoItem(text[i], true, 1);
            items[i].selectIndex = -1;
        }
        Dialog dialog = new Dialog("Thông tin", items);
        dialog.setCenterButton(new MenuButton("Đóng", 6));
        dialog.setHighlight(null);
        dialog.setBackground(background);
        dialog.setListener(this);
        GameCanvas.getInstance().showDialog(dialog);
    }

    /**
     * The yes and no action codes are passed through to handleDialogResult; the new-game path uses
     * 9 (reset and start) and 4 (close).
     */
    protected void confirmNewGame(int yesAction, int noAction) {
        BaseScreen dialog = GameCanvas.createDialog("Chú ý",
                "Dữ liệu cũ sẽ bị xóa. Bạn có chắc là muốn chơi mới không?",
                "Có", yesAction,
                "Không", noAction, 1);
        dialog.setListener(this);
        GameCanvas.getInstance().showDialog(dialog, false);
    }

    /**
     * Yes returns action 7, which opens the support page; no returns 4, which closes the dialog.
     */
    protected void confirmGameClose() {
        BaseScreen dialog = GameCanvas.createDialog("Chú ý",
                "Game có khả năng bị đóng lại. Bạn có tiếp tục không?",
                "Có", 7,
                "Không", 4, 1);
        dialog.setListener(this);
        GameCanvas.getInstance().showDialog(dialog, false);
    }

    protected void openSupportWap() {
        GameCanvas.getInstance().closeAnsweredDialog(false);
        try {
            MGMIDlet.getInstance().platformRequest("gamesite.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAction(int key) {
        menuList.scroll(key);
    }

    public void pointerPressed(int x, int y) {
        menuList.handlePointer(x, y);
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * value is the list position; the switch runs on the item index it maps to. Item 8 has no case
     * and falls to the default info dialog.
     */
    public void onItemSelected(String key, int value) {
        switch (visibleItems[value]) {
            case 0:
                // Continue goes to screen 4 when level record 11 exists and to screen 5 otherwise.
                if (RecordCache.contains(GameState.levelStore, 11)) {
                    GameCanvas.getInstance().screen.switchScreen(-100003, 4, false);
                } else {
                    GameCanvas.getInstance().screen.switchScreen(-100003, 5, false);
                }
                break;
            case 1:
                // With existing save data, new game first asks for confirmation; with none,
                // progress is cleared and screen 14 opens at once.
                if (!noSaveData) {
                    confirmNewGame(9, 4);
                } else {
                    GameState.clearProgress();
                    GameState.prepareNewGame();
                    GameCanvas.getInstance().screen.switchScreen(-100003, 14, false);                    
                }
                break;
            case 2:
                startPractice();
                break;
            case 3:
                openItemMenu();
                break;
            case 4:
                setLayout(LAYOUT_SUB);
                break;
            case 5:
                showPhoneInput();
                break;
            case 6:
                openChatOla();
                break;
            case 7:
                confirmGameClose();
                break;
            case 9:
                GameCanvas.getInstance().showCallDialog();
                break;
            default:
                showInfoDialog(com.mg.smsgame.main.Messages.defaultText);
                break;
        }
    }

    /**
     * Action codes come from the softkeys (1 exit, 2 back) and from the dialog buttons set up
     * above.
     */
    public void handleDialogResult(int dialogId, int action) {
        switch(action) {
            case 1:
                confirmExit();
                break;
            case 2:
                // Back returns to the layout the constructor chose, using the same noSaveData
                // test.
                if (!noSaveData) {
                    setLayout(LAYOUT_GUEST);
                } else {
                    setLayout(LAYOUT_MAIN);
                }
                break;
            case 3:
                exitApp();
                break;
            case 4:
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;
            case 5:
                sendSmsMenu();
                break;
            case 6:
                GameCanvas.getInstance().closeAnsweredDialog(false);
                break;
            case 7:
                openSupportWap();
                break;
            case 8:
                openChatDownload();
                break;
            case 9:
                // resetSession removes level record 11, the record the continue item checks,
                // before the dialog closes and screen 5 opens.
                GameSetup.resetSession();
                GameCanvas.getInstance().closeAnsweredDialog(false);
                GameCanvas.getInstance().screen.switchScreen(-100003, 5, false);
                break;
            default:
                break;
        }
    }
}
