/*
 * Base for transitions that copy parts of a source image into a screen area over several updates.
 * The area defaults to the view size from GameConfig, and isDone reports when a sweep has
 * finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ImageSweep
{
    protected int areaX = GameConfig.offsetX;
    protected int areaY = GameConfig.offsetY;
    protected int areaWidth = GameConfig.viewWidth;
    protected int areaHeight = GameConfig.viewHeight;
    protected boolean done;

    public abstract void update();

    public abstract void draw(Graphics g, Image source);

    public abstract void reset();

    public abstract void allocate();

    public boolean isDone()
    {
        return done;
    }

    public void setBounds(int x, int y, int width, int height)
    {
        areaX = x;
        areaY = y;
        areaWidth = width;
        areaHeight = height;
        // allocate runs after every bounds change so that subclasses resize their arrays and step
        // counts to the new area.
        allocate();
    }
}
