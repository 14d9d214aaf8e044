/*
 * Moves a projectile along a fixed-point arc from its spawn point toward (destX, destY). When it
 * is switched on or off, it damages the monsters in a block of up to 3 by 3 cells around it. The
 * constructor picks the horizontal direction and attaches a Banner for some types, then initArc
 * sets up the arc. update advances the arc one step per tick until the missile is 10 pixels below
 * destY, then disables it. save and load append the arc state after the Projectile fields in one
 * fixed order.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Image;

public class ArcMissile extends Projectile
{
	private int curX;
	private int curY;
	private int startX;
	private int startY;
	private int launchVelocityY;
	private int stepSpeed;
	private int velocityY;
	private int stepX;
	private int elapsed;
	private int gravity;
	private int destX;
	private int destY;
	private int fixedTargetX;
	private int fixedTargetY;
	public Banner effect;
	/**
	 * True only when startX is strictly left of destX. Equal positions count as flying left, and
	 * initArc then gets a horizontal distance, and so a travel time, of zero.
	 */
	private boolean goingRight;
	private int minCol;
	private int maxCol;
	private int minRow;
	private int maxRow;

	public ArcMissile(GameBoard board, int type, int damage, byte rows, int columns, int direction, int startX, int startY, int destX, int destY, TileMap tileMap)
	{
		super(board, type, damage, rows, columns, direction, startX, startY, tileMap);
		this.tag = 1;
		this.destX = destX;
		this.destY = destY;
		if (startX < destX)
		{
			this.goingRight = true;
		}
		else
		{
			this.goingRight = false;
		}

		this.createEffect();
		this.initArc();
	}

	public void loadImages()
	{
		super.loadImages();
	}

	/**
	 * Types 38, 43 and 45 leave the switch and get a Banner at the current position. Every other
	 * type returns without creating one, so effect stays unset.
	 */
	public void createEffect()
	{
		switch (this.type)
		{
			case 38:
				break;
			case 39:
			case 40:
			case 41:
			case 42:
			case 44:
			default:
				return;
			case 43:
				break;
			case 45:
		}

		this.effect = new Banner(this.x, this.y, (byte) 7, this.owner);
	}

	/**
	 * Each call hits the block, whether it enables or disables the missile; update calls it with
	 * false on landing. The block is centred on the missile's column and row and clamped to
	 * columns 0-7 and rows 0-4. So a missile in column 0 covers columns 0 and 1 only, and one in
	 * row 4 covers rows 3 and 4.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		int column = this.computeCol();
		this.minCol = column - 1 >= 0 ? column - 1 : 0;
		this.maxCol = column + 1 <= 7 ? column + 1 : 7;
		this.minRow = this.getRow() - 1 >= 0 ? this.getRow() - 1 : 0;
		this.maxRow = this.getRow() + 1 <= 4 ? this.getRow() + 1 : 4;

		int row;
		int col;
		switch (this.type)
		{
			// Deals a fixed 2 damage, whatever this.damage holds.
			case 38:
				for (row = this.minRow; row <= this.maxRow; ++row)
				{
					for (col = this.minCol; col <= this.maxCol; ++col)
					{
						if (row >= 0 && row < 5 && col >= 0 && col < 8 && this.owner.getMonstersAt(row, col) != null)
						{
							MonsterList monsters = this.owner.getMonstersAt(row, col);

							for (int index = 0; index < monsters.size(); ++index)
							{
								if (monsters.get(index) != null)
								{
									monsters.get(index).takeDamage(2);
								}
							}
						}
					}
				}
				break;
			case 39:
			case 40:
			case 41:
			case 42:
			case 44:
			default:
				break;
			// Half the damage. It also stuns every monster except typeId 29 and 32,
			// setting effectDuration to 75 and action 7.
			case 43:
				for (row = this.minRow; row <= this.maxRow; ++row)
				{
					for (col = this.minCol; col <= this.maxCol; ++col)
					{
						if (row >= 0 && row < 5 && col >= 0 && col < 8 && this.owner.getMonstersAt(row, col) != null)
						{
							MonsterList monsters = this.owner.getMonstersAt(row, col);

							for (int index = 0; index < monsters.size(); ++index)
							{
								if (monsters.get(index) != null)
								{
									Monster monster = monsters.get(index);
									monster.takeDamage(this.damage / 2);
									if (monster.typeId != 29 && monster.typeId != 32)
									{
										monster.effectDuration = 75;
										monster.stunned = true;
										monster.setLayer(7);
									}
								}
							}
						}
					}
				}
				break;
			// Full damage to every monster in the block.
			case 45:
				for (row = this.minRow; row <= this.maxRow; ++row)
				{
					for (col = this.minCol; col <= this.maxCol; ++col)
					{
						if (this.owner.getMonstersAt(row, col) != null)
						{
							MonsterList monsters = this.owner.getMonstersAt(row, col);

							for (int index = 0; index < monsters.size(); ++index)
							{
								if (monsters.get(index) != null)
								{
									monsters.get(index).takeDamage(this.damage);
								}
							}
						}
					}
				}
		}

	}

	/**
	 * Frame size is the sheet split into columns by rows, so a 96-pixel-wide sheet with 3 columns
	 * gives 32-pixel frames. The image must be set by super.setImage before these reads.
	 */
	public void setImage(Image image)
	{
		super.setImage(image);
		this.width = this.image.getWidth() / this.columns;
		this.height = this.image.getHeight() / this.rows;
	}

	// fixed-point ballistic arc from the start position towards the target
	private void initArc()
	{
		// All arc state is held in FixedMath fixed point. The horizontal distance is taken
		// positive in either direction, so travelTime does not depend on the side of the target.
		this.elapsed = 0;
		this.gravity = -FixedMath.toFixed(10);
		this.fixedTargetX = FixedMath.toFixed(this.destX);
		this.fixedTargetY = FixedMath.toFixed(this.destY);
		this.startX = this.curX = FixedMath.toFixed(this.x);
		this.startY = this.curY = FixedMath.toFixed(this.y);
		// The horizontal speed is a constant 13 units per tick, in fixed point.
		this.stepSpeed = FixedMath.toFixed(13);
		int travelTime = 0;
		if (this.goingRight)
		{
			// Dividing the horizontal distance by stepSpeed counts the ticks needed to reach the
			// target, e.g. a 130-pixel gap gives 10, which FixedMath.multiply then scales by
			// 32768.
			travelTime = FixedMath.multiply(FixedMath.divide(this.fixedTargetX - this.startX, this.stepSpeed), 32768);
		}
		else
		{
			travelTime = FixedMath.multiply(FixedMath.divide(this.startX - this.fixedTargetX, this.stepSpeed), 32768);
		}

		// The launch vertical velocity comes from gravity and travelTime alone, and gravity's
		// negative sign carries into it. This is the value update subtracts the gravity term from
		// on every tick.
		this.launchVelocityY = FixedMath.multiply(FixedMath.multiply(this.gravity, travelTime), 32768);
	}

	/**
	 * The height is evaluated in closed form from startY and elapsed, not accumulated from
	 * velocity, so a loaded missile resumes at the same point on its curve. While layer is 1 the
	 * position stays frozen, but the landing test below still runs.
	 */
	public void update()
	{
		super.update();
		if (this.layer != 1)
		{
			this.elapsed += 32768;
			if (this.goingRight)
			{
				this.stepX = this.stepSpeed;
			}
			else
			{
				this.stepX = -this.stepSpeed;
			}

			// velocityY is recomputed each tick from launchVelocityY and elapsed, so it never
			// drifts.
			this.velocityY = this.launchVelocityY - FixedMath.multiply(this.elapsed, this.gravity);
			this.curX += this.stepX;
			this.curY = this.startY + FixedMath.multiply(this.velocityY, this.elapsed) + FixedMath.multiply(FixedMath.multiply(this.gravity, FixedMath.multiply(this.elapsed, this.elapsed)), 32768);
			this.x = FixedMath.fromFixed(this.curX);
			this.y = FixedMath.fromFixed(this.curY);
		}

		// Landing is judged in whole pixels against destY plus 10. Disabling here also runs the
		// area damage in setEnabled.
		if (this.y >= this.destY + 10)
		{
			this.setEnabled(false);
		}

	}

	/**
	 * Appends 14 ints and one direction byte, 57 bytes, after what Projectile.save writes. load
	 * reads them back in the same order, so a new field must go at the same spot in both.
	 */
	public int save(byte[] data, int offset)
	{
		int pos = super.save(data, offset);
		System.arraycopy(ByteUtil.intToBytes(this.curX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.curY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.startX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.startY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.stepSpeed), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.launchVelocityY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.stepX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.velocityY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.elapsed), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.gravity), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.fixedTargetX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.fixedTargetY), 0, data, pos, 4);
		pos += 4;
		if (this.goingRight)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}

		return pos;
	}

	/**
	 * Restores the arc without calling initArc, so the saved elapsed, gravity and start values
	 * continue the same curve. Any nonzero direction byte reads as going right.
	 */
	public int load(byte[] data, int offset)
	{
		int pos = super.load(data, offset);
		this.curX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.curY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.startX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.startY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.stepSpeed = ByteUtil.readInt(data, pos);
		pos += 4;
		this.launchVelocityY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.stepX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.velocityY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.elapsed = ByteUtil.readInt(data, pos);
		pos += 4;
		this.gravity = ByteUtil.readInt(data, pos);
		pos += 4;
		this.destX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.destY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.fixedTargetX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.fixedTargetY = ByteUtil.readInt(data, pos);
		pos += 4;
		if (data[pos++] == 0)
		{
			this.goingRight = false;
		}
		else
		{
			this.goingRight = true;
		}

		return pos;
	}
}
