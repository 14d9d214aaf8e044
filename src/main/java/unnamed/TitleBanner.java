package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu title: drops in from its start position with growing speed and stops at the top of
 * the menu background.
 */
public class TitleBanner {

	private Image image;
	private int x, y;
	private int speed = 1;
	private boolean finished;

	public TitleBanner(Image image) {
		this.image = image;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void update() {
		int rest = GameConfig.marginY + 10;
		if (y < rest) {
			// Speed grows by one each update, so the drop goes 1, 2, 3 pixels and so on, then
			// clamps to rest.
			y += speed++;
			if (y >= rest) {
				y = rest;
			}
		} else {
			// finished is set on the update after y reaches rest.
			finished = true;
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void paint(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
