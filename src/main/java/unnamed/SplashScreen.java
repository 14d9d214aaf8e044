package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen: the title on black for about two seconds; a screen change waits until then.
 */
public class SplashScreen extends BaseScreen {

	private Image logo = ImageLoader.loadImage("/images/menu/title");

	private int frames;

	protected void update() {
		frames++;
	}

	public boolean isReady() {
		// Counts updates, not clock time: at a frameTime of 50 this is 40 updates.
		return frames * GameConfig.frameTime >= 2000;
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		// Without the title image only the black fill shows.
		if (logo != null) {
			g.drawImage(logo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
