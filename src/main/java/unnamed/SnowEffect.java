/*
 * Snow burst: twenty particles sharing one snowflake image are spread evenly on a circle around
 * the centre. The circle widens on each update until the radius reaches 30, when finished is set.
 * draw places the particles with table cos and sin values scaled by the radius and shifted right
 * 14 bits. writeState and readState store radius, growth and each particle's state in the same
 * order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SnowEffect extends Effect
{
	private Particle[] flakes;
	private int radius;
	private int growth = 0;
	private final int maxRadius = 30;

	public SnowEffect(int centerX, int centerY, GameBoard host)
	{
		super(centerX, centerY, host);
		type = 14;
		Image img = ImageLoader.loadImage("/images/effect/snow1");
		flakes = new Particle[20];
		for (int i = 0; i < flakes.length; i++)
		{
			flakes[i] = new Particle();
			flakes[i].setImage(img);
		}
		radius = 1;
		// Starts hidden, so draw does nothing until the effect is enabled; update still grows the
		// radius.
		setEnabled(false);
	}

	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Layout after the base fields: radius and growth as 4-byte ints, then each non-null flake's
	 * state. readState reads them back in this order.
	 */
	public int writeState(byte[] data, int pos)
	{
		pos = super.writeState(data, pos);
		System.arraycopy(ByteUtil.intToBytes(radius),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(growth),0,data, pos, 4);
		pos+=4;
		if(flakes!=null)
			for(int i = 0; i < flakes.length; i++)
				if(flakes[i] != null)
					pos = flakes[i].saveState(data, pos);
		return pos;
	}

	public int readState(byte[] data, int pos)
	{
		pos = super.readState(data, pos);
		radius = ByteUtil.readInt(data, pos);
		pos+=4;
		growth = ByteUtil.readInt(data, pos);
		pos+=4;
		for(int i = 0; i < flakes.length; i++)
			if(flakes[i] != null)
				pos = flakes[i].loadState(data, pos);
		return pos;
	}

	public void draw(Graphics g, int xOffset, int yOffset)
	{
		if (!enabled)
			return;
		// With 20 flakes the step is 360 / 20 = 18 degrees apart.
		int inc = 360 / flakes.length;
		int deg = 0;
		for (int i = 0; i < flakes.length; i++)
		{
			int x = posX + ((radius * TrigTable.cos(deg)) >> 14) + xOffset;
			int y = posY + ((radius * TrigTable.sin(deg)) >> 14) + yOffset;
			flakes[i].draw(g, x, y);
			deg += inc;
		}
	}

	public void moveTo(int tx, int ty)
	{
		posX = tx;
		posY = ty;
		for (int i = 0; i < flakes.length; i++)
		{
			flakes[i].moveTo(tx, ty);
		}
	}

	public void update()
	{
		// Growth starts at 0, so over successive updates the radius goes 1, 2, 4, 7, 11, 16, 22,
		// 29, 37. The ninth update is the first to reach 30 and set finished, and the radius keeps
		// growing afterwards.
		radius += growth;
		growth++;
		if (radius >= maxRadius)
			finished = true;
	}
}
