package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen or dialog with an optional background layer and a focus index.
 */
public abstract class BaseScreen extends Action {

	/**
	 * prepare(false) resets this to 0 and prepare(true) keeps it.
	 */
	public int focusIndex;

	protected Layer background;

	public BaseScreen() {
	}

	/**
	 * The style argument is ignored.
	 */
	public BaseScreen(int style) {
	}

	public void prepare(boolean keepFocus) {
		if (!keepFocus) {
			focusIndex = 0;
		}
	}

	public void setBackground(Layer background) {
		this.background = background;
	}

	void paintAll(Graphics g) {
		// The background is drawn before the layers and the content, so it stays at the back.
		if (background != null) {
			background.paint(g);
		}
		super.paintAll(g);
	}

	void updateAll() {
		if (background != null) {
			background.update();
		}
		super.updateAll();
	}
}
