/*
 * Plays a looping five-frame blast, showing each frame for two updates, then jumps to a new random
 * spot near the target and starts again. The image is a horizontal strip of five equal columns,
 * drawn centred over a 30 by 35 cell. isHitFrame reports the middle frame. writeState and
 * loadState add six ints to the Effect state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExplosionEffect extends Effect {

    Image image;
    public int frameWidth;
    public int frameHeight;
    public int columns;
    public byte[] frameSequence;
    public int frameIndex;
    private int offsetX;
    private int offsetY;
    int targetX;
    int targetY;
    int spreadX;

    public ExplosionEffect(int x, int y, GameBoard board)
    {
        super(x, y, board);
        image = ImageLoader.loadImage("/images/effect/efex");
        targetX = 0;
        targetY = 0;
        spreadX = 30;
        columns = 5;
        // Ten entries, each column twice, so one cycle is ten updates.
        frameSequence = (new byte[] {
            0, 0, 1, 1, 2, 2, 3, 3, 4, 4
        });
        // E.g. a 250-pixel-wide strip gives 50-pixel frames.
        frameWidth = image.getWidth() / columns;
        frameHeight = image.getHeight();
        // Centres a frame on the cell: a 50x45 frame gives offsets 10 and 5, so it is drawn 10
        // left of posX and 5 above posY.
        offsetX = (frameWidth - 30) / 2;
        offsetY = (frameHeight - 35) / 2;
    }

    public void draw(Graphics graphics, int dx, int dy)
    {
        if(!enabled)
        {
            return;
        } else
        {
            graphics.drawRegion(image, frameWidth * frameSequence[frameIndex], 0, frameWidth, frameHeight, 0, (posX - offsetX) + dx, (posY - offsetY) + dy, Graphics.TOP | Graphics.LEFT);
            return;
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

    /**
     * Restarts the animation at the new spot without calling Effect's moveTo.
     */
    public void moveTo(int x, int y)
    {
        frameIndex = 0;
        posX = x;
        posY = y;
    }

    public void update()
    {
        if(!enabled)
            return;
        frameIndex++;
        if(frameIndex >= frameSequence.length)
        {
            // jitterTo already resets frameIndex through moveTo.
            jitterTo(spreadX);
            frameIndex = 0;
        }
    }

    /**
     * True while frameIndex is 4 or 5, the two updates that show column 2.
     */
    public boolean isHitFrame()
    {
        if(frameSequence[frameIndex] == 2)
            return true;
        else
            return false;
    }

    public void setTarget(int x, int y)
    {
        targetX = x;
        targetY = y;
    }

    public void jitterTo(int range)
    {
        // The horizontal offset is bounded by range and the vertical one lies between -20 and
        // 20, both from RandomUtil.
        int dx = RandomUtil.nextInt(range);
        int dy = RandomUtil.nextInt(-20, 20);
        // E.g. target (60, 100) with dx 12 and dy -5 moves the blast to (72, 95).
        moveTo(targetX + dx, targetY + dy);
    }

    /**
     * spreadX, the frame sequence and the draw offsets are not saved; the offsets come from the
     * image in the constructor.
     */
    public int writeState(byte data[], int pos)
    {
        pos = super.writeState(data, pos);
        System.arraycopy(ByteUtil.intToBytes(frameWidth), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameHeight), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(columns), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetY), 0, data, pos, 4);
        pos += 4;
        return pos;
    }

    public int readState(byte data[], int pos)
    {
        // Both read entry points share one layout, matching writeState.
        return loadState(data, pos);
    }

    public int loadState(byte data[], int pos)
    {
        pos = super.readState(data, pos);
        frameWidth = ByteUtil.readInt(data, pos);
        pos += 4;
        frameHeight = ByteUtil.readInt(data, pos);
        pos += 4;
        columns = ByteUtil.readInt(data, pos);
        pos += 4;
        frameIndex = ByteUtil.readInt(data, pos);
        pos += 4;
        targetX = ByteUtil.readInt(data, pos);
        pos += 4;
        targetY = ByteUtil.readInt(data, pos);
        pos += 4;
        return pos;
    }
}
