/*
 * Reveals the source image in horizontal bands stacked from the bottom up. Band i ends 14*i pixels
 * above the bottom and grows upward by its slice age.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColumnSweepDown extends ColumnSweep
{
    public void allocate()
    {
        sliceCount = areaHeight / 14 + 1;
        sliceAges = new int[sliceCount];
    }

    public void draw(Graphics g, Image source)
    {
        int y = areaHeight;
        for (int i = 0; i < sliceCount && sliceAges[i] > 0; i++)
        {
            int extent = sliceAges[i];
            int yPos = y - extent;

            // Only the last band can pass the top. With areaHeight 100 there are 8 bands; at age
            // 14 the last would start at -12, so it is cut to 2 rows at y 0.
            if (i == sliceCount - 1)
            {
                if (yPos + extent <= 0)
                    continue;
                if (yPos < 0)
                {
                    extent = yPos + extent;
                    yPos = 0;
                }
            }
            DrawUtil.drawRegion(g, source, 0, yPos, areaWidth, extent, areaX, areaY + yPos, Graphics.TOP | Graphics.LEFT);
            y -= 14;
        }

    }
}
