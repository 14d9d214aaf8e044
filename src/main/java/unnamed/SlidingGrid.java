/*
 * A 9 by 9 block of CellEffect cells that slides horizontally as one piece over the tile map. The
 * constructor spaces the cells 30 pixels apart in x, starting past the right of the map. It makes
 * the border ring non-solid and locked, switches off a fixed set of cells, and then links each
 * open cell to its neighbours. move changes posX by a fixed-point speed that grows every step and
 * rewrites each cell's x. save and load write and read every cell followed by the grid's scalar
 * state, and load then recomputes cell x positions and neighbour links.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class SlidingGrid
{
	public final int rows;
	public final int cols;
	public CellEffect[][] cells;
	public int posX;
	public int minX;
	public int maxX;
	public int posY;
	public boolean movingRight = false;
	public int speed;
	/**
	 * Fixed-point 1/100, added to speed on every moving step.
	 */
	public int accel = FixedMath.divide(FixedMath.toFixed(1), FixedMath.toFixed(100));
	public int fixedX;
	public TileMap map;
	/**
	 * Number of move calls spent parked at maxX before movingRight turns off.
	 */
	public final int maxTicks = 1150;
	public int tick;
	public int timer = 0;
	
	/**
	 * Size is always 9x9 whatever startCol and cellRow are; they only seed each cell's logical
	 * column and row, which rise by one per step from there.
	 */
	public SlidingGrid(int startCol, int cellRow, TileMap map)
	{
		rows = 9;
		cols = 9;
		this.map = map;
		// Starts 50 pixels past the right edge of the map area, the same value later stored in
		// maxX.
		posX = map.mapWidth+map.leftImageWidth+50;
		posY = map.topImageHeight;
		cells = new CellEffect[9][9];
		int column = startCol;
		for (int row = 0; row < 9; row++)
		{
			column = startCol;
			for (int col = 0; col < 9; col++)
			{
				// Every cell gets the same y, posY+cellRow*35, where cellRow is the starting row plus
				// the current loop row.
				cells[row][col] = new CellEffect(posX+col * 30, posY+cellRow * 35, map, cellRow, column);
				// The column resets per row and rises per cell, so cells[row][col] gets logical
				// column startCol + col.
				column++;
				// Every cell on the outer ring of the 9 by 9 block is made non-solid and locked.
				if (row == 0 || col == 0 || row == rows - 1 || col == cols - 1)
				{
					cells[row][col].setSolid(false);
					cells[row][col].locked = true;
				}
			}
			cellRow++;
		}
		// minX lines the grid's left edge up with logical column startCol in 30-pixel columns; maxX is
		// the off-map start position, so the grid begins fully right and slides left.
		minX = map.leftImageWidth+startCol * 30;
		maxX = map.mapWidth+map.leftImageWidth+50;
		// Switches off cells at the left of each row: four in rows 0, 1, 7 and 8, two in rows 2, 3
		// and 6, and one in rows 4 and 5. linkNeighbors must run after this, because it reads
		// isActive.
		cells[0][0].setActive(false);
		cells[0][1].setActive(false);
		cells[0][2].setActive(false);
		cells[0][3].setActive(false);
		cells[1][0].setActive(false);
		cells[1][1].setActive(false);
		cells[1][2].setActive(false);
		cells[1][3].setActive(false);
		cells[2][0].setActive(false);
		cells[2][1].setActive(false);
		
		cells[3][0].setActive(false);
		cells[3][1].setActive(false);
		
		
		
		cells[4][0].setActive(false);
		
		
		cells[5][0].setActive(false);
		
		
		cells[6][0].setActive(false);
		cells[6][1].setActive(false);
		cells[7][0].setActive(false);
		cells[7][1].setActive(false);
		
		
		cells[7][2].setActive(false);
		cells[7][3].setActive(false);
		
		cells[8][0].setActive(false);
		cells[8][1].setActive(false);
		cells[8][2].setActive(false);
		cells[8][3].setActive(false);
		
		linkNeighbors();
		// Initial speed is fixed-point 2/3 pixel per step, and fixedX starts equal to posX.
		speed = FixedMath.divide(FixedMath.toFixed(2), FixedMath.toFixed(3));
		fixedX = FixedMath.toFixed(posX);
	}
	
	
	/**
	 * Layout: each non-null cell's state in row-major order, then eight 4-byte ints (posX, posY,
	 * minX, maxX, tick, timer, speed, fixedX), then one byte for movingRight. load reads the same
	 * order.
	 */
	public int save(byte[] data, int pos)
	{
		for(int row = 0; row < 9; row++)
		{
			for(int col = 0; col < 9; col++)
			{
				if(cells[row][col]!=null)
				{
					pos = cells[row][col].saveState(data, pos);
				}
			}
		}
		System.arraycopy(ByteUtil.intToBytes(posX),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(posY),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(minX),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(maxX),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(tick),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(timer),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(speed),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(fixedX),0,data, pos, 4);
		pos+=4;
		if(movingRight == true)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}
		return pos;
	}
	
	public int load(byte[] data, int pos)
	{
		for(int row = 0; row < 9; row++)
		{
			for(int col = 0; col < 9; col++)
			{
				if(cells[row][col]!=null)
				{
					pos = cells[row][col].loadState(data, pos);
				}
			}
		}
		posX = ByteUtil.readInt(data, pos);
		pos+=4;
		posY = ByteUtil.readInt(data, pos);
		pos+=4;
		minX = ByteUtil.readInt(data, pos);
		pos+=4;
		maxX = ByteUtil.readInt(data, pos);
		pos+=4;
		tick = ByteUtil.readInt(data, pos);
		pos+=4;
		timer = ByteUtil.readInt(data, pos);
		pos+=4;
		speed = ByteUtil.readInt(data, pos);
		pos+=4;
		fixedX = ByteUtil.readInt(data, pos);
		pos+=4;
		if(data[pos++] == 1)
			movingRight = true;
		else
			movingRight = false;
		// Cell x positions are recomputed from the restored posX, and neighbour slots are rebuilt
		// from the restored solid and active flags.
		for (int row = 0; row < 9; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				cells[row][col].x = posX + col * 30;
			}
		}
		linkNeighbors();
		return pos;
	}

	/**
	 * Only cells that are non-solid or inactive are processed, so solid active cells keep their
	 * slots untouched. The second setSlot argument indexes the direction clockwise from up (0 up,
	 * 2 right, 4 down, 6 left). The first argument is a per-direction code when that neighbour is
	 * solid and active, and -1 otherwise. Directions that fall outside the grid leave their slot
	 * unchanged. Any exception, for example from a null cell, is printed and ends the pass.
	 */
	public void linkNeighbors()
	{
		try
		{
			for (int row = 0; row < 9; row++)
			{
				for (int col = 0; col < 9; col++)
				{
					if (!cells[row][col].isSolid() || !cells[row][col].isActive())
					{
						if (row - 1 >= 0)
						{
							if (cells[row - 1][col].isSolid() && cells[row - 1][col].isActive())
								cells[row][col].setSlot(6, 0);
							else
								cells[row][col].setSlot(-1, 0);
						}
						if (row - 1 >= 0 && col - 1 >= 0)
						{
							if (cells[row - 1][col - 1].isSolid() && cells[row - 1][col - 1].isActive())
								cells[row][col].setSlot(7, 7);
							else
								cells[row][col].setSlot(-1, 7);
						}
						if (row + 1 < 9)
						{
							if (cells[row + 1][col].isSolid() && cells[row + 1][col].isActive())
								cells[row][col].setSlot(1, 4);
							else
								cells[row][col].setSlot(-1, 4);
						}
						if (row + 1 < 9 && col + 1 < 9)
						{
							if (cells[row + 1][col + 1].isSolid() && cells[row + 1][col + 1].isActive())
								cells[row][col].setSlot(0, 3);
							else
								cells[row][col].setSlot(-1, 3);
						}
						if (row + 1 < 9 && col - 1 >= 0)
						{
							if (cells[row + 1][col - 1].isSolid() && cells[row + 1][col - 1].isActive())
								cells[row][col].setSlot(2, 5);
							else
								cells[row][col].setSlot(-1, 5);
						}
						if (col - 1 >= 0)
						{
							if (cells[row][col - 1].isSolid() && cells[row][col - 1].isActive())
								cells[row][col].setSlot(4, 6);
							else
								cells[row][col].setSlot(-1, 6);
						}
						if (col + 1 < 9)
						{
							if (cells[row][col + 1].isSolid() && cells[row][col + 1].isActive())
								cells[row][col].setSlot(3, 2);
							else
								cells[row][col].setSlot(-1, 2);
						}
						if (row - 1 >= 0 && col + 1 < 9)
						{
							if (cells[row - 1][col + 1].isSolid() && cells[row - 1][col + 1].isActive())
								cells[row][col].setSlot(5, 1);
							else
								cells[row][col].setSlot(-1, 1);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public CellEffect findCell(int row, int col)
	{
		// Only logical rows 0 to 5 and columns 0 to 8 are searched, and anything else returns
		// null. Matching uses each cell's getRow and getColumn rather than its array position, and
		// the first match in row-major order wins.
		if (row > 5 || row < 0 || col > 8 || col < 0)
			return null;
		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 9; j++)
			{
				if (cells[i][j] != null && cells[i][j].getRow() == row && cells[i][j].getColumn() == col)
				{
					return cells[i][j];
				}
			}
		}
		return null;
	}
	
	public void move()
	{
		
		if(movingRight)
		{
			if(posX < maxX)
			{
				
				// fixedX is rebuilt from the whole-pixel posX each step, so any fractional part of
				// the last step is dropped.
				fixedX = FixedMath.toFixed(posX);
				fixedX += speed;
				// speed keeps accumulating across both directions and is not reset when the grid
				// turns.
				speed += accel;
				posX = FixedMath.fromFixed(fixedX);
				for (int row = 0; row < 9; row++)
				{
					for (int col = 0; col < 9; col++)
					{
						// Every cell is re-placed after each step so the block stays rigid, with
						// column col at posX + col * 30.
						cells[row][col].x = posX + col * 30;
					}
				}
				
			}
			else
			{
				// Parks at maxX and counts calls. After 1150 of them movingRight turns off, and
				// the next call heads back toward minX.
				posX = maxX;
				tick++;
				if(tick >= maxTicks)
				{
					tick = 0;
					movingRight = false;
				}
			}
		}
		else
		{
			// The last leftward step can land below minX; the next call clamps posX to minX.
			if(posX > minX)
			{
				
				fixedX = FixedMath.toFixed(posX);
				fixedX -= speed;
				speed += accel;
				posX = FixedMath.fromFixed(fixedX);
				for (int row = 0; row < 9; row++)
				{
					for (int col = 0; col < 9; col++)
					{
						cells[row][col].x = posX + col * 30;
					}
				}
				
			}
			else
			{
				posX = minX;	
			}
		}
	}
	
	/**
	 * True once the leftward slide has reached or passed minX.
	 */
	public boolean isAtMin()
	{
		if(posX <= minX)return true;
		return false;
	}
	
	public void paint(Graphics g, int offsetX, int offsetY)
	{
		// Drawing is column-major: all of column 0 from top to bottom, then column 1, and so on,
		// so later columns paint over earlier ones where they overlap.
		for (int col = 0; col < 9; col++)
		{
			for (int row = 0; row < 9; row++)
			{
				if (cells[row][col] != null)
				{
					cells[row][col].draw(g, offsetX, offsetY);
				}
			}
		}
	}
}
