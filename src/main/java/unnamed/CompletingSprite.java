package unnamed;

import javax.microedition.lcdui.Image;

public class CompletingSprite extends TiledSprite
{
	private boolean finished = false;

	public CompletingSprite(Image img, int columns, int interval)
	{
		super(img, columns, interval);
	}

	/**
	 * Once the last frame has been reached this stays true even if the animation loops.
	 */
	public boolean isFinished()
	{
		if (frameIndex == lastFrame)
			finished = true;
		return finished;
	}

	public void paint(javax.microedition.lcdui.Graphics g, int x1, int y1)
	{
		if (!enabled)
			return;
		byte frame = (byte)frameIndex;
		if (frames != null)
		{
			frame = (byte)frames[frameIndex];
		}
		try
		{
			g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, mode, x + x1, y + y1, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
