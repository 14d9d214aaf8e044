/*
 * Moves a projectile through seven precomputed waypoints ending at (destX, destY) and disables it
 * after the last. If the target is 0 to 30 pixels ahead or behind, the constructor may first aim
 * 50 pixels off. It then builds the waypoints and starts toward waypoint 1, and each onArrive
 * steps pathIndex forward. save and load keep the deltas, the index, the flags and both waypoint
 * arrays.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class PathMover extends Projectile
{
	private int deltaX;
	private int deltaY;
	private int[] pathX;
	private int[] pathY;
	private int pathIndex;
	private boolean done = false;
	private int destX;
	private int destY;
	private boolean offsetUsed = false;

	public PathMover(GameBoard board, int type, int damage, byte rows, int columns, int direction, TileMap tileMap, int startX, int startY, int destX, int destY)
	{
		super(board, type, damage, rows, columns, direction, startX, startY, tileMap);
		this.pathX = new int[7];
		this.pathY = new int[7];
		this.x = startX;
		this.y = startY;
		this.tag = 2;
		this.setSpeed(4);
		byte[] frames = new byte[4];
		frames[2] = 1;
		frames[3] = 1;
		this.setFrames(frames);
		this.destX = destX;
		this.destY = destY;
		this.deltaX = this.destX - this.x;
		this.deltaY = this.destY - this.y;
		// A target 0 to 30 pixels to the right is treated as too close. The mover first heads 50
		// pixels right, and deltaX is widened by 50, e.g. a gap of 20 becomes 70.
		if (this.deltaX >= 0 && this.deltaX <= 30)
		{
			this.approachX(this.x + 50);
			this.offsetUsed = true;
			this.deltaX = this.destX - this.x + 50;
		}

		// A level target that is still within 30 pixels is flown to directly, and no waypoints are
		// built.
		if (this.deltaY == 0)
		{
			if (this.deltaX >= 0 && this.deltaX <= 30)
			{
				this.moveTo(this.destX, this.destY);
				return;
			}

			if (this.deltaX < 0)
			{
				this.moveTo(this.x + 50, this.y + 50);
				this.deltaX = this.destX - this.x + 50;
				this.deltaY = this.destY - this.y + 50;
				this.offsetUsed = true;
			}
		}

		// A target to the left gets a detour point 50 right and 50 down, and both deltas grow by
		// 50, so a deltaX of -80 becomes -30.
		if (this.deltaX < 0)
		{
			this.moveTo(this.x + 50, this.y + 50);
			this.deltaX = this.destX - this.x + 50;
			this.deltaY = this.destY - this.y + 50;
			this.offsetUsed = true;
		}

		// waypoints: the longer axis is split evenly, the other one halves towards the target
		int index;
		if (Math.abs(this.deltaX) > Math.abs(this.deltaY))
		{
			for (index = 0; index < 6; ++index)
			{
				this.pathX[index] = this.x + this.deltaX * index / 6;
			}

			this.pathX[6] = this.destX;
			this.pathY[6] = this.destY;

			// With start y 0 and destY 64 on an x-major path, pathY runs 2, 4, 8, 16, 32, 64 from
			// index 1 to 6, while pathX steps by deltaX/6. Index 0 on the halved axis is never set
			// or visited.
			for (index = 5; index > 0; --index)
			{
				this.pathY[index] = this.y + (this.pathY[index + 1] - this.y) / 2;
			}
		}
		else
		{
			for (index = 0; index < 6; ++index)
			{
				this.pathY[index] = this.y + this.deltaY * index / 6;
			}

			this.pathY[6] = this.destY;
			this.pathX[6] = this.destX;

			for (index = 5; index > 0; --index)
			{
				this.pathX[index] = this.x + (this.pathX[index + 1] - this.x) / 2;
			}
		}

		// The first target is waypoint 1, since index 0 is the starting point.
		this.pathIndex = 1;
		this.moveTo(this.pathX[this.pathIndex], this.pathY[this.pathIndex]);
		this.moveTo(this.targetX, this.targetY);
	}

	/**
	 * After Projectile's data this writes five ints, the done and offsetUsed bytes, then each
	 * array as a 1/-1 marker followed by seven ints, 80 bytes in all.
	 */
	public int save(byte[] data, int offset)
	{
		int pos = super.save(data, offset);
		System.arraycopy(ByteUtil.intToBytes(this.deltaX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.deltaY), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.pathIndex), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destX), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destY), 0, data, pos, 4);
		pos += 4;
		if (this.done)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}

		if (this.offsetUsed)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}

		int index;
		if (this.pathX != null)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = -1;
		}

		for (index = 0; index < this.pathX.length; ++index)
		{
			System.arraycopy(ByteUtil.intToBytes(this.pathX[index]), 0, data, pos, 4);
			pos += 4;
		}

		if (this.pathY != null)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = -1;
		}

		for (index = 0; index < this.pathY.length; ++index)
		{
			System.arraycopy(ByteUtil.intToBytes(this.pathY[index]), 0, data, pos, 4);
			pos += 4;
		}

		return pos;
	}

	/**
	 * Each array is read only when its marker is 1. The mover then resumes toward the saved
	 * waypoint.
	 */
	public int load(byte[] data, int offset)
	{
		int pos = super.load(data, offset);
		this.deltaX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.deltaY = ByteUtil.readInt(data, pos);
		pos += 4;
		this.pathIndex = ByteUtil.readInt(data, pos);
		pos += 4;
		this.destX = ByteUtil.readInt(data, pos);
		pos += 4;
		this.destY = ByteUtil.readInt(data, pos);
		pos += 4;
		if (data[pos++] == 1)
		{
			this.done = true;
		}
		else
		{
			this.done = false;
		}

		if (data[pos++] == 1)
		{
			this.offsetUsed = true;
		}
		else
		{
			this.offsetUsed = false;
		}

		int index;
		if (data[pos++] == 1)
		{
			for (index = 0; index < this.pathX.length; ++index)
			{
				this.pathX[index] = ByteUtil.readInt(data, pos);
				pos += 4;
			}
		}

		if (data[pos++] == 1)
		{
			for (index = 0; index < this.pathY.length; ++index)
			{
				this.pathY[index] = ByteUtil.readInt(data, pos);
				pos += 4;
			}
		}

		this.moveTo(this.pathX[this.pathIndex], this.pathY[this.pathIndex]);
		return pos;
	}

	/**
	 * Every arrival while enabled advances pathIndex. offsetUsed is cleared on the first arrival,
	 * and that arrival counts as a step too. Past index 6 the mover disables itself.
	 */
	protected void onArrive()
	{
		if (!this.getEnabled())
		{
			return;
		}
		else
		{
			if (this.offsetUsed)
			{
				this.offsetUsed = false;
			}

			if (!this.offsetUsed)
			{
				++this.pathIndex;
				if (this.pathIndex > 6)
				{
					this.setEnabled(false);
				}
				else
				{
					this.moveTo(this.pathX[this.pathIndex], this.pathY[this.pathIndex]);
				}
			}

		}
	}
}
