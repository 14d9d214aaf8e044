package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One-shot effect animation: the type picks the sheet /images/effect/bn<type> (FRAMES frames
 * stacked vertically). It plays once from setEnabled(true); then finished is set and it
 * disables itself.
 */
public class Banner extends Effect
{
    /**
     * The sheet height is divided by this number, so each image must hold exactly four equal
     * frames stacked vertically.
     */
    private static final int FRAMES = 4;
    private Image image;
    private int frame;
    private int tick;
    /**
     * Because update tests tick > frameDelay, each frame shows for 2 updates, so the 4 frames
     * finish after 8 updates.
     */
    private int frameDelay = 1;

    public Banner(int x, int y, byte type, GameBoard host)
    {
        super(x, y, host);
        this.type = type;
        // The sheet is chosen by type; type 12 loads /images/effect/bn12. draw paints nothing if
        // it is null.
        image = ImageCache.instance.getOrLoad("/images/effect/bn" + type);
        // the mine and the water trap finish what they hit, like the bomb's bar (BarEffect)
        if (type == 9)
            damage = 100;
    }

    public void setPosition(int x, int y)
    {
        moveTo(x, y);
    }

    public void moveTo(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public void setEnabled(boolean enabled)
    {
        // Enabling always rewinds, so a finished banner can play again.
        super.setEnabled(enabled);
        if (enabled)
        {
            frame = 0;
            tick = 0;
            finished = false;
        }
    }

    /**
     * Still running: enabled and not yet finished.
     */
    public boolean isActive()
    {
        return enabled && !finished;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public int getHitDamage()
    {
        return damage;
    }

    /**
     * The banner's frames as an effect sprite a monster carries (TrackingSprite kind 4).
     */
    public TrackingSprite getEffect()
    {
        // Each call returns a new sprite that uses this banner's image.
        return new TrackingSprite(image, FRAMES, 1, 4);
    }

    public void update()
    {
        if (!enabled || finished)
            return;
        tick++;
        if (tick > frameDelay)
        {
            tick = 0;
            frame++;
            if (frame >= FRAMES)
            {
                // Keeps frame a valid index once the animation ends.
                frame = FRAMES - 1;
                finished = true;
                enabled = false;
            }
        }
    }

    public void draw(Graphics g, int x, int y)
    {
        if (!enabled || image == null)
            return;
        int h = image.getHeight() / FRAMES;
        // frame selects a horizontal strip of the sheet. posX and posY are relative to the offset
        // passed in.
        g.drawRegion(image, 0, frame * h, image.getWidth(), h, 0, posX + x, posY + y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * After the base state: frame and tick, 8 bytes; readState reads the same order.
     */
    public int writeState(byte[] data, int pos)
    {
        pos = super.writeState(data, pos);
        // This write order must match readState.
        System.arraycopy(ByteUtil.intToBytes(frame), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(tick), 0, data, pos, 4);
        pos += 4;
        return pos;
    }

    public int readState(byte[] data, int pos)
    {
        pos = super.readState(data, pos);
        frame = ByteUtil.readInt(data, pos);
        pos += 4;
        tick = ByteUtil.readInt(data, pos);
        pos += 4;
        return pos;
    }
}
