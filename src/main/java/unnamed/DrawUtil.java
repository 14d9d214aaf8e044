package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static drawing helpers. savedClip, clipRect and spareClip are buffers that saveClip fills with
 * the current clip and restoreClip restores it from.
 */
public class DrawUtil {

	public static final int[] savedClip = new int[4];
	public static final int[] clipRect = new int[4];
	public static final int[] spareClip = new int[4];

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int dx, int dy, int anchor) {
		// A null image or an empty region draws nothing.
		if (img == null || w <= 0 || h <= 0) {
			return;
		}
		// Anchor 0 is taken as TOP|LEFT; transform 0 draws the region unchanged.
		g.drawRegion(img, sx, sy, w, h, 0, dx, dy, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	public static void saveClip(Graphics g, int[] clip) {
		clip[0] = g.getClipX();
		clip[1] = g.getClipY();
		clip[2] = g.getClipWidth();
		clip[3] = g.getClipHeight();
	}

	public static void restoreClip(Graphics g, int[] clip) {
		g.setClip(clip[0], clip[1], clip[2], clip[3]);
	}

	public static void clipTo(Graphics g, Rect r) {
		g.setClip(r.x, r.y, r.width, r.height);
	}

	/**
	 * drawRGB of a w x h ARGB buffer, cut to the clip first as a device does: MicroEmulator's
	 * drawRGB writes straight into the image and throws for any part outside it.
	 */
	public static void drawRGB(Graphics g, int[] rgb, int x, int y, int w, int h) {
		int cx = Math.max(x, g.getClipX()), cy = Math.max(y, g.getClipY());
		int cw = Math.min(x + w, g.getClipX() + g.getClipWidth()) - cx;
		int ch = Math.min(y + h, g.getClipY() + g.getClipHeight()) - cy;
		if (cw > 0 && ch > 0) {
			// The offset skips the rows and columns cut off above and to the left: x=10, y=20,
			// w=50 with a clip starting at 30,25 gives (25-20)*50 + (30-10) = 270.
			g.drawRGB(rgb, (cy - y) * w + cx - x, w, cx, cy, cw, ch, true);
		}
	}

	/**
	 * Fills the area with the colour at half opacity.
	 */
	public static void fillAlpha(Graphics g, int color, int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] row = new int[w];
		// Alpha 0x80 is 128 of 255, about half opacity.
		int argb = 0x80000000 | (color & 0xFFFFFF);
		for (int i = 0; i < w; i++) {
			row[i] = argb;
		}
		// A scan length of 0 reuses the same row for all h lines, so a buffer of one row is
		// enough.
		g.drawRGB(row, 0, 0, x, y, w, h, true);
	}

	/**
	 * A panel frame: two lines in color around a line in tint.
	 */
	public static void drawBorder(Graphics g, int color, int tint, int x, int y, int w, int h) {
		g.setColor(color);
		// drawRect covers width+1 pixels, hence w-1: the outer frame fits exactly in w by h.
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 2, y + 2, w - 5, h - 5);
		g.setColor(tint);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	/**
	 * A filled panel: the tint inside the frame of drawBorder.
	 */
	public static void drawFilled(Graphics g, int color, int tint, int x, int y, int w, int h) {
		g.setColor(tint);
		g.fillRect(x, y, w, h);
		drawBorder(g, color, tint, x, y, w, h);
	}
}
