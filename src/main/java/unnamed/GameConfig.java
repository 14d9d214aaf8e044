/*
 * Holds the game's global settings and shared state as static fields: key states, screen geometry,
 * sound and display flags, colours and counters. resizeScreen turns the canvas size in canvasWidth
 * and canvasHeight into a view size, scale factors, centring offsets and margins. It then has
 * GameCanvas rebuild its buffer, so the canvas fields must be set before it runs. setBaseColor
 * keeps tintColor in step with baseColor, and the static block applies defaultColor once when the
 * class is initialised.
 */
package unnamed;

public class GameConfig {

    public static boolean paused = false;

    /**
     * One slot per key code from 0 to 299; clearKeyStates zeroes all of them.
     */
    public static int[] keyStates = new int[300];

    public static int layoutMode = 0;

    public static final byte[][] keyTableA = {
        {103, 3, -118, -86},
        {-67, -99, -59, -116},
        {32, 4, -32, -14},
        {7, 108, -51, -109},
        {-10, -107, 67, -96},
        {116, -102, -114, 108},
        {71, 56, -88, -10},
        {-128, -87, -17, -45},
        {-65, 67, 52, -94},
        {50, -72, -110, 61}
    };

    public static final byte[][] keyTableB = {
        {-125, 12, -1, -80},
        {-70, -61, 100, -82},
        {-110, -45, -90, -81},
        {-14, 55, 7, -104},
        {-37, -45, -18, -18},
        {119, 86, -37, 35},
        {-103, -82, -106, 49},
        {-30, 53, 17, -110},
        {-86, 23, 98, -98},
        {-102, 103, 86, 74}
    };

    public static final byte[][] keyTableC = {
        {5, -1, -84, 81},
        {122, -7, 6, -51},
        {-73, 70, 85, -18},
        {-83, 104, -66, 81},
        {-15, -79, -56, 68},
        {35, 24, 49, -17},
        {-6, -71, 55, -40},
        {124, 98, -53, -34},
        {66, 28, 84, 78},
        {-62, 32, 35, -48}
    };

    public static final byte[][] keyTableD = {
        {68, 65, -8, -61},
        {-35, 76, 8, 72},
        {107, -37, 102, 38},
        {-114, -109, 73, 6},
        {48, -22, 4, 4},
        {11, 67, 89, -56},
        {-66, -85, 17, 111},
        {-104, 58, 67, -42},
        {82, 2, -100, -95},
        {29, 69, -46, 16}
    };

    public static boolean soundEnabled = true;

    public static byte[] secretKey = {
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0
    };

    public static long frameTime = 40L;

    public static boolean debugMode = false;

    public static int levelCount = 6;

    public static int[] weights = {
        3, 3, 1000, 3, 3, 3
    };

    public static boolean screenScaled = false;

    public static int screenWidth = 176;

    public static int screenHeight = 220;

    public static int viewWidth = 10;

    public static int viewHeight = 10;

    public static int canvasWidth = 10;

    public static int canvasHeight = 10;

    public static int offsetX = 0;

    public static int offsetY = 0;

    /**
     * Set by resizeScreen to half the difference between the view and a 240x320 layout; negative
     * for smaller views, e.g. 176 wide gives -32.
     */
    public static int marginX;

    public static int marginY;

    public static boolean pointerEnabled = false;

    public static int lastKey = -1;

    public static int fireKey = -1;

    public static int upKey = -1;

    public static int downKey = -1;

    public static int leftKey = -1;

    public static int rightKey = -1;

    public static boolean fullScreen = false;

    public static boolean landscape = false;

    public static boolean autoFit = false;

    public static int scaleY = 1;

    public static int scaleX = 1;

    public static int mode = 0;

    public static boolean soundOn = true;

    public static boolean musicOn = true;

    public static int cellWidth = 80;

    public static int cellHeight = 100;

    public static boolean visible = true;

    public static int stepSize = 4;

    public static boolean cursorEnabled = true;

    public static boolean touchEnabled = false;

    public static boolean hapticOn = true;

    public static boolean debugOverlay = false;

    public static boolean largeScreen = false;

    public static boolean fullVersion = false;

    public static int score = 0;

    public static boolean pendingReset = false;

    public static int maxLives = 10;

    public static int maxCombo = 4;

    public static int lastTick;

    public static String versionTag;

    public static String serverUrl = null;

    public static boolean saveEnabled = false;

    public static boolean loggedIn = false;

    public static String gameVersion = "1.0";

    public static int baseColor;

    public static int tintColor;

    public static int frameCounter = 0;

    public static int defaultColor = 200038;

    /**
     * Static initialisers run in source order, so defaultColor is already set here; above its
     * declaration this block would pass 0.
     */
    static
    {
        setBaseColor(defaultColor);
    }

    public static boolean licensed = false;

    public static String fileExtension = ".mg";

    public static boolean ready = false;

    public static boolean loaded = false;

    public static boolean fullKeyRange = false;

    public static int errorCode = 0;

    public static boolean exiting = false;

    public static void clearKeyStates()
    {
        // The bound 300 matches the length of keyStates.
        for(int i = 0; i < 300; i++)
            keyStates[i] = 0;

    }

    /**
     * Joins the full-version flag as 1 or 0, the six BuildInfo codes and the numbers 5 and 300000
     * as decimal text, with no separators.
     */
    public static final String buildSignature()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(fullVersion ? 1 : 0);
        buf.append(BuildInfo.productCode);
        buf.append(BuildInfo.vendorCode);
        buf.append(BuildInfo.channelCode);
        buf.append(BuildInfo.regionCode);
        buf.append(BuildInfo.modelCode);
        buf.append(BuildInfo.revisionCode);
        buf.append(5);
        buf.append(300000L);
        return buf.toString();
    }

    public static void setBaseColor(int color)
    {
        baseColor = color;
        // Each channel is raised by a sixth of its distance to 255. Because + binds tighter than
        // <<, the sum is shifted as a whole. E.g. 0x3060c0 gives 82, 122, 202, i.e. 0x527aca.
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = color & 0xff;
        // each channel is moved a sixth of the way towards white
        tintColor = ((255 - r) / 6 + r << 16) | ((255 - g) / 6 + g << 8) | (255 - b) / 6 + b;
    }

    /**
     * Sets the logical view size. autoFit is kept only when the canvas is at least twice 220x320
     * (or twice 320x220 when wider), for example 480x640 gives a 220x320 view at scale 2x2.
     * Otherwise autoFit is switched off, for this and later calls, and the view takes width x height.
     */
    public static final void resizeScreen(int width, int height, boolean uncapped)
    {
        System.out.println((new StringBuffer(String.valueOf(canvasWidth))).append(",").append(canvasHeight).toString());
        if(autoFit)
        {
            // Scales use integer division, e.g. a 700x1000 canvas gives scale 3x3 on a 220x320
            // view; both autoFit branches clear landscape.
            if(canvasWidth < canvasHeight)
            {
            	if(canvasWidth / 220 > 1 && canvasHeight / 320 > 1)
                {
                    viewWidth = 220;
                    viewHeight = 320;
                    scaleX = canvasWidth / viewWidth;
                    scaleY = canvasHeight / viewHeight;
                    landscape = false;
                } else
                {
                    autoFit = false;
                }
            } else
            if(canvasWidth / 320 > 1 && canvasHeight / 220 > 1)
            {
                System.out.println((new StringBuffer(String.valueOf(canvasWidth / 320))).append("zommmmmmmmmmmmmmmmmmmmmmmmmm").append(canvasHeight / 220).toString());
                viewWidth = 320;
                viewHeight = 220;
                scaleX = canvasWidth / viewWidth;
                scaleY = canvasHeight / viewHeight;
                landscape = false;
            } else
            {
                autoFit = false;
            }
        }
        // While autoFit stays on, width and height are ignored.
        if(!autoFit)
        {
            viewWidth = width;
            viewHeight = height;
        }
        // When landscape is true the axes swap: canvas height limits view width and canvas width
        // limits view height.
        if(!landscape)
        {
            if(viewWidth > canvasWidth)
                viewWidth = canvasWidth;
            if(viewHeight > canvasHeight)
                viewHeight = canvasHeight;
        } else
        {
            if(viewWidth > canvasHeight)
                viewWidth = canvasHeight;
            if(viewHeight > canvasWidth)
                viewHeight = canvasWidth;
        }
        // When uncapped is false the view is capped at 240x320, or 320x240 in landscape, and
        // screenScaled records that a cap was hit.
        if(!uncapped)
            if(landscape)
            {
                if(viewWidth > 320)
                {
                    screenScaled = true;
                    viewWidth = 320;
                }
                if(viewHeight > 240)
                {
                    screenScaled = true;
                    viewHeight = 240;
                }
            } else
            {
                if(viewWidth > 240)
                {
                    screenScaled = true;
                    viewWidth = 240;
                }
                if(viewHeight > 320)
                {
                    screenScaled = true;
                    viewHeight = 320;
                }
            }
        // A view of at least 240x320 either way round counts; this method only sets largeScreen,
        // never clears it.
        if(viewHeight >= 320 && viewWidth >= 240 || viewHeight >= 240 && viewWidth >= 320)
            largeScreen = true;
        // Offsets are computed after all clamping, so they match the final view size.
        centerView();
        marginX = (viewWidth - 240) / 2;
        marginY = (viewHeight - 320) / 2;
        // Called last, so the buffer is created at the final view size.
        GameCanvas.createBuffer();
    }

    /**
     * Splits the unused canvas evenly on both sides, e.g. a 240x320 canvas with a 176x220 view
     * gives offsets 32 and 50; in landscape the canvas axes swap.
     */
    public static void centerView()
    {
        if(landscape)
        {
            offsetX = (canvasHeight - viewWidth) / 2;
            offsetY = (canvasWidth - viewHeight) / 2;
        } else
        {
            offsetX = (canvasWidth - viewWidth) / 2;
            offsetY = (canvasHeight - viewHeight) / 2;
        }
    }
}
