/*
 * A slime that watches the lane cell to its left and triggers once any monster there reaches past
 * the right edge of its own column. It then switches to layer 4, where onLayerChanged places a
 * banner beside it. On the last frame of that animation, act adds the banner to the board, kills
 * every monster in its own cell, attaches the banner's effect to the overlapping monsters on the
 * left and disables itself.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class DashMonster extends Slime {
	private Banner banner;

	public DashMonster(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
		banner = new Banner(x, y, (byte) 9, board);
	}

	public void updateCooldown() {

		// Once in layer 4 the check is skipped, so the trigger is not set again while the dash
		// plays.
		if (layer == 4)
			return;

		if ((col - 1 >= 0) && (board.getMonstersAt(row, col - 1) != null)) {
			// monsters in the column to the left
			MonsterList monsters = board.getMonstersAt(row, col - 1);
			for (int i = 0; i < monsters.size(); i++) {
				if (monsters.get(i) == null) {
					continue;
				}

				Sprite m = monsters.get(i);

				// Columns are 30 pixels wide after the map's left image, so for col 2 the
				// threshold is leftImageWidth + 90, the right edge of this column.
				if (m.getX() + m.getWidth() > map.leftImageWidth + (col + 1) * 30) {

					setLayer(4);
					return;
				}
			}
		}

	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		// The banner is placed only when entering layer 4, which updateCooldown sets just before this.
		if (this.layer == 4) {
			banner.setPosition(x + offsetX - 5, y + offsetY);
			banner.setEnabled(true);

		}
	}

	public void act() {

		// The banner is handed to the board only here, after onLayerChanged has already positioned
		// and enabled it.
		if (frameIndex == lastFrame) {
			board.addEffect(banner);
			if (board.getMonstersAt(row, col) != null) {
				board.getMonstersAt(row, col).killAll();
			}
			if ((col - 1 >= 0) && (board.getMonstersAt(row, col - 1) != null)) {
				// monsters in the column to the left
				MonsterList monsters = board.getMonstersAt(row, col - 1);
				for (int i = 0; i < monsters.size(); i++) {
					if (monsters.get(i) == null) {
						continue;
					}

					Monster m = monsters.get(i);
					// Same overlap test as updateCooldown, so only monsters that crossed into this
					// column get the effect.
					if (m.getX() + m.getWidth() > map.leftImageWidth + (col + 1) * 30) {
						m.attachEffect(banner.getEffect());
					}
				}
			}
			this.setEnabled(false);
		}

	}

	public void step() {

	}

}
