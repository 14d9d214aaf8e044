/*
 * Implements a monster that, on its first same-row contact with a slime, switches to layer 8 and
 * plays it through. It then moves to layer 9, whose last frame disables the monster. While in
 * layer 9, each further contact calls stopAll on the tile at its lane and computed column.
 * hitTarget deals damage only on the last frame and then disables the monster. The firstContact
 * flag is written after the base state in save and read from the same offset in load, so the two
 * must change together.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster19 extends Monster {

    /**
     * Cleared on the first same-row contact and never set back to true in this class; it survives
     * save and load.
     */
    boolean firstContact = true;

    public Monster19(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        centerOffset = 5;
    }

    public void onCollide(Slime other) {
        // No contact is handled while in layers 2 or 11, turned, stunned, moving, or with no HP.
        if (layer == 2 || layer == 11 || this.turned || this.stunned || pendingMove != -1 || this.getTotalHp() <= 0) {
            return;
        }
        if (other != null) {
            if (this.getLane() == other.getRow()) {
                if (firstContact) {
                    firstContact = false;
                    if (this.layer != 8) {
                        setLayer(8);
                    }
                }
                // Reached on the same call as the first hit, since firstContact has just been cleared.
                if (!firstContact) {
                    if (layer == 9) {
                        // Only contacts after the switch to layer 9 reach this; during layer 8
                        // nothing more happens.
                        game.getTileAt(lane, computeColumn()).stopAll();
                    }
                }
            }
        }
    }

    public void updateSpecial() {
        if (frameIndex == lastFrame) {
            setEnabled(false);
        }
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        switch (newLayer) {
            case 8:
                loadSprites("/images/monster/19a", 2, 1);
                setFrames(fightFrames);
                boxX = 0;
                boxY = 4;
                boxW = 31;
                boxH = 21;
                break;
            case 0:
                loadSprites("/images/monster/19", 4, 1);
                setFrames(idleFrames);
                setFrameDelay(2);
                boxX = 0;
                boxY = 4;
                boxW = 31;
                boxH = 21;
                break;
            case 9:
                loadSprites("/images/monster/19b", 4, 1);
                setFrames(specialFrames);
                setFrameDelay(3);
                // With a height of 60 after the 19b sheet loads, offsetY becomes 60 - 35 - 10 =
                // 15.
                offsetY = getHeight() - 35 - 10;
                break;
        }
    }

    public void updateFighting() {
        if (frameIndex == lastFrame) {
            setLayer(9);
        }
    }

    protected void updateAttacking() {

    }

    protected void updateIdle() {
        moveBack(walkSpeed, 0);

    }

    public void hitTarget(Slime target) {

        if (frameIndex == lastFrame) {
            this.readyToHit = true;
            super.hitTarget(target);
            setEnabled(false);
        }
    }

    public int save(byte[] data, int pos) {
        int i = super.save(data, pos);

        // One byte right after the base fields; load reads it back at the same position.
        data[i++] = boolToByte(firstContact);

        return i;

    }

    public int load(byte[] data, int pos) {
        int i = super.load(data, pos);

        firstContact = byteToBool(data[i++]);

        return i;

    }
}
