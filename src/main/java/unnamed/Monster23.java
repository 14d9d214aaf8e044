/*
 * Implements a monster with a wide hit box, set for layers 8 and 0 and mirrored when turned, and a
 * shadow image loaded at construction. Hits on a slime or monster land only on frame 3, with
 * readyToHit set just before the base call. When idle, not turned and with no pending move, it
 * walks with moveBack.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster23 extends Monster {

    public Monster23(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        stepLimit = 3;

        centerOffset = -20;
        shadowImage = ImageCache.instance.getOrLoad("/images/monster/29sd");
    }

    public void updateFighting() {
    }

    protected void updateAttacking() {
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

        switch (newLayer) {
            case 8:
                loadSprites("/images/monster/23a", 3, 1);
                setFrames(fightFrames);
                setFrameDelay(3);
                boxX = 31;
                boxY = 0;
                boxW = 67;
                boxH = 60;
                break;
            case 0:
                loadSprites("/images/monster/23", 3, 1);
                setFrames(idleFrames);
                setFrameDelay(5);
                boxX = 35;
                boxY = 0;
                boxW = 68;
                boxH = 57;
                break;
        }

        if (isTurned()) {
            // With width 110, the layer 8 box (31, 67) mirrors to boxX 110 - 98 = 12.
            boxX = width - (boxX + boxW);
        }
    }

    protected void updateIdle() {
        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);
        }
    }

    public void hitTarget(Slime target) {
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
}
