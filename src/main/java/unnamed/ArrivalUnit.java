package unnamed;

import com.mg.smsgame.main.TileMap;

public class ArrivalUnit extends Monster {

    public ArrivalUnit(int typeID, int row, int col, TileMap map, GameBoard listener) {
        super(typeID, row, col, map, listener);
    }

    public void updateFighting() {
        // The unit is disabled two frames before the end of its fight animation.
        if (frameIndex == lastFrame - 2) {
            setEnabled(false);
        }
    }

    public void update() {
        super.update();
    }

    protected void onLayerChanged(int rightDiff, int leftDiff, int d, int sign) {
        // Resize with d equal to 7 is ignored for this unit.
        if (d == 7) {
            return;
        }
        super.onLayerChanged(rightDiff, leftDiff, d, sign);
    }

    public void setStunned(boolean stunned) {

    }

    public void setEffectVisible(boolean effectVisible) {

    }

    protected void updateAttacking() {

    }

    /**
     * The unit is disabled once the idle animation reaches its last frame, so it only plays once.
     */
    protected void updateIdle() {
        if (frameIndex == lastFrame) {
            setEnabled(false);
        }
    }

    protected void updateStunned() {

    }

    public void  hitTarget(Slime target){
		// The flag is set before the base call, so the hit always counts as ready.
		readyToHit = true;
		super.hitTarget(target);
	}
}
