/*
 * Plays a two-frame head animation from a sheet of two stacked rows. update walks a 13-entry
 * sequence: seven steps on the top row, then six on the bottom. draw copies the row picked by the
 * current entry at the effect's position. Unlike the other effects, draw and update both do
 * nothing while the effect is disabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HeadAnimation extends Effect
{
	private Image image;
	private final int[] frameIndices = { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1 };
	private int frame;
	private int lastFrame;
	private int frameHeight;
	private int frameWidth;
	private int rowCount;
	public HeadAnimation(int x, int y)
	{
		super(x, y, null);
		image = ImageCache.instance.getOrLoad("/images/effect/head6",-22);
		lastFrame = frameIndices.length - 1;
		frame = 0;
		rowCount = 2;
		// Frames are stacked vertically, so each one is half the image height and the full image
		// width.
		frameHeight = image.getHeight() / rowCount;
		frameWidth = image.getWidth();
	}

	public boolean isFinished()
	{
		return finished;
	}

	public int getFrameWidth()
	{
		return frameWidth;
	}

	public void draw(Graphics g, int xOffset, int yOffset)
	{
		if (!isEnabled())
			return;
		g.drawRegion(image, 0, frameIndices[frame] * frameHeight, frameWidth, frameHeight, 0, posX + xOffset, posY + yOffset, Graphics.TOP | Graphics.LEFT);
	}

	public void moveTo(int x, int y)
	{
		posX = x;
		posY = y;
	}

	public void update()
	{
		if (!isEnabled())
			return;
		// After the 13th step frame wraps to 0 and finished is set to mark completion.
		frame++;
		if (frame > lastFrame)
		{
			frame = 0;
			finished = true;
		}
	}
}
