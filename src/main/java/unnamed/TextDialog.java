/*
 * Shows a 70-pixel-tall panel as wide as the view, with a title, a framed icon and a wrapped
 * description that scrolls one line per key. The constructor looks up the title, description and
 * icon region by type in GameTables and wraps the text to the text area's width; only text taller
 * than that area enables scrolling down. scroll moves textY and sets the two arrow flags, and
 * render draws the border, icon, title, clipped body, corners and arrows in that order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TextDialog
{


	private Rect bounds;
	private int panelWidth, panelHeight;
	private Image pointerImage;
	private boolean canScrollUp = false;
	private boolean canScrollDown = false;

	private String description;
	public String[] lines; //the body of the text

	private String title;
	private Rect textArea;
	private Image frameImage, icon;
	private Rect iconRect;

	/**
	 * The distance textY moves for each scroll step.
	 */
	private int lineHeight;

	private int imageX, imageY;
	private int titleX, titleY;
	private int textX, textY;
	public TextFormat textStyle;

	public int contentHeight;
	private TiledSprite upArrow, downArrow;

	private Image cornerPiece,cornerImage;

	public TextDialog(int x, int y, int type)	{

		panelWidth = GameConfig.viewWidth;
		panelHeight = 70;
		textStyle = new TextFormat();

		bounds = new Rect(x,y,panelWidth,panelHeight);

		title = GameTables.labels[type][0];
		description = GameTables.labels[type][1];

		iconRect = new Rect(GameTables.iconRects[type][0], GameTables.iconRects[type][1], GameTables.iconRects[type][2], GameTables.iconRects[type][3]);
		icon = ImageCache.instance.getOrLoad("/images/slime/"+type);

		frameImage = ImageLoader.loadImage("/images/shop/bd2");
		pointerImage = ImageLoader.loadImage("/images/menu/pointer");
		cornerPiece = ImageLoader.loadImage("/images/shop/bddl");

		cornerImage = ImageLoader.loadImage("/images/shop/visible");


/////////////////////////////
//Set positions
		imageX = x + 8;
		imageY = y + 20;

		titleX = x + 8;
		titleY = y + 5;

		textX = x + 50;
		textY = y + 22;
		// Runs from textX to 4 pixels short of the panel's right edge and from textY to 6 short of
		// its bottom; at x=0 with a width of 240 that is 186 by 42.
		textArea = new Rect(textX, textY, (x + panelWidth) - (textX + 4), (y + panelHeight) - (textY + 6));
		lines = TextDrawer.wrapText(description, textArea.width, textStyle);
		contentHeight = lines.length * textStyle.getLineHeight();
		if (contentHeight > textArea.height)
			canScrollDown = true;		

		upArrow = new TiledSprite(pointerImage, 4, 1);
		// Each arrow shows two pointer frames, each held for two updates, and is centred just
		// outside the text area.
		upArrow.setFrames(new byte[]{2, 2, 3, 3});
		upArrow.setPosition(textArea.x + (textArea.width / 2) - (upArrow.getWidth() / 2), textArea.y - upArrow.getHeight());

		downArrow = new TiledSprite(pointerImage, 4, 1);
		downArrow.setFrames(new byte[]{0, 0, 1, 1});
		downArrow.setPosition(textArea.x + (textArea.width / 2) - (downArrow.getWidth() / 2), textArea.y + textArea.height);

		lineHeight = textStyle.getLineHeight();
	} //End Constructor

	/**
	 * Splits "NNN#sfl...#sfl..." text into its NNN lines.
	 */
	public static String[] wrapText(String text) {
		// The first three characters give the line count, and each line runs from one marker to
		// the next or to the end: "002#sflab#sflcd" yields "ab" and "cd".
		int count = Integer.parseInt(text.substring(0, 3));
		String[] result = new String[count];
		int pos = text.indexOf("#sfl");
		for (int i = 0; i < count; i++) {
			int next = text.indexOf("#sfl", pos + 4);
			result[i] = text.substring(pos + 4, next < 0 ? text.length() : next);
			pos = next;
		}
		return result;
	}

	public void update() {
		// Only advances the arrow animations; the text moves through scroll.
		downArrow.update();
		upArrow.update();
	}

	
	/**
	 * Each key moves the text one line. canScrollDown means more text lies below and canScrollUp
	 * means more lies above, and each arrow is drawn from its flag.
	 */
	public void scroll(int key) {
	
		// Key 98 scrolls down and 99 up; other keys are ignored. With the area at y=22, 42 high
		// and 60 pixels of text, two downs take textY to -2, where 58 is within 64 and scrolling
		// down stops.
		switch (key) {
			case 98: //DOWN
				if (canScrollDown) {
					textY -= lineHeight;
					if (textY + contentHeight <= textArea.y + textArea.height) 
						canScrollDown = false;
					canScrollUp = true;								
				}
			break;
			case 99: //UP
				if (canScrollUp) {
					textY += lineHeight;
					if (textY >= textArea.y) 
						canScrollUp = false;		
					canScrollDown = true;						
				}
			break;
		}
	}


	public void render(Graphics g)
	{

		// Four nested fills draw an alternating border inside the saved clip.
		DrawUtil.saveClip(g, DrawUtil.savedClip);
		DrawUtil.clipTo(g, bounds);

		g.setColor(0x0099FF);
		g.fillRect(bounds.x+1 ,bounds.y+1 ,bounds.width-2 ,bounds.height-2);
		g.setColor(0xFFFFFF);
		g.fillRect(bounds.x+2 ,bounds.y+2 ,bounds.width-4 ,bounds.height-4);
		g.setColor(0x0099FF);
		g.fillRect(bounds.x+4 ,bounds.y+4 ,bounds.width-8 ,bounds.height-8);
		g.setColor(0xFFFFFF);
		g.fillRect(bounds.x+5 ,bounds.y+5 ,bounds.width-10 ,bounds.height-10);
		
		g.drawImage(cornerImage,bounds.x+bounds.width-cornerImage.getWidth()-5,bounds.y + bounds.height - cornerImage.getHeight()-5,Graphics.TOP | Graphics.LEFT);
		// The icon region is centred in the frame, and the frame is drawn over it.
		g.drawRegion(icon, iconRect.x, iconRect.y, iconRect.width, iconRect.height, 0, imageX + (frameImage.getWidth() - iconRect.width) / 2, imageY + (frameImage.getHeight() - iconRect.height) / 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(frameImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);


		TextDrawer.drawText(g, TextDrawer.defaultFormat, title, titleX, titleY, panelWidth,TextDrawer.defaultFormat.getLineHeight(), 0);

		// Clipping to textArea hides lines scrolled above or below it, since drawLines starts at
		// the moved textY.
		DrawUtil.clipTo(g, textArea);

		TextDrawer.drawLines(g,textStyle,lines,0,lines.length,textX,textY,textArea.width,contentHeight,0);


		// The clip is restored before the corners and arrows are drawn, because they lie outside
		// the text area.
		DrawUtil.restoreClip(g, DrawUtil.savedClip);

		// Mirror and rotation transforms turn one corner image to fit each corner.
		g.drawRegion(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), Sprite.TRANS_MIRROR, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), Sprite.TRANS_NONE, bounds.x+bounds.width-cornerPiece.getWidth(), bounds.y, Graphics.TOP | Graphics.LEFT);
		g.drawRegion(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), Sprite.TRANS_MIRROR_ROT270, bounds.x, bounds.y+bounds.height-cornerPiece.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.drawRegion(cornerPiece, 0, 0, cornerPiece.getWidth(), cornerPiece.getHeight(), Sprite.TRANS_MIRROR_ROT180, bounds.x+bounds.width-cornerPiece.getWidth(), bounds.y+bounds.height-cornerPiece.getHeight(), Graphics.TOP | Graphics.LEFT);

		if (canScrollDown)
			downArrow.draw(g);
		if (canScrollUp)
			upArrow.draw(g);
	}

}//End TextDialog
