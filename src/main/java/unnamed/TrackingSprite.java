/*
 * A tiled sprite with per-kind frame sequences and a MotionState tween, created disabled on layer
 * 1. While enabled and active, update advances the tween each tick and sets arrived once its y
 * reaches 55; kinds 1 and 4 never advance it. Layer changes pick the idle, walk, attack or hit
 * frames and a frame delay. paint draws at x and y plus the offset when active, and at the offset
 * alone otherwise. writeState and readState handle the same fields in the same order and pass the
 * tween's part to MotionState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TrackingSprite extends TiledSprite {
	/**
	 * kind is set before initFrames because the frame arrays depend on it, and initFrames runs
	 * before setLayer so walkFrames exists when layer 1 selects it.
	 */
	public TrackingSprite(Image image, int rows, int columns, int kind) {
		super(image, rows, columns);
		this.kind = kind;
		initFrames();
		this.setLayer(1);// walk
		setEnabled(false);
		tween = new MotionState(20, -40, 0, 6, this);
	}

	public int hp = 1;

	/**
	 * Only the sign of the first tween argument changes with direction: -20 or 20; the other three
	 * values stay -40, 0, 6.
	 */
	public void setTweenDirection(boolean left) {
		if (left) {
			tween.setState(-20, -40, 0, 6);
		} else {
			tween.setState(20, -40, 0, 6);
		}
	}

	public int getKind() {
		return kind;
	}

	/**
	 * New byte arrays start as zeros, so only non-zero entries are written; kind 4 loops 0, 1, 2,
	 * 1 in every sequence, and the default kind walks 0, 1, 2, 3, attacks 0, 1 then five zeros,
	 * and shows frame 4 when hit.
	 */
	public void initFrames() {
		switch (kind) {
		case 2:
			idleFrames = new byte[1];
			walkFrames = new byte[1];
			attackFrames = new byte[1];
			hitFrames = new byte[1];
			break;
		case 3:
			idleFrames = new byte[1];
			walkFrames = new byte[4];
			attackFrames = new byte[7];
			hitFrames = new byte[1];
			hitFrames[0] = 1;
			break;
		case 4:
			idleFrames = new byte[4];
			idleFrames[1] = 1;
			idleFrames[2] = 2;
			idleFrames[3] = 1;
			walkFrames = new byte[4];
			walkFrames[1] = 1;
			walkFrames[2] = 2;
			walkFrames[3] = 1;
			attackFrames = new byte[4];
			attackFrames[1] = 1;
			attackFrames[2] = 2;
			attackFrames[3] = 1;
			hitFrames = new byte[4];
			hitFrames[1] = 1;
			hitFrames[2] = 2;
			hitFrames[3] = 1;
			break;
		default:
			idleFrames = new byte[1];
			walkFrames = new byte[4];
			walkFrames[1] = 1;
			walkFrames[2] = 2;
			walkFrames[3] = 3;
			attackFrames = new byte[7];
			attackFrames[1] = 1;
			hitFrames = new byte[1];
			hitFrames[0] = 4;
			break;
		}
	}

	public static byte[] type3X = new byte[] { 10, 9, 10, 10, 10, 8 };
	public static byte[] type3TurnedX = new byte[] { 13, 14, 13, 13, 13, 15 };
	public static byte[] type3Y = new byte[] { 4, 3, 3, 4, 5, 4 };

	public static byte[] type12X = new byte[] { 43, 41, 42, 43, 47, 50,
			51, 47 };

	public static byte[] type12TurnedX = new byte[] { -1, 0, -1, -2, -5, -8,
			-9, -5 };
	public static byte[] type12Y = new byte[] { -5, -7, -7, -7, -4, -5,
			-5, -6 };
	public static byte[] type13X = new byte[] { 21, 20, 21, 22, 25,
			28, 29, 25 };
	public static byte[] type13TurnedX = new byte[] { 24, 26, 24, 23, 20,
			17, 16, 20 };
	public static byte[] type13Y = new byte[] { -5, -4, -6, -6, -3, -5,
			-4, -5 };
	public byte[] idleFrames;
	public byte[] walkFrames;
	public byte[] attackFrames;
	public byte[] hitFrames;
	public int kind;
	public static byte[] type8X = new byte[] { 17, 16, 17, 17, 17, 15 };
	public static byte[] type8TurnedX = new byte[] { 12, 13, 12, 12, 12, 14 };

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void update() {
		if (!getEnabled())
			return;
		super.update();
		// Kinds 1 and 4 still animate through super.update but never move the tween or set
		// arrived.
		if (kind == 1 || kind == 4) {
			return;
		}
		if (active) {
			tween.advance();
			// the tween has travelled far enough once its y reaches 55
			if (tween.getPosY() >= 55) {
				arrived = true;
			}
		}

	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		// Setting the current layer again returns early, so the animation is not restarted at
		// frame 0.
		if (this.layer == newLayer) {
			return;
		}

		this.layer = newLayer;
		frameIndex = 0;

		switch (this.layer) {
		case 0:
			setFrames(idleFrames);
			break;
		case 1:
			setFrameDelay(5);
			setFrames(walkFrames);
			break;
		case 2:
			setFrameDelay(2);
			setFrames(attackFrames);
			break;
		case 3:
			setFrames(hitFrames);
			break;
		}
	}

	public boolean arrived = false;
	public boolean active = false;

	protected void onArrive() {
		System.out.println("toi dich");
		this.reached = true;
	}
	public void setHp(int hp) {
		this.hp = hp;
	}

	protected void onStep() {
		// speeds up on every step
		setSpeed(getSpeed() + 1);
		moveTo(targetX, targetY);
	}

	public boolean reached = false;

	MotionState tween;
	public boolean dying = false;

	/**
	 * Writes x and y directly and skips setPosition.
	 */
	public void setPosition2(int x, int y) {
		this.x = x;
		this.y = y;

	}

	public void paint(Graphics g, int offsetX, int offsetY) {

		if (this.enabled) {
			byte id = (byte) this.frameIndex;
			if (frames != null) {
				id = frames[frameIndex];
			}
			// An inactive sprite ignores its own x and y and draws at the given offset with anchor
			// 0.
			if (active) {
				g.drawRegion(image, id % columns * width, id / columns * height,
						width, height, mode, x + offsetX, y + offsetY,
						0);
			} else {
				g.drawRegion(image, id % columns * width, id / columns * height,
						width, height, mode, offsetX, offsetY, 0);
			}
		}
	}

	/**
	 * Layout: layer, x, y, frameIndex, enabled, hp, arrived, active, kind, tween state,
	 * reached, dying, mode. All numbers take 4 bytes and all flags 1 byte; readState must keep
	 * this order.
	 */
	public int writeState(byte[] bytes, int pos) {
		// Without the tween, the record is 37 bytes: seven 4-byte numbers (layer, x, y,
		// frameIndex, hp, kind, mode) and six 1-byte flags (enabled, arrived, active, reached,
		// dying).
		System.arraycopy(ByteUtil.intToBytes(layer), 0, bytes, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(x), 0, bytes, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(y), 0, bytes, pos, 4);
		pos += 4;
		System.arraycopy(ByteUtil.intToBytes(frameIndex), 0, bytes, pos, 4);
		pos += 4;
		bytes[pos++] = Monster.boolToByte(enabled);
		System.arraycopy(ByteUtil.intToBytes(hp), 0, bytes, pos, 4);
		pos += 4;
		bytes[pos++] = Monster.boolToByte(arrived);
		bytes[pos++] = Monster.boolToByte(active);
		System.arraycopy(ByteUtil.intToBytes(kind), 0, bytes, pos, 4);
		pos += 4;
		pos = tween.writeState(bytes, pos);
		bytes[pos++] = Monster.boolToByte(reached);
		bytes[pos++] = Monster.boolToByte(dying);
		System.arraycopy(ByteUtil.intToBytes(mode), 0, bytes, pos, 4);
		pos += 4;
		return pos;
	}

	public int readState(byte[] bytes, int pos) {
		// layer, x, y, frame index, enabled
		int newLayer = ByteUtil.readInt(bytes, pos);
		pos += 4;
		int newX = ByteUtil.readInt(bytes, pos);
		pos += 4;
		int newY = ByteUtil.readInt(bytes, pos);
		pos += 4;
		int newFrameIndex = ByteUtil.readInt(bytes, pos);
		pos += 4;
		boolean newEnabled = Monster.byteToBool(bytes[pos++]);
		// setLayer runs before frameIndex is restored, because a layer change resets frameIndex to
		// 0.
		setLayer(newLayer);
		setPosition(newX, newY);
		setEnabled(newEnabled);
		frameIndex = newFrameIndex;
		hp = ByteUtil.readInt(bytes, pos);
		pos += 4;
		arrived = Monster.byteToBool(bytes[pos++]);
		active = Monster.byteToBool(bytes[pos++]);
		kind = ByteUtil.readInt(bytes, pos);
		pos += 4;
		// The tween reads its own bytes and returns the next position; it must take the same
		// number of bytes its writeState wrote, or the reached, dying and mode fields shift.
		pos = tween.readState(bytes, pos);
		reached = Monster.byteToBool(bytes[pos++]);
		dying = Monster.byteToBool(bytes[pos++]);
		mode = ByteUtil.readInt(bytes, pos);
		pos += 4;
		return pos;
	}

}
