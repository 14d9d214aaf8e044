/*
 * Moves a map marker along a waypoint path. The constructor places it on the first waypoint and,
 * unless the walk is skipped, starts a move to the second. Each onArrive advances pathIndex and
 * moves to the next waypoint. After the last one, onArrive resets the index and calls the world
 * screen's showMainScreen. The screen-position overrides subtract half the sprite size, so
 * waypoints mark the sprite's centre. The image is loaded once in the static block and shared by
 * all instances.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Map marker that walks along one of six fixed waypoint paths, chosen from SaveData.getWorld(),
 * and notifies the world screen at the end.
 */
public class MonkeySprite extends TiledSprite {

    static Image monkeyImage;
    /**
     * Each X array is paired with the Y array of the same letter, and each pair has the same
     * length (8, 5, 10, 12, 9, 8).
     */
    private final int[] pathXA;
    private final int[] pathYA;
    private final int[] pathXB;
    private final int[] pathYB;
    private final int[] pathXC;
    private final int[] pathYC;
    private final int[] pathXD;
    private final int[] pathYD;
    private final int[] pathXE;
    private final int[] pathYE;
    private final int[] pathXF;
    private final int[] pathYF;
    public int[] pathX;
    public int[] pathY;
    private int pathIndex;
    WorldScreen finishListener;

    public MonkeySprite(WorldScreen worldScreen) {
        super(monkeyImage, 2, 1);
        pathIndex = 0;
        pathXA = new int[]{34, 44, 51, 58, 65, 72, 80, 86};
        pathYA = new int[]{41, 43, 42, 38, 34, 29, 27, 27};

        pathXB = new int[]{83, 81, 75, 73, 73};
        pathYB = new int[]{36, 42, 46, 53, 59};

        pathXC = new int[]{82, 89, 96, 101, 107, 114, 122, 129, 135, 135};
        pathYC = new int[]{63, 64, 61, 55, 51, 49, 48, 49, 53, 61};

        pathXD = new int[]{135, 131, 125, 118, 109, 102, 96, 90, 83, 76, 71, 63};
        pathYD = new int[]{71, 77, 82, 85, 87, 88, 85, 81, 80, 82, 86, 89};

        pathXE = new int[]{64, 65, 62, 56, 49, 46, 48, 54, 61};
        pathYE = new int[]{98, 108, 113, 116, 116, 122, 127, 129, 128};

        pathXF = new int[]{70, 75, 79, 84, 90, 98, 105, 111};
        pathYF = new int[]{128, 123, 117, 111, 107, 106, 106, 110};
        this.finishListener = worldScreen;
        setFrameDelay(10); 
        // Any world value other than 0 to 4, including negative ones, uses path F.
        switch (SaveData.getWorld()) {
            case 0:
                pathX = pathXA;
                pathY = pathYA;
                break;
            case 1:
                pathX = pathXB;
                pathY = pathYB;
                break;
            case 2:
                pathX = pathXC;
                pathY = pathYC;
                break;
            case 3:
                pathX = pathXD;
                pathY = pathYD;
                break;
            case 4:
                pathX = pathXE;
                pathY = pathYE;
                break;
            default:
                pathX = pathXF;
                pathY = pathYF;
        }
        setSpeed(1);
        // The sprite starts on waypoint 0, and the index then points at the first move target.
        setPosition(pathX[pathIndex], pathY[pathIndex]);
        pathIndex++;
        // At stage 0 with getLevel() below 2, the walk is skipped and the main screen is shown
        // at once.
        if (SaveData.getWorld() == 0 && SaveData.getLevel() < 2) {
            worldScreen.showMainScreen();
        } else {
            moveTo(pathX[pathIndex], pathY[pathIndex]);
        }
    }

    protected void onArrive() {
        pathIndex++;
        // For path B (length 5), arrivals at waypoints 1 to 4 raise the index to 5, which equals
        // the length, so the world screen is notified.
        if (pathIndex == pathX.length) {
            pathIndex = 0;
            finishListener.showMainScreen();
        } else {
            moveTo(pathX[pathIndex], pathY[pathIndex]);
        }
    }

    public int getScreenX() {
        // Offsets by half the width so the waypoint lies at the sprite's horizontal centre.
        return super.getScreenX() - width/2;
    }

    public int getScreenY() {
        return super.getScreenY() - height/2;
    }

    static {
        // Runs once when the class is loaded, before any constructor passes monkeyImage to the
        // superclass.
        monkeyImage = ImageCache.instance.getOrLoad("/images/map/monkey");
    }
}
