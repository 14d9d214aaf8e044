package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashEffect extends Effect {

    private Banner pulse;
    private int minX;
    private int maxX;
    private Image image;
    private int speed;
    private boolean moving;
    private int nextX;
    private int nextY;
    private int duration;

    public FlashEffect(int x, int y, GameBoard board)
    {
        super(x, y, board);
        speed = 1;
        moving = false;
        type = 2;
        image = ImageCache.instance.getOrLoad("/images/effect/eff15");
        moving = false;
        pulse = new Banner(x, y, (byte)2, board);
        duration = 200;
    }

    public boolean isFinished()
    {
        return pulse.isFinished();
    }

    public void draw(Graphics graphics, int ox, int oy)
    {
        if(!isEnabled())
            return;
        if(pulse.isEnabled() && !moving)
            pulse.draw(graphics, ox, oy);
        else
            graphics.drawImage(image, posX + ox, posY + oy, 20);
    }

    public int writeState(byte abyte0[], int i)
    {
        i = super.writeState(abyte0, i);
        i = pulse.writeState(abyte0, i);
        System.arraycopy(ByteUtil.intToBytes(minX), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(maxX), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(speed), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(nextX), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(nextY), 0, abyte0, i, 4);
        i += 4;
        System.arraycopy(ByteUtil.intToBytes(duration), 0, abyte0, i, 4);
        i += 4;
        if(moving)
            abyte0[i++] = 1;
        else
            abyte0[i++] = 0;
        return i;
    }

    public int readState(byte abyte0[], int i)
    {
        i = super.readState(abyte0, i);
        i = pulse.readState(abyte0, i);
        minX = ByteUtil.readInt(abyte0, i);
        i += 4;
        maxX = ByteUtil.readInt(abyte0, i);
        i += 4;
        speed = ByteUtil.readInt(abyte0, i);
        i += 4;
        nextX = ByteUtil.readInt(abyte0, i);
        i += 4;
        nextY = ByteUtil.readInt(abyte0, i);
        i += 4;
        duration = ByteUtil.readInt(abyte0, i);
        i += 4;
        if(abyte0[i++] == 1)
            moving = true;
        else
            moving = false;
        return i;
    }

    /**
     * Here x becomes the stop point for posX and y the stop point for posY. Both start y - x short
     * of their targets, so they arrive on the same tick.
     */
    public void moveTo(int x, int y)
    {
        minX = x;
        maxX = y;
        posX = 0;
        posY = maxX - minX;
        pulse.moveTo(minX, maxX);
    }

    public void setTarget(int y, int x)
    {
        nextY = y;
        nextX = x;
    }

    /**
     * Enabling the effect restarts the approach phase.
     */
    public void setEnabled(boolean flag)
    {
        super.setEnabled(flag);
        if(isEnabled())
            moving = true;
    }

    public int getDamage()
    {
        return duration;
    }

    public void update()
    {
        if(!isEnabled())
            return;
        // The speed grows by one each tick. For moveTo(10, 50), posX runs 0, 1, 3, 6, 10 and posY
        // runs 40, 41, 43, 46, 50, so the effect arrives on the fourth tick. On arrival the pulse
        // takes over and a type-3 effect spawns at the stored target.
        if(moving)
        {
            posX += speed;
            posY += speed;
            if(posX >= minX)
                posX = minX;
            if(posY >= maxX)
                posY = maxX;
            speed++;
            if(posX == minX && posY == maxX)
            {
                moving = false;
                pulse.setEnabled(true);
                host.view.setTile(nextY, nextX, (byte)3);
            }
        } else
        {
            pulse.update();
        }
    }
}
