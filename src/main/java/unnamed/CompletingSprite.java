/*
 * Draws one cell of a tiled sheet, choosing it through the optional frames sequence, and reports
 * completion once the frame index has reached lastFrame.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class CompletingSprite extends TiledSprite
{
	private boolean finished = false;

	public CompletingSprite(Image image, int rows, int columns)
	{
		super(image, rows, columns);
	}

	public boolean isFinished()
	{
		// The flag latches, so isFinished keeps returning true even after frameIndex later moves
		// away from lastFrame.
		if (frameIndex == lastFrame)
			finished = true;
		return finished;
	}

	public void paint(javax.microedition.lcdui.Graphics g, int xOffset, int yOffset)
	{
		if (!enabled)
			return;
		byte frame = (byte)frameIndex;
		if (frames != null)
		{
			frame = frames[frameIndex];
		}
		try
		{
			// The source cell is found from frame % columns and frame / columns. With 4 columns,
			// frame 5 reads from width, height. A drawRegion failure is printed and that frame is
			// skipped.
			g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, mode, x + xOffset, y + yOffset, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
