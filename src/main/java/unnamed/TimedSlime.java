/*
 * Slime that counts its update calls and grows at 3750, and drops a coin each time it acts. update
 * adds one to timer unless the slime is in layer 5 or already grown. setGrown(true) swaps in the
 * grownSheet picked earlier, sets cooldown to 600 and rebuilds the frame grid and the idle and act
 * sequences. The small flag chooses between two base and grown sheet pairs, set by the constructor
 * or setSmall. Saved state is the timer, small and grown, and readState replays setSmall and then
 * setGrown so the sheets match. act places a GoldSlime worth 25 grown or 15 otherwise, then
 * returns to layer 0.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Image;

/**
 * Slime that grows after 3750 update ticks, when it switches to its grown sheet and a 600
 * cooldown.
 */
public class TimedSlime extends Slime {
	private int timer;
	private final int timeLimit;
	private boolean grown;
	private Image grownSheet;
	private boolean small;

	public TimedSlime(int type, int x, int y, TileMap map, GameBoard board, boolean small) {
		super(type, x, y, map, board);
		this.timer = 0;
		this.timeLimit = 3750;
		this.grown = false;
		this.small = false;
		this.small = small;
		if (!this.small) {
			this.grownSheet = ImageCache.instance.getOrLoad(
					"/images/slime/9b1", -22);
			// Centres the frame on a 30-pixel cell with 3 extra pixels; a 40-wide frame gives (40
			// - 30) / 2 + 3 = 8, and a 30-high frame gives offsetY 5.
			this.offsetX = ((this.width - 30) / 2 + 3);
			this.offsetY = (-(25 - getHeight()));
		} else {
			this.offsetY = (-(25 - getHeight()) - 2);
			this.offsetX = ((getWidth() - 30) / 2);
			this.grownSheet = ImageCache.instance.getOrLoad(
					"/images/slime/9b2", -22);
		}
		if (small) {
			// grown is still false here, so only the else branch runs during construction.
			if (this.grown) {
				setImage(ImageCache.instance.getOrLoad(
						"/images/slime/9b2", -22));
				this.rows = 5;
				this.columns = 1;
				this.width = (this.image.getWidth() / this.columns);
				this.height = (this.image.getHeight() / this.rows);
				this.offsetX = ((this.width - 30) / 2 + 3);
				this.offsetY = (-(25 - getHeight()));
				this.actFrames = new byte[] { 3, 3, 3, 3, 4, 4, 4 };
				byte[] idle = new byte[11];
				idle[4] = 1;
				idle[5] = 1;
				idle[6] = 1;
				idle[7] = 1;
				idle[8] = 2;
				idle[9] = 2;
				idle[10] = 2;
				this.idleFrames = idle;
			} else {
				setImage(ImageCache.instance.getOrLoad(
						"/images/slime/9a2", -22));
				this.rows = 4;
				this.columns = 1;
				this.width = (this.image.getWidth() / this.columns);
				this.height = (this.image.getHeight() / this.rows);
				this.offsetX = ((this.width - 30) / 2 + 3);
				this.offsetY = (-(25 - getHeight()));
				this.actFrames = new byte[] { 2, 2, 2, 3, 3 };
				// Unset entries are 0, so idle plays frame 0 four times, 1 three times, 0 three
				// times, then 2 three times.
				byte[] idle = new byte[13];
				idle[4] = 1;
				idle[5] = 1;
				idle[6] = 1;
				idle[10] = 2;
				idle[11] = 2;
				idle[12] = 2;
				this.idleFrames = idle;
			}
		}
	}

	/**
	 * Only the base image and grownSheet change here; the frame grid and sequences are left to
	 * setGrown.
	 */
	public void setSmall(boolean small) {
		this.small = small;
		if (this.small) {
			setImage(ImageCache.instance.getOrLoad(
					"/images/slime/9a2", -22));
			this.grownSheet = ImageCache.instance.getOrLoad(
					"/images/slime/9b2", -22);
		} else {
			setImage(ImageCache.instance
					.getOrLoad("/images/slime/9", -22));
			this.grownSheet = ImageCache.instance.getOrLoad(
					"/images/slime/9b1", -22);
		}
	}

	/**
	 * Layout: 4-byte timer, small flag, grown flag.
	 */
	public int writeState(byte[] data, int off) {
		off = super.writeState(data, off);
		System.arraycopy(ByteUtil.intToBytes(this.timer), 0,
				data, off, 4);
		off += 4;
		if (this.small)
			data[off++] = 1;
		else
			data[off++] = 0;
		if (this.grown)
			data[off++] = 1;
		else
			data[off++] = 0;
		return off;
	}

	public int readState(byte[] data, int off) {
		off = super.readState(data, off);
		this.timer = ByteUtil.readInt(data, off);
		off += 4;
		if (data[off++] == 1)
			this.small = true;
		else
			this.small = false;
		// setSmall must run before setGrown, because growing takes the sheet that setSmall
		// picked.
		setSmall(this.small);
		if (data[off++] == 1)
			this.grown = true;
		else
			this.grown = false;
		setGrown(this.grown);
		return off;
	}

	public void update() {
		super.update();

		// Layer 5 pauses the timer without resetting it.
		if (this.layer == 5)
			return;
		if (!this.grown) {
			this.timer += 1;

			// Once grown, the timer stops, so growth happens only once unless setGrown(false) is
			// called.
			if (this.timer >= this.timeLimit)
				setGrown(true);
		}
	}

	public void setGrown(boolean grown) {
		this.grown = grown;

		if (this.grown) {
			// The grown sheet is the one loaded earlier, so setSmall or the
			// constructor must have set it.
			this.image = this.grownSheet;
			this.cooldown = 600;
			if (this.small) {
				// The small grown sheet is 5 rows by 1 column; a 40x150 sheet gives 40x30 frames,
				// offsetX 8 and offsetY 5.
				this.rows = 5;
				this.columns = 1;
				this.width = (this.image.getWidth() / this.columns);
				this.height = (this.image.getHeight() / this.rows);
				this.offsetX = ((this.width - 30) / 2 + 3);
				this.offsetY = (-(25 - getHeight()));
				this.actFrames = new byte[] { 3, 3, 3, 3, 4, 4, 4 };
				// Idle plays frame 0 four times, 1 four times, then 2 three times.
				byte[] idle = new byte[11];
				idle[4] = 1;
				idle[5] = 1;
				idle[6] = 1;
				idle[7] = 1;
				idle[8] = 2;
				idle[9] = 2;
				idle[10] = 2;
				this.idleFrames = idle;
			} else {
				this.rows = 4;
				this.columns = 1;
				this.width = (this.image.getWidth() / this.columns);
				this.height = (this.image.getHeight() / this.rows);
				this.offsetX = ((this.width - 30) / 2 + 3);
				this.offsetY = (-(25 - getHeight()));
				this.actFrames = new byte[] { 2, 2, 2, 3, 3 };
				byte[] idle = new byte[13];
				idle[4] = 1;
				idle[5] = 1;
				idle[6] = 1;
				idle[10] = 2;
				idle[11] = 2;
				idle[12] = 2;
				this.idleFrames = idle;
			}
		} else if (this.small) {
			setImage(ImageCache.instance.getOrLoad(
					"/images/slime/9a2", -22));
			this.rows = 4;
			this.columns = 1;
			this.width = (this.image.getWidth() / this.columns);
			this.height = (this.image.getHeight() / this.rows);
			this.offsetX = ((this.width - 30) / 2);
			this.offsetY = (-(25 - getHeight()));
			this.actFrames = new byte[] { 2, 2, 2, 3, 3 };
			byte[] idle = new byte[13];
			idle[4] = 1;
			idle[5] = 1;
			idle[6] = 1;
			idle[10] = 2;
			idle[11] = 2;
			idle[12] = 2;
			this.idleFrames = idle;
		}
	}

	public void act() {
		// The coin appears 18 pixels right and 2 down from the drawn corner.
		GoldSlime goldSlime = new GoldSlime(this.x + this.offsetX
				+ 18, this.y + this.offsetY + 2);
		// Rewards 25 when grown and 15 otherwise, then returns to state 0.
		if (this.grown)
			goldSlime.setReward(25);
		else
			goldSlime.setReward(15);
		// Needs a non-null board.
		this.board.addCoin(goldSlime);
		setLayer(0);
	}

	/**
	 * Replaces the base step with nothing.
	 */
	public void step() {
	}
}
