/*
 * Reveals the source image in vertical bands from the left edge rightward. Band i starts 14*i
 * pixels in and widens rightward by its slice age.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColumnSweepRight extends ColumnSweep
{
    public void allocate()
    {
        sliceCount = areaWidth / 14 + 1;
        sliceAges = new int[sliceCount];
    }

    public void draw(Graphics g, Image source)
    {
        int x = 0;
        for (int i = 0; i < sliceCount && sliceAges[i] > 0; i++)
        {
            int extent = sliceAges[i];
            int xPos = x;

            // Only the last band can pass the right edge; with width 176 it starts at 168 and is
            // cut to 8 pixels.
            if (i == sliceCount - 1)
            {
                if (xPos >= areaWidth)
                    continue;
                if (xPos + extent > areaWidth)
                    extent = areaWidth - xPos;
            }
            DrawUtil.drawRegion(g, source, xPos, 0, extent, areaHeight, areaX + xPos, areaY, Graphics.TOP | Graphics.LEFT);
            x += 14;
        }

    }
}
