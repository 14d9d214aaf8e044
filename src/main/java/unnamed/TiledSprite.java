/*
 * Animates a sprite sheet cut into a grid of equal cells. initGrid derives the cell size, update
 * advances frameIndex every few ticks, and draw clips to one cell and shifts the sheet so that
 * cell shows at the sprite's screen position. An optional frames array maps each animation step to
 * a cell number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledSprite extends Sprite {
	
	protected boolean loop = true;
	protected boolean playing = true;

	protected int rows;
	protected int columns;
	protected int firstFrame;
	protected int lastFrame;
	protected int frameIndex;
	protected byte[] frames;
	protected int frameDelay;	
	protected int frameTick;

	public TiledSprite() {
		super(null);
	}

	public TiledSprite(Image image, int rows, int columns) {
		super(image);
		initGrid(image, rows, columns);
	}

	/**
	 * Cells divide the sheet evenly; e.g. a 96x64 sheet with 4 columns and 2 rows gives 24x32
	 * cells and lastFrame 7. A size that does not divide evenly throws IllegalArgumentException.
	 */
	public void initGrid(Image image, int rows, int columns) {
		int w = image.getWidth();
		if (w % columns != 0)
			throw new IllegalArgumentException(getClass().getName()
					+ ": Chieu dai khong chia het cho so cot");
		int h = image.getHeight();
		if (h % rows != 0)
			throw new IllegalArgumentException(getClass().getName()
					+ ": Chieu cao khong chia het cho so hang");
		this.rows = rows;
		this.columns = columns;
		width = w / columns;
		height = h / rows;
		firstFrame = 0;
		lastFrame = rows * columns - 1;
		frameIndex = 0;
		frameDelay = 1;
	}
	
	public byte[] getFrames() {
		return frames;
	}
	
	public void setFrames(byte[] frames) {		
		this.frames = frames;
		if (frames == null) {
			firstFrame = 0;
			lastFrame = rows * columns - 1;
			frameIndex = 0;
		} else {
			firstFrame = 0;
			lastFrame = frames.length - 1;
			frameIndex = 0;
		}		
	}
			
	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
	}
		
	public void setLayer(int value) {
		// Runs before the layer changes, so onLayerChanged sees the old layer alongside the new one.
		onLayerChanged(layer, pivot, value, pivot);
		super.setLayer(value);		
	}
	
	public void draw(Graphics g) {		
		g.setClip(getScreenX(), getScreenY(), width, height);
		// Cell f sits at column f % columns and row f / columns; with 4 columns and 24x32 cells,
		// cell 5 shifts the sheet left 24 and up 32.
		byte frame = (byte) frameIndex;
		if (frames != null)
			frame = frames[frameIndex];
		if (mode == TRANS_NONE) {
			g.drawImage(image,
					getScreenX() - width * (frame % columns),
					getScreenY() - height * (frame / columns), 0);
		} else {
			g.drawRegion(image, width * (frame % columns),
					height * (frame / columns), width, height, Sprite.TRANS_MIRROR, 
					getScreenX(), 
					getScreenY(), 0);
		}
		// Restores the clip to the full view so later drawing is not confined to this cell.
		g.setClip(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
	}

	public void update() {
		super.update();
		frameTick++;
		// A frame advances only once frameTick exceeds frameDelay, so the default delay of 1
		// changes the frame every second update. Without loop, the animation holds on lastFrame.
		if (frameTick > frameDelay) {
			frameTick = 0;
			if (playing) {
				frameIndex++;
				if (frameIndex > lastFrame) {
					if (loop) {
						frameIndex = firstFrame;
					} else {
						frameIndex = lastFrame;
					}
				}
			}
		}
	}
	
	public boolean getPlaying() {
		return playing;
	}
	
	public void setPlaying(boolean value) {
		playing = value;
	}
	
	public int getFrameDelay() {
		return frameDelay;
	}
	
	public void setFrameDelay(int value) {
		frameDelay = value;
	}
	
	public void reset() {
		frameIndex = firstFrame;
		frameTick = 0;
	}
	
}
