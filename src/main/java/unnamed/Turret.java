/*
 * Slime with an extra top image that, when it acts, hands off to a snow effect and disables
 * itself. The one SnowEffect made in the constructor is moved to the turret on act and whenever it
 * enters layer 4. Saved state adds an active6 flag byte and a 4-byte timer.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Slime that hands off to a snow effect when it acts and then disables itself.
 */
public class Turret extends Slime {
	public boolean active6;
	public final int cooldownLimit;

	public int timer;
	private Image topImage;
	private Effect snow;

	public Turret(int type, int x, int y, TileMap map, GameBoard board) {
		super(type, x, y, map, board);
		this.active6 = false;

		this.cooldownLimit = 50;
		this.timer = 0;
		// The snow effect is made once here and reused by every act call.
		this.snow = new SnowEffect(0, 0, this.board);
	}

	public int writeState(byte[] data, int off) {
		off = super.writeState(data, off);
		if (this.active6)
			data[off++] = 1;
		else
			data[off++] = 0;
		System.arraycopy(ByteUtil.intToBytes(this.timer), 0,
				data, off, 4);
		off += 4;
		return off;
	}

	public int readState(byte[] data, int off) {
		off = super.readState(data, off);
		if (data[off++] == 1)
			this.active6 = true;
		else
			this.active6 = false;
		this.timer = ByteUtil.readInt(data, off);
		off += 4;
		return off;
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		if (this.layer == 4)
			this.snow.moveTo(this.x, this.y);
	}

	public void computeOffsets() {
		super.computeOffsets();
		this.topImage = ImageCache.instance.getOrLoad(
				"/images/slime/12t", -22);
		this.offsetX = ((this.width - 30) / 2);
		// The top image counts in the vertical offset; a 30-high body with a 10-high top gives
		// offsetY 15.
		this.offsetY = (-(25 - (getHeight() + this.topImage.getHeight())));
	}

	public void updateCooldown() {
	}

	public void act() {
		this.snow.moveTo(this.x, this.y);
		this.snow.setEnabled(true);
		// The effect is registered on each act call, so repeated calls add it again.
		this.board.addEffect(this.snow);
		setEnabled(false);
	}

	public void step() {
	}

	public void paint(Graphics g, int x, int y) {
		// Anchor 20 is Graphics.TOP plus Graphics.LEFT; the top image is centred on the frame
		// width and drawn before the body, so the body covers any overlap.
		g.drawImage(this.topImage, this.x + (this.width - this.topImage.getWidth())
				/ 2 + x, this.y + this.offsetY + y, 20);
		super.paint(g, x, y);
	}
}
