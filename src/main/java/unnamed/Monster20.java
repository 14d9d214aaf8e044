/*
 * Implements a monster shifted 25 pixels up at spawn, with one fixed hit box and sprites set only
 * for layer 0. It ignores slime contact and takes projectile hits only of type 26. Idle movement
 * uses moveBack until the public retreating flag is set; after that it is marked turned and moves
 * with moveBy on every idle tick. The flag is written after the base state in save and read back
 * in load.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster20 extends Monster {

    public boolean retreating = false;

    public Monster20(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        setPosition(x, y - 25);
    }

    public void onCollide(Slime other) {

    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        boxX = 0;
        boxY = 0;
        boxW = 39;
        boxH = 32;


        switch (newLayer) {
            case 0:
                loadSprites("/images/monster/20", 4, 1);
                setFrames(idleFrames);
                setFrameDelay(3);
                break;
        }
        if (isTurned()) {
            // With width 50 the fixed box (0, 39) mirrors to boxX 50 - 39 = 11.
            boxX = width - (boxX + boxW);
        }
    }

    public void updateFighting() {
    }

    protected void updateAttacking() {
    }

    public void onHit(Projectile p) {
        if (p == null) {
            return;
        }
        // Null projectiles and every type other than 26 are dropped before the base handler.
        if (p.type == 26) {
            super.onHit(p);
        }
    }

    protected void updateIdle() {
        if (!retreating) {
            moveBack(walkSpeed, 0);
        } else {
            // Once retreating is set it is marked turned and moves with moveBy instead of moveBack.
            setTurned(true);
            moveBy(walkSpeed, 0);
        }
    }

    public int save(byte[] data, int pos) {
        int i = super.save(data, pos);

        data[i++] = boolToByte(retreating);

        return i;
    }

    public int load(byte[] data, int pos) {
        int i = super.load(data, pos);

        retreating = byteToBool(data[i++]);

        return i;
    }
}
