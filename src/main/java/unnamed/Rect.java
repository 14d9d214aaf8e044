/*
 * Box with half-open edges: contains and intersects count the left and top edges in but not the
 * right and bottom, so boxes that only touch do not intersect.
 */
package unnamed;

public class Rect {

	public int x;
	public int y;
	public int width;
	public int height;

	public Rect() {
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public boolean intersects(int rx, int ry, int rw, int rh) {
		return rx < x + width && x < rx + rw && ry < y + height && y < ry + rh;
	}

	public boolean intersects(Rect r) {
		return intersects(r.x, r.y, r.width, r.height);
	}
}
