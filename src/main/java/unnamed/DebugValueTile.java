package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Unit id 11, hidden from every chooser; passive like BlinkingObject.
 */
public class DebugValueTile extends Slime {

	public DebugValueTile(int type, int x, int y, TileMap game, GameBoard world) {
		super(type, x, y, game, world);
	}

	public void updateWalk() {
	}

	public void step() {
	}
}
