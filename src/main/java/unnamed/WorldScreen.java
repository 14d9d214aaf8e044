/*
 * Shows the world map with a MapView and a MonkeySprite under one ViewGroup, plus a lives counter.
 * The ViewGroup drives both painting and updating. It also holds the static button images that
 * other screens use for their soft buttons. showMainScreen, not the constructor, installs the back
 * and play buttons. Their command ids come back to handleDialogResult, where play offers the guide
 * on a fresh save.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.GameMain;
import com.mg.smsgame.main.MenuButton;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldScreen extends BaseScreen implements DialogListener {

	private final int cmdPlay = 1;
	private final int cmdBack = 2;
	private final int cmdGuideYes = 4;
	private final int cmdGuideNo = 5;
	private Image lifeImage;
	MapView map;
	ViewGroup uiRoot;
	MonkeySprite monkey;
	public static Image backImage = ImageLoader.loadImage("/images/map/back");
	/**
	 * Tinted variants are decoded from raw bytes after adjustPalette with the given value; cancel
	 * uses -146 where the others use 70.
	 */
	public static Image backImageTinted = loadTinted("/images/map/back", 70);
	public static Image playImage = ImageLoader.loadImage("/images/map/play");
	public static Image playImageTinted = loadTinted("/images/map/play", 70);
	public static Image cancelImage = ImageLoader.loadImage("/images/map/cancel");
	public static Image cancelImageTinted = loadTinted("/images/map/cancel", -146);
	public static Image yesImage = ImageLoader.loadImage("/images/map/yes");
	public static Image yesImageTinted = loadTinted("/images/map/yes", 70);
	public static Image cartImage = ImageLoader.loadImage("/images/map/cart");
	public static Image cartImageTinted = loadTinted("/images/map/cart", 70);
	public static Image detailsImage = ImageLoader.loadImage("/images/map/details");
	public static Image detailsImageTinted = loadTinted("/images/map/details", 70);
	public static Image buyImage = ImageLoader.loadImage("/images/map/buy");
	public static Image buyImageTinted = loadTinted("/images/map/buy", 70);
	public static Image menuImage = ImageLoader.loadImage("/images/map/menu");
	public static Image menuImageTinted = loadTinted("/images/map/menu", 70);

	public WorldScreen() {
		this.uiRoot = new ViewGroup();
		this.map = new MapView(new Rect(0, 0, GameConfig.viewWidth, GameConfig.viewHeight), 0, 0);
		// Centres the map in the view; the offset is negative when the view is smaller than the
		// map.
		this.map.offsetX = (GameConfig.viewWidth - this.map.width) / 2;
		this.map.offsetY = (GameConfig.viewHeight - this.map.height) / 2;
		this.monkey = new MonkeySprite(this);
		this.uiRoot.add(this.map);
		this.uiRoot.add(this.monkey);

		this.lifeImage = ImageLoader.loadImage("/images/menu/life");

		this.setHighlight(null);

		MusicPlayer music = MusicPlayer.getInstance();
		music.load("map", -1);
		music.setDuration(108115);
		music.play();
	}

	/**
	 * The tint is applied to the raw bytes before createImage decodes them, so the call order
	 * matters.
	 */
	public static Image loadTinted(String resource, int tint) {
		byte[] bytes = ImageLoader.readBytes(resource);
		ImageDecoder.adjustPalette(bytes, tint);
		return ImageLoader.createImage(bytes);
	}

	public void paint(Graphics g) {
		this.uiRoot.paint(g);
		this.paintHud(g);
	}

	public void paintHud(Graphics g) {
		// Anchor 20 is Graphics.TOP | LEFT; the lives count is drawn just to the right of the
		// icon.
		g.drawImage(this.lifeImage, 0, 2, 20);
		TextDrawer.medium.drawString(g, String.valueOf(GameState.getLives()), this.lifeImage.getWidth(), 0, 0);
	}

	public void handleDialogResult(int dialogId, int commandId) {
		switch (commandId) {
			case cmdPlay:
				// The guide prompt appears only on a fresh save (world 0, level 0) and when the
				// previous screen id is not 12, the id cmdGuideYes switches with.
				if (SaveData.getWorld() != 0 || SaveData.getLevel() != 0 || GameMain.previousScreen == 12) {
					GameCanvas.getInstance().screen.switchScreen(5, 4, false);
				} else {
					Dialog dialog = new Dialog(new MenuButton(cmdGuideYes, yesImageTinted, yesImage), new MenuButton(cmdGuideNo, cancelImageTinted, cancelImage), "Bạn muốn xem hướng dẫn không?", 1, "Thông tin");
					dialog.setListener(this);
					GameCanvas.getInstance().showDialog(dialog);
				}
				break;
			case cmdBack:
				GameCanvas.getScreen().switchScreen(5, -100003, false);
				break;
			// The guide dialog is closed before switching, in both the yes and no branches.
			case cmdGuideYes:
				GameCanvas.getInstance().closeDialog();
				GameCanvas.getInstance().screen.switchScreen(5, 12, false);
				break;
			case cmdGuideNo:
				GameCanvas.getInstance().closeDialog();
				GameCanvas.getInstance().screen.switchScreen(5, 4, false);
				break;
		}
	}

	public void update() {
		this.uiRoot.update();
	}

	public void showMainScreen() {
		this.setLeftButton(new MenuButton(cmdBack, backImageTinted, backImage));
		SoftButton play = new MenuButton(cmdPlay, playImageTinted, playImage);
		this.setCenterButton(play);
		// The play button sits centred horizontally, 2 px above the bottom edge.
		play.setPosition((GameConfig.viewWidth - playImage.getWidth()) / 2, GameConfig.viewHeight - playImage.getHeight() - 2, 0);
		this.setListener(this);
	}
}
