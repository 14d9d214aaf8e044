/*
 * Draws non-negative integers from a strip image that holds ten equal-width digit cells, 0 at the
 * left through 9.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberRenderer
{

    private Image digitImage;
    private int digitWidth;
    private int digitSpacing = 0;

    public NumberRenderer(Image digits)
    {
        setDigitImage(digits);
    }

    public void drawNumber(Graphics g, int number, int x, int y)
    {
        // Negative numbers draw nothing.
        if (number < 0) return;
        String strNumber = String.valueOf(number);
        int digitCount = strNumber.length();
        // Digits are drawn right to left from the last position. For example, 305 with digitWidth
        // 8, no spacing and x 10 draws 5 at 26, 0 at 18 and 3 at 10.
        int xDigitPos = x + (digitWidth + digitSpacing) * (digitCount - 1);

        // A do-while loop, so zero still draws one digit.
        do
        {
            int dx = number % 10 * digitWidth;
            int dy = 0;
            int w = digitWidth;
            int h = digitImage.getHeight();
            DrawUtil.drawRegion(g, digitImage, dx, dy, w, h, xDigitPos, y, 0);

            xDigitPos -= digitWidth + digitSpacing;
            number /= 10;
        } while (number > 0);
    }

    public int getNumberWidth(int number)
    {
        String text = String.valueOf(number);
        int digitCount = text.length();
        return (digitWidth + digitSpacing) * digitCount;
    }

    public void setDigitImage(Image digits)
    {
        if (digits != digitImage)
        {
            digitImage = digits;
            // Integer division, so any width left over past ten whole cells is ignored; passing
            // the same image again skips the recalculation.
            digitWidth = digits.getWidth() / 10;
        }
    }
}
