/*
 * Tiled sprite drawn shifted left and up by offsetX and offsetY. It reports finished one frame
 * before the last.
 */
package unnamed;

public class OffsetSprite extends TiledSprite
{
	private int offsetX;
	private int offsetY;

	public boolean isFinished()
	{
		// True from lastFrame - 1 onward. For example, with lastFrame 5 this is true at frame
		// index 4 or 5.
		if (frameIndex >= lastFrame - 1)
			return true;
		return false;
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
		g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, mode, this.x - offsetX + xOffset, y - offsetY + yOffset, 0);
	}
}
