/*
 * Implements a monster that loads a shadow image at construction and, on each layer change,
 * recomputes offsetY and picks frame delay 3 for layer 8 or 5 for layer 0. It loads no sprite
 * sheet and sets no hit box of its own; it only mirrors the existing box when turned. Hits on a
 * slime or monster land only on the last frame of the current frame list.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster29Sd extends Monster {

    public Monster29Sd(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        centerOffset = -10;
        shadowImage = ImageCache.instance.getOrLoad("/images/monster/29sd");
    }

    public void updateFighting() {
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        // Recomputed after the base layer change, because getHeight() may change with the new sheet.
        offsetY = getHeight() - 35 + 5;

        switch (newLayer) {
            case 8:
                setFrameDelay(3);
                break;
            case 0:
                setFrameDelay(5);
                break;
        }
        if (isTurned()) {
            boxX = width - (boxX + boxW);
        }
    }

    protected void updateAttacking() {
    }

    protected void updateIdle() {
        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);
        }
    }

    public void hitTarget(Slime target) {
        if (frameIndex == lastFrame) {
            this.readyToHit = true;
            super.hitTarget(target);
        }
    }

    public void battleMonster(Monster target) {
        if (frameIndex == lastFrame) {
            this.readyToHit = true;
            super.battleMonster(target);
        }
    }
}
