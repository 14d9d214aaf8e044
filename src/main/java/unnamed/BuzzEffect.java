package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BuzzEffect {

    public Image image;
    public int x;
    public int y;
    /**
     * Seventeen entries; each value picks one of the four rows of the sheet.
     */
    public static final byte[] frameOrder = {
            3, 3, 3, 3, 0, 1, 0, 2, 1, 1, 
            0, 0, 2, 2, 1, 1, 0
        };
    public int frameIndex;
    public boolean alive;
    public int frameWidth;
    public int frameHeight;
    public int rowCount;
    public int velocityX;
    public int velocityY;
    public boolean complete = false;

    public BuzzEffect(int vx, int vy)
    {
        velocityX = vx;
        velocityY = vy;
        image = ImageCache.instance.getOrLoad("/images/effect/effBuzz");
        alive = false;
        rowCount = 4;
        frameWidth = image.getWidth();
        // The sheet is a single column with rowCount rows stacked vertically.
        frameHeight = image.getHeight() / rowCount;
    }

    /**
     * Layout is eight 4-byte ints followed by the alive and complete bytes: 34 bytes. loadState
     * mirrors this order.
     */
    public int saveState(byte abyte0[], int i)
    {
        System.arraycopy(ByteUtil.intToBytes(x), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(y), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(frameWidth), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(frameHeight), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(rowCount), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(velocityX), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(velocityY), 0, abyte0, i, 4);
        i += 4;
        if(alive)
            abyte0[i++] = 1;
        else
            abyte0[i++] = 0;
        if(complete)
            abyte0[i++] = 1;
        else
            abyte0[i++] = 0;
        return i;
    }

    public int loadState(byte abyte0[], int i)
    {
        x = ByteUtil.readInt(abyte0, i);
        i += 4;
        y = ByteUtil.readInt(abyte0, i);
        i += 4;
        frameIndex = ByteUtil.readInt(abyte0, i);
        i += 4;
        frameWidth = ByteUtil.readInt(abyte0, i);
        i += 4;
        frameHeight = ByteUtil.readInt(abyte0, i);
        i += 4;
        rowCount = ByteUtil.readInt(abyte0, i);
        i += 4;
        velocityX = ByteUtil.readInt(abyte0, i);
        i += 4;
        velocityY = ByteUtil.readInt(abyte0, i);
        i += 4;
        if(abyte0[i++] == 1)
            alive = true;
        else
            alive = false;
        if(abyte0[i++] == 1)
            complete = true;
        else
            complete = false;
        return i;
    }

    /**
     * After the last frame the index wraps to 0 and complete latches true. Movement continues on
     * every call regardless.
     */
    public void advance()
    {
        frameIndex++;
        if(frameIndex >= frameOrder.length)
        {
            frameIndex = 0;
            complete = true;
        }
        x += velocityX;
        y += velocityY;
    }

    public void setPosition(int ix, int iy)
    {
        x = ix;
        y = iy;
    }

    public void draw(Graphics graphics, int ox, int oy)
    {
        // frameIndex must stay below frameOrder.length; advance keeps it there.
        graphics.drawRegion(image, 0, frameOrder[frameIndex] * frameHeight, frameWidth, frameHeight, 0, x + ox, y + oy, 20);
    }
}
