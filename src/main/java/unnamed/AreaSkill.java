package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Unit id 15, a one-shot night blast: once awake it waits its cooldown, then at the end of its
 * attack hurts every monster in the 3 x 3 cells around it and sends the eff15 flash, which leaves
 * a crater in its own cell.
 */
public class AreaSkill extends Slime {
	// marks the blast area, like the bomb's overlay
	private Cursor overlay;

	public AreaSkill(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
		// 90 by 105 is three 30 x 35 cells, the same 3 x 3 area the blast covers.
		overlay = new Cursor(0, 0, 90, 105);
		overlay.setEnabled(true);
	}

	public void setOverlayVisible(boolean visible) {
		overlay.setEnabled(visible);
	}

	public void update() {
		super.update();
		overlay.update();
	}

	public void step() {
	}

	public void act() {
		// The blast fires only on the last frame of the attack animation.
		if (frameIndex != lastFrame) {
			return;
		}
		FlashEffect flash = new FlashEffect(x, y, board);
		flash.setTarget(getRow(), getCol());
		flash.moveTo(x, y - offsetY);
		flash.setEnabled(true);
		board.addEffect(flash);
		SoundHelper.playHitSound();
		for (int i = getRow() - 1; i <= getRow() + 1; i++) {
			for (int j = getCol() - 1; j <= getCol() + 1; j++) {
				// Cells outside the 5 row by 8 column field are skipped.
				if (i < 0 || i >= 5 || j < 0 || j >= 8 || board.getMonstersAt(i, j) == null) {
					continue;
				}
				MonsterList monsters = board.getMonstersAt(i, j);
				for (int k = 0; k < monsters.size(); k++) {
					Monster m = monsters.get(k);
					// Turned monsters are never hurt.
					if (m != null && !m.isTurned()) {
						m.takeDamage(flash.getDamage());
					}
				}
			}
		}
		// Disabling after the single pass means the blast cannot repeat.
		setEnabled(false);
	}

	public void paint(Graphics g, int offsetX, int offsetY) {
		// The overlay starts one cell up and to the left, so it is centred on this unit's cell.
		overlay.paint(g, map.leftImageWidth + (col - 1) * 30 + offsetX, map.topImageHeight + (row - 1) * 35 + offsetY);
		super.paint(g, offsetX, offsetY);
	}
}
