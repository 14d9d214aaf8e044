/*
 * A collectible that pops up with a small arc, waits a few ticks, then flies to a point taken from
 * the tile map offsets. On arrival it adds its value to the BattleScreen counters and disables
 * itself. MotionState drives the pop-up while launched is false, and TiledSprite movement takes
 * over once launched is set.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class DropItem extends TiledSprite
{
	/**
	 * Holds 10 for the low-value image kc and 20 for kc1. load relies on the value 20 to pick the
	 * image back.
	 */
	private int value;
	private int maxTicks = 5;
	private int ticks = 0;
	private boolean launched = false;
	private TileMap tileMap;
	MotionState motion;

	public DropItem(boolean lowValue, TileMap tileMap)
	{
		this.tileMap = tileMap;
		if (lowValue)
		{
			this.value = 10;
			this.image = ImageLoader.loadImage("/images/vatpham/kc");
		}
		else
		{
			this.value = 20;
			this.image = ImageLoader.loadImage("/images/vatpham/kc1");
		}

		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
		// Starts at -50 and adds 4 each tick. The per-tick shift posY/10 runs -4, -4, -3 and so
		// on, and turns downward once posY passes 0.
		this.motion = new MotionState(0, -50, 0, 4, this);
		this.setFrames(new byte[5]);
	}

	public int save(byte[] data, int offset)
	{
		System.arraycopy(ByteUtil.intToBytes(this.x), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.y), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.value), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.frameIndex), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.targetX), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.targetY), 0, data, offset, 4);
		offset += 4;
		System.arraycopy(ByteUtil.intToBytes(this.speed), 0, data, offset, 4);
		offset += 4;
		if (this.launched)
		{
			data[offset++] = 1;
		}
		else
		{
			data[offset++] = 0;
		}

		return offset;
	}

	/**
	 * Reads the 29 bytes save writes. A saved launched flag resumes the flight toward targetX,
	 * targetY.
	 */
	public int load(byte[] data, int offset)
	{
		this.x = ByteUtil.readInt(data, offset);
		offset += 4;
		this.y = ByteUtil.readInt(data, offset);
		offset += 4;
		this.value = ByteUtil.readInt(data, offset);
		offset += 4;
		if (this.value == 20)
		{
			this.image = ImageLoader.loadImage("/images/vatpham/kc1");
		}
		else
		{
			this.image = ImageLoader.loadImage("/images/vatpham/kc");
		}

		this.frameIndex = ByteUtil.readInt(data, offset);
		offset += 4;
		this.targetX = ByteUtil.readInt(data, offset);
		offset += 4;
		this.targetY = ByteUtil.readInt(data, offset);
		offset += 4;
		this.speed = ByteUtil.readInt(data, offset);
		offset += 4;
		if (data[offset++] == 1)
		{
			this.launched = true;
			this.moveTo(this.targetX, this.targetY);
		}
		else
		{
			this.launched = false;
		}

		return offset;
	}

	public void update()
	{
		if (this.getEnabled())
		{
			if (!this.launched)
			{
				this.motion.advance();
			}

			// Runs only once the animation has reached its last frame. At posY 46, 24 advances
			// after -50, the motion resets to zero so the item stops moving. ticks then counts
			// frames with posY at or above 0, and after maxTicks (5) the item launches at speed 8
			// toward (-offsetX, viewHeight - offsetY).
			if (this.frameIndex >= this.lastFrame && !this.launched)
			{
				if (this.motion.getPosY() >= 46)
				{
					this.motion.setState(0, 0, 0, 0);
				}

				if (this.motion.getPosY() >= 0)
				{
					++this.ticks;
				}

				if (this.ticks >= this.maxTicks)
				{
					this.launched = true;
					this.setSpeed(8);
					this.moveTo(-this.tileMap.offsetX, -this.tileMap.offsetY + GameConfig.viewHeight);
					this.ticks = 0;
				}
			}

			super.update();
		}
	}

	protected void onArrive()
	{
		BattleScreen.frameCounter += this.value;
		BattleScreen.cameraState.addDelta(this.value);
		super.setEnabled(false);
	}

	/**
	 * Frames are stacked vertically: the source y is frames[frameIndex] times height, and each
	 * frame spans the full image width.
	 */
	public void render(Graphics graphics, int offsetX, int offsetY)
	{
		graphics.drawRegion(this.image, 0, this.frames[this.frameIndex] * this.height, this.width, this.height, 0, this.x + offsetX, this.y + offsetY, Graphics.TOP | Graphics.LEFT);
	}
}
