package unnamed;

import javax.microedition.lcdui.Graphics;

public class EffectManager {

	private Effect effects[];
	/**
	 * count starts at 1 and is the high-water mark of slots in use; loops scan only 0 to count -
	 * 1.
	 */
	private int count = 1;
	private GameBoard board;

	public EffectManager(GameBoard board) {
		effects = new Effect[50];
		this.board = board;
	}

	/**
	 * Writes count and then only the non-null effects, so the stored count can be larger than the
	 * number of records.
	 */
	public int writeEffects(byte[] data, int offset) {
		System.arraycopy(ByteUtil.intToBytes(count), 0, data, offset, 4);
		offset += 4;
		for (int i = 0; i < this.count; i++) {
			if (effects[i] != null) {
				offset = effects[i].writeState(data, offset);

			}
		}
		return offset;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 
	 * @param data
	 * @param offset
	 * @return des index is positioned at the end of Effects
	 */
	public int readEffects(byte[] data, int offset) {
		count = ByteUtil.readInt(data, offset);
		offset += 4;
		// Reads effect records until the end of the data, so effects must be the last thing in
		// it. A type with no case gives null, and calling readState on it throws.
		while (offset < data.length - 1) {
			Effect e = createEffect((byte) ByteUtil.readInt(data,offset));
			offset = e.readState(data, offset);
			addEffect(e);
		}
		return offset;
	}

	public Effect createEffect(byte type) {
		Effect e = null;
		switch (type) {
		case 1:
			e = new OrbitEffect(0, 0);
			break;
		case 2:
			e = new FlashEffect(0, 0,board);
			break;
		case 4:
			e = new SpriteEffect(0, 0,board);
			break;
		case 5:
			e = new OrbitEffect(0, 0);
			break;
		case 6:
			e = new OrbitEffect(0, 0);
			break;
		case 7:
		case 9:
		case 11:
			e = new Banner(0, 0, type,board);
			break;
		case 8:
			e = new BarEffect(0, 0, (byte) 8,board);
			break;
		case 15:
			e = new SlideAttack(0, 0,board);
			break;
		case 14:
			e = new SnowEffect(0, 0,board);
			break;
		case 0:
			e = new HeadAnimation(0, 0);
			break;
		default:
			break;

		}
		return e;

	}

	public void updateEffects() {
		for (int i = 0; i < this.count; i++) {
			if (effects[i] != null) {
				effects[i].update();
				if (effects[i].isFinished()) {
					this.removeEffect(effects[i]);
				}
			}
		}
	}

	/**
	 * Reuses the first null slot below count, and only grows count when no slot is free; with all
	 * 50 slots live the effect is dropped.
	 */
	public void addEffect(Effect e) {
		if (e == null)
			return;

		for (int i = 0; i < this.count; i++) {
			if (effects[i] == null) {
				effects[i] = e;
				return;
			}
		}

		if (this.count >= effects.length)
			return;
		effects[this.count++] = e;
		System.out.println("=================================size effect == "+count);
		// Near capacity (count 48 of 50), slots 0 to 3 are dropped so later adds can reuse them;
		// count never shrinks.
		if (this.count >= effects.length-2) // gan full
		{			
			effects[0] = null;
			effects[1] = null;
			effects[2] = null;
			effects[3] = null;
		}
	}

	public void removeEffect(Effect e) {
		if (e == null)
			return;

		for (int i = 0; i < this.count; i++) {
			if (effects[i] == e) {
				effects[i] = null;
				return;
			}
		}
	}

	public void paintEffects(Graphics g, int offsetX, int offsetY) {
		for (int i = 0; i < this.count; i++) {
			if (effects[i] != null) {
				effects[i].draw(g, offsetX, offsetY);
			}
		}
	}
}
