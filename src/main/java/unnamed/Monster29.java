/*
 * A monster that does nothing on its own and passes any damage it takes on to the type-29 monster
 * in its lane's row. Its per-tick hooks are empty, it draws only its sprite, and it stores no save
 * state.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class Monster29 extends Monster
{
	public Monster29(int id, int x, int y, TileMap map, GameBoard board)
	{
		super(id, x, y, map, board);
		this.shadowImage = ImageCache.instance.getOrLoad("/images/monster/29sd");
		this.setLayer(0);
	}

	public void updateFighting()
	{
	}

	public void drawPixels(Graphics g, int cameraX, int cameraY)
	{
		this.drawSprite(g, cameraX, cameraY);
	}

	protected void updateAttacking()
	{
	}

	protected void updateIdle()
	{
	}

	// damage is passed on to the lane's monster of type 29
	public void takeDamage(int amount)
	{
		// lane is used 1-based, as rows[lane - 1]. An empty row, or a row without a type 29
		// monster, drops the damage.
		if (this.game.rows[this.lane - 1] == null)
		{
			return;
		}
		else
		{
			if (this.game.rows[this.lane - 1].findByType(29) != null)
			{
				this.game.rows[this.lane - 1].findByType(29).takeDamage(amount);
			}

		}
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot)
	{
		// These run after the superclass handling on every layer change, so the hitbox at 5,5
		// sized 39 by 23, the offsetY and frame delay 3 are set last.
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
		this.offsetY = this.getHeight() - 35;
		this.boxX = 5;
		this.boxY = 5;
		this.boxW = 39;
		this.boxH = 23;
		this.setFrameDelay(3);
	}

	protected void step()
	{
	}

	public void prepareShade()
	{
	}

	/**
	 * Writes nothing and returns offset unchanged, so a Monster29 adds no bytes to a save.
	 */
	public int save(byte[] data, int offset)
	{
		return offset;
	}

	public int load(byte[] data, int offset)
	{
		return offset;
	}
}
