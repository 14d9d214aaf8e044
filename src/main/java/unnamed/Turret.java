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
	private Image sprite;
	private Effect shotBehavior;

	public Turret(int paramInt1, int paramInt2, int paramInt3, TileMap map, GameBoard board) {
		super(paramInt1, paramInt2, paramInt3, map, board);
		this.active6 = false;

		this.cooldownLimit = 50;
		this.timer = 0;
		this.shotBehavior = new SnowEffect(0, 0, this.board);
	}

	public int writeState(byte[] paramArrayOfByte, int paramInt) {
		paramInt = super.writeState(paramArrayOfByte, paramInt);
		// Record layout: flag byte, then a 4-byte timer; readState must match this order.
		if (this.active6)
			paramArrayOfByte[(paramInt++)] = 1;
		else
			paramArrayOfByte[(paramInt++)] = 0;
		System.arraycopy(ByteUtil.intToBytes(this.timer), 0,
				paramArrayOfByte, paramInt, 4);
		paramInt += 4;
		return paramInt;
	}

	public int readState(byte[] paramArrayOfByte, int paramInt) {
		paramInt = super.readState(paramArrayOfByte, paramInt);
		if (paramArrayOfByte[(paramInt++)] == 1)
			this.active6 = true;
		else
			this.active6 = false;
		this.timer = ByteUtil.readInt(paramArrayOfByte, paramInt);
		paramInt += 4;
		return paramInt;
	}

	protected void onLayerChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onLayerChanged(paramInt1, paramInt2, paramInt3, paramInt4);

		if (this.layer == 4)
			this.shotBehavior.moveTo(this.x, this.y);
	}

	public void computeOffsets() {
		super.computeOffsets();
		this.sprite = ImageCache.instance.getOrLoad(
				"/images/slime/12t", -22);
		// Centres a 30-pixel cell in the frame width, and lifts the sprite by the height of the
		// overlay image.
		this.offsetX = ((this.width - 30) / 2);
		this.offsetY = (-(25 - (getHeight() + this.sprite.getHeight())));
	}

	public void updateCooldown() {
	}

	public void act() {
		this.shotBehavior.moveTo(this.x, this.y);
		this.shotBehavior.setEnabled(true);
		// The effect is registered on each act call, so repeated calls add it again.
		this.board.addHandler(this.shotBehavior);
		setEnabled(false);
	}

	public void step() {
	}

	public void paint(Graphics g, int x, int y) {
		// Anchor 20 is TOP|LEFT; the overlay is centred horizontally over the body.
		g.drawImage(this.sprite, this.x + (this.width - this.sprite.getWidth())
				/ 2 + x, this.y + this.offsetY + y, 20);
		super.paint(g, x, y);
	}
}
