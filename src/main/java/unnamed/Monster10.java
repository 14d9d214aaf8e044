/*
 * Implements a monster whose sprite sheet, frame list, frame delay and hit box are swapped in
 * onLayerChanged for layers 8, 0 and 9, with the box mirrored when the monster is turned. Layer 9
 * plays once: update sends it back to layer 0 at its last frame and restarts the frame index.
 * Slime contact is passed on in every layer except 9. Hits on a slime or monster land only on
 * frame 3. When idle, not turned and with no pending move, it walks with moveBack.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster10 extends Monster {

    public Monster10(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        centerOffset = 7;
    }

    protected void updateAttacking() {

    }

    public void onCollide(Slime other) {
        if (layer != 9) {
            super.onCollide(other);
        }
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        switch (newLayer) {
            case 8:
                loadSprites("/images/monster/10b", 4, 1);
                setFrames(fightFrames);
                setFrameDelay(2);
                boxX = 17;
                boxY = 10;
                boxW = 25;
                boxH = 38;
                break;
            case 0:
                loadSprites("/images/monster/10a", 4, 1);
                setFrames(idleFrames);
                setFrameDelay(5);
                boxX = 10;
                boxY = 0;
                boxW = 29;
                boxH = 42;
                break;
            case 9:
                setFrames(specialFrames);
                setFrameDelay(2);
                loadSprites("/images/monster/10", 4, 1);
                break;
        }

        // mirror the hit box
        if (isTurned()) {
            // Mirrors the box across the sprite width: with width 60, boxX 17 and boxW 25 give 60
            // - 42 = 18.
            boxX = width - (boxX + boxW);
        }
    }

    public void update() {
        super.update();
        switch (layer) {
            case 9:
                // Runs after super.update(), so the check sees the frame reached on this tick.
                if (frameIndex == lastFrame) {
                    setLayer(0);
                    frameIndex = 0;
                }
                break;
        }
    }

    protected void updateIdle() {
        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);
        }
    }

    public void hitTarget(Slime target) {
        // readyToHit is set just before the base call, so damage comes only on frame 3 and other
        // frames do nothing.
        if (frameIndex == 3) {
            this.readyToHit = true;
            super.hitTarget(target);
        }
    }

    public void battleMonster(Monster target) {
        if (frameIndex == 3) {
            this.readyToHit = true;
            super.battleMonster(target);
        }
    }

    public void updateFighting() {

    }
}
