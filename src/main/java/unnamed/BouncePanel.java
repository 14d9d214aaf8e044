/*
 * Pops open a bordered box. initialize places an 18 by 18 box at the home point. update first
 * nudges the box 2 pixels off home, then snaps it back while growing width and height toward the
 * target, and sets finished once both sizes match.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BouncePanel extends AnimatedPanel
{
    private boolean inPlace, bounceDown;

    public void initialize(int finalX, int finalY, int startX, int startY, int finalWidth, int finalHeight)
    {
        // Sizes below 18 are raised to 18, so the target is never smaller than the starting box
        // and the growth phase always ends.
        if (finalHeight < 18) finalHeight = 18;
        if (finalWidth < 18) finalWidth = 18;

        centerX = finalX + finalWidth / 2;
        centerY = finalY;

        homeX = startX + finalWidth / 2;
        homeY = startY + finalHeight / 2;

        targetWidth = finalWidth;
        targetHeight = finalHeight;

        height = 18;
        width = 18;
        // The box starts at home, which is the start point shifted by half the target size; this
        // replaces the centre computed from finalX and finalY just above.
        centerX = homeX;
        centerY = homeY;

        // bounceDown picks the nudge direction: true aims at homeY - 2, false at homeY + 2.
        if ((centerY > startY))
            bounceDown = true;
        else bounceDown = false;

        inPlace = false;
        finished = false;
    }

    public void update()
    {
        if (finished)
            return;

        if (inPlace)
        {
            centerY = homeY;

            if (height != targetHeight)
            {
                // Gaps of 10 or more are halved and smaller ones are closed at once, so height 18
                // toward 60 goes 39, 49, 54, 60 over four frames.
                int diff = targetHeight - height;
                if (Math.abs(diff) < 10)
                    height += diff;
                else height += diff / 2;
            }

            if (width != targetWidth)
            {
                int diff = targetWidth - width;
                if (Math.abs(diff) < 10)
                    width += diff;
                else width += diff / 2;
            }
            finished = height == targetHeight && width == targetWidth;
        } else
        {
            // With bounceDown, centerY starts at homeY. A diff of -2 is not under 2, so the box
            // moves by -1. Next frame a diff of -1 snaps it to homeY - 2 and sets inPlace, and the
            // frame after that puts it back at homeY.
            int target = bounceDown ? homeY - 2 : homeY + 2;

            int diff = target - centerY;
            if (Math.abs(diff) < 2)
            {
                centerY += diff;
                inPlace = true;
            } else centerY += diff / 2;
        }

    }

    public void render(Graphics g)
    {
        GameCanvas.drawBorder(g, GameConfig.baseColor, GameConfig.tintColor,
                getLeft(), getTop(), getWidth(), getHeight());
    }
}
