package unnamed;

import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Intro screen where black bars close in from the top and bottom before the dialog panel is shown.
 */
public class CurtainScreen extends BaseScreen {
    public TextDialog panel;
    public TileMap layout;
    public DemoBoard demoBoard;
    private boolean autoAdvance;
    private int elapsed;
    private int topBarEnd;
    private int bottomBarEnd;
    private int topBarHeight;
    private int bottomBarY;
    private int speed;
    private boolean panelVisible;

    public CurtainScreen(int slimeType, MenuButton okButton, boolean autoAdvance) {
        super(1);
        // Turned off while the base screen and layout are built; the caller's value only takes
        // effect at the end of the constructor.
        this.autoAdvance = false;
        elapsed = 0;
        panelVisible = false;
        GameConfig.licensed = true;
        if (GameTables.findSlimeRow(slimeType)[7] == 2) {
            layout = new TileMap(true, true);
        } else {
            layout = new TileMap(true, false);
        }

        topBarEnd = layout.offsetY + layout.topImageHeight;
        // The bottom bar stops 105 pixels below the top bar's final edge, leaving a 105-pixel
        // window between them.
        bottomBarEnd = layout.offsetY + layout.topImageHeight + 105;
        topBarHeight = 0;
        // The bottom bar starts at the bottom of the view and moves up to bottomBarEnd.
        bottomBarY = height;

        demoBoard = new DemoBoard(layout, slimeType, 0, 0);
        panel = new TextDialog(0, height - 85, slimeType);
        setCenterButton(okButton);
        this.autoAdvance = autoAdvance;
        setHighlight(null);
    }

    public void handleAction(int key) {
        panel.scroll(key);
    }

    protected void update() {
        super.update();

        if (layout != null) {
            layout.updateTiles();
        }

        if (demoBoard != null) {
            demoBoard.update();
        }

        panel.update();
        if (autoAdvance) {
            // elapsed only counts frames when autoAdvance is on.
            ++elapsed;
        }

        // the top and bottom bars close in with growing speed
        if (topBarHeight < topBarEnd) {
            topBarHeight += speed;
        } else {
            topBarHeight = topBarEnd;
        }

        // speed grows by one each frame, so a bar can overshoot its stop value; the else branch
        // clamps it on the next frame.
        if (bottomBarY > bottomBarEnd) {
            bottomBarY -= speed;
        } else {
            bottomBarY = bottomBarEnd;
            // The dialog is drawn only once the bottom bar has reached bottomBarEnd.
            panelVisible = true;
        }

        ++speed;
        SoundHelper.flushEffects();
    }

    public void paint(Graphics g) {
        if (layout != null) {
            layout.paint(g);
        }

        if (demoBoard != null) {
            demoBoard.paintAll(g);
        }

        g.setColor(0);
        g.fillRect(x, y, width, topBarHeight);

        // The height is bottomBarEnd, not bottomBarEnd - bottomBarY, so the fill runs past the
        // bottom of the view.
        g.fillRect(x, bottomBarY, width, bottomBarEnd);
        if (panelVisible) {
            panel.render(g);
        }
    }
}
