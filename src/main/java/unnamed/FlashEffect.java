/*
 * Slides an image diagonally into a stop point with growing speed, then marks a tile on the host
 * view and hands over to a Banner pulse. setEnabled starts the slide. update moves the image until
 * both coordinates reach the stop point. draw shows the image while it moves and the pulse
 * afterwards. isFinished follows the pulse, and the pulse's state is saved right after the Effect
 * state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashEffect extends Effect {

    /**
     * Banner of type 2, made in the constructor and enabled on arrival.
     */
    private Banner pulse;
    private int stopX;
    private int stopY;
    private Image image;
    private int speed;
    private boolean moving;
    private int targetCol;
    private int targetRow;
    private int hitDamage;

    public FlashEffect(int x, int y, GameBoard board)
    {
        super(x, y, board);
        speed = 1;
        moving = false;
        type = 2;
        image = ImageCache.instance.getOrLoad("/images/effect/eff15");
        moving = false;
        pulse = new Banner(x, y, (byte)2, board);
        hitDamage = 200;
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
            graphics.drawImage(image, posX + ox, posY + oy, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Layout: Effect state, pulse state, six ints, then the moving flag; readState follows the
     * same order.
     */
    public int writeState(byte data[], int pos)
    {
        pos = super.writeState(data, pos);
        pos = pulse.writeState(data, pos);
        System.arraycopy(ByteUtil.intToBytes(stopX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(stopY), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(speed), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetCol), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetRow), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(hitDamage), 0, data, pos, 4);
        pos += 4;
        if(moving)
            data[pos++] = 1;
        else
            data[pos++] = 0;
        return pos;
    }

    public int readState(byte data[], int pos)
    {
        pos = super.readState(data, pos);
        pos = pulse.readState(data, pos);
        stopX = ByteUtil.readInt(data, pos);
        pos += 4;
        stopY = ByteUtil.readInt(data, pos);
        pos += 4;
        speed = ByteUtil.readInt(data, pos);
        pos += 4;
        targetCol = ByteUtil.readInt(data, pos);
        pos += 4;
        targetRow = ByteUtil.readInt(data, pos);
        pos += 4;
        hitDamage = ByteUtil.readInt(data, pos);
        pos += 4;
        if(data[pos++] == 1)
            moving = true;
        else
            moving = false;
        return pos;
    }

    public void moveTo(int x, int y)
    {
        stopX = x;
        stopY = y;
        posX = 0;
        // Starting at x 0 and y stopY - stopX puts the image on the diagonal through the stop
        // point, so equal steps reach both coordinates together, e.g. stop (60, 100) starts at (0,
        // 40).
        posY = stopY - stopX;
        pulse.moveTo(stopX, stopY);
    }

    /**
     * Arguments come in (row, col) order, and setTile uses them that way on arrival.
     */
    public void setTarget(int row, int col)
    {
        targetRow = row;
        targetCol = col;
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Each enable restarts the slide; disabling leaves moving as it was.
        if(isEnabled())
            moving = true;
    }

    public int getDamage()
    {
        return hitDamage;
    }

    public void update()
    {
        if(!isEnabled())
            return;
        if(moving)
        {
            posX += speed;
            posY += speed;
            // Steps grow 1, 2, 3 and so on, so they overshoot; for stop (60, 100) x runs 1, 3, 6
            // up to 55, then 66 clamps to 60 on the eleventh update, and y clamps to 100 at the
            // same time.
            if(posX >= stopX)
                posX = stopX;
            if(posY >= stopY)
                posY = stopY;
            speed++;
            if(posX == stopX && posY == stopY)
            {
                moving = false;
                pulse.setEnabled(true);
                // Runs once per slide and writes 3 into the view's tile at targetRow, targetCol.
                host.view.setTile(targetRow, targetCol, (byte)3);
            }
        } else
        {
            // After arrival only the pulse advances.
            pulse.update();
        }
    }
}
