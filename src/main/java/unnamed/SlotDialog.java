/*
 * Shows a scrollable grid of ShopSlimeIcon cells, five to a row, inside a framed dialog, and
 * tracks one selected cell. The constructor picks the slot table (a fixed one in survival,
 * GameTables otherwise) and builds the background. It then lays out one cell per table entry that
 * is not -11, giving each cell that entry's index as its id. Key and touch input move the
 * selection through selectCell, and scrollToCursor shifts every cell vertically to keep the
 * selection inside clipArea. The overflow checks decide which scroll arrows show, and update and
 * paint do nothing until setActive(true).
 */
package unnamed;

import com.mg.smsgame.main.SvMMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlotDialog extends BaseScreen {

	/**
	 * Indexed [row][column]; in the final row, cells past the last table entry stay null.
	 */
	private ShopSlimeIcon[][] slots;
	private int columns;
	private int rows;
	private int selectedRow;
	private int selectedCol;
	private Image background;
	private Rect clipArea;
	/**
	 * Inset of the cell viewport from the dialog's top-left; selectAt also adds offsetY to the
	 * touch y.
	 */
	private int offsetX;
	private int offsetY;
	/**
	 * Pixel spacing between neighbouring cells, across and down.
	 */
	private int stepX;
	private int stepY;
	/**
	 * Static, so each new dialog replaces the table for every reader.
	 */
	public static byte[] slotMapping;
	private Image targetCircle;
	private TiledSprite arrowUp;
	private TiledSprite arrowDown;
	private boolean showArrowUp = false;
	private boolean showArrowDown = false;
	private boolean visible = false;
	private int worldId;
	private int levelId;

	public SlotDialog(boolean survival, int world, int level) {
		super(1);
		this.worldId = world;
		this.levelId = level;
		if (survival) {
			slotMapping = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, -11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, -1, -1, -1, -1, -1, -1, -1, -1, -11, -1, -1, -11, -11, -1, -11, -11, -11, -1};
		} else {
			slotMapping = GameTables.getTable(this.worldId, this.levelId);
		}
		buildBackground();
		offsetX = 15;
		offsetY = 21;
		stepX = 32;
		stepY = 41;
		// The size comes from the image buildBackground just made, so that call must come first.
		height = background.getHeight();
		width = background.getWidth();
		// Without fullKeyRange the dialog sits at the left edge; otherwise it is centred. y is
		// always centred; for example, view height 240 and height 176 give y = 32.
		if (!GameConfig.fullKeyRange) {
			x = 0;
		} else {
			x = (GameConfig.viewWidth - width) / 2;
		}
		y = (GameConfig.viewHeight - height) / 2;
		columns = 5;
		int nonEmpty = 0;
		for (int i = 0; i < slotMapping.length; i++) {
			if (slotMapping[i] != -11) {
				nonEmpty++;
			}
		}
		// Rows are the ceiling of the non -11 count over five; for example, 12 entries give 3
		// rows, with the last holding 2 cells.
		if (nonEmpty % columns == 0) {
			rows = nonEmpty / columns;
		} else {
			rows = nonEmpty / columns + 1;
		}
		// This 162 by 127 viewport is the area cells scroll inside and the area paint clips to.
		clipArea = new Rect(x + offsetX, y + offsetY, 162, 127);
		slots = new ShopSlimeIcon[rows][columns];
		// slotIdx walks the table and skips -11 entries, so a cell's id is its table index, not
		// the entry's value.
		int slotIdx = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (slotIdx < slotMapping.length) {
					ShopSlimeIcon slime = null;
					try {
						while (slotMapping[slotIdx] == -11) {
							slotIdx++;
						}
					} catch (Exception e) {
						System.out.println("==========================================bug == " + slotIdx);
						e.printStackTrace();
					}
					// The first cell sits at the viewport's top-left. The first cell of each later
					// row sits stepY below the one above, and every other cell sits stepX right of
					// its left neighbour. For example, row 1, column 2 lands at clipArea.x + 64,
					// clipArea.y + 41.
					if (r == 0 && c == 0) {
						try {
							slime = new ShopSlimeIcon(slotIdx, clipArea.x, clipArea.y);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (c == 0 && r != 0) {
						slime = new ShopSlimeIcon(slotIdx, slots[r - 1][c].getX(), slots[r - 1][c].getY() + stepY);
					} else {
						slime = new ShopSlimeIcon(slotIdx, slots[r][c - 1].getX() + stepX, slots[r][c - 1].getY());
					}
					if (slime != null) {
						if (survival) {
							slime.setSelected(false);
						} else {
							// A mapping value of -1 marks the slot as selected, meaning it is
							// shown in the selected state. Any other value clears the selection.
							// In survival, every slot is unselected.
							if (slotMapping[slime.slimeId] != -1) {
								slime.setSelected(false);
							} else {
								slime.setSelected(true);
							}
						}
						slots[r][c] = slime;
					}
					slotIdx++;
				}
			}
		}
		// Both arrows share one four-frame pointer strip: up cycles frames 2 and 3 and down cycles
		// frames 0 and 1, with each frame listed twice in its sequence. Up is centred two arrow
		// heights above the viewport; down sits one arrow height below it.
		arrowUp = new TiledSprite(ImageLoader.loadImage("/images/menu/pointer"), 4, 1);
		arrowUp.setFrames(new byte[]{2, 2, 3, 3});
		arrowUp.setPosition(clipArea.x + clipArea.width / 2 - arrowUp.getWidth() / 2, clipArea.y - 2 * arrowUp.getHeight());
		arrowDown = new TiledSprite(ImageLoader.loadImage("/images/menu/pointer"), 4, 1);
		arrowDown.setFrames(new byte[]{0, 0, 1, 1});
		arrowDown.setPosition(clipArea.x + clipArea.width / 2 - arrowDown.getWidth() / 2, clipArea.y + clipArea.height + arrowDown.getHeight());
		System.gc();
		SvMMidlet.logMemory("===========================khoi tao svmSlotDialog");
	}

	public boolean isActive() {
		return visible;
	}

	public void setActive(boolean value) {
		visible = value;
	}

	public boolean isOverflowBottom() {
		// Any cell whose bottom edge passes the viewport bottom counts as overflow.
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				if (slots[r][c] != null) {
					if (slots[r][c].getY() + ShopSlimeIcon.getCellHeight() > clipArea.y + clipArea.height) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isOverflowTop() {
		// Every scroll moves all cells by the same amount, so cell [0][0] stays the topmost and is
		// the only one checked.
		if (slots[0][0].getY() < clipArea.y) {
			return true;
		}
		return false;
	}

	public void buildBackground() {
		targetCircle = ImageLoader.loadImage("/images/map/hand");
		// The frame is a 191 by 176 image, filled white first so that its surround can be made
		// see-through below.
		int w = 191;
		int h = 176;
		background = Image.createImage(w, h);
		Image topCorner = ImageLoader.loadImage("/images/shop/02");
		Image bottomCorner = ImageLoader.loadImage("/images/shop/01");
		Image title = ImageLoader.loadImage("/images/shop/cq");
		Graphics g = background.getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		g.setColor(0xFFF200);
		g.fillRect(8, 8, 178, 160);
		g.setColor(0x007131);
		g.fillRect(9, 9, 176, 159);
		g.setColor(0x73CE00);
		g.fillRect(10, 5, 174, 165);
		g.setColor(0xD6D2D6);
		g.fillRect(12, 10, 170, 154);
		g.drawImage(topCorner, 0, 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(bottomCorner, 8, h - bottomCorner.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(title, (w - title.getWidth()) / 2, 6, Graphics.TOP | Graphics.LEFT);
		// The pixels are read back because a MIDP image made with createImage is opaque; only
		// createRGBImage with processAlpha true keeps the new alpha.
		int[] pixels = new int[w * h];
		background.getRGB(pixels, 0, w, 0, 0, w, h);
		int i, j, k;
		i = 0;
		// opaque white pixels become almost fully transparent
		for (j = 0; j < h; j++) {
			for (k = 0; k < w; k++) {
				i = k + j * w;
				if (pixels[i] == -1) {
					pixels[i] = 0x0FFFFFFF;
				}
			}
		}
		background = Image.createRGBImage(pixels, w, h, true);
		pixels = null;
		System.gc();
		// The down arrow shows from the start; after that, handleKey recomputes both arrows on
		// each row move.
		showArrowDown = true;
	}

	protected void update() {
		if (!isActive()) {
			return;
		}
		super.update();
		// Arrows animate only while they are shown and the dialog is active.
		if (showArrowDown) {
			arrowDown.update();
		}
		if (showArrowUp) {
			arrowUp.update();
		}
	}

	public void paint(Graphics g) {
		if (!isActive()) {
			return;
		}
		g.drawImage(background, x, y, Graphics.TOP | Graphics.LEFT);
		// The clip is set to the scrolling viewport so that cells scrolled outside it are not
		// drawn. restoreClip restores the previous clip.
		DrawUtil.saveClip(g, DrawUtil.clipRect);
		g.setClip(clipArea.x, clipArea.y, clipArea.width, clipArea.height);
		// Each row gets a light green bar, 10 pixels tall, starting 2 pixels below its cells and
		// spanning from x + 3.
		for (int r = 0; r < rows; r++) {
			if (slots[r][0] != null) {
				g.setColor(0xC9FC88);
				g.fillRect(x + 3, slots[r][0].getY() + ShopSlimeIcon.getCellHeight() + 2, 166, 10);
			}
		}
		int r, c;
		for (r = 0; r < rows; r++) {
			for (c = 0; c < columns; c++) {
				if (slots[r][c] != null) {
					slots[r][c].draw(g);
				}
			}
		}
		// The selected cell is drawn again after the rest, and the hand image is placed with its
		// top-left at the cell's centre.
		if (slots[selectedRow][selectedCol] != null) {
			slots[selectedRow][selectedCol].draw(g);
			g.drawImage(targetCircle, slots[selectedRow][selectedCol].getX() + ShopSlimeIcon.getCellWidth() / 2, slots[selectedRow][selectedCol].getY() + ShopSlimeIcon.getCellHeight() / 2,
					Graphics.TOP | Graphics.LEFT);
		}
		DrawUtil.restoreClip(g, DrawUtil.clipRect);
		// Arrows are drawn after the clip is restored because they sit outside the viewport.
		if (showArrowDown) {
			arrowDown.draw(g);
		}
		if (showArrowUp) {
			arrowUp.draw(g);
		}
	}

	public void scrollToCursor() {
		// There are three cases. A selection wholly below the viewport is moved up until its
		// bottom sits 10 pixels above the viewport bottom. A selection above the viewport is moved
		// down to the viewport top. Otherwise, when the next row starts at or below the viewport
		// bottom, that row is pulled up the same way. For example, viewport bottom 177, cell top
		// 190 and cell height 30 give dy = 177 - 230 = -53.
		if (slots[selectedRow][selectedCol] != null) {
			if (slots[selectedRow][selectedCol].getY() >= clipArea.y + clipArea.height) {
				// down to
				int dy = clipArea.y + clipArea.height - (slots[selectedRow][selectedCol].getY() + ShopSlimeIcon.getCellHeight() + 10);
				for (int r = 0; r < rows; r++) {
					for (int c = 0; c < columns; c++) {
						if (slots[r][c] != null) {
							slots[r][c].setPosition(slots[r][c].getX(), slots[r][c].getY() + dy);
						}
					}
				}
			} else {
				if (slots[selectedRow][selectedCol].getY() < clipArea.y) {
					int dy = clipArea.y - slots[selectedRow][selectedCol].getY();
					for (int r = 0; r < rows; r++) {
						for (int c = 0; c < columns; c++) {
							if (slots[r][c] != null) {
								slots[r][c].setPosition(slots[r][c].getX(), slots[r][c].getY() + dy);
							}
						}
					}
				} else {
					if (selectedRow + 1 < rows && slots[selectedRow + 1][selectedCol] != null) {
						if (slots[selectedRow + 1][0].getY() >= clipArea.y + clipArea.height) {
							// down to
							int dy = clipArea.y + clipArea.height - (slots[selectedRow + 1][0].getY() + ShopSlimeIcon.getCellHeight() + 10);
							for (int r = 0; r < rows; r++) {
								for (int c = 0; c < columns; c++) {
									if (slots[r][c] != null) {
										slots[r][c].setPosition(slots[r][c].getX(), slots[r][c].getY() + dy);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public void selectCell(int r, int c) {
		// Out-of-range or empty targets are ignored, and the previous selection stays.
		if (r < 0 || r >= rows || c < 0 || c >= columns) {
			return;
		}
		if (slots == null || slots[r][c] == null) {
			return;
		}
		this.selectedCol = c;
		this.selectedRow = r;
	}

	public ShopSlimeIcon getCurrentSlot() {
		if (slots[selectedRow][selectedCol] != null) {
			return slots[selectedRow][selectedCol];
		}
		return null;
	}

	public int getCurrentSlotId() {
		// Returns the cell's table index, or -1 when the selected cell is empty.
		if (slots[selectedRow][selectedCol] != null) {
			return slots[selectedRow][selectedCol].getSlimeId();
		}
		return -1;
	}

	public void selectAt(int px, int py) {
		// The shift by offsetY is applied before any comparison with cell positions.
		py += offsetY;
		System.out.println("==================point == " + px + ", " + " " + py);
		int row = selectedRow;
		int col = selectedCol;
		// A row matches when py lies in (top, top + cell height]; if no row matches, the current
		// row is kept. Columns are matched the same way within that row.
		for (int r = 0; r < rows; r++) {
			if (slots[r][0] != null && slots[r][0].getY() < py && py <= slots[r][0].getY() + ShopSlimeIcon.getCellHeight()) {
				row = r;
			}
		}
		for (int c = 0; c < columns; c++) {
			if (slots[row][c] != null) {
				Sprite cell = slots[row][c];
				if (cell.getX() < px && px <= cell.getX() + ShopSlimeIcon.getCellWidth()) {
					col = c;
				}
			}
		}
		// An empty cell there, as past the end of the short last row, keeps the selection.
		selectCell(row, col);
		System.out.println("==================resual == " + getCurrentSlot().getX() + ",  " + getCurrentSlot().getY());
		// The viewport then follows the new selection.
		scrollToCursor();
	}

	public void handleKey(int key) {
		switch (key) {
		case 98:
			// next row, wrapping to the first
			selectedRow++;
			if (selectedRow >= rows) {
				selectedRow = 0;
			}
			// A short last row may have no cell in this column. The search then goes left from
			// this column in this row, then through earlier rows, and takes the first cell found.
			// For example, with two cells in the last row and column 4 selected, the selection
			// lands on column 1.
			if (slots[selectedRow][selectedCol] == null) {
				for (int r = selectedRow; r >= 0; r--) {
					for (int c = selectedCol; c >= 0; c--) {
						if (slots[r][c] != null) {
							selectedRow = r;
							selectedCol = c;
							selectCell(selectedRow, selectedCol);
							scrollToCursor();
							showArrowDown = isOverflowBottom();
							showArrowUp = isOverflowTop();
							return;
						}
					}
				}
			} else {
				selectCell(selectedRow, selectedCol);
			}
			scrollToCursor();
			showArrowDown = isOverflowBottom();
			showArrowUp = isOverflowTop();
			break;
		case 99:
			// previous row, wrapping to the last
			selectedRow--;
			if (selectedRow < 0) {
				selectedRow = rows - 1;
			}
			// Same fallback as the next-row key when the target cell is missing.
			if (slots[selectedRow][selectedCol] == null) {
				for (int r = selectedRow; r >= 0; r--) {
					for (int c = selectedCol; c >= 0; c--) {
						if (slots[r][c] != null) {
							selectedRow = r;
							selectedCol = c;
							selectCell(selectedRow, selectedCol);
							scrollToCursor();
							showArrowDown = isOverflowBottom();
							showArrowUp = isOverflowTop();
							return;
						}
					}
				}
			} else {
				selectCell(selectedRow, selectedCol);
			}
			scrollToCursor();
			showArrowDown = isOverflowBottom();
			showArrowUp = isOverflowTop();
			break;
		case 96:
			// Column moves wrap, so column 4 goes to 0. selectCell ignores an empty target, so
			// moving onto a missing cell of a short row leaves the selection where it was. The row
			// is unchanged, so there is no scroll or arrow update.
			selectCell(selectedRow, (selectedCol + 1) % columns);
			break;
		case 97:
			selectCell(selectedRow, (selectedCol + columns - 1) % columns);
			break;
		default:
			break;
		}
	}

}
