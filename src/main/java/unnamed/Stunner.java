package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Unit id 14, a one-shot night unit: once awake it waits its cooldown, then at the end of its
 * attack sends out the expanding rings and stuns every monster on the board.
 */
public class Stunner extends Slime {

	public Stunner(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
	}

	/**
	 * Does nothing per step; all its work is in act.
	 */
	public void step() {
	}

	public void act() {
		// Acts only on the attack's last frame, so the rings and stun come once.
		if (frameIndex != lastFrame) {
			return;
		}
		Effect rings = new OrbitEffect(x + 15, y);
		rings.moveTo(x + 15, y);
		rings.setEnabled(true);
		board.addEffect(rings);
		SoundHelper.playHitSound();
		// With no rows yet, the rings and sound still happen.
		if (board.rows != null) {
			for (int i = 0; i < board.rows.length; i++) {
				if (board.rows[i] == null) {
					continue;
				}
				for (int k = 0; k < board.rows[i].size(); k++) {
					Monster m = board.rows[i].get(k);
					// the bosses shrug off a stun, as in Monster.onHit
					if (m == null || m.isTurned() || m.typeId == 29 || m.typeId == 32) {
						continue;
					}
					// Monsters on layers 2 and 11 are passed over.
					if (m.getLayer() == 2 || m.getLayer() == 11) {
						continue;
					}
					// Each stunned monster gets an effect duration of 50.
					m.effectDuration = 50;
					m.setEffectVisible(true);
					m.setStunned(true);
				}
			}
		}
		// Disabling itself here is what makes it one-shot.
		setEnabled(false);
	}
}
