/*
 * Turns strings into screen lines. wrapText cuts the text at each '\n' and hands every paragraph
 * to wrapParagraph, which measures characters with the format's font and breaks at the last space
 * that fits. drawLines then draws the lines one font height apart, and alignX turns the box and
 * anchor into the x that Graphics expects.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static text helpers: word wrapping and drawing of lines in a TextFormat.
 */
public class TextDrawer {

	public static TextFormat defaultFormat = new TextFormat();
	public static TextFormat medium = new TextFormat(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF);
	public static TextFormat small = new TextFormat(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xFFFFFF);

	/**
	 * Breaks text into lines no wider than width; '\n' always starts a new line.
	 */
	public static String[] wrapText(String text, int width, TextFormat format) {
		Vector lines = new Vector();
		if (text != null) {
			Font font = format.font;
			int start = 0;
			int len = text.length();
			// start <= len lets a trailing '\n' yield a final empty line: "a\n" gives "a" and "".
			// Null text gives an empty array.
			while (start <= len) {
				int nl = text.indexOf('\n', start);
				String para = text.substring(start, nl < 0 ? len : nl);
				wrapParagraph(para, width, font, lines);
				if (nl < 0) {
					break;
				}
				start = nl + 1;
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private static void wrapParagraph(String para, int width, Font font, Vector lines) {
		int pos = 0;
		int len = para.length();
		if (len == 0) {
			lines.addElement("");
			return;
		}
		while (pos < len) {
			int end = pos;
			int lastSpace = -1;
			// Grows the line one character at a time while the measured width still fits, so end
			// stops at the first character that would overflow.
			while (end < len && font.substringWidth(para, pos, end - pos + 1) <= width) {
				if (para.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			// Breaks at the last space only when text remains and that space is past the line
			// start. A first character too wide to fit still takes a line of its own, so pos
			// always advances.
			if (end < len && lastSpace > pos) {
				end = lastSpace;
			} else if (end == pos) {
				end = pos + 1;
			}
			lines.addElement(para.substring(pos, end).trim());
			pos = end;
			// Skips the spaces after a break so the next line does not begin with them.
			while (pos < len && para.charAt(pos) == ' ') {
				pos++;
			}
		}
	}

	public static String[] splitText(String text, int width) {
		return wrapText(text, width, defaultFormat);
	}

	public static void reset() {
		defaultFormat.color = 0;
	}

	public static void drawText(Graphics g, TextFormat format, String text, int x, int y, int w, int h, int anchor) {
		if (text == null) {
			return;
		}
		format.drawString(g, text, alignX(x, w, anchor), y, anchor);
	}

	public static void drawLines(Graphics g, TextFormat format, String[] lines, int x, int y, int w, int h, int anchor) {
		drawLines(g, format, lines, 0, lines.length, x, y, w, h, anchor);
	}

	/**
	 * Draws count lines from the index from, one line height apart, stopping below y+h.
	 */
	public static void drawLines(Graphics g, TextFormat format, String[] lines, int from, int count, int x, int y, int w, int h, int anchor) {
		int lineHeight = format.getLineHeight();
		int end = Math.min(lines.length, from + count);
		// Stops once the next line's bottom would pass top + h: with h 30 and a line height of 12,
		// two lines are drawn.
		for (int i = from, top = y; i < end && y + lineHeight <= top + h; i++) {
			format.drawString(g, lines[i], alignX(x, w, anchor), y, anchor);
			y += lineHeight;
		}
	}

	/**
	 * Moves x to the box's middle or right edge for HCENTER or RIGHT anchors; with x 10 and w 100,
	 * a centred line is anchored at 60.
	 */
	private static int alignX(int x, int w, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			return x + w / 2;
		}
		if ((anchor & Graphics.RIGHT) != 0) {
			return x + w;
		}
		return x;
	}
}
