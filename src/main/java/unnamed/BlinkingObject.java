package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * A passive unit (raft 16, 22, shell 30, 33 and any id without its own class): it only idles,
 * sleeps or wakes, and soaks hits until its hit points run out.
 */
public class BlinkingObject extends Slime {

	public BlinkingObject(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
	}

	/**
	 * With an empty cooldown and step it never attacks; it only takes hits.
	 */
	public void updateCooldown() {
	}

	public void step() {
	}
}
