/*
 * A board for a scene rather than live play. Any projectile it adds has its damage cleared, so
 * shots do no harm. Lanes are updated as in play, except that most monsters reaching the left edge
 * are moved to layer 2. Painting draws lanes, then cells, then the last-found type-32 and type-29
 * monsters above them, then shots, coins, effects and fog.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Board used for a scene that never spawns waves itself; isWaveDue always returns false.
 */
public class SceneBoard extends GameBoard {
    SummonMonster boss;
    Monster29 cloud;
    
    public SceneBoard(TileMap tileMap, int worldId, int levelId) {
    	super(tileMap, worldId, levelId);
    	boss = null;
    	cloud = null;
    }

    public boolean isWaveDue() {
        return false;
    }
    
	public void updateRow(int row) {
		// When autoSpawn is set, the lane is switched to fight on its own before it updates.
		if (autoSpawn)
			rows[row].autoFight = true;
		
		rows[row].updateAll();

		for (int i = 0; i < rows[row].size(); ++i) {
			if (rows[row].get(i) != null) {
				Monster monster = rows[row].get(i);
				// Monsters of types 31, 30 and 24 are left on their layer even when they reach the
				// left edge.
				if (monster.typeId != 31 && monster.typeId != 30 && monster.typeId != 24 && monster.getX() <= view.leftImageWidth) {
					monster.setLayer(2);
				}
			}
		}

	}

	public boolean addItem(Projectile item, ActorList list) {
		// Cleared before the base class stores the shot, so every projectile on this board deals
		// no damage.
		item.damage = 0;
		return super.addItem(item, list);
	}
    
	public void paintAll(Graphics g) {
		for (int row = 0; row < 5; ++row) {
			for (int pass = 0; pass < 8; ++pass) {
				if (rows != null && rows[row] != null)
					rows[row].drawAll(g, view.offsetX, view.offsetY);
			}
		}

		for (int row = 0; row < 5; ++row) {
			// Cells are drawn from column 7 down to 0, so tiles further left are painted over
			// those to their right.
			for (int col = 7; col >= 0; --col) {
				if (cells[row][col] != null)
					cells[row][col].draw(g, view.offsetX, view.offsetY);
			}

			if (rows != null && rows[row] != null) {
				MonsterList lane = rows[row];
				// The fields keep the last monster found across frames. They are drawn after every
				// lane, so these two always appear above the board.
				if (lane.findByType(32) != null) {
					cloud = (Monster29) lane.findByType(32);
				}
				if (lane.findByType(29) != null) {
					boss = (SummonMonster) lane.findByType(29);
				}
				lane.drawOthers(g, view.offsetX, view.offsetY);
			}

		}

		if (cloud != null)
			cloud.draw(g, view.offsetX, view.offsetY);

		if (boss != null)
			boss.draw(g, view.offsetX, view.offsetY);

		if (slimeShots != null)
			slimeShots.drawAll(g, view.offsetX, view.offsetY);

		if (monsterShots != null)
			monsterShots.drawAll(g, view.offsetX, view.offsetY);

		if (coins != null) {
			for (int i = 0; i < coins.size(); ++i) {
				((GoldSlime) coins.elementAt(i)).render(g, view.offsetX, view.offsetY);
			}
		}

		if (effectManager != null)
			effectManager.paintEffects(g, view.offsetX, view.offsetY);

		if (hasFog && fog != null)
			fog.paint(g, view.offsetX, view.offsetY);

	}
}
