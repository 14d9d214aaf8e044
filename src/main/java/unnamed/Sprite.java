package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE 		= 0;
	public static final int TRANS_ROT90 	= 5;
	public static final int TRANS_ROT180 	= 3;
	public static final int TRANS_ROT270 	= 6;
	public static final int TRANS_MIRROR 	= 2;
	public static final int TRANS_MIRROR_ROT90 	= 7;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;

	protected int state;
	
	/**
	 * Mode of drawing sprite. By default, mode = 0 means that the image is drawn 
	 * as it is. Any other mode means that the image is drawn mirrored horizontally.
	 */
	protected int mode = 0;	
	
	/**
	 * Image of sprite.
	 */
	protected Image image;

	/**
	 * Whether sprite is active.
	 */
	protected boolean active = true;
	
	/**
	 * Whether sprite is enabled
	 */
	protected boolean enabled = true;
		
	/**
	 * Current pivot
	 */
	protected int pivot; 
	
	/**
	 * Current layer
	 */
	protected int layer;
	
	/**
	 * Sprite camera
	 */
	protected Camera camera;

	/**
	 * Position of sprite
	 */
	protected int x, y;
	
	/**
	 * Size of sprite
	 */
	protected int width, height;
	
		
	protected int speed = 2;	

	/** 
	 * Target position
	 */
	protected int targetX, targetY;
	
	/**
	 * Position of sprite while moving, in 16.16 fixed point.
	 */
	private int fixedX, fixedY;
	
	/**
	 * Step (in 16.16 fixed point) to move sprite to new location.
	 */
	private int stepX, stepY;
	private boolean moving;
	
	protected Rect bounds = new Rect();

	public Sprite(Image image) {
		if (image == null) return;
		this.image = image;
		x = 0;
		y = 0;
		width = image.getWidth();
		height = image.getHeight();
	}
	
	/**
	 * Get visual position of sprite dependent upon camera.
	 * 
	 */
	public int getScreenX() {
		// World-to-screen: subtract the camera frame origin, then add the camera's screen offset.
		return camera == null ? x : x - camera.frame.x + camera.offsetX;
	}
	
	public int getScreenY() {
		return camera == null ? y : y - camera.frame.y + camera.offsetY;
	}

	protected boolean isInsideCamera() {
		if (camera == null) return true;
		// Without a camera the sprite always counts as visible.
		return camera.frame.intersects(x, y, width, height);
	}
	
	public void draw(Graphics g) {
		g.setClip(getScreenX(), getScreenY(), width, height);
		if (mode == TRANS_NONE) {
			g.drawImage(image, 
				getScreenX(), 
				getScreenY(), 0);
		} else {
			// Every non-zero mode draws mirrored, regardless of which TRANS value mode holds.
			g.drawRegion(image, 0, 0, width, height, Sprite.TRANS_MIRROR, 
				getScreenX(), 
				getScreenY(), 
				0);
		}
	}
	
	public void update() {
		if (moving) {
			if (step()) {
				onArrive();				
			} else 
				onStep();
		}
	}
	
	protected void onArrive() {
	}
	
	protected void onStep() {
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean value) {
		enabled = value;
	}
	
	public int getLayer() {
		return layer;
	}
	
	public void setLayer(int value) {
		layer = value;
	}
	
	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
	
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Moves speed pixels toward to and snaps when it crosses over; returns true once there. e.g.
	 * x=10, to=13, speed=2 gives 12 then 13.
	 */
	protected final boolean approachX(int to) {
		boolean old = x > to;
		if (old)
			x -= speed;
		else
			x += speed;
		if (old != (x > to))
			x = to;
		return (x == to);
	}

	/**
	 * Advances one step in 16.16 fixed point; any axis that passes its target is clamped to it, so
	 * arrival is exact.
	 */
	private boolean step() {
		fixedX += stepX;
		fixedY += stepY;					
		int targetFixedX = targetX << 16;
		int targetFixedY = targetY << 16;
		if (fixedX > targetFixedX && stepX > 0 || fixedX < targetFixedX 
			&& stepX < 0) 
		{
			fixedX = targetFixedX;
		}
		if (fixedY > targetFixedY && stepY > 0 || fixedY < targetFixedY 
			&& stepY < 0) 
		{
			fixedY = targetFixedY;
		}
		// Shift floors toward negative infinity, so negative positions round down, not toward
		// zero.
		x = fixedX >> 16;
		y = fixedY >> 16;		
		if (x == targetX && y == targetY) {
			moving = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Move sprite with constant speed from current 
	 * position to ( newX, newY )
	 * 
	 * @param newX, newY - target position
	 */
	public void moveTo(int newX, int newY)
	{
		moving = true;
		targetX = newX;
		targetY = newY;
		final int dx = newX - x;
		final int dy = newY - y;
		// length is 0 only when the target equals the current position; 1 then gives a zero step.
		final int length = Math.max(1, (int) Math.sqrt(dx * dx + dy * dy));
		// Unit direction in 16.16; e.g. dx=3, dy=4 gives length 5 and dirX 39321, about 0.6.
		final int dirX = (dx << 16) / length;
		final int dirY = (dy << 16) / length;
		// Multiplying before shifting keeps the fraction; a single step is about speed pixels
		// along the line.
		stepX = speed * dirX;
		stepY = speed * dirY;
		fixedX = x << 16;
		fixedY = y << 16;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}	
	
	public int getSpeed() {
		return speed;
	}
	
	public void setSpeed(int value) {
		speed = value;
	}
	
	public void setMode(int value) {
		this.mode = value;
	}
	
}
