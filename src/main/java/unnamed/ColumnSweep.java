/*
 * Timing for a reveal made of 14-pixel slices. Each update starts the next slice at age 1 and ages
 * every active slice by one, up to 14. done is set once the last slice reaches 14. Subclasses size
 * sliceAges in allocate and draw each age as a band width.
 */
package unnamed;

public abstract class ColumnSweep extends ImageSweep
{
    protected int sliceCount;
    protected int activeSlices;
    protected int sliceAges[];

    public ColumnSweep()
    {
        // This runs after ImageSweep's field initializers, so allocate sizes the slices from the
        // default view area.
        allocate();
    }

    public void reset()
    {
        setBounds(GameConfig.offsetX, GameConfig.offsetY, GameConfig.viewWidth, GameConfig.viewHeight);
        activeSlices = 0;
        for (int i = sliceAges.length - 1; i > -1; i--)
            sliceAges[i] = 0;
        done = false;
    }

    public void update()
    {
        if (done)
            return;

        int first = activeSlices <= sliceCount ? activeSlices - 1 : sliceCount - 1;
        for (int i = first; i > -1; i--)
            if (sliceAges[i] < 14)
                sliceAges[i]++;

        // With 3 slices, the last one starts on update 3 and reaches 14 on update 16, which sets
        // done; in general a sweep takes sliceCount + 13 updates.
        if (activeSlices < sliceCount)
        {
            sliceAges[activeSlices] = 1;
            activeSlices++;
        } else if (sliceAges[sliceCount - 1] >= 14)
            done = true;
    }
}
