/*
 * Implements a monster that moves 15 pixels left on each idle or fighting update and disables
 * itself once its right edge reaches level.leftImageWidth. It ignores stun and effect visibility,
 * skips layer changes to 7 entirely, returns to layer 0 at the last frame of updateSpecial, and
 * sets readyToHit on every hitTarget call.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class WalkerMonster extends Monster {

    public WalkerMonster(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
    }

    public void update() {
        super.update();
        if (x + width <= level.leftImageWidth) {
            setEnabled(false);
        }
    }

    public void updateFighting() {
        translate(-15, 0);
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        if (newLayer == 7) {
            return;
        }
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
    }

    public void updateSpecial() {
        if (frameIndex == lastFrame) {
            setLayer(0);
        }
    }

    public void setStunned(boolean stunned) {

    }

    public void setEffectVisible(boolean visible) {

    }

    protected void updateAttacking() {

    }

    protected void updateIdle() {
        translate(-15, 0);
    }

    public void hitTarget(Slime target) {
        this.readyToHit = true;
        super.hitTarget(target);
    }
}
