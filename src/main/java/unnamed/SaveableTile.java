/*
 * A sprite tile tied to a grid cell, drawn at x = col * 30 and y = row * 35, that can write and
 * read its state, row, col and age as four 4-byte ints. Only in state 2 does update() age it, and
 * it reports expired once age reaches maxAge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SaveableTile extends TiledSprite {

    private int row;
    private int col;
    private boolean expired = false;
    /**
     * Number of state-2 updates before the tile expires.
     */
    private int maxAge = 375;
    private int age;
    private int linkId = -1;

    public SaveableTile(int type, Image image, int rows, int columns, int row, int col) {
        super(image, rows, columns);
        state = type;
        this.row = row;
        this.col = col;
        x = col * 30;
        y = row * 35;
    }

    public int getLinkId(){
        return linkId;
    }
    /**
     * Writes 16 bytes from offset and returns offset + 16; readState() reads the same fields in
     * the same order, so both must change together.
     */
    public int writeState(byte[] output, int offset) {
        System.arraycopy(ByteUtil.intToBytes(state), 0, output, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(row), 0, output, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(col), 0, output, offset, 4);
        offset += 4;
        System.arraycopy(ByteUtil.intToBytes(age), 0, output, offset, 4);
        offset += 4;
        return offset;
    }

    /**
     * Only the fields are restored here; x and y are not recomputed from the read row and col.
     */
    public int readState(byte[] input, int offset) {
        state = ByteUtil.readInt(input, offset);
        offset += 4;
        row = ByteUtil.readInt(input, offset);
        offset += 4;
        col = ByteUtil.readInt(input, offset);
        offset += 4;
        age = ByteUtil.readInt(input, offset);
        offset += 4;
        return offset;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public void update() {
        super.update();
        if (state == 2) {
            age++;
            if (age >= maxAge) {
                // Once set, expired stays true.
                expired = true;
            }
        }
    }

    public boolean isExpired() {
        return expired;
    }

    public void paint(Graphics g, int xOffset, int yOffset) {
        if (!enabled) {
            return;
        }

        // Without a frames table the frame index itself is the sheet frame; frame n is taken from
        // column n % columns and row n / columns, e.g. frame 7 with 3 columns is column 1, row 2.
        byte frame = (byte) frameIndex;
        if (frames != null) {
            frame = frames[frameIndex];
        }
        try {
            g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height, mode, x + xOffset, y + yOffset, 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
