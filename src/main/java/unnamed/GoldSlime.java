/*
 * A gold pickup that plays a short animation and then flies to a target, adding rewardValue to
 * BattleScreen.gold when it arrives. setActive can first send it to a home point half a view
 * height below, after which onArrive turns it toward the target. onStep speeds it up by one on
 * each step while it heads for the target. save and load store the position, both endpoints and
 * the leg in progress.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GoldSlime extends TiledSprite
{
	public int rewardValue;
	private int destX;
	private int destY;
	private int homeX;
	private int homeY;
	/**
	 * Marks which leg is running. True heads for destX, destY and pays out on arrival; false heads
	 * for home first.
	 */
	private boolean headingToTarget = true;

	public GoldSlime(int x, int y)
	{
		// The sheet is 3 columns by 1 row. The frame list 0,0,0,1,1,1,2 gives the first two cells
		// three entries each before the last cell.
		super(ImageCache.instance.getOrLoad("/images/slime/gold"), 3, 1);
		byte[] frames = new byte[7];
		frames[3] = 1;
		frames[4] = 1;
		frames[5] = 1;
		frames[6] = 2;
		this.setFrames(frames);
		this.rewardValue = 25;
		this.x = x;
		this.y = y;
	}

	/**
	 * Sets up the same frames and reward as the other constructor but leaves x and y at their
	 * defaults for load to fill in.
	 */
	public GoldSlime()
	{
		super(ImageCache.instance.getOrLoad("/images/slime/gold"), 3, 1);
		byte[] frames = new byte[7];
		frames[3] = 1;
		frames[4] = 1;
		frames[5] = 1;
		frames[6] = 2;
		this.setFrames(frames);
		this.rewardValue = 25;
	}

	/**
	 * Layout is one frame byte, seven ints and the headingToTarget byte, 30 bytes in all. load
	 * reads them in this order.
	 */
	public int save(byte[] data, int offset)
	{
		data[offset++] = (byte) this.frameIndex;
		System.arraycopy(ByteUtil.intToBytes(this.x), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.y), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destX), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.destY), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.rewardValue), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.homeX), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.homeY), 0, data, offset, 4);
		offset += 4;
		if (this.headingToTarget)
		{
			data[offset++] = 1;
		}
		else
		{
			data[offset++] = 0;
		}

		return offset;
	}

	public int load(byte[] data, int offset)
	{
		byte[] buffer = new byte[4];
		this.frameIndex = data[offset++];
		System.arraycopy(data, offset, buffer, 0, 4);
		this.x = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.y = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.destX = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.destY = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.rewardValue = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.homeX = ByteUtil.readInt(buffer);
		offset += 4;
		System.arraycopy(data, offset, buffer, 0, 4);
		this.homeY = ByteUtil.readInt(buffer);
		offset += 4;
		// Resumes the saved leg: headingToTarget set heads for the target, clear heads for home.
		if (data[offset++] == 1)
		{
			this.headingToTarget = true;
			this.moveTo(this.destX, this.destY);
		}
		else
		{
			this.headingToTarget = false;
			this.moveTo(this.homeX, this.homeY);
		}

		return offset;
	}

	/**
	 * Only stores the target. Movement toward it starts from update, onArrive or load.
	 */
	public void setTarget(int targetX, int targetY)
	{
		this.destX = targetX;
		this.destY = targetY;
	}

	public void update()
	{
		// At the last animation frame the animation stops. A coin heading to its target then
		// starts toward it.
		if (this.getPlaying() && this.lastFrame == this.frameIndex)
		{
			super.setPlaying(false);
			if (this.headingToTarget)
			{
				super.moveTo(this.destX, this.destY);
			}
		}

		super.update();
	}

	public void setReward(int reward)
	{
		this.rewardValue = reward;
	}

	/**
	 * Records the current position, shifted down by half the view height, as home and starts
	 * moving there. With active false, arriving at home switches to the target leg. With active
	 * true, the slime pays out on reaching home.
	 */
	public void setActive(boolean active)
	{
		this.headingToTarget = active;
		this.homeX = this.x;
		this.homeY = this.y + GameConfig.viewHeight / 2;
		super.moveTo(this.homeX, this.homeY);
	}

	protected void onArrive()
	{
		if (this.headingToTarget)
		{
			BattleScreen.gold += this.rewardValue;
			super.setEnabled(false);
		}
		else
		{
			this.headingToTarget = true;
			super.moveTo(this.destX, this.destY);
		}

	}

	/**
	 * While heading for the target, each step raises speed by one and re-aims at the current
	 * target. The slime therefore accelerates, e.g. speed 4 becomes 5, 6, 7 over three steps.
	 */
	protected void onStep()
	{
		if (this.headingToTarget)
		{
			this.setSpeed(this.getSpeed() + 1);
			this.moveTo(this.targetX, this.targetY);
		}

	}

	public void render(Graphics graphics, int offsetX, int offsetY)
	{
		if (this.enabled)
		{
			byte frame = (byte) this.frameIndex;
			if (this.frames != null)
			{
				frame = this.frames[this.frameIndex];
			}

			// The cell comes from the frame number: column is frame % columns and row is frame /
			// columns. Frame 2 with 3 columns draws from x 2*width, y 0. Nothing is drawn while
			// disabled.
			graphics.drawRegion(this.image, frame % this.columns * this.width, frame / this.columns * this.height, this.width, this.height, this.mode, this.x + offsetX, this.y + offsetY, 0);
		}

	}
}
