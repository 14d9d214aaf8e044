/*
 * Keeps ordered layers, at most one camera and a list of sprites, and runs update and paint over
 * them in that order, so sprites are drawn over the camera and the layers. paint saves the clip
 * first and restores it afterwards, so a clip set by any member does not carry over to later
 * drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints and updates its layers, then its camera, then its sprites. Sprites added after a camera
 * are placed in that camera's coordinates.
 */
public class ViewGroup {

	private Vector layers = new Vector();
	private Vector sprites = new Vector();
	private Camera camera;
	private Highlight highlight;
	private final int[] clip = new int[4];

	public void add(Layer layer) {
		layers.addElement(layer);
	}

	public void add(Camera camera) {
		// Replaces any earlier camera.
		this.camera = camera;
	}

	public void add(Sprite sprite) {
		// The camera is captured at add time: a sprite added before any camera keeps null, and a
		// later add(Camera) does not change sprites already added.
		sprite.camera = camera;
		sprites.addElement(sprite);
	}

	public void setHighlight(Highlight highlight) {
		this.highlight = highlight;
	}

	public void update() {
		for (int i = 0; i < layers.size(); i++) {
			((Layer) layers.elementAt(i)).update();
		}
		if (camera != null) {
			camera.update();
		}
		for (int i = 0; i < sprites.size(); i++) {
			((Sprite) sprites.elementAt(i)).update();
		}
	}

	public void paint(Graphics g) {
		DrawUtil.saveClip(g, clip);
		for (int i = 0; i < layers.size(); i++) {
			((Layer) layers.elementAt(i)).paint(g);
		}
		if (camera != null) {
			camera.draw(g);
		}
		for (int i = 0; i < sprites.size(); i++) {
			((Sprite) sprites.elementAt(i)).draw(g);
		}
		DrawUtil.restoreClip(g, clip);
	}
}
