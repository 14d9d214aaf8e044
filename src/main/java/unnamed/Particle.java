package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One point of a particle ring; the owner computes where it is drawn, moveTo only keeps the centre.
 */
public class Particle {

	private Image image;
	private int x;
	private int y;

	public Particle() {
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void draw(Graphics g, int px, int py) {
		// Without an image, a 2 by 2 white dot is drawn around px, py.
		if (image == null) {
			g.setColor(0xffffff);
			g.fillRect(px - 1, py - 1, 2, 2);
		} else {
			g.drawImage(image, px, py, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * x and y: 8 bytes; loadState mirrors this.
	 */
	public int saveState(byte[] data, int pos) {
		// Only the centre is saved. The image has to be set again after loadState.
		System.arraycopy(ByteUtil.intToBytes(x), 0, data, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(y), 0, data, pos, 4);
		pos += 4;
		return pos;
	}

	public int loadState(byte[] data, int pos) {
		x = ByteUtil.readInt(data, pos);
		pos += 4;
		y = ByteUtil.readInt(data, pos);
		pos += 4;
		return pos;
	}
}
