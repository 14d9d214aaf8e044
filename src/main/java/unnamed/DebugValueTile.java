package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Unit id 11, hidden from every chooser; passive like BlinkingObject.
 */
public class DebugValueTile extends Slime {

	public DebugValueTile(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
	}

	/**
	 * Empty cooldown and step mean it never attacks.
	 */
	public void updateCooldown() {
	}

	public void step() {
	}
}
