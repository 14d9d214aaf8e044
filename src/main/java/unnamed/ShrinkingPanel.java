/*
 * Collapses a bordered box. initialize sets it to the full target size, centred on the final
 * rectangle. update shrinks width and height toward 18 by 18 and sets finished once both reach 18.
 * A second phase, which moves centerY to homeY, runs only while shrinking is false, and initialize
 * sets homeY to the centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ShrinkingPanel extends AnimatedPanel
{
    private boolean shrinking;

    public void initialize(int finalX, int finalY, int startX, int startY, int finalWidth, int finalHeight)
    {
        // Sizes are raised to at least 18, so shrinking never has to grow.
        if (finalHeight < 18) finalHeight = 18;
        if (finalWidth < 18) finalWidth = 18;

        centerX = finalX + finalWidth / 2;
        centerY = finalY + finalHeight / 2;
        homeX = startX + finalWidth / 2;
        homeY = startY;

        targetWidth = 18;
        targetHeight = 18;
        width = finalWidth;
        height = finalHeight;

        // Home is reset to the centre, replacing the start-point values computed just above.
        homeX = centerX;
        homeY = centerY;

        shrinking = true;
        finished = false;
    }

    public void update()
    {
        if (finished)
            return;

        if (shrinking)
        {
            if (width != targetWidth)
            {
                // Gaps of 10 or more are halved, truncating toward zero, so width 100 goes 59, 39,
                // 29, 24, 18 over five frames.
                int diff = targetWidth - width;
                if (Math.abs(diff) < 10)
                    width += diff;
                else width += diff / 2;
            }

            if (height != targetHeight)
            {
                int diff = targetHeight - height;
                if (Math.abs(diff) < 10)
                    height += diff;
                else height += diff / 2;
            }
            finished = (height == targetHeight && width == targetWidth);
        } else
        { // back to home position
            int diff = homeY - centerY;
            if (Math.abs(diff) < 2)
            {
                centerY += diff;
                finished = true;
            } else centerY += diff / 2;
        }

    }

    public void render(Graphics g)
    {
        GameCanvas.drawBorder(g, GameConfig.baseColor, GameConfig.tintColor,
                getLeft(), getTop(), getWidth(), getHeight());
    }
}
