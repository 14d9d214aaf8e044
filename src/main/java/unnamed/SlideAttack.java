/*
 * A sliding strike that waits out a start delay, then runs along one board row toward a target x
 * with rising speed. Along the way it damages monsters in the grid column it covers and in the
 * next column. addTarget records every monster met, so each one is hit at most once. setTarget
 * picks the direction and horizontal flip. update steps the animation, applies hits, moves the
 * sprite and marks it finished on arrival. writeState and readState save and restore the frame,
 * flags, damage, row, target and delay.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlideAttack extends Effect
{
	private Image sheet;
	private int rowCount;
	private int frame;
	private int lastFrame;
	private byte[] frameSequence;
	private int frameWidth;
	private int frameHeight;
	private int speed = 5;
	private boolean movingLeft = false;
	private boolean movingRight = false;
	private int targetX;
	private int transform;
	private int startDelay = 10;
	private int delay;
	private int hitDamage = 100;
	private int row;
	private Monster[] targets;
	
	public SlideAttack(int x, int y, GameBoard owner)
	{
		super(x, y, owner);
		sheet = ImageCache.instance.getOrLoad("/images/effect/20b");
		rowCount = 1;
		frameWidth = sheet.getWidth();
		// With rowCount 1 the frame is the whole sheet. frameSequence holds three zero entries, so
		// every step selects row 0.
		frameHeight = sheet.getHeight() / rowCount;
		frame = 0;
		frameSequence = new byte[3];
		lastFrame = frameSequence.length - 1;
		transform = Sprite.TRANS_NONE;
		type = 15;
		// Room for 100 distinct monsters; once every slot is used, addTarget refuses new ones and
		// they take no damage.
		targets = new Monster[100];
	}
	
	/**
	 * Returns true only when no stored entry isSameAs m and a free slot was filled. The whole
	 * array is scanned for a duplicate before anything is inserted.
	 */
	public boolean addTarget(Monster m)
	{
		for(int i = 0; i < targets.length; i++)
		{
			if(targets[i]!=null)
			{
				if(targets[i].isSameAs(m))
					return false;
			}
		}
		for(int i = 0; i < targets.length; i++)
		{
			if(targets[i]==null)
			{
				targets[i] = m;
				return true;
			}
		}
		return false;
	}
	
	public boolean isFinished()
	{
		return finished;
	}
	/**
	 * Layout after the base fields: ints for frame and transform, one byte each for movingLeft and
	 * movingRight (1 or 0), then ints for hitDamage, row, targetX and delay. That is 26 bytes in
	 * all, read back in the same order.
	 */
	public int writeState(byte[] data, int pos)
	{
		pos = super.writeState(data, pos);
		System.arraycopy(ByteUtil.intToBytes(frame), 0, data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(transform), 0, data, pos, 4);
		pos+=4;
		if(movingLeft==true)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}
		if(movingRight==true)
		{
			data[pos++] = 1;
		}
		else
		{
			data[pos++] = 0;
		}
		System.arraycopy(ByteUtil.intToBytes(hitDamage), 0, data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(row), 0, data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(targetX), 0, data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(delay), 0, data, pos, 4);
		pos+=4;
		return pos;
	}
	public int readState(byte[] data, int pos)
	{
		pos = super.readState(data, pos);
		frame = ByteUtil.readInt(data, pos);
		pos+=4;
		transform = ByteUtil.readInt(data, pos);
		pos+=4;
		// Any byte other than 1 reads back as false.
		if(data[pos++] == 1)
			movingLeft = true;
		else
			movingLeft = false;
		if(data[pos++] == 1)
			movingRight = true;
		else
			movingRight = false;
		hitDamage = ByteUtil.readInt(data, pos);
		pos+=4;
		row = ByteUtil.readInt(data, pos);
		pos+=4;
		targetX = ByteUtil.readInt(data, pos);
		pos+=4;
		delay = ByteUtil.readInt(data, pos);
		pos+=4;
		return pos;
	}
	public void draw(Graphics g, int xOffset, int yOffset)
	{
		if (!enabled)
			return;
		// Nothing is drawn while the start delay is still counting.
		if(delay < startDelay)return;
		g.drawRegion(sheet, 0, frameSequence[frame] * frameHeight, frameWidth, frameHeight, transform, posX + xOffset, posY + yOffset, Graphics.TOP | Graphics.LEFT);
	}

	public void setRow(int r)
	{
		row = r;
	}
	/**
	 * Columns are 30 pixels wide, measured from leftImageWidth. Moving left uses the sprite's left
	 * edge; otherwise its right edge (posX + frameWidth) is used, so the leading edge decides the
	 * column. For example, leftImageWidth 10 and posX 100 moving left give (100 - 10) / 30 = 3.
	 */
	public int getColumn()
	{
		if (movingLeft)
			return (this.posX - host.view.leftImageWidth) / 30;
		return (this.posX + frameWidth - host.view.leftImageWidth) / 30;
	}

	public void moveTo(int tx, int ty)
	{
		// Centres the frame on a 30 by 35 cell at tx, ty, then raises it 4 pixels. A 50-pixel-wide
		// frame gives posX = tx - 10.
		this.posX = tx-((frameWidth-30)/2);
		this.posY = ty-((frameHeight-35)/2)-4;
	}

	/**
	 * When x equals posX neither flag is set, so update never moves the sprite and never sets
	 * finished.
	 */
	public void setTarget(int x)
	{
		this.targetX = x;
		if (targetX > posX)
		{
			movingRight = true;
			transform = Sprite.TRANS_NONE;
		}
		else if (targetX < posX)
		{
			movingLeft = true;
			transform = Sprite.TRANS_MIRROR;
		}
	}

	public void update()
	{
		if (!isEnabled())
			return;
		// For the first 10 enabled updates only the counter rises: no animation, hits, movement or
		// drawing.
		if(delay < startDelay)
		{
			delay++;
			return;
		}
		// Frame starts at 0, then cycles 1, 2, 1, 2. On reaching lastFrame it resets to 0 and is
		// incremented again at once.
		if (frame == lastFrame)
			frame = 0;
		frame++;
		try
		{
			// getMonstersAt is called again for every access. Any exception here is printed and
			// skipped, and the movement below still runs.
			if (host.getMonstersAt(row, getColumn()) != null)
			{
				for (int i = 0; i < host.getMonstersAt(row, getColumn()).size(); i++)
				{
					if (host.getMonstersAt(row, getColumn()).get(i) != null)
					{
						Monster m = host.getMonstersAt(row, getColumn()).get(i);
						// addTarget is evaluated first, so a turned monster is still recorded. It
						// therefore takes no damage from this attack even if it is met again
						// later.
						if (addTarget(m) && !m.isTurned())
							m.takeDamage(hitDamage);
					}
				}
			}
			// The next column is checked only while its index is below 8.
			if(getColumn()+1 < 8 && host.getMonstersAt(row, getColumn() + 1) != null)
			{
				for(int i = 0; i < host.getMonstersAt(row, getColumn() + 1).size(); i++)
				{
					if(host.getMonstersAt(row, getColumn() + 1).get(i)!=null)
					{
						Monster m = host.getMonstersAt(row, getColumn() + 1).get(i);
						if(addTarget(m) && !m.isTurned())
							m.takeDamage(hitDamage);
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("=====================exception");
		}
		// Speed starts at 5 and rises by 1 after each moving step, so n steps cover 5n + n(n-1)/2
		// pixels. Reaching or passing targetX snaps the sprite to it and finishes the effect.
		if (movingLeft)
		{
			posX -= speed;
			if (posX <= targetX)
			{
				posX = targetX;
				movingLeft = false;
				finished = true;
			}
			speed++;
		}
		if (movingRight)
		{
			posX += speed;
			if (posX >= targetX)
			{
				posX = targetX;
				movingRight = false;
				finished = true;
			}
			speed++;
		}
	}

	/**
	 * Enabling again restarts the start delay from zero.
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (enabled)
		{
			delay=0;
		}
	}
}
