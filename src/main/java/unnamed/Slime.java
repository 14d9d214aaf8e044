package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A slime sprite whose behaviour is driven by its layer: 0 steps, 3 plays the death wipe, 4 acts,
 * 5 shows the sleep overlay.
 */
public class Slime extends TiledSprite {

	public byte[] sleepFrames;
	public byte[] idleFrames;
	public byte[] moveFrames;
	public byte[] actFrames;
	public byte[] attackFrames;
	public int cooldownTick;
	public int recharge;
	public int reachEndX;
	public int prevState;
	public boolean flipped = true;
	/**
	 * loadType must run before computeOffsets, because the offsets read type and the frame size
	 * set from the loaded image.
	 */
	public Slime(int type, int x, int y,  TileMap map,GameBoard board) {
		this.map = map;
		loadType(type);
		this.board = board;
		computeOffsets();
		this.x = x;
		this.y = y;
		// Fixed room for 100 attackers; addAttacker silently drops a new one once every slot is taken.
		attackers = new Monster[100];
		speechBubble = new Banner(0, 0, (byte) 13,board);
	}
	protected Monster attackers[];

	/**
	 * True when there are no slots or every slot is null, so an empty array counts as done.
	 */
	public boolean hasNoAttackers() {
		if (attackers == null || attackers.length == 0)
			return true;
		boolean all = true;
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] != null) {
				all = false;
				break;
			}
		}
		return all;
	}

	protected boolean fromShop;

	public boolean isFromShop() {
		return fromShop;
	}

	public void setFromShop(boolean fromShop) {
		this.fromShop = fromShop;
	}

	/**
	 * Duplicates are judged by isSameAs, not by reference; a match leaves the array unchanged.
	 */
	public void addAttacker(Monster monster) {
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] != null)
				if (attackers[i].isSameAs(monster)) {
					return;
				}
		}
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] == null) {
				attackers[i] = monster;
				return;
			}
		}

	}

	/**
	 * Death effect: every other pixel column of the captured frame is
	 * turned white, one pass at a time after a short wait.
	 */
	private int waitTicks = 4;
	private int[] pixels;
	protected int wipePass;

	/**
	 * Returns true only after two passes. Pass 0 whitens even columns and pass 1 odd ones, each
	 * after a 4-tick wait, so a full wipe takes about ten calls.
	 */
	protected boolean advanceWipe() {
		if (waitTicks > 0) {
			waitTicks--;
			return false;
		}
		if (wipePass >= 2) {
			return true;// xong 2 lan tra ve true
		}
		// Pixels are row-major with stride width: pixel (row i, column j) sits at i * width + j.
		for (int i = 0; i < this.height; i++) {
			int index = i * this.width;
			for (int j = wipePass; j < width; j += 2) {
				pixels[index + j] = 0xFFFFFF;
			}
		}
		waitTicks = 4;
		wipePass++;
		return false;
	}

	/**
	 * Layout, 29 bytes: type, flipped, cooldownTick (4), prevState, layer, row, col, frameIndex,
	 * enabled, hp (4), x (4), y (4), reachEndX (4), fromShop. readState must read the same order.
	 */
	public int writeState(byte[] data, int off) {
		// type, prevState, layer, row, col and frameIndex are cut to one byte, so values above 127
		// come back negative.
		data[off++] = (byte) type;
		if (flipped) {
			data[off++] = 1;
		} else {
			data[off++] = 0;
		}
		System.arraycopy(ByteUtil.intToBytes(cooldownTick), 0, data, off, 4);
		off += 4;
		data[off++] = (byte) prevState;
		data[off++] = (byte) layer;
		data[off++] = (byte) row;
		data[off++] = (byte) col;
		data[off++] = (byte) frameIndex;
		if (getEnabled()) {
			data[off++] = 1;
		} else {
			data[off++] = 0;
		}
		System.arraycopy(ByteUtil.intToBytes(hp), 0, data, off, 4);
		off += 4;
		System.arraycopy(ByteUtil.intToBytes(x), 0, data, off, 4);
		off += 4;
		System.arraycopy(ByteUtil.intToBytes(y), 0, data, off, 4);
		off += 4;
		System.arraycopy(ByteUtil.intToBytes(reachEndX), 0, data, off, 4);
		off += 4;
		if (fromShop) {
			data[off++] = 1;
		} else {
			data[off++] = 0;
		}
		return off;
	}

	/**
	 * Mirrors writeState field by field and returns the offset just past the 29 bytes.
	 */
	public int readState(byte[] data, int off) {
		byte buf[] = new byte[4];
		type = data[off++];
		if (data[off++] == 0) {
			flipped = false;
		} else {
			flipped = true;
		}
		System.arraycopy(data, off, buf, 0, 4);
		cooldownTick = ByteUtil.readInt(buf);
		off += 4;
		prevState = data[off++];
		int savedLayer = data[off++];
		row = data[off++];
		col = data[off++];
		int savedFrame = data[off++];
		if (data[off++] == 1) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
		// Layer is set before frameIndex is restored, because setLayer resets the frame index to
		// 0.
		setLayer(savedLayer);
		frameIndex = savedFrame;
		System.arraycopy(data, off, buf, 0, 4);
		hp = ByteUtil.readInt(buf);	
		off += 4;	
		System.arraycopy(data, off, buf, 0, 4);
		x = ByteUtil.readInt(buf);		
		off += 4;		
		System.arraycopy(data, off, buf, 0, 4);
		y = ByteUtil.readInt(buf);		
		off += 4;		
		System.arraycopy(data, off, buf, 0, 4);
		reachEndX = ByteUtil.readInt(buf);		
		off += 4;
		if (data[off++] == 0) {
			fromShop = false;
		} else {
			fromShop = true;
		}
		return off;
	}

	protected TiledSprite sleepSprite;

	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		// reachEndX is x plus reach * 30; for example x = 40 and reach 2 give
		// 100.
		this.reachEndX = x + reach * 30;
	}

	/**
	 * Aligns the sprite frame with a 30-pixel cell. The default centres it horizontally and lifts
	 * it by height - 25; for example width 50 and height 40 give offsetX 10 and offsetY 15.
	 */
	public void computeOffsets() {
		switch (type) {
		case 6:
			offsetX = -5;
			offsetY = 20;
			break;
		case 7:
			offsetY = -(25 - getHeight() + 5);
			offsetX = -2;
			break;
		case 16:
			offsetY = -(35 - getHeight() - 2);
			offsetX = (getWidth() - 30) / 2;
			break;
		case 17:
			offsetY = -(25 - getHeight()) - 4;
			offsetX = (getWidth() - 30) / 2;
			break;
		case 18:
			offsetY = -(25 - getHeight());
			offsetX = (getWidth() - 30) / 2 - 10;
			break;
		case 19:
			offsetY = -(35 - getHeight());
			offsetX = (getWidth() - 30) / 2;
			break;
		case 20:
			offsetY = -(25 - getHeight());
			offsetX = (getWidth() - 30) / 2 - 8;
			break;

		case 22:
			offsetY = -(25 - getHeight() + 2);
			offsetX = (getWidth() - 30) / 2;
			break;
		case 30:
			offsetX = (getWidth() - 30) / 2;
			offsetY = -(25 - getHeight() + 1);
			break;

		case 31:
			offsetY = -(25 - getHeight());
			offsetX = (getWidth() - 30) / 2 - 5;
			break;
		case 35:
			offsetX = (getWidth() - 30) / 2;
			offsetY = 15;
			break;

		case 36:
			offsetX = (getWidth() - 30) / 2 - 5;
			offsetY = -(28 - getHeight());
			break;

		case 38:
		case 43:
			offsetX = (getWidth() - 30) / 2;
			offsetY = -(25 - getHeight() + 5);
			break;

		case 42:
			offsetY = -(30 - getHeight());
			offsetX = (getWidth() - 30) / 2;
			break;
			 
		case 45:
			offsetY = -(25 - getHeight());
			offsetX = (getWidth() - 30) / 2 - 12;
			break;
		default:
			offsetY = -(25 - getHeight());
			
			offsetX = (getWidth() - 30) / 2;
			break;

		}
	}

	protected int row;
	protected int col;
	private boolean shaking = false;
	private final int LIMIT = 2;
	private int bobCount = 0;
	private int bobDir = 1;
	public int hp;
	public TileMap map;
	public GameBoard board;
	public int type;
	public int slot;
	public int offsetX;
	public int offsetY;
	public Rect screenBounds;
	public int cooldown;
	public int shotDamage;
	public byte kind;
	public int reach;
	public int cost;

	

	private Banner speechBubble;
	private boolean showBubble = false;

	/**
	 * Returns a rectangle in screen space when map is set, built anew on each call.
	 */
	public Rect getBounds() {
		if (screenBounds == null)
			screenBounds = new Rect(getX(), getY(), this.width, this.height);
		if (map != null)
			screenBounds = new Rect(this.x - offsetX + map.offsetX, this.y
					- offsetY + map.offsetY, this.width, this.height);
		return screenBounds;
	}

	public void setSprite(Image image, int rows, int columns) {
		this.image = image;
		this.rows = rows;
		this.columns = columns;

		width = this.image.getWidth() / this.columns;
		height = this.image.getHeight() / this.rows;
		offsetX = (getWidth() - 30) / 2;
		offsetY = -(25 - getHeight());
		// Only the first rows entries are filled with their own index; the rest stay 0.
		if (frames.length != this.rows * this.columns)
			frames = new byte[this.rows * this.columns];
		for (int i = 0; i < rows; i++)
			frames[i] = (byte) i;

		frameIndex = 0;
	}

	public int[] stackRules;

	/**
	 * Table row layout: type, shotDamage, reach, cooldown, cost, recharge, hp, kind, rows, columns,
	 * slot, then the stack rules (terrain, then the unit ids it may sit on) from position 11
	 * on. Cooldown and recharge are stored in units of 25.
	 */
	public void loadType(int id) {
		int[] s = GameTables.findSlimeRow(id);
		type = s[0];

		image = ImageCache.instance.getOrLoad("/images/slime/" + type,
				-22);
		shotDamage = s[1];
		reach = s[2];
		cooldown = s[3] * 25;
		cost = s[4];
		recharge = s[5] * 25;
		hp = s[6];
		// When SaveData.getWorld() is 5, kind is forced to 3, which keeps every slime awake on
		// layer 0.
		if(SaveData.getWorld()==5) {
			kind = 3;
		}else {
			kind = (byte) s[7];
		}
		
		rows = s[8];
		columns = s[9];
		slot = s[10];
		width = image.getWidth() / columns;
		height = image.getHeight() / rows;
		stackRules = new int[s.length - 11];
		setFrameDelay(1);
		int index = 0;
		for (int i = 11; i < s.length; i++) {
			stackRules[index] = s[i];
			index++;
		}
		frames = new byte[rows * columns];
		frameIndex = 0;
		// set animation
		loadAnimations();
		// Slimes whose kind matches GameBoard.phase, or kind 3, start active; all others start
		// asleep on layer 5 with the sleep overlay.
		if(kind == GameBoard.phase || kind ==3) {
			setLayer(0);
		}else {
			setLayer(5);
			sleepSprite = new TiledSprite(ImageLoader.loadImage("/images/slime/sleep"), 4, 1);
			sleepSprite.setFrameDelay(4);
		}		
		offsetX = (getWidth() - 30) / 2;
		offsetY = -(25 - getHeight());

	}

	public void loadAnimations() {
		idleFrames = GameTables.spriteFrames[type][0];
		sleepFrames = GameTables.spriteFrames[type][1];
		actFrames = GameTables.spriteFrames[type][2];
		moveFrames = GameTables.spriteFrames[type][3];
		attackFrames = GameTables.spriteFrames[type][4];
		scratch = new byte[4];
	}

	public void act() {
		
	}

	public byte[] scratch;

	/**
	 * Copies the current frame into pixels so the death wipe can edit it, mirroring each row when
	 * mode is 2 to match the flipped drawing.
	 */
	public void captureFrame() {
		pixels = new int[width * height];
		byte id = frames[frameIndex];
		int sy = id / columns;
		int sx = id % columns;
		image.getRGB(pixels, 0, width, width * sx, sy * height, width, height);
		if (mode == TRANS_MIRROR) {
			int[] mirrored = new int[pixels.length];
			for (int i = 0; i < height; i++) {
				int x = 0;
				int index = i * width;
				for (int j = width - 1; j >= 0; j--) {
					mirrored[index + x] = pixels[index + j];
					x++;
				}
			}
			// dao lai kieu pixel
			pixels = mirrored;
		}
		// Entering layer 3 restarts the wipe, and hp is set to 0 so the hp <= 0 check in
		// update cannot fire again.
		wipePass = 0;
		layer = 3;
		if (advanceWipe()) {
			setEnabled(false);
		}
		hp = 0;
	}

	public void updateSleepEffect() {
		if (sleepSprite != null)
			sleepSprite.update();
	}

	public void step() {
		
	}

	/**
	 * Hit state 1 marks a projectile as spent, so each projectile deals its damage only once.
	 */
	public void onCollide(Projectile projectile) {
		if (projectile.getLayer() != 1) {
			hp -= projectile.damage;
			projectile.setLayer(1);
		}

	}

	public void update() {
		if (enabled) {
			super.update();
			if (showBubble) {
				speechBubble.update();
				if (speechBubble.isFinished()) {
					setBubble(false);
				}
			}
			switch (layer) {
			case 0:
				step();
				break;

			case 3:
				if (advanceWipe())
					setEnabled(false);
				break;
			case 4:
				act();
				break;
			case 5:
				updateSleepEffect();
				break;
			default:
				break;
			}

			
			// Any slime with hp at or below zero switches to the death layer.
			if(hp<=0&&layer!=3)
			setLayer(3);

			 updateCooldown();
			// The hit bob shakes x by one pixel back and forth for LIMIT + 1 ticks.
			if (shaking) {
				bobCount++;
				if (bobCount > LIMIT) {
					bobCount = 0;
					setShaking(false);
				} else {
					setPosition(x + bobDir, y);
					bobDir = -bobDir;
				}
			}
		}
	}

	public void setBubble(boolean b) {
		showBubble = b;
		if (showBubble) {
			speechBubble.setPosition(getX() + getWidth() / 2 - 3, getY());
			speechBubble.setEnabled(true);
		} else {
			speechBubble.setEnabled(false);
		}

	}

	/**
	 * A live unit that is not dying can still carry another unit on top of it.
	 */
	public boolean canUpgrade() {
		return getEnabled() && layer != 3;
	}

	public void setShaking(boolean b) {
		shaking = b;
	}

	/**
	 * Counts ticks toward cooldown and then switches to the act layer; sleeping, dying, acting
	 * or disabled slimes are skipped.
	 */
	public void updateCooldown() {
		if (layer == 5 || layer == 3) {
			return;
		}
		if (flipped) {
			
			flipped = false;
		}
		if (layer == 4 )
			return;
		if (!getEnabled())
			return;
		cooldownTick++;
		if (cooldownTick >= cooldown) {
			cooldownTick = 0;
			setLayer(4);
		}
	}

	/**
	 * Called on a layer change: it records the previous layer, restarts the frame index and picks
	 * the frame set.
	 */
	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		prevState = layer;
		frameIndex = 0;
		layer = newLayer;
		switch (layer) {
		case 0:
			setFrames(idleFrames);
			setEnabled(true);
			break;
		case 3:
			setFrames(getFrames());
			setEnabled(true);
			captureFrame();			
			break;
		case 4:
			setFrames(actFrames);
			flipped = true;
			setEnabled(true);
			break;
		case 5:
			setFrames(sleepFrames);
			setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * On layer 3 the captured pixel buffer is drawn instead of the sheet region.
	 */
	public void paint(Graphics g, int offsetX, int offsetY) {
		if (getEnabled()) {
			byte id = (byte) frameIndex;
			if (frames == null)
				return;
			id = frames[frameIndex];

			if (layer == 3) {
				DrawUtil.drawRGB(g, pixels, x + offsetX - this.offsetX, y
						+ offsetY - this.offsetY, width, height);
			} else {
				g.drawRegion(image, id % columns * width,
						id / columns * height, width, height, mode, x
								- this.offsetX + offsetX, y - this.offsetY
								+ offsetY, 20);
			}
			if (layer == 5) {
				sleepSprite.setPosition(x + map.offsetX + 15, y + map.offsetY - 17);
				sleepSprite.draw(g);
			}
			if (showBubble) {
				speechBubble.draw(g, offsetX, offsetY);
			}			
		}
	}

	public int getRow() {
		return row;
	}

	/**
	 * Valid rows are 0 to 5 and columns 0 to 8; a value outside the range is logged and ignored.
	 */
	public void setRow(int row) {
		if (row >= 0 && row <= 5) {
			this.row = row;
		} else {
			System.out.println("row khong hop le");
		}
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		if (col >= 0 && col <= 8) {
			this.col = col;
		} else {
			System.out.println("col dua vao khong hop le");
		}
	}

}
