/*
 * Base for an effect placed at a board position with a GameBoard host. Subclasses supply movement,
 * the per-frame update, drawing and their own finished test. writeState and readState save and
 * restore the shared fields as a fixed record at an offset the caller gives. Both return the
 * offset just past that record, so several effects can be packed one after another in one buffer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Effect
{
    public int posX;
    public int posY;
    public boolean finished = false;
    protected boolean enabled = false;
    protected byte type;
    public GameBoard host;
    /**
     * Damage defaults to 1 and is not part of the saved record, so readState leaves it as the
     * constructor set it.
     */
    protected int damage = 1;

    public Effect(int x, int y, GameBoard host)
    {
        posX = x;
        posY = y;
        this.host = host;
    }

    public int getDamage()
    {
        System.out.println((new StringBuffer("================================dam effect ==== ")).append(damage).toString());
        return damage;
    }

    /**
     * Record layout is type, posX and posY as 4 bytes each, then one byte each for finished and
     * enabled, 14 bytes in all; readState must consume the same order.
     */
    public int writeState(byte data[], int pos)
    {
        // arraycopy throws ArrayIndexOutOfBoundsException if fewer bytes remain after pos than the
        // record needs.
        System.arraycopy(ByteUtil.intToBytes(type), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(posX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(posY), 0, data, pos, 4);
        pos += 4;
        if (finished)
        {
            data[pos++] = 1;
        } else
        {
            data[pos++] = 0;
        }
        if (enabled)
        {
            data[pos++] = 1;
        } else
        {
            data[pos++] = 0;
        }
        return pos;
    }

    public int readState(byte data[], int pos)
    {
        // type is stored widened to a 4-byte int and is narrowed back to a byte here.
        type = (byte)ByteUtil.readInt(data, pos);
        pos += 4;
        posX = ByteUtil.readInt(data, pos);
        pos += 4;
        posY = ByteUtil.readInt(data, pos);
        pos += 4;
        // Only the byte value 1 reads as true; any other value restores false.
        if (data[pos++] == 1)
        {
            finished = true;
        } else
        {
            finished = false;
        }
        if (data[pos++] == 1)
        {
            enabled = true;
        } else
        {
            enabled = false;
        }
        return pos;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public abstract void moveTo(int x, int y);

    public abstract void update();

    public abstract void draw(Graphics g, int offsetX, int offsetY);

    public abstract boolean isFinished();
}
