package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExplosionEffect extends Effect {

    Image sprite;
    public int frameWidth;
    public int frameHeight;
    public int columns;
    public byte[] frameSequence;
    public int frameIndex;
    private int offsetX;
    private int offsetY;
    int targetX;
    int targetY;
    int lifetime;

    public ExplosionEffect(int x, int y, GameBoard board)
    {
        super(x, y, board);
        sprite = ImageLoader.loadImage("/images/effect/efex");
        targetX = 0;
        targetY = 0;
        lifetime = 30;
        columns = 5;
        // Each of the five sheet columns is shown for two ticks, so one cycle lasts ten updates.
        frameSequence = (new byte[] {
            0, 0, 1, 1, 2, 2, 3, 3, 4, 4
        });
        frameWidth = sprite.getWidth() / columns;
        frameHeight = sprite.getHeight();
        // These offsets centre the frame on a 30x35 cell.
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
            graphics.drawRegion(sprite, frameWidth * (int)frameSequence[frameIndex], 0, frameWidth, frameHeight, 0, (posX - offsetX) + dx, (posY - offsetY) + dy, 20);
            return;
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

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
        // On wrap the effect jumps to a new random spot near the target, and the cycle restarts
        // from frame 0.
        frameIndex++;
        if(frameIndex >= frameSequence.length)
        {
            jitterTo(lifetime);
            frameIndex = 0;
        }
    }

    /**
     * True while sheet column 2 is shown, which is frameIndex 4 or 5.
     */
    public boolean isHitFrame()
    {
        if(frameSequence[frameIndex] == 2)
            return true;
        else
            return false;
    }

    public void setTarget(int i, int j)
    {
        targetX = i;
        targetY = j;
    }

    public void jitterTo(int i)
    {
        // The horizontal offset is bounded by lifetime and the vertical one lies between -20 and
        // 20, both from RandomUtil.
        int j = RandomUtil.nextInt(i);
        int k = RandomUtil.nextInt(-20, 20);
        moveTo(targetX + j, targetY + k);
    }

    public int writeState(byte abyte0[], int i)
    {
        // Six ints follow the base fields; loadState reads them back in this order.
        i = super.writeState(abyte0, i);
        System.arraycopy(ByteUtil.intToBytes(frameWidth), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(frameHeight), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(columns), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(targetX), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(targetY), 0, abyte0, i, 4);
        i += 4;
        return i;
    }

    public int readState(byte abyte0[], int i)
    {
        return loadState(abyte0, i);
    }

    public int loadState(byte abyte0[], int i)
    {
        i = super.readState(abyte0, i);
        frameWidth = ByteUtil.readInt(abyte0, i);
        i += 4;
        frameHeight = ByteUtil.readInt(abyte0, i);
        i += 4;
        columns = ByteUtil.readInt(abyte0, i);
        i += 4;
        frameIndex = ByteUtil.readInt(abyte0, i);
        i += 4;
        targetX = ByteUtil.readInt(abyte0, i);
        i += 4;
        targetY = ByteUtil.readInt(abyte0, i);
        i += 4;
        return i;
    }
}
