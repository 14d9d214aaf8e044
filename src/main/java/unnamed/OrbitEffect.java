/*
 * Expanding two-ring burst of twenty inner and twenty outer particles spaced evenly around a
 * centre point. In phase 1, update grows the inner radius with a speed that rises by one per step
 * until it reaches 70, then switches to phase 2. In phase 2 the inner ring keeps spreading while
 * the outer ring grows toward 150. draw places every particle from table cos and sin values scaled
 * by the current radius. writeState and readState move the radii, speeds, phase and each
 * particle's state through a byte buffer in matching order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class OrbitEffect extends Effect
{
	private Particle[] innerRing;
	private Particle[] outerRing;
	private int innerRadius;
	private int outerRadius;
	private final int innerLimit = 70;
	private final int outerLimit = 150;
	private int innerSpeed = 2;
	private int outerSpeed = 2;
	private int phase = 1;

	public OrbitEffect(int centerX, int centerY)
	{
		super(centerX, centerY, null);
		type = 1;
		innerRing = new Particle[20];
		for (int i = 0; i < innerRing.length; i++)
		{
			innerRing[i] = new Particle();
		}
		innerRadius = 1;
		outerRing = new Particle[20];
		for (int i = 0; i < outerRing.length; i++)
		{
			outerRing[i] = new Particle();
		}
		outerRadius = 1;
		// Starts hidden, so draw does nothing until the effect is enabled.
		setEnabled(false);
	}
	
	/**
	 * Layout after the base fields: four 4-byte ints (inner radius, inner speed, outer radius,
	 * outer speed), one phase byte, then every inner particle and every outer particle. readState
	 * must consume exactly this order.
	 */
	public int writeState(byte[] data, int pos)
	{
		pos = super.writeState(data, pos);
		System.arraycopy(ByteUtil.intToBytes(innerRadius),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(innerSpeed),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(outerRadius),0,data, pos, 4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(outerSpeed),0,data, pos, 4);
		pos+=4;
		// update only ever sets phase to 1 or 2, so a single byte holds it.
		data[pos++] = (byte)phase;
		if(innerRing!=null)
			for(int i = 0; i < innerRing.length; i++)
				if(innerRing[i] != null)
					pos = innerRing[i].saveState(data, pos);
		if(outerRing!=null)
			for(int i = 0; i < outerRing.length; i++)
				if(outerRing[i] != null)
					pos = outerRing[i].saveState(data, pos);
		return pos;
	}

	public int readState(byte[] data, int pos)
	{
		pos = super.readState(data, pos);
		innerRadius = ByteUtil.readInt(data, pos);
		pos+=4;
		innerSpeed = ByteUtil.readInt(data, pos);
		pos+=4;
		outerRadius = ByteUtil.readInt(data, pos);
		pos+=4;
		outerSpeed = ByteUtil.readInt(data, pos);
		pos+=4;
		phase = data[pos++];
		for(int i = 0; i < innerRing.length; i++)
			if(innerRing[i] != null)
				pos = innerRing[i].loadState(data, pos);
		for(int i = 0; i < outerRing.length; i++)
			if(outerRing[i] != null)
				pos = outerRing[i].loadState(data, pos);
		return pos;
	}

	/**
	 * finished is set once the outer ring reaches its limit.
	 */
	public boolean isFinished()
	{
		return finished;
	}

	public void draw(Graphics g, int xOffset, int yOffset)
	{
		if (!enabled)
			return;
		int i;
		switch (phase)
		{
			case 1:
				{
					// With 20 particles the step is 360 / 20 = 18 degrees, so the last particle
					// sits at 342.
					int inc = 360 / innerRing.length;
					int deg = 0;
					for (i = 0; i < innerRing.length; i++)
					{
						// The radius times the table value is shifted right 14 bits, dividing it
						// by 16384, before the centre and view offset are added.
						int x = posX + ((innerRadius * TrigTable.cos(deg)) >> 14) + xOffset;
						int y = posY + ((innerRadius * TrigTable.sin(deg)) >> 14) + yOffset;
						innerRing[i].draw(g, x, y);
						deg += inc;
					}
					break;
				}
				
			case 2:

				{
					int inc = 360 / innerRing.length;
					int deg = 0;
					for (i = 0; i < innerRing.length; i++)
					{
						int x = posX + ((innerRadius * TrigTable.cos(deg)) >> 14) + xOffset;
						int y = posY + ((innerRadius * TrigTable.sin(deg)) >> 14) + yOffset;
						innerRing[i].draw(g, x, y);
						deg += inc;
					}
					inc = 360 / outerRing.length;
					deg = 0;
					for (i = 0; i < outerRing.length; i++)
					{
						int x = posX + ((outerRadius * TrigTable.cos(deg)) >> 14) + xOffset;
						int y = posY + ((outerRadius * TrigTable.sin(deg)) >> 14) + yOffset;
						outerRing[i].draw(g, x, y);
						deg += inc;
					}
					// The full-view white fill appears only while the outer radius is 5 to 9. From
					// a fresh start the outer radius goes 1, 3, 6, 10, so only the frame at radius
					// 6 shows it.
					if(outerRadius > 4 && outerRadius < 10)
						DrawUtil.fillAlpha(g, 0xffffff, 0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
					break;
				}
		}
	}

	public void moveTo(int tx, int ty)
	{
		posX = tx;
		posY = ty;
		for (int i = 0; i < innerRing.length; i++)
		{
			innerRing[i].moveTo(tx, ty);
		}
		for (int i = 0; i < outerRing.length; i++)
		{
			outerRing[i].moveTo(tx, ty);
		}
	}

	public void update()
	{
		switch (phase)
		{
			case 1:
				// From radius 1 and speed 2, the radius after k steps is (k+1)(k+2)/2: 66 after 10
				// steps and 78 after 11. So the 12th update is the one that switches to phase 2.
				if (innerRadius < innerLimit)
				{
					innerRadius += innerSpeed;
					innerSpeed++;
				}
				else
					phase = 2;
				break;
			case 2:
				// The inner ring has no limit in phase 2 and keeps accelerating outward.
				innerRadius += innerSpeed;
				innerSpeed++;
				// The same growth rule gives 136 after 15 steps and 153 after 16. The next update
				// then sets finished, and the outer radius stops changing.
				if (outerRadius < outerLimit)
				{
					outerRadius += outerSpeed;
					outerSpeed++;
				}
				else
					finished = true;
				break;
		}
	}
}
