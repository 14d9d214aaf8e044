/*
 * Animates a vertical light column that opens from a slit, widens to about 30 pixels, then narrows
 * again. The bar rectangle is the clip for drawing, so only the part of the column inside it
 * shows. Banner's own update and draw are held back until narrowing starts. moveTo restarts the
 * animation, and writeState and readState add the step, the phase flag and the bar after Banner's
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BarEffect extends Banner {

    private Rect bar;
    private final int maxHeight;
    private int stepSize;
    private boolean extending;

    public BarEffect(int x, int y, byte type, GameBoard board)
    {
        super(x, y, type, board);
        maxHeight = 30;
        stepSize = 1;
        extending = true;
        // Starts one pixel wide at x, from the view's top offset down through y pixels.
        bar = new Rect(x, board.view.offsetY, 1, y);
        damage = 100;
    }

    public int writeState(byte data[], int pos)
    {
        // After Banner's bytes come 21 more: stepSize (4), extending (1), then bar x, y, width and
        // height (4 each); readState reads them in this order.
        pos = super.writeState(data, pos);
        System.arraycopy(ByteUtil.intToBytes(stepSize), 0, data, pos, 4);
        pos += 4;
        if(extending)
            data[pos++] = 1;
        else
            data[pos++] = 0;
        System.arraycopy(ByteUtil.intToBytes(bar.x), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(bar.y), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(bar.width), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(bar.height), 0, data, pos, 4);
        pos += 4;
        return pos;
    }

    public int readState(byte data[], int pos)
    {
        pos = super.readState(data, pos);
        stepSize = ByteUtil.readInt(data, pos);
        pos += 4;
        if(data[pos++] == 1)
            extending = true;
        else
            extending = false;
        bar.x = ByteUtil.readInt(data, pos);
        pos += 4;
        bar.y = ByteUtil.readInt(data, pos);
        pos += 4;
        bar.width = ByteUtil.readInt(data, pos);
        pos += 4;
        bar.height = ByteUtil.readInt(data, pos);
        pos += 4;
        return pos;
    }

    public void moveTo(int x, int y)
    {
        super.moveTo(x, y);
        stepSize = 1;
        extending = true;
        bar.x = posX + host.view.offsetX + 15;
        bar.y = host.view.offsetY;
        bar.height = posY + 17 + 5;
    }

    public void update()
    {
        if(!isEnabled())
            return;
        // the bar widens with growing steps up to 30, then shrinks back
        if(bar.width < 30 && extending)
        {
            // Widening by 2*stepSize while x moves left by stepSize keeps the centre fixed. From
            // width 1 the steps 1, 2, 3, 3, 3, 3 give 3, 7, 13, 19, 25, 31, and at 31 the next
            // update starts narrowing.
            bar.width += 2 * stepSize;
            bar.x -= stepSize;
            if(stepSize < 3)
                stepSize++;
        } else
        {
            // Only moveTo or readState set extending back to true.
            extending = false;
            bar.width -= 2 * stepSize;
            bar.x += stepSize;
        }
        // Runs from the update that switched phase onwards.
        if(!extending)
            super.update();
    }

    public void draw(Graphics graphics, int ox, int oy)
    {
        DrawUtil.saveClip(graphics, DrawUtil.clipRect);
        DrawUtil.clipTo(graphics, bar);
        graphics.setColor(0xfff468);
        // The strips form a 20-pixel column centred on posX+15: yellow at posX+5..10 and
        // posX+20..25, with white between.
        graphics.fillRect((posX + 15) - 10 + ox, bar.y, 5, bar.height);
        graphics.fillRect((posX + 15) + 5 + ox, bar.y, 5, bar.height);
        graphics.setColor(0xffffff);
        graphics.fillRect((posX + 15) - 5 + ox, bar.y, 10, bar.height);
        DrawUtil.restoreClip(graphics, DrawUtil.clipRect);
        if(!extending)
            super.draw(graphics, ox, oy);
    }
}
