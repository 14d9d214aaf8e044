/*
 * Reveals the source image in 10-pixel rows that slide in from alternating sides. Even rows grow
 * leftward from the right edge and odd rows rightward from the left edge, each showing offset
 * pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StripSweepHorizontal extends StripSweep
{
    public void allocate()
    {
        stepCount = areaHeight / 10 + 1;
        totalExtent = areaWidth;
    }

    public void draw(Graphics g, Image source)
    {
        int y = 0;
        for (int i = 0; i < stepCount; i++)
        {
            int height = 10;
            // The last row is cut to the remaining height, so height 208 gives 21 rows, the last
            // one 8 pixels high.
            if (height + y > areaHeight)
                height = areaHeight - y;
            if (i % 2 == 0)
                DrawUtil.drawRegion(g, source, areaWidth - offset, y, offset, height, (areaX + areaWidth) - offset, areaY + y, Graphics.TOP | Graphics.LEFT);
            else
                DrawUtil.drawRegion(g, source, 0, y, offset, height, areaX, areaY + y, Graphics.TOP | Graphics.LEFT);
            y += height;
        }

    }
}
