/*
 * Reveals the source image in 10-pixel columns from alternating ends. Even columns grow upward
 * from the bottom and odd columns downward from the top, each showing offset pixels.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StripSweepVertical extends StripSweep
{
    public void allocate()
    {
        stepCount = areaWidth / 10 + 1;
        totalExtent = areaHeight;
    }

    public void draw(Graphics g, Image source)
    {
        int x = 0;
        for (int i = 0; i < stepCount; i++)
        {
            int width = 10;
            // The last column is cut to the remaining width, so width 176 gives 18 columns, the
            // last one 6 pixels wide.
            if (width + x > areaWidth)
                width = areaWidth - x;
            if (i % 2 == 0)
                DrawUtil.drawRegion(g, source, x, areaHeight - offset, width, offset, areaX + x, (areaY + areaHeight) - offset, Graphics.TOP | Graphics.LEFT);
            else
                DrawUtil.drawRegion(g, source, x, 0, width, offset, areaX + x, areaY, Graphics.TOP | Graphics.LEFT);
            x += width;
        }

    }
}
