/*
 * Reveals the source image in horizontal bands from the top down. Band i starts 14*i pixels down
 * and grows downward by its slice age.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColumnSweepUp extends ColumnSweep
{
    public void allocate()
    {
        sliceCount = areaHeight / 14 + 1;
        sliceAges = new int[sliceCount];
    }

    public void draw(Graphics g, Image source)
    {
        int y = 0;
        for (int i = 0; i < sliceCount && sliceAges[i] > 0; i++)
        {
            int extent = sliceAges[i];
            int yPos = y;

            // Only the last band can pass the bottom; with height 208 there are 15 bands, and the
            // last starts at 196 and is cut to 12 rows.
            if (i == sliceCount - 1)
            {
                if (yPos >= areaHeight)
                    continue;
                if (yPos + extent > areaHeight)
                    extent = areaHeight - yPos;
            }
            DrawUtil.drawRegion(g, source, 0, yPos, areaWidth, extent, areaX, areaY + yPos, Graphics.TOP | Graphics.LEFT);
            y += 14;
        }

    }
}
