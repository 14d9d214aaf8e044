/*
 * Confusion effect sprite: it is hidden when built, and showAt later reveals it at a given spot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Four-frame sprite that stays hidden until showAt places it.
 */
public class ConfusingEffect extends TiledSprite
{
	public ConfusingEffect()
	{
		// The sheet is passed with a grid size of 4 and 1.
		super(ImageCache.instance.getOrLoad("/images/effect/confusing"), 4, 1);
		setEnabled(false);
	}
	public void paint(Graphics g, int xOffset, int yOffset)
	{
		if (!enabled)
			return;
		byte frame = (byte)frameIndex;
		if (frames != null)
		{
			frame = frames[frameIndex];
		}
		// Unlike CompletingSprite, a failing drawRegion is not caught here.
		g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, mode, this.x  + xOffset, y  + yOffset, 0);
	}
	public void showAt(int x, int y)
	{
		// The position is set before enabling, so the first paint after showAt uses the new spot.
		this.x = x;
		this.y = y;
		setEnabled(true);
	}
}
