/*
 * Base for a bordered box that animates toward a target size. A subclass's initialize sets the
 * centre, the current size and the target. update is then called each frame until isFinished turns
 * true, and render draws the box. Position is kept as a centre, and getLeft and getTop derive the
 * top-left corner from it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class AnimatedPanel
{
    protected int centerX, centerY;
    protected int homeX, homeY;
    protected int width, height;
    protected int targetWidth, targetHeight;
    protected boolean finished;

    public abstract void initialize(int finalX, int finalY, int startX, int startY, int finalWidth, int finalHeight);

    public boolean isFinished()
    {
        return finished;
    }

    public void update()
    {
        if (finished)
            return;
    }

    public void render(Graphics g)
    {
    }

    public int getLeft()
    {
        // Integer halving: a width of 19 puts the left edge 9 pixels left of centerX.
        return centerX - width / 2;
    }

    public int getTop()
    {
        return centerY - height / 2;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
