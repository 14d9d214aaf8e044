/*
 * Holds a two-axis displacement and its per-tick change for a TiledSprite. Each advance translates
 * the owner by a tenth of the displacement. DropItem uses it for its pop-up arc.
 */
package unnamed;

public class MotionState
{
	private int posX;
	private int posY;
	private int velX;
	private int velY;
	TiledSprite owner;

	public MotionState(int posX, int posY, int velX, int velY, TiledSprite owner)
	{
		this.owner = owner;
		this.setState(posX, posY, velX, velY);
	}

	/**
	 * The velocity is added before translating. Integer division truncates toward zero, so a posY
	 * of -46 moves the owner 4 pixels and -6 moves it none.
	 */
	public void advance()
	{
		this.posX += this.velX;
		this.posY += this.velY;
		this.owner.translate(this.posX / 10, this.posY / 10);
	}

	public void setState(int posX, int posY, int velX, int velY)
	{
		this.posX = posX;
		this.posY = posY;
		this.velX = velX;
		this.velY = velY;
	}

	public int getPosX()
	{
		return this.posX;
	}

	public int getPosY()
	{
		return this.posY;
	}

	/**
	 * Writes 16 bytes in the order posX, posY, velX, velY, matching readState.
	 */
	public int writeState(byte[] data, int offset)
	{
		System.arraycopy(ByteUtil.intToBytes(this.posX), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.posY), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.velX), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.velY), 0, data, offset, 4);
		offset += 4;
		return offset;
	}

	public int readState(byte[] data, int offset)
	{
		this.posX = ByteUtil.readInt(data, offset);
		offset += 4;
		this.posY = ByteUtil.readInt(data, offset);
		offset += 4;
		this.velX = ByteUtil.readInt(data, offset);
		offset += 4;
		this.velY = ByteUtil.readInt(data, offset);
		offset += 4;
		return offset;
	}
}
