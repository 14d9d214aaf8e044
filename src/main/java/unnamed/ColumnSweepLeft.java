/*
 * Reveals the source image in vertical bands laid from the right edge leftward. Band i ends 14*i
 * pixels left of the right edge and widens leftward by its slice age, and drawing stops at the
 * first slice not yet started.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColumnSweepLeft extends ColumnSweep
{
    public void allocate()
    {
        System.out.println(sliceCount);
        // One band per 14 pixels, plus one for the remainder, so a width of 176 gives 13 bands.
        sliceCount = areaWidth / 14 + 1;
        System.out.println(sliceCount);
        sliceAges = new int[sliceCount];
    }

    public void draw(Graphics g, Image source)
    {
        System.out.println("do itttttttttttttttttt");
        int x = areaWidth;
        for (int i = 0; i < sliceCount && sliceAges[i] > 0; i++)
        {
            int extent = sliceAges[i];
            int xPos = x - extent;

            // Only the last band can pass the left edge; its start is clamped to 0 and its width
            // is cut to what remains.
            if (i == sliceCount - 1)
            {
                if (xPos + extent <= 0)
                    continue;
                if (xPos < 0)
                {
                    extent = xPos + extent;
                    xPos = 0;
                }
            }
            DrawUtil.drawRegion(g, source, xPos, 0, extent, areaHeight, areaX + xPos, areaY, Graphics.TOP | Graphics.LEFT);
            x -= 14;
        }

    }
}
