/*
 * Draws one grid cell either as a light grey block, when solid, or as up to eight stacked image
 * layers chosen by setSlot. Solid is guarded: setSolid has no effect on an inactive or locked
 * cell, and deactivating forces it off. saveState and loadState keep position, grid place, phase
 * and the three flags. The slots and the pixel position are not written, so after loadState they
 * keep what the constructor or earlier calls set.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CellEffect {

    public int x;
    public int y;
    public Image image;
    public TileMap map;
    private boolean solid;
    public int row;
    public int column;
    public int pixelX;
    public int pixelY;
    /**
     * Eight image row indices, -1 meaning empty; drawn in index order, so higher slots paint over
     * lower ones.
     */
    private int[] slots;
    public int phase;
    public boolean locked;
    private boolean active;

    public CellEffect(int x, int y, TileMap map, int row, int column)
    {
    	solid = true;
    	locked = false;
    	active = true;
        this.x = x;
        this.y = y;
        this.map = map;
        this.column = column;
        this.row = row;
        image = ImageCache.instance.getOrLoad("/images/effect/may");
        // Cells are 30 by 35 pixels, offset by the map's left and top image sizes.
        pixelX = map.leftImageWidth + this.column * 30;
        pixelY = map.topImageHeight + row * 35;
        slots = (new int[] {
            -1, -1, -1, -1, -1, -1, -1, -1
        });
    }

    /**
     * Five ints, then the locked, active and solid flags: 23 bytes in all.
     */
    public int saveState(byte data[], int offset)
    {
        System.arraycopy(ByteUtil.intToBytes(x), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(y), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(row), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(column), 0, data, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(phase), 0, data, offset, 4);
        offset += 4;
        if(locked)
            data[offset++] = 1;
        else
            data[offset++] = 0;
        if(active)
            data[offset++] = 1;
        else
            data[offset++] = 0;
        if(solid)
            data[offset++] = 1;
        else
            data[offset++] = 0;
        return offset;
    }

    public int loadState(byte data[], int offset)
    {
        x = ByteUtil.readInt(data, offset);
        offset += 4;
        y = ByteUtil.readInt(data, offset);
        offset += 4;
        row = ByteUtil.readInt(data, offset);
        offset += 4;
        column = ByteUtil.readInt(data, offset);
        offset += 4;
        phase = ByteUtil.readInt(data, offset);
        offset += 4;
        if(data[offset++] == 1)
            locked = true;
        else
            locked = false;
        // setActive(false) clears solid here, but the saved solid value read next replaces it.
        if(data[offset++] == 1)
            setActive(true);
        else
            setActive(false);
        // solid is set as saved: setSolid would ignore it on a locked cell.
        if(data[offset++] == 1)
            solid = true;
        else
            solid = false;
        return offset;
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Turning a cell back on does not restore solid; it stays false until setSolid is called.
     */
    public void setActive(boolean active)
    {
        this.active = active;
        if(!active)
            solid = false;
    }

    public void setSolid(boolean solid)
    {
        if(!active)
            return;
        if(locked)
            return;
        this.solid = solid;
    }

    public boolean isSolid()
    {
        return solid;
    }

    /**
     * slot must be 0 to 7. frame selects a 35-pixel-high row of the image.
     */
    public void setSlot(int frame, int slot)
    {
        slots[slot] = frame;
    }

    public void draw(Graphics g, int offsetX, int offsetY)
    {
        if(solid)
        {
            g.setColor(0xededed);
            // The block starts one pixel left and is 32 wide, one pixel past each side of the
            // 30-pixel cell.
            g.fillRect((x + offsetX) - 1, y + offsetY, 32, 35);
        } else
        {
            for(int i = 0; i < slots.length; i++)
            {
                // Empty slots are skipped, so setSlot(-1, i) clears slot i.
                if(slots[i] == -1)
                    continue;
                // Source y is frame*35, e.g. frame 2 reads from y 70; anchor 20 is TOP|LEFT.
                g.drawRegion(image, 0, slots[i] * 35, 30, 35, 0, x + offsetX, y + offsetY, 20);
            }

        }
    }

    public int getColumn()
    {
        return column;
    }

    public int getRow()
    {
        return row;
    }
}
