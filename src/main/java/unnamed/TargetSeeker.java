/*
 * A slime that, when it has no target, searches the board every cooldown ticks for a monster. The
 * search runs column by column from column 0 and lane 0. When it finds one, it switches to layer 4
 * to attack. At the last frame of that animation, act searches again, fires a PathMover shot at
 * the target into the board's slime shots and returns to layer 0. Type 21 monsters count only when
 * activated.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class TargetSeeker extends Slime {
	Monster target;

	public TargetSeeker(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
	}

	public void computeOffsets() {
		super.computeOffsets();
	}

	public void updateCooldown() {
		if (layer == 5 || layer == 3)
			return;

		if (flipped) {
			flipped = false;
		}

		// Layer 4 is the attack itself, so no new search runs while it plays.
		if (layer == 4)
			return;
			
		if (!getEnabled())
			return;

		// special cooldown
		if (target == null) {
			cooldownTick++;
			// E.g. with cooldown 50, the search runs on every 50th tick while no target is held.
			if (cooldownTick >= cooldown) {
				cooldownTick = 0;
			} else {
				return;
			}

			if (findTarget() != null) {
				setLayer(4);
				return;
			}
		}
	}

	public Monster findTarget() {
		for (int i = 0; i < 8; i++) {

			for (int j = 0; j < 5; j++) {

				if (board.rows[j] != null && board.getMonstersAt(j, i) != null) {
					for (int k = 0; k < board.getMonstersAt(j, i).size(); k++) {

						if (board.getMonstersAt(j, i).get(k) == null)
							continue;
						Monster m = board.getMonstersAt(j, i).get(k);
						if (m.typeId != 21) {
							target = m;
							return target;
						} else {

							// Type 21 monsters are chosen only when their own isActivated says
							// so.
							if (((Monster21) m).isActivated()) {
								target = m;
								return target;
							}
						}

					}

				}
			}
		}
		target = null;
		return target;

	}

	public void act() {
		if (frameIndex == lastFrame) {
			attackTarget();
			this.setLayer(0);
		}
	}

	public void attackTarget() {
		// Searches again, so the shot goes to whatever monster is first now, not necessarily the
		// one that triggered the attack.
		if (findTarget() == null)
			return;

		// Aims at the hit box's left edge and vertical centre, with the map offsets subtracted.
		int aimX = target.getHitBox().x - map.offsetX;
		int aimY = target.getHitBox().y + target.getHitBox().height / 2 - map.offsetY;

		// The shot starts 38 pixels right of and 5 above this slime.
		Projectile shot = new PathMover(board, type, shotDamage, (byte) 2, 1, 0, map, x + 38, y - 5, aimX, aimY);
		shot.setHitEffect((byte) 0);
		shot.setRow(target.getLane());

		board.addItem(shot, board.slimeShots);
		// Clearing the target lets updateCooldown run its cooldown and search again.
		target = null;
	}

	public void step() {

	}

}
