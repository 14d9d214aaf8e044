package unnamed;

/**
 * A point or a board cell: x is the column (or pixel x), y the row (or pixel y).
 */
public class Cell {

	public int x;
	public int y;

	/**
	 * The no-argument form starts at 0, 0.
	 */
	public Cell() {
	}

	public Cell(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
