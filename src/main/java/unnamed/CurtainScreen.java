package unnamed;

import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Intro screen where black bars close in from the top and bottom before the dialog panel is shown.
 */
public class CurtainScreen extends BaseScreen {
    public TextDialog menu;
    public TileMap layout;
    public GridSlot mapLayer;
    private boolean autoAdvance;
    private int elapsed;
    private int startY;
    private int endY;
    private int topBarHeight;
    private int bottomBarY;
    private int speed;
    private boolean panelVisible;

    public CurtainScreen(int level, MenuButton okButton, boolean autoAdvance) {
        super(1);
        // Turned off while the base screen and layout are built; the caller's value only takes
        // effect at the end of the constructor.
        this.autoAdvance = false;
        elapsed = 0;
        panelVisible = false;
        GameConfig.licensed = true;
        if (CodeTableBuilder.findSlimeRow(level)[7] == 2) {
            layout = new TileMap(true, true);
        } else {
            layout = new TileMap(true, false);
        }

        startY = layout.offsetY + layout.topImageHeight;
        // The bottom bar stops 105 pixels below the top bar's final edge, leaving a 105-pixel
        // window between them.
        endY = layout.offsetY + layout.topImageHeight + 105;
        topBarHeight = 0;
        // The bottom bar starts at the bottom of the view and moves up to endY.
        bottomBarY = height;

        mapLayer = new GridSlot(layout, level, 0, 0);
        menu = new TextDialog(0, height - 85, level);
        setCenterButton(okButton);
        this.autoAdvance = autoAdvance;
        setHighlight((Highlight) null);
    }

    public void handleAction(int index) {
        menu.scroll(index);
    }

    protected void update() {
        super.update();

        if (layout != null) {
            layout.updateTiles();
        }

        if (mapLayer != null) {
            mapLayer.update();
        }

        menu.update();
        if (autoAdvance) {
            // elapsed only counts frames when autoAdvance is on.
            ++elapsed;
        }

        // the top and bottom bars close in with growing speed
        if (topBarHeight < startY) {
            topBarHeight += speed;
        } else {
            topBarHeight = startY;
        }

        // speed grows by one each frame, so a bar can overshoot its stop value; the else branch
        // clamps it on the next frame.
        if (bottomBarY > endY) {
            bottomBarY -= speed;
        } else {
            bottomBarY = endY;
            // The dialog is drawn only once the bottom bar has reached endY.
            panelVisible = true;
        }

        ++speed;
        SoundHelper.flushEffects();
    }

    public void paint(Graphics g) {
        if (layout != null) {
            layout.paint(g);
        }

        if (mapLayer != null) {
            mapLayer.paintAll(g);
        }

        g.setColor(0);
        g.fillRect(x, y, width, topBarHeight);

        // The height is endY, not endY - bottomBarY, so the fill runs past the bottom of the view.
        g.fillRect(x, bottomBarY, width, endY);
        if (panelVisible) {
            menu.render(g);
        }
    }
}
