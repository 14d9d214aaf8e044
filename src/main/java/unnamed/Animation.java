package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Effect sprite that plays its frames once and then disables itself; setEnabled(true) plays it again.
 */
public class Animation extends TiledSprite {

	public Animation(Image image, int rows, int columns) {
		super(image, rows, columns);
		// Starts disabled, so nothing plays until setEnabled(true).
		enabled = false;
	}

	public void update() {
		if (!enabled)
			return;
		// Stops only after the last frame has been shown for its full delay, then calls reset so
		// the next play starts fresh.
		if (frameIndex == lastFrame && frameTick >= frameDelay) {
			setEnabled(false);
			reset();
			return;
		}
		super.update();
	}

	public boolean isEnabled() {
		return getEnabled();
	}

	public void paint(Graphics g) {
		draw(g);
	}

	/**
	 * x, y, frame index, frame tick and the enabled flag: 17 bytes; load mirrors this.
	 */
	public int save(byte[] buffer, int pos) {
		System.arraycopy(ByteUtil.intToBytes(x), 0, buffer, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(y), 0, buffer, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, buffer, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(frameTick), 0, buffer, pos, 4);
		pos += 4;
		buffer[pos++] = (byte) (enabled ? 1 : 0);
		return pos;
	}

	/**
	 * Expects the 17 bytes that save wrote at pos and returns the offset just past them.
	 */
	public int load(byte[] buffer, int pos) {
		x = ByteUtil.readInt(buffer, pos);
		pos += 4;
		y = ByteUtil.readInt(buffer, pos);
		pos += 4;
		frameIndex = ByteUtil.readInt(buffer, pos);
		pos += 4;
		frameTick = ByteUtil.readInt(buffer, pos);
		pos += 4;
		// Any byte other than 1 loads as disabled.
		enabled = buffer[pos++] == 1;
		return pos;
	}
}
