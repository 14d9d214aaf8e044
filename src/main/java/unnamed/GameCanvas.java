/*
 * Runs the game's canvas: a background thread started by start() calls tick() and repaint() once
 * per frame. tick() advances timers, the sliding menu and the current Screen, and paint() draws
 * that Screen through an off-screen buffer with the menu on top. Raw key codes pass through
 * translateKey, which folds vendor-specific codes into one set and adds 100 so they can index
 * GameConfig.keyStates. Pointer coordinates are rotated in landscape and shifted by the view
 * offset, and most other calls forward to the current Screen when one is set. hideNotify and
 * showNotify pause and wake the frame loop through a shared lock, and a dialog with id -10003 is
 * shown while the game is paused.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reached through getInstance(), which creates the single instance on first use; it is its own
 * DialogListener for the pause and call dialogs and its own Runnable for the frame loop.
 */
public class GameCanvas extends Canvas implements DialogListener, Runnable {

	public static GameCanvas instance;

	/**
	 * Off-screen image of viewWidth by viewHeight, replaced by each createBuffer() call; paint()
	 * draws into it through bufferGraphics, so createBuffer() must have run before the first paint
	 * with a screen set.
	 */
	private Image buffer;
	private Graphics bufferGraphics;

	public Screen screen;

	/**
	 * Countdown in frames: adjustKey sets it to 5 in mode 1 for keys 93 and 94, and tick() lowers
	 * it by one per frame.
	 */
	private static int keyDelay = 0;

        private long frameStart;
        private long frameEnd;

        private boolean stopped;

	/**
	 * Forces a full paint of the screen; paint() clears it afterwards unless the menu is open.
	 */
	public boolean needsRepaint = true;

	private boolean verbose;

        private boolean paused;

        /**
         * Monitor for paused: run() waits on it and showNotify() notifies it, both while holding
         * it.
         */
        private Object lock = new Object();

	/**
	 * Loaded once when the class is initialised and shared through a static field.
	 */
	public static Image cornerImage = ImageLoader.loadImage("/_corner");

	public static Image arrowImage = ImageLoader.loadImage("/_arrow");

	/**
	 * Frames left before tick() stops the vibration; -1 or 0 means none is being counted.
	 */
	private static int vibrateTicks = -1;

	private static Menu menu;

	/**
	 * True while the sliding menu is shown; tick(), paint() and the pointer handlers then also use
	 * menu, which must be set.
	 */
	public static boolean menuOpen;

        /**
         * Current slide distance of the menu in pixels, moved toward menuTarget by tick() and
         * applied as an offset in paint() and the pointer handlers.
         */
        private int menuOffset;

        private int menuTarget;

        public Image getBuffer() {
            return buffer;
        }

        public static Screen getScreen() {
            return getInstance().screen;
        }

	protected GameCanvas() {
            GameState.init();
            // Profile record -18 is written by translateKey once a raw code in 67..126 is seen, so
            // the wider key handling is kept across runs; touch screens always get it.
            GameConfig.fullKeyRange = RecordCache.contains(GameState.profileStore, -18);
            GameConfig.pointerEnabled = hasPointerEvents();
            if (GameConfig.pointerEnabled) {
                GameConfig.fullKeyRange = true;
            }

            // detect the handset vendor to pick a key mapping
            String platform = System.getProperty("microedition.platform");
            if (platform != null) {
                platform = platform.toUpperCase();
            }
            // A FIRE key reported as -20 overrides the platform name and selects the code set
            // handled by mapKeyCodeSet1.
            if (getKeyCode(Canvas.FIRE) == -20) {
                GameConfig.mode = 3;
            } else if (platform == null || platform.length() == 0) {
                GameConfig.mode = 4;
            } else if (platform.indexOf("NOKIAN") >= 0) {
                GameConfig.mode = 1;
            } else if (platform.indexOf("NOKIA") >= 0) {
                GameConfig.mode = 0;
            } else if (platform.indexOf("SONY") >= 0) {
                GameConfig.mode = 2;
            } else if (platform.indexOf("SAMSUNG") >= 0) {
                GameConfig.mode = 7;
            } else if (platform.indexOf("RIM") >= 0) {
                GameConfig.mode = 5;
            } else if (platform.indexOf("SIE-EL71") >= 0) {
                GameConfig.mode = 6;
            } else {
                GameConfig.mode = 4;
            }
            Log.message(new StringBuffer("Vendor: ").append(platform).append(" detected as ").append(String.valueOf(GameConfig.mode)).toString());
            setFullScreenMode(true);
	}

	/**
	 * Height over 330 wins first, so 360x640 gives 3. Otherwise width 1..130 gives 0 (128x160),
	 * and widths up to 200, including 0 or below, give 1 (176x208). Wider views keep 2 (240x320).
	 */
	public static void updateLayoutMode() {
            GameConfig.layoutMode = 2;
            if (GameConfig.viewHeight > 330) {
                GameConfig.layoutMode = 3;
            } else if (GameConfig.viewWidth > 0 && GameConfig.viewWidth <= 130) {
                GameConfig.layoutMode = 0;
            } else if (GameConfig.viewWidth <= 200) {
                GameConfig.layoutMode = 1;
            }
	}

	/**
	 * Rebuilds the off-screen buffer at the current view size, recomputes the layout mode from
	 * that size and asks the screen to lay itself out again; needsRepaint makes the next frame
	 * paint everything.
	 */
	public static void createBuffer() {
            getInstance().setFullScreenMode(true);
            getInstance().needsRepaint = true;
            getInstance().buffer = Image.createImage(GameConfig.viewWidth, GameConfig.viewHeight);
            getInstance().bufferGraphics = instance.buffer.getGraphics();
            updateLayoutMode();
            if (getInstance().screen != null) {
                getInstance().screen.relayout();
            }
	}

        public void start() {
            new Thread(this).start();
        }

	/**
	 * Does nothing on devices without pointer events; otherwise drops the menu, recentres the
	 * view, resets the slide offset and forces a full repaint.
	 */
	public void closeMenu() {
            if (!GameConfig.pointerEnabled) {
                return;
            }
            menuOpen = false;
            menu = null;
            GameConfig.centerView();
            needsRepaint = true;
            getInstance().menuOffset = 0;
	}

        /**
         * Uses the current screen's border style when a screen is set and falls back to DrawUtil
         * before that; drawFilled below follows the same rule.
         */
        public static final void drawBorder(Graphics graphics, int color, int tint, int x, int y, int w, int h) {
            if (getScreen() != null) {
                getScreen().drawBorder(graphics, color, tint, x, y, w, h);
            } else {
                DrawUtil.drawBorder(graphics, color, tint, x, y, w, h);
            }
        }

        public static final void drawFilled(Graphics graphics, int color, int tint, int x, int y, int w, int h) {
            if (getScreen() != null) {
                getScreen().drawFilled(graphics, color, tint, x, y, w, h);
            } else {
                DrawUtil.drawFilled(graphics, color, tint, x, y, w, h);
            }
        }

	/**
	 * The clip is reset to the whole canvas first, since the clip passed in can cover only part of
	 * it. The menu is drawn last so it covers the screen, shifted left by menuOffset in landscape
	 * and down by it in portrait.
	 */
	protected void paint(Graphics graphics) {
            graphics.setClip(0, 0, GameConfig.canvasWidth, GameConfig.canvasHeight);
            if (screen == null) {
                return;
            }
            // While the menu is open needsRepaint stays true, so every frame of the slide paints
            // the whole screen.
            if (needsRepaint) {
                screen.paintFull(graphics);
                if (!menuOpen) {
                    needsRepaint = false;
                }
            }
            bufferGraphics.setClip(0, 0, buffer.getWidth(), buffer.getHeight());
            screen.paintBuffered(bufferGraphics, buffer, graphics);
            if (menuOpen && menu != null) {
                if (GameConfig.landscape) {
                    menu.paint(graphics, GameConfig.offsetX - menuOffset, GameConfig.offsetY);
                } else {
                    menu.paint(graphics, GameConfig.offsetX, GameConfig.offsetY + menuOffset);
                }
            }
	}

	/**
	 * Called once per frame by run() only while screen is set, so screen.update() needs no null
	 * check here.
	 */
	protected void tick() {
            if (keyDelay > 0) {
                keyDelay--;
            }
            if (vibrateTicks > 0) {
                vibrateTicks--;
                // vibrate() started the vibration with its full length; calling vibrate(0) when
                // the count reaches zero stops it at a frame boundary.
                if (vibrateTicks == 0) {
                    MGMIDlet.getInstance().display.vibrate(0);
                }
            }
            if (menuOpen) {
                // Moves half the remaining distance while more than 3 pixels remain, then the rest
                // in one step: from 0 to 40 the offset goes 20, 30, 35, 37, 40. A negative
                // distance is covered in a single step. The view offset moves by the same step, so
                // the view scrolls along with the menu.
                int step = menuTarget - menuOffset;
                if (step > 3) {
                    step /= 2;
                }
                if (GameConfig.landscape) {
                    GameConfig.offsetX += step;
                } else {
                    GameConfig.offsetY -= step;
                }
                menuOffset += step;
                menu.update();
            }
            screen.update();
	}

	/**
	 * Exceptions from a frame are logged and the loop carries on with the next frame.
	 */
	public void run() {
            stopped = false;
            paused = false;
            while (!stopped) {
                if (!paused) {
                    try {
                        // Each frame sleeps for whatever is left of frameTime after tick and
                        // repaint. A frame that overruns goes straight to the next one.
                        frameStart = System.currentTimeMillis();
                        if (screen != null) {
                            tick();
                            repaint();
                        }
                        frameEnd = System.currentTimeMillis();
                        // With frameTime 50 and a frame taking 12 ms, the thread sleeps 38 ms.
                        if (frameEnd - frameStart <= GameConfig.frameTime) {
                            Thread.sleep(GameConfig.frameTime - (frameEnd - frameStart));
                        }
                    } catch (Exception e) {
                        Log.error(e);
                        e.printStackTrace();
                    }
                    continue;
                }
                // While paused, the thread blocks here until showNotify clears paused and notifies
                // on the same lock; paused is checked again under the lock, so a notify is not lost.
                synchronized (lock) {
                    try {
                        while (paused) {
                            lock.wait();
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
	}

        public void shake(int frames) {
            if (screen != null) {
                screen.shake(frames);
            }
        }

	/**
	 * The first call runs the constructor, which initialises GameState, reads the key-range record
	 * and picks the vendor mode.
	 */
	public static GameCanvas getInstance() {
            if (instance == null) {
                instance = new GameCanvas();
            }
            return instance;
	}

	/**
	 * One-button dialog: the label and its id are wrapped in single-element arrays for the screen.
	 */
	public static BaseScreen createDialog(String title, String text, String button, int buttonId, int type) {
            return getInstance().buildDialog(title, text, new String[] {button}, new int[] {buttonId}, type);
        }

	public static BaseScreen createDialog(String title, String text, String yesButton, int yesId, String noButton, int noId, int type) {
            return getInstance().buildDialog(title, text, new String[] {yesButton, noButton}, new int[] {yesId, noId}, type);
        }

	/**
	 * Dialog without buttons; canCancel selects type 0, otherwise type 1.
	 */
	public static BaseScreen createDialog(String title, String text, boolean canCancel) {
            return getInstance().buildDialog(title, text, null, null, canCancel ? 0 : 1);
        }

	public static BaseScreen newDialog(String title, String text, boolean canCancel) {
            return createDialog(title, text, canCancel);
        }

	/**
	 * Needs a current screen, since the screen builds the dialog.
	 */
	private BaseScreen buildDialog(String title, String text, String[] buttonNames, int[] buttonIds, int type) {
            return getScreen().createDialog(title, text, buttonNames, buttonIds, type);
	}

	public void showPanel(Action panel, boolean p2) {
            showPanel(panel, false, p2);
	}

	/**
	 * Key states are cleared first so a key still held when the panel appears does not count as
	 * pressed in it.
	 */
	public void showPanel(Action panel, boolean p2, boolean p3) {
            resetKeys();
            if (screen != null) {
                screen.showPanel(panel, p2, p3);
            }
	}

	public void showDialog(BaseScreen dialog) {
            showDialog(dialog, false);
	}

	/**
	 * A null dialog is ignored; a dialog is prepared even when no screen is set to show it.
	 */
	public void showDialog(BaseScreen dialog, boolean keepFocus) {
            resetKeys();
            if (dialog != null) {
                dialog.prepare(keepFocus);
                if (screen != null) {
                    screen.showDialog(dialog);
                }
            }
	}

	public boolean isActionActive(int id) {
            if (screen != null) {
                return screen.isActive(id);
            }
            return false;
	}

	public void addDialog(BaseScreen dialog, boolean p2) {
            if (screen != null) {
                screen.addDialog(dialog, p2);
            }
	}

	public void closeDialogWithId(int id, boolean flag) {
            if (screen != null) {
                screen.closeDialogWithId(id, flag);
            }
	}

	public void closeDialogWithId(int id) {
            closeDialogWithId(id, false);
	}

	public void closeAnsweredDialog(boolean flag) {
            if (screen != null) {
                screen.closeAnsweredDialog(flag);
            }
	}

	public void closeDialog() {
            if (screen != null) {
                screen.closeDialog();
            }
	}

	/**
	 * Used only in mode 3; folds that handset's codes -20..-23, -6, -5 and -2 into the common
	 * negative set. For example -20 becomes -5, which adjustKey turns into index 95.
	 */
	public static int mapKeyCodeSet1(int keyCode) {
            switch (keyCode) {

                case -23:
                    return -8;

                case -22:
                    return -7;

                case -21:
                    return -6;

                case -20:
                    return -5;

                case -6:
                    return -2;

                case -5:
                    return -4;

                case -2:
                    return -3;

                default:
                    return keyCode;
            }
	}

	/**
	 * Used only in mode 6; for example -26 becomes -5, and -59..-62 become -1..-4.
	 */
	public static int mapKeyCodeSet2(int keyCode) {
            switch (keyCode) {

                case -62:
                    return -4;

                case -61:
                    return -3;

                case -60:
                    return -2;

                case -59:
                    return -1;

                case -26:
                    return -5;

                case -4:
                    return -7;

                case -1:
                    return -6;

                default:
                    return keyCode;
            }
	}

        /**
         * Applied when the screen asks for number keys as arrows: 2, 8, 4, 6 and 5 become -1, -2,
         * -3, -4 and -5, so they reach indices 99, 98, 97, 96 and 95.
         */
        public static int mapNumberKeys(int keyCode) {
            switch (keyCode) {

                case KEY_NUM2:
                    return -1;

                case KEY_NUM4:
                    return -3;

                case KEY_NUM5:
                    return -5;

                case KEY_NUM6:
                    return -4;

                case KEY_NUM8:
                    return -2;

                default:
                    return keyCode;
            }
	}

	/**
	 * Clears the first 300 entries of keyStates and sets every tracked direction, fire and last
	 * key to -1.
	 */
	public static void resetKeys() {
            for (int i = 0; i < 300; i++) {
                GameConfig.keyStates[i] = 0;
            }
            GameConfig.rightKey = -1;
            GameConfig.leftKey = -1;
            GameConfig.downKey = -1;
            GameConfig.upKey = -1;
            GameConfig.fireKey = -1;
            GameConfig.lastKey = -1;
	}

	/**
	 * Used only in mode 5: codes 113, 35 and 81 become -6, and 112, 64 and 80 become -7.
	 */
	public static int mapRimKey(int keyCode) {
            if (keyCode == 113 || keyCode == 35 || keyCode == 81) {
                return -6;
            } else if (keyCode == 112 || keyCode == 64 || keyCode == 80) {
                return -7;
            }
            return keyCode;
	}

	/**
	 * Applied only once fullKeyRange is set. Small positive codes and their negative counterparts
	 * collapse to -1..-8, and 10 or 13 also become -5, so each key ends on one code whichever form
	 * was reported. Codes not listed pass through unchanged.
	 */
	public static int normalizeKey(int keyCode) {
            if (keyCode == 1 || keyCode == -1) {
                return -1;
            } else if (keyCode == 6 || keyCode == -2) {
                return -2;
            } else if (keyCode == 2 || keyCode == -3) {
                return -3;
            } else if (keyCode == 5 || keyCode == -4) {
                return -4;
            } else if (keyCode == 10 || keyCode == 13 || keyCode == -5) {
                return -5;
            } else if (keyCode == -6) {
                return -6;
            } else if (keyCode == -7) {
                return -7;
            } else if (keyCode == 8 || keyCode == -8) {
                return -8;
            }
            return keyCode;
	}

	/**
	 * After the shift, -7 and -6 sit at 93 and 94; in mode 1, pressing either starts a 5-frame
	 * keyDelay unless one is still running.
	 */
	private static int adjustKey(int keyCode) {
            // shift key codes so they can index the key state array
            keyCode += 100;
            switch (keyCode) {

                case 93:
                    if (GameConfig.mode == 1 && keyDelay == 0) {
                        keyDelay = 5;
                    }
                    break;

                case 94:
                    if (GameConfig.mode == 1 && keyDelay == 0) {
                        keyDelay = 5;
                    }
                    break;

                default:
                    break;
            }
            // Rotation works on the shifted codes, after all vendor mapping.
            if (GameConfig.landscape) {
                return rotateKey(keyCode);
            }
            return keyCode;
	}

	/**
	 * Order matters: normalisation, then the vendor table for the current mode, then the
	 * number-key table, then the +100 shift and landscape rotation. Example in mode 3 with FIRE:
	 * -20 passes normalizeKey unchanged, mapKeyCodeSet1 makes it -5, and adjustKey returns 95.
	 */
	public static int translateKey(int keyCode, boolean numberKeysAsArrows) {
            // The first raw code in 67..126 switches fullKeyRange on for good and stores it in
            // profile record -18, flushed at once so the constructor finds it on the next run.
            if (!GameConfig.fullKeyRange && keyCode >= 67 && keyCode <= 126) {
                GameConfig.fullKeyRange = true;
                RecordCache.put(GameState.profileStore, -18, new byte[] {1});
                RecordCache.flush(GameState.profileStore);
            }
            if (GameConfig.fullKeyRange) {
                keyCode = normalizeKey(keyCode);
            }
            if (GameConfig.mode == 5) {
                keyCode = mapRimKey(keyCode);
            } else if (GameConfig.mode == 3) {
                keyCode = mapKeyCodeSet1(keyCode);
            } else if (GameConfig.mode == 6) {
                keyCode = mapKeyCodeSet2(keyCode);
            }
            if (numberKeysAsArrows) {
                keyCode = mapNumberKeys(keyCode);
            }
            return adjustKey(keyCode);
	}

	/**
	 * With number keys mapped to 99 (2), 98 (8), 97 (4) and 96 (6), this turns 6 into 2, 4 into 8,
	 * 8 into 6 and 2 into 4, a quarter turn for the landscape view; other codes are kept.
	 */
	private static int rotateKey(int keyCode) {
            switch (keyCode) {

                case 96:
                    return 99;

                case 97:
                    return 98;

                case 98:
                    return 96;

                case 99:
                    return 97;

                default:
                    return keyCode;
            }
	}

	/**
	 * Before fullKeyRange is set, only indices 89..157 are accepted; every index must also fit
	 * within keyStates.
	 */
	protected void keyPressed(int keyCode) {
            if (screen == null) {
                return;
            }
            int translatedKey = translateKey(keyCode, screen.usesNumberKeysAsArrows());
            if ((!GameConfig.fullKeyRange && (translatedKey < 89 || translatedKey > 157)) || (translatedKey < 0 || translatedKey >= GameConfig.keyStates.length)) {
                return;
            }
            // Keys 93 and 94, and 95 when the screen defers fire, are stored as 2 without calling
            // onKeyPressed; other keys are stored as 3 and reported at once.
            if ((translatedKey == 94 || translatedKey == 93 || (translatedKey == 95 && screen.deferFireKey()))) {
                GameConfig.keyStates[translatedKey] = 2;
            } else {
                GameConfig.keyStates[translatedKey] = 3;
                screen.onKeyPressed(translatedKey);
            }
	}

	/**
	 * Uses the same translation and range check as keyPressed, so a press and its release land on
	 * the same index as long as mode and orientation are unchanged in between.
	 */
	protected void keyReleased(int keyCode) {
            if (screen == null) {
                return;
            }
            int translatedKey = translateKey(keyCode, screen.usesNumberKeysAsArrows());
            if ((!GameConfig.fullKeyRange && (translatedKey < 89 || translatedKey > 157)) || (translatedKey < 0 || translatedKey >= GameConfig.keyStates.length)) {
                return;
            }
            // A release marks the key as 1 (released), which is distinct from the press states 2
            // and 3. A soft key press (2) stays until the screen's next update has reported it.
            if (GameConfig.keyStates[translatedKey] != 2) {
                GameConfig.keyStates[translatedKey] = 1;
            }
            GameConfig.exiting = true;
            if (screen != null) {
                screen.onKeyReleased(translatedKey);
            }
	}

	/**
	 * In landscape the point is turned a quarter: (x, y) becomes (y, canvasWidth - x), so with
	 * canvasWidth 320 a touch at (300, 50) becomes (50, 20).
	 */
	protected void pointerPressed(int x, int y) {
            if (GameConfig.landscape) {
                int oldX = x;
                x = y;
                y = (GameConfig.canvasWidth - oldX);
            }
            // With the menu open, a press at or below its top goes to the menu in menu
            // coordinates; a press above it reaches the screen and then closes the menu.
            if (menuOpen) {
                if (y >= menu.getTop()) {
                    menu.press(x, (y - menuOffset) - GameConfig.offsetY);
                } else {
                    if (screen != null) {
                        screen.onPointerPressed(x - GameConfig.offsetX, y - GameConfig.offsetY);
                    }
                    closeMenu();
                }
                return;
            }
            if (screen != null) {
                screen.onPointerPressed(x - GameConfig.offsetX, y - GameConfig.offsetY);
            }
	}

	/**
	 * Same rotation as pointerPressed; while the menu is open, releases above it are dropped
	 * instead of being passed to the screen.
	 */
	protected void pointerReleased(int x, int y) {
            if (GameConfig.landscape) {
                int oldX = x;
                x = y;
                y = GameConfig.canvasWidth - oldX;
            }
            if (menuOpen) {
                if (y >= menu.getTop()) {
                    menu.release(x, (y - menuOffset) - GameConfig.offsetY);
                }
                return;
            }
            if (screen != null) {
                screen.onPointerReleased(x - GameConfig.offsetX, y - GameConfig.offsetY);
            }
	}

	/**
	 * Drags always go to the screen, even while the menu is open.
	 */
	protected void pointerDragged(int x, int y) {
            if (GameConfig.landscape) {
                int oldX = x;
                x = y;
                y = GameConfig.canvasWidth - oldX;
            }
            if (screen != null) {
                screen.onPointerDragged(x - GameConfig.offsetX, y - GameConfig.offsetY);
            }
	}

	/**
	 * Holds the lock while clearing paused and notifying, so the waiting run() loop wakes and
	 * resumes frames. The screen's onShow is skipped while pause dialog -10003 is up; pressing its
	 * button 1 calls it from handleDialogResult instead.
	 */
	protected void showNotify() {
            synchronized (lock) {
                setFullScreenMode(true);
                needsRepaint = true;
                GameConfig.pendingReset = false;
                resetKeys();
                if (!isActionActive(-10003) && screen != null) {
                    screen.onShow();
                }
                Log.message(new StringBuffer("show notify").append(verbose).toString());
                paused = false;
                lock.notify();
            }
	}

	protected void hideNotify() {
            // Without saveEnabled nothing is paused, and the frame loop keeps running while the
            // canvas is hidden.
            if (!GameConfig.saveEnabled) {
                return;
            }
            synchronized (lock) {
                paused = true;
                resetKeys();
                // The pause dialog is added only once, since an active -10003 blocks a second one.
                // It is also not added when pendingReset is set or licensed is false.
                if (!isActionActive(-10003) && GameConfig.licensed && !GameConfig.pendingReset) {
                    BaseScreen dialog = createDialog("Thông tin", "Bấm tiếp tục để chơi tiếp", "Tiếp tục", 1, 1);
                    dialog.setListener(this);
                    dialog.setId(-10003);
                    showDialog(dialog, false);
                }
                if (screen != null) {
                    screen.onHide();
                }
                Log.message(new StringBuffer("hide notify").append(verbose).toString());
            }
	}

	/**
	 * Rounds the length up to whole frames for tick(): with frameTime 50, 120 ms gives 2 frames
	 * plus 1 for the remainder, so 3.
	 */
	public static void vibrate(int ms) {
            vibrateTicks = (int) (ms / GameConfig.frameTime);
            if (ms % GameConfig.frameTime > 0L) {
                vibrateTicks++;
            }
            MGMIDlet.getInstance().display.vibrate(ms);
	}

	public void resumeScreen() {
            if (screen != null) {
                screen.resume();
            }
	}

	/**
	 * Its button id 7 is handled in handleDialogResult, which closes the dialog and places the
	 * call.
	 */
	public void showCallDialog() {
            BaseScreen dialog = createDialog("Thông tin",
                                          "Sau khi kết nối đến tổng đài bấm ngay phím số 3 để gặp tổng đài viên",
                                          "Gọi", 7, 1);
            dialog.setListener(this);
            showDialog(dialog, false);
	}

	/**
	 * Handles button ids from dialogs whose listener is this canvas. 1 resumes the screen and
	 * removes the pause dialog; 2, 3 and 6 close the answered dialog with false, true and true; 4
	 * exits. 5 opens a platform request and closes the dialog even when the request fails; 7
	 * closes the dialog and dials. Other ids do nothing.
	 */
	public void handleDialogResult(int dialogId, int buttonId) {
            if (buttonId == 1) {
                if (screen != null) {
                    screen.onShow();
                }
                getInstance().closeDialogWithId(-10003, false);
            } else if (buttonId == 3) {
                getInstance().closeAnsweredDialog(true);
            } else if (buttonId == 2) {
                getInstance().closeAnsweredDialog(false);
            } else if (buttonId == 4) {
                MGMIDlet.getInstance().exit();
            } else if (buttonId == 6) {
                getInstance().closeAnsweredDialog(true);
            } else if (buttonId == 5) {
                try {
                    MGMIDlet.getInstance().platformRequest("http://portal.example");
                } catch (ConnectionNotFoundException e) {
                    Log.error(e);
                }
                getInstance().closeAnsweredDialog(false);
            } else if (buttonId == 7) {
                closeAnsweredDialog(false);
                MGMIDlet.getInstance().dial(1900588883);
            }
	}

        /**
         * Lets other code feed raw key codes through the same translation and key-state handling
         * as real key events.
         */
        public static void forwardKeyPressed(int keyCode) {
            getInstance().keyPressed(keyCode);
        }

        public static void forwardKeyReleased(int keyCode) {
            getInstance().keyReleased(keyCode);
        }

        /**
         * Only the superclass runs here; the buffer keeps its size until createBuffer() is called.
         */
        protected void sizeChanged(int w, int h) {
            super.sizeChanged(w, h);
        }
}
