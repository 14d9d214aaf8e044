/*
 * Timing for stripe reveals: each update widens the shown part of every stripe by 10 pixels until
 * offset reaches totalExtent, then sets done.
 */
package unnamed;

public abstract class StripSweep extends ImageSweep
{
    protected int stepCount;
    protected int offset;
    protected int totalExtent;

    public StripSweep()
    {
        allocate();
    }

    public void reset()
    {
        setBounds(GameConfig.offsetX, GameConfig.offsetY, GameConfig.viewWidth, GameConfig.viewHeight);
        offset = 0;
        done = false;
    }

    public void update()
    {
        if (done)
            return;
        offset += 10;
        // The last step is clamped, so an extent of 176 takes 18 updates, the last one moving
        // offset from 170 to 176.
        if (offset >= totalExtent)
        {
            offset = totalExtent;
            done = true;
        }
    }
}
