/*
 * Moves a shot each tick by a fixed-point step in one of eight directions and disables it once it
 * passes the map edge for that direction. Whenever its cell changes, it checks the tile under it;
 * an item with id 22 there makes it explode and deal twice its base damage. save and load append
 * the finished flag, the base damage and the target to the Projectile record.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Projectile that moves in one of eight directions given by direction, as single bits 1 to 128.
 */
public class SeekingProjectile extends Projectile {
    public byte[] altFrames = {0, 0, 1, 1};
    public boolean finished;
    private int baseDamage;

    public SeekingProjectile(GameBoard owner, int type, int damage, byte rows, int columns, int direction, int x, int y, TileMap map) {
        super(owner, type, damage, rows, columns, direction, x, y, map);
        finished = false;

        // Tag 0 is written first by save.
        tag = 0;
        // The constructor damage is kept so damage can later be set to twice its value.
        baseDamage = damage;
        this.x = x;
        this.y = y;

        switch (type) {
            default:
                // The step is a fixed-point pixels-per-tick value: 12/2 = 6 px for most types,
                // 10/2 = 5 for type 8, and 17/2 = 8.5 for type 26.
                step = FixedMath.divide(FixedMath.toFixed(12), FixedMath.toFixed(2));
                break;
            case 8:
                step = FixedMath.divide(FixedMath.toFixed(10), FixedMath.toFixed(2));
                break;
            case 26:
                step = FixedMath.divide(FixedMath.toFixed(17), FixedMath.toFixed(2));
                break;
        }

        setEnabled(true);
    }

    public void update() {
        if (enabled) {
            super.update();
            if (!finished) {
                move();
            }

            // computeCol and computeRow also clear damage when the shot leaves the board. So a
            // shot past the edge is disarmed here even before move disables it.
            if (col != computeCol() || row != computeRow()) {
                row = computeRow();
                // getTileFrom is checked before cells is indexed directly. Once exploding is set,
                // draw adds the trail or die image.
                if (owner.getTileFrom(computeRow(), computeCol(), owner.cells) != null && owner.cells[computeRow()][computeCol()].findById(22) != null) {
                    exploding = true;
                    damage = 2 * baseDamage;
                }
            }
        }
    }

    protected void onArrive() {
        // After arriving, the shot flies straight right in direction 1.
        direction = 1;
        group = -1;
        finished = false;

        // The fixed-point position is resynced to the pixel position so the next move starts from
        // where the shot arrived.
        gridX = FixedMath.toFixed(x);
        gridY = FixedMath.toFixed(y);
    }

    public void move() {
        // gridX and gridY are rebuilt from the integer x and y on every call. Any fraction left
        // after the previous step is dropped, and each tick moves from whole pixels.
        gridX = FixedMath.toFixed(x);
        gridY = FixedMath.toFixed(y);

        // 205887 is PI in 16.16 fixed point, so the diagonal directions move at 45 degrees
        switch (direction) {
            case 1:
                gridX += step;
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (x > map.offsetX + map.totalWidth + map.leftImageWidth) {
                    setEnabled(false);
                }
                break;
            case 2:
                // Each diagonal axis moves step times cos or sin of PI/4, about 0.707. A 6 px step
                // gives roughly 4.24 px on each axis.
                gridX += FixedMath.multiply(FixedMath.cos(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                gridY -= FixedMath.multiply(FixedMath.sin(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                // The shot is disabled only when both conditions hold.
                if (y <= map.offsetY && x > map.totalWidth + map.offsetX + map.leftImageWidth) {
                    setEnabled(false);
                }
                break;
            case 4:
                gridY -= step;
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (y <= map.offsetY) {
                    setEnabled(false);
                }
                break;
            case 8:
                gridX -= FixedMath.multiply(FixedMath.cos(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                gridY -= FixedMath.multiply(FixedMath.sin(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (y < map.offsetY && x < map.offsetX) {
                    setEnabled(false);
                }
                break;
            case 16:
                gridX -= step;
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (x <= map.offsetX) {
                    setEnabled(false);
                }
                break;
            case 32:
                gridX -= FixedMath.multiply(FixedMath.cos(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                gridY += FixedMath.multiply(FixedMath.sin(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (x < map.offsetX && y > map.totalHeight + map.offsetY + map.topImageHeight) {
                    setEnabled(false);
                }
                break;
            case 64:
                gridY += step;
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (y > map.totalHeight + map.offsetY + map.topImageHeight) {
                    setEnabled(false);
                }
                break;
            case 128:
                gridX += FixedMath.multiply(FixedMath.cos(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                gridY += FixedMath.multiply(FixedMath.sin(FixedMath.divide(205887, FixedMath.toFixed(4))), step);
                x = FixedMath.fromFixed(gridX);
                y = FixedMath.fromFixed(gridY);
                if (x > map.offsetX + map.totalWidth + map.leftImageWidth && y > map.totalHeight + map.offsetY + map.topImageHeight) {
                    setEnabled(false);
                }
                break;
        }
    }

    public int getY() {
        // y is refreshed from gridY before it is returned, so callers get the latest fixed-point
        // position.
        y = FixedMath.fromFixed(gridY);
        return y;
    }

    public void setHitEffect(byte effect) {
        hitEffect = effect;
    }

    /**
     * Thirteen bytes follow the 86-byte Projectile record: the finished flag, then the base damage
     * and the target as 4-byte ints.
     */
    public int save(byte[] data, int pos) {
        pos = super.save(data, pos);
        data[pos++] = Monster.boolToByte(finished);
        System.arraycopy(ByteUtil.intToBytes(baseDamage), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetX), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(ByteUtil.intToBytes(targetY), 0, data, pos, 4);
        pos += 4;

        return pos;
    }

    public int load(byte[] data, int pos) {
        pos = super.load(data, pos);
        finished = Monster.byteToBool(data[pos++]);
        baseDamage = ByteUtil.readInt(data, pos);
        pos += 4;
        targetX = ByteUtil.readInt(data, pos);
        pos += 4;
        targetY = ByteUtil.readInt(data, pos);
        pos += 4;

        // A shot saved while finished resumes its travel toward the saved target at speed 6.
        if (finished) {
            setSpeed(6);
            moveTo(targetX, targetY);
        }

        return pos;
    }
}
