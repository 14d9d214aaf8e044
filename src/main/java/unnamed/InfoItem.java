package unnamed;

/**
 * One paragraph of an info dialog; selectIndex -1 shows no line as selected.
 */
public class InfoItem {

	public String[] lines;
	public int selectIndex;

	/**
	 * wrap and style are not kept. selectIndex starts at 0.
	 */
	public InfoItem(String[] lines, boolean wrap, int style) {
		this.lines = lines;
	}
}
