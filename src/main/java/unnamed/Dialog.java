/*
 * Lays out a centred panel once, at construction: the message is wrapped to the panel's text
 * width, the visible line count is capped by the view height, and the panel height and text
 * position follow from that. The public constructors differ only in which soft keys they set and
 * how they build the message; array forms are joined with newlines first. handleAction then
 * scrolls a window of visibleLines lines over the wrapped text, and paint draws it with corner
 * decorations and a down arrow while more lines follow.
 */
package unnamed;

import com.mg.smsgame.main.MenuButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A modal panel with a title, a wrapped message (lines split at '\n'), an optional icon and one
 * or two buttons: yes on the left soft key, no on the right, a single button in the centre.
 * The buttons report to the listener; the listener closes the dialog. Up/down scroll a message
 * that does not fit.
 */
public class Dialog extends BaseScreen {

	private String title;
	private String[] lines;
	private Image icon;
	private TextFormat textFormat = TextDrawer.small;
	private int textX, textY, textHeight;
	private int firstLine;
	private int visibleLines;

	public Dialog(MenuButton yes, MenuButton no, String message, int type, String title) {
		this(type, title, message, null);
		setLeftButton(yes);
		setRightButton(no);
	}

	public Dialog(MenuButton ok, String message, int type, String title) {
		this(ok, message, type, title, null);
	}

	public Dialog(MenuButton ok, String message, int type, String title, Image icon) {
		this(type, title, message, icon);
		setCenterButton(ok);
	}

	public Dialog(int type, String title, String message) {
		this(type, title, message, null);
	}

	public Dialog(String title, String[] lines) {
		this(1, title, join(lines), null);
	}

	public Dialog(String title, InfoItem[] items) {
		this(1, title, join(items));
	}

	private static String join(String[] lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(i > 0 ? "\n" : "").append(lines[i]);
		}
		return text.toString();
	}

	private static String join(InfoItem[] items) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			text.append(i > 0 ? "\n" : "").append(join(items[i].lines));
		}
		return text.toString();
	}

	private Dialog(int type, String title, String message, Image icon) {
		super(type);
		this.title = title;
		this.icon = icon;
		// The width is the view width less 16, capped at 220: a 176-pixel view gives 160.
		width = Math.min(GameConfig.viewWidth - 16, 220);
		int iconWidth = icon == null ? 0 : icon.getWidth() + 6;
		// The text width leaves 8 pixels on each side, plus the icon and its 6-pixel gap.
		lines = TextDrawer.wrapText(message, width - 16 - iconWidth, textFormat);
		int lineHeight = textFormat.getLineHeight();
		int titleHeight = TextDrawer.medium.getLineHeight() + 8;
		// The panel leaves room for the soft buttons at the bottom of the view.
		int maxText = GameConfig.viewHeight - 60 - titleHeight - 12;
		// At least one line stays visible even when the view leaves no room. With 100 pixels of
		// room and 14-pixel lines, 7 of 20 lines show.
		visibleLines = Math.max(1, Math.min(lines.length, maxText / lineHeight));
		// The text area is tall enough for the icon even when it holds fewer lines.
		textHeight = Math.max(visibleLines * lineHeight, icon == null ? 0 : icon.getHeight());
		height = titleHeight + textHeight + 12;
		x = (GameConfig.viewWidth - width) / 2;
		// Centred in the view less 40 pixels at the bottom, but never closer than 4 pixels to the
		// top.
		y = Math.max(4, (GameConfig.viewHeight - 40 - height) / 2);
		textX = x + 8 + iconWidth;
		textY = y + titleHeight;
	}

	public void handleAction(int key) {
		// Key 98 scrolls down only while lines remain below the window, and 99 scrolls up only
		// while firstLine is above 0.
		if (key == 98 && firstLine + visibleLines < lines.length) {
			firstLine++;
		} else if (key == 99 && firstLine > 0) {
			firstLine--;
		}
	}

	public void paint(Graphics g) {
		DrawUtil.drawFilled(g, GameConfig.baseColor, GameConfig.tintColor, x, y, width, height);
		Image corner = GameCanvas.cornerImage;
		if (corner != null) {
			// The one corner image is mirrored or rotated to fit the other three corners.
			g.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Sprite.TRANS_MIRROR, x + width, y, Graphics.TOP | Graphics.RIGHT);
			g.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, y + height, Graphics.BOTTOM | Graphics.LEFT);
			g.drawRegion(corner, 0, 0, corner.getWidth(), corner.getHeight(), Sprite.TRANS_ROT180, x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
		}
		if (title != null) {
			TextDrawer.medium.drawString(g, title, x + width / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
		}
		if (icon != null) {
			g.drawImage(icon, x + 8, textY, Graphics.TOP | Graphics.LEFT);
		}
		TextDrawer.drawLines(g, textFormat, lines, firstLine, visibleLines, textX, textY, width, textHeight, 0);
		// The arrow shows only while lines remain below the window and the image has been loaded.
		if (firstLine + visibleLines < lines.length && GameCanvas.arrowImage != null) {
			g.drawImage(GameCanvas.arrowImage, x + width / 2, y + height - 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
