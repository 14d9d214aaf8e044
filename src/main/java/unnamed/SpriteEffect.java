package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Effect record of type 4 as the effect loader rebuilds it: it holds only the base state and
 * ends on its first update.
 */
public class SpriteEffect extends Effect
{
    public SpriteEffect(int x, int y, GameBoard host)
    {
        super(x, y, host);
        type = 4;
    }

    /**
     * Changes only the stored position.
     */
    public void moveTo(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public void update()
    {
        // Ends on the first update, and draw paints nothing meanwhile.
        finished = true;
    }

    public void draw(Graphics g, int x, int y)
    {
    }

    public boolean isFinished()
    {
        return finished;
    }
}
