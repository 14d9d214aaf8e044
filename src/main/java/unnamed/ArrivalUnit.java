/*
 * A monster variant that switches itself off near the end of its fighting animation and at the end
 * of its idle animation, and ignores layer changes to 7. Stun, effect visibility, attacking and
 * stunned updates do nothing here.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class ArrivalUnit extends Monster {

    public ArrivalUnit(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
    }

    public void updateFighting() {
        // While fighting, the unit disables itself two frames early, e.g. at frame 8 when
        // lastFrame is 10.
        if (frameIndex == lastFrame - 2) {
            setEnabled(false);
        }
    }

    public void update() {
        super.update();
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        // A change to layer 7 is ignored for this unit.
        if (newLayer == 7) {
            return;
        }
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
    }

    public void setStunned(boolean stunned) {

    }

    public void setEffectVisible(boolean effectVisible) {

    }

    protected void updateAttacking() {

    }

    protected void updateIdle() {
        // When idle it waits for the last frame itself.
        if (frameIndex == lastFrame) {
            setEnabled(false);
        }
    }

    protected void updateStunned() {

    }

    public void  hitTarget(Slime target){
		// The flag is set before delegating, so it is already true when the base hitTarget runs.
		readyToHit = true;
		super.hitTarget(target);
	}
}
