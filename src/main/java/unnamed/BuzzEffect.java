/*
 * Plays a short sprite animation that drifts by a fixed velocity on each step. The image is a
 * vertical strip of four equal rows, and frameOrder picks the row for each step. advance moves to
 * the next entry and shifts the position, and draw copies that row to the screen. After one pass
 * the index wraps and complete is set. saveState and loadState use one fixed 34-byte layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BuzzEffect {

    public Image image;
    public int x;
    public int y;
    /**
     * Row indices, each below rowCount; 17 entries, so one pass takes 17 advances.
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
        // Rows split the height evenly, e.g. a 64-pixel image gives 16-pixel rows; any remainder
        // at the bottom is never drawn.
        frameHeight = image.getHeight() / rowCount;
    }

    /**
     * Eight ints, then the alive and complete flags; the image is not saved and stays the one
     * loaded in the constructor.
     */
    public int saveState(byte data[], int pos)
    {
        System.arraycopy(ByteUtil.intToBytes(x), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(y), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameWidth), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameHeight), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(rowCount), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(velocityX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(velocityY), 0, data, pos, 4);
        pos += 4;
        if(alive)
            data[pos++] = 1;
        else
            data[pos++] = 0;
        if(complete)
            data[pos++] = 1;
        else
            data[pos++] = 0;
        return pos;
    }

    public int loadState(byte data[], int pos)
    {
        x = ByteUtil.readInt(data, pos);
        pos += 4;
        y = ByteUtil.readInt(data, pos);
        pos += 4;
        frameIndex = ByteUtil.readInt(data, pos);
        pos += 4;
        frameWidth = ByteUtil.readInt(data, pos);
        pos += 4;
        frameHeight = ByteUtil.readInt(data, pos);
        pos += 4;
        rowCount = ByteUtil.readInt(data, pos);
        pos += 4;
        velocityX = ByteUtil.readInt(data, pos);
        pos += 4;
        velocityY = ByteUtil.readInt(data, pos);
        pos += 4;
        if(data[pos++] == 1)
            alive = true;
        else
            alive = false;
        if(data[pos++] == 1)
            complete = true;
        else
            complete = false;
        return pos;
    }

    public void advance()
    {
        frameIndex++;
        // Wrapping marks completion; nothing here clears complete again, and the position keeps
        // moving after it.
        if(frameIndex >= frameOrder.length)
        {
            frameIndex = 0;
            complete = true;
        }
        x += velocityX;
        y += velocityY;
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void draw(Graphics graphics, int ox, int oy)
    {
        // Source y is the row times frameHeight, e.g. index 0 shows row 3, read from y
        // 3*frameHeight.
        graphics.drawRegion(image, 0, frameOrder[frameIndex] * frameHeight, frameWidth, frameHeight, 0, x + ox, y + oy, Graphics.TOP | Graphics.LEFT);
    }
}
