package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * The plain shooter behind most unit ids: while a monster is in reach it waits its cooldown, plays
 * its attack and fires one shot per (direction kind, count) pair of GameTables.shotDirections.
 * Ids 38 and 43 lob an ArcMissile at the nearest monster ahead instead.
 */
public class AttackAction extends Slime {
	private int aimX;
	private int aimY;

	public AttackAction(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
		// The first shot goes off as soon as a target shows up.
		cooldownTick = cooldown;
	}

	public void step() {
	}

	public void updateCooldown() {
		// No cooldown runs while in state 4.
		if (layer == 4) {
			return;
		}
		// The cooldown counts only while a target is in reach, so an idle shooter stays ready to
		// fire.
		if (inRange()) {
			super.updateCooldown();
		}
	}

	/**
	 * A monster ahead in its own lane within col..col+reach; a left shot also looks behind, a
	 * slanted or upright one the lanes above and below.
	 */
	public boolean inRange() {
		if (isLobbed()) {
			return aimAhead();
		}
		if (ahead(row)) {
			return true;
		}
		for (int i = 0; i < GameTables.shotDirections[type].length; i += 2) {
			int direction = GameTables.shotDirections[type][i];
			// Kind 16 also accepts a monster up to reach columns behind. With col 5 and reach 3, a
			// monster at column 2 or beyond counts; -1 means no monster.
			if (direction == 16) {
				int monsterCol = board.lastMonsterColumn(row, col);
				if (monsterCol >= 0 && monsterCol >= col - reach) {
					return true;
				}
			} else if (direction != 1 && (ahead(row - 1) || ahead(row + 1))) {
				return true;
			}
		}
		return false;
	}

	private boolean ahead(int r) {
		int monsterCol = board.firstMonsterColumn(r, col);
		// The monster must be in col..col+reach and on the board. With col 6 and reach 3 only
		// columns 6 and 7 qualify.
		return monsterCol >= col && monsterCol <= col + reach && monsterCol < 8;
	}

	private boolean isLobbed() {
		return type == 38 || type == 43;
	}

	/**
	 * Same aim as BulletShooter: the centre of the nearest monster's hit box, in map coordinates.
	 */
	private boolean aimAhead() {
		if (!ahead(row)) {
			return false;
		}
		// The aim point is stored for act to use when the arc is launched.
		Monster target = board.rows[row].findByColumn(board.firstMonsterColumn(row, col));
		if (target == null) {
			return false;
		}
		aimX = target.getHitBox().x + target.getHitBox().width / 2 - map.offsetX;
		aimY = target.getHitBox().y + target.getHitBox().height / 2 - map.offsetY;
		return true;
	}

	public void act() {
		// Fires three frames before the last one, or at frame 0 for short animations: lastFrame 7
		// fires at frame 4, lastFrame 2 at frame 0.
		int fireFrame = lastFrame - 3 > 0 ? lastFrame - 3 : 0;
		// Only the last tick of that frame counts, so each attack fires one volley.
		if (frameIndex == fireFrame && frameTick == getFrameDelay()) {
			if (isLobbed()) {
				// The arc starts 20 pixels right of the unit and heads for the point aimAhead
				// stored.
				Projectile arc = new ArcMissile(board, type, shotDamage, (byte) 1, 1, 0, x + 20, y, aimX, aimY, map);
				arc.setRow(row);
				board.addItem(arc, board.slimeShots);
			} else {
				fire();
			}
		}
		if (frameIndex == lastFrame && frameTick == getFrameDelay()) {
			// Returns to state 0 once the attack animation ends.
			setLayer(0);
		}
	}

	public void fire() {
		for (int i = 0; i < GameTables.shotDirections[type].length; i += 2) {
			for (int j = 0; j < GameTables.shotDirections[type][i + 1]; j++) {
				// Within one pair the shots start 25 pixels apart, the first 15 pixels right of
				// the unit.
				Projectile p = new SeekingProjectile(board, type, shotDamage, (byte) 1, 1,
						GameTables.shotDirections[type][i], x + 15 + j * 25,
						y - offsetY + 20, map);
				p.damage = shotDamage;
				// hit effect in Monster.onHit: 1 slows (id 5), 2 pierces (ids 10 and 24)
				switch (type) {
				case 5:
					p.hitEffect = 1;
					break;
				case 10:
				case 24:
					p.hitEffect = 2;
					break;
				default:
					p.hitEffect = 0;
					break;
				}
				p.row = getRow();
				board.addItem(p, board.slimeShots);
			}
		}
	}
}
