/*
 * Plays the closing cutscene. It builds a tile scene with five monsters, two item tiles in each
 * lane and a summoned boss. It then freezes the final frame as a dimmed snapshot, scrolls the win
 * image up over it and finally shows the end image. While snapshot is null, update animates the
 * actors and runs the boss countdown. When the boss reaches state 7, the canvas buffer is captured
 * once. After that, fadeTimer, the scrolling dialogBox and endTimer count down in that order until
 * a right button is installed. paint follows the same stages by testing snapshot for null, and
 * handleDialogResult chains a yes/cancel dialog before leaving the screen.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MGMIDlet;
import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.TileMap;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndingScreen extends BaseScreen implements DialogListener {

	TileMap scene;
	SceneBoard actors;
	SummonMonster boss;
	private int[] monsterIds = new int[] { 2, 3, 5, 6, 8, 16, 19, 23, 27 };
	/**
	 * Both arrays are indexed by lane, so entry i is the tile placed beside monster i; the
	 * secondary tile sits 30 px to the right of the primary one.
	 */
	private int[] primaryIds = new int[] { 7, 38, 28, 18, 39 };
	private int[] secondaryIds = new int[] { 26, 32, 0, 5, 17 };
	Monster[] monsters;
	Slime primaryItem;
	Slime secondaryItem;
	private int moveSpeed = 1;
	/**
	 * tickTimer starts at 0, so the first update in state 5 pushes it to -1 and holds it there.
	 * tickCount then falls one per frame, from 24 on that frame to -1 on the 26th.
	 */
	int tickTimer = 0, tickCount = 25;
	Image winImage = ImageLoader.loadImage("/images/monster/d1");
	Image loseImage = ImageLoader.loadImage("/images/monster/d2");
	Image endImage = ImageLoader.loadImage("/images/monster/end");
	/**
	 * Frames of minion calling after tickCount runs out. From 50 it reaches -1 on the 51st of
	 * those frames, which is frame 76 of state 5, when the boss is set to state 7.
	 */
	int remaining = 50;
	Image snapshot = null;
	int snapshotY = 0;
	boolean snapshotPending = false;
	int lastState = 0, lastStep = 1;
	/**
	 * Frames the dimmed snapshot is shown alone before dialogBox starts scrolling.
	 */
	int fadeTimer = 75;
	boolean scrollEnabled = true;
	ScrollingImage dialogBox;
	/**
	 * Frames the scrolled dialog stays on screen after it stops; endTimer falls only once
	 * dialogBox.running is false.
	 */
	int endTimer = 75;
	boolean endPending = true;

	public EndingScreen() {
		// The win image is centred, and ScrollingImage starts it just below this rectangle, so it
		// rises into view.
		this.dialogBox = new ScrollingImage(this.winImage, new Rect((GameConfig.viewWidth - this.winImage.getWidth()) / 2, (GameConfig.viewHeight - this.winImage.getHeight()) / 2, this.winImage.getWidth(), this.winImage.getHeight()));

		this.scene = new TileMap(0, 3);

		this.actors = new SceneBoard(this.scene, 0, 3);

		this.setHighlight(null);

		this.monsters = new Monster[5];
		for (int i = 0; i < 5; i++) {
			// Each lane is 35 px below the previous one, so lane 2 sits at topImageHeight + 70.
			// Monsters start past the map's right edge, less a random offset from
			// RandomUtil.nextInt(0, 30). snapshotY is still 0 here.
			this.monsters[i] = this.actors.createMonster(this.monsterIds[i], this.x + this.scene.mapWidth + 30 - RandomUtil.nextInt(0, 30), this.snapshotY + this.scene.topImageHeight + i * 35, this.scene);
			this.actors.addMonster(this.monsters[i]);

			// primaryItem and secondaryItem are overwritten on each pass, so after the loop they
			// hold lane 4's tiles; placeTile records each tile under lane i, column 1 or 2.
			this.primaryItem = this.actors.createTile(this.primaryIds[i]);
			this.primaryItem.setPosition(this.x + this.scene.leftImageWidth, this.snapshotY + this.scene.topImageHeight + i * 35);
			this.actors.placeTile(i, 1, this.primaryItem);

			this.secondaryItem = this.actors.createTile(this.secondaryIds[i]);
			this.secondaryItem.setPosition(this.x + this.scene.leftImageWidth + 30, this.snapshotY + this.scene.topImageHeight + i * 35);
			this.actors.placeTile(i, 2, this.secondaryItem);
		}
		// The boss starts at the scene's full width, one lane (35 px) above totalHeight minus
		// topImageHeight.
		boss = new SummonMonster(29, this.scene.totalWidth, this.scene.totalHeight - this.scene.topImageHeight - 35, this.scene, this.actors);
		boss.setMode(0);
		// the boss stands in state 5 (it speaks) until the countdown below knocks it down (7)
		boss.setLayer(5);
		boss.moveToLane(1);
		this.actors.addMonster(this.boss);

		MusicPlayer music = MusicPlayer.getInstance();
		music.load("menu", -1);
		music.play();
	}

	public void paint(Graphics g) {
		if (snapshot == null) {
			this.scene.paint(g);
			this.actors.paintAll(g);
			// tickTimer drops below zero only while the boss is in state 5; the image then shows
			// until tickCount runs out.
			if (tickTimer < 0 && tickCount > 0) {
				if (!GameConfig.fullKeyRange) {
					g.drawImage(this.loseImage, (GameConfig.viewWidth - this.loseImage.getWidth()) / 2 - 15, (GameConfig.viewHeight / 2 - this.loseImage.getHeight()) - 20, 0);
				} else {
					g.drawImage(this.loseImage, (GameConfig.viewWidth - this.loseImage.getWidth()) / 2 + 20, (GameConfig.viewHeight / 2 - this.loseImage.getHeight()) - 25, 0);
				}
			}
		}

		// After capture the scene is no longer painted. The black fill shows through the
		// snapshot's reduced alpha, and dialogBox and endImage are exclusive because one needs
		// endTimer > 0 and the other endTimer < 0.
		if (snapshot != null) {
			g.setColor(0);
			g.fillRect(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
			g.drawImage(snapshot, 0, snapshotY, 0);

			if (fadeTimer <= 0 && endTimer > 0) {
				dialogBox.paint(g);
			}
			if (endTimer < 0) {
				g.drawImage(endImage, (GameConfig.viewWidth - endImage.getWidth()) / 2, (GameConfig.viewHeight - endImage.getHeight()) / 2, 0);
			}
		}
	}

	public void update() {
		if (snapshot != null) {
			fadeTimer--;

			if (fadeTimer <= 0) {
				this.dialogBox.step();
			}
			// running starts true, so endTimer cannot fall while fadeTimer is still counting down.
			if (!this.dialogBox.running) {
				endTimer--;
			}
		}
		// Runs once because of endPending. Resetting endTimer to 0 lets the next update take it to
		// -1, and from then on paint shows endImage.
		if (endTimer < 0 && this.endPending) {
			this.endPending = false;
			this.setRightButton(new MenuButton(1, WorldScreen.playImageTinted, WorldScreen.playImage));
			this.setListener(this);
			endTimer = 0;
		}

		if (snapshot == null) {
			this.actors.updateAll();

			// On narrow views the map pans left by moveSpeed while its right edge, leftImageWidth
			// + mapWidth, still lies beyond |offsetX| + viewWidth.
			if (GameConfig.viewWidth < 200) {
				if (this.scene.leftImageWidth + this.scene.mapWidth - (Math.abs(this.scene.offsetX) + GameConfig.viewWidth) > 0) {
					this.scene.offsetX -= this.moveSpeed;
				}
			}

			if (this.boss.getLayer() == 5) {
				this.tickTimer--;
				if (this.tickTimer < 0) {
					this.tickTimer = -1;
					this.tickCount--;
				}
				if (this.tickCount < 0) {
					this.tickCount = -1;

					this.remaining--;
					this.boss.callMinions = true;
					if (this.remaining < 0) {
						this.boss.setLayer(7);
					}
				}
			}
		}
		// Once the boss is active all monsters are activated and the map scrolls faster; state 7
		// triggers a screen capture.
		if (this.boss.getEnabled()) {
			// This repeats every frame while the boss is enabled. It stops because state 7
			// disables the boss in the same block.
			for (int i = 0; i < this.monsters.length; i++) {
				this.monsters[i].setEnabled(true);
				this.monsters[i].setMode(0);
			}

			if (GameConfig.viewWidth < 200) {
				this.scene.offsetX -= 3;
			} else {
				this.scene.offsetX -= 4;
			}
			// Disabling the boss here makes the capture below happen exactly once.
			if (this.boss.getLayer() == 7) {
				this.snapshotPending = true;
				this.boss.setEnabled(false);
			}
		}
		if (this.snapshotPending) {
			this.snapshotPending = false;
			GameCanvas c = GameCanvas.getInstance();
			Image original = c.getBuffer();
			int w = original.getWidth();
			int h = original.getHeight();
			int[] pixels = new int[w * h];
			original.getRGB(pixels, 0, w, 0, 0, w, h);
			// dim the captured screen by masking its alpha
			for (int i = 0; i < pixels.length; i++) {
				// Only the alpha byte is cut: opaque 0xFF becomes 0xFF & 0x64 = 0x64 (100 of 255),
				// while the colour bits are kept, so the image drawn over black looks dimmed.
				pixels[i] &= 0x64FFFFFF;
			}
			// The last argument keeps the masked alpha instead of treating the pixels as opaque.
			this.snapshot = Image.createRGBImage(pixels, w, h, true);
		}
	}
	
	/**
	 * Resets setup, switches to the main menu and closes the answered dialog before leaving.
	 */
	private void leaveScreen(){
		GameSetup.resetSessionKeepFlag();
    	GameCanvas.getScreen().switchScreen(15, -100003, false);
    	GameCanvas.getInstance().closeAnsweredDialog(false);
	}

	/**
	 * Button 1 is the right button installed by update. The dialog shown for it reports yes as 2
	 * and cancel as 3 back to this same listener.
	 */
	public void handleDialogResult(int dialogId, int buttonId) {
		switch (buttonId) {
			case 1:
				Dialog dialog = new Dialog(new MenuButton(2, WorldScreen.yesImageTinted, WorldScreen.yesImage), new MenuButton(3, WorldScreen.cancelImageTinted, WorldScreen.cancelImage), " Chúc mừng bạn đã chiến thắng trò chơi, bạn có muốn chơi game khác không?", 1, "Thông tin");
				dialog.setListener(this);
				GameCanvas.getInstance().showDialog(dialog);
			break;
			case 2:
	    		leaveScreen();
				try {
					// After leaving, yes also asks the platform to open a web address;
					// ConnectionNotFoundException is only printed.
					MGMIDlet.getInstance().platformRequest("http://games.example");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 3:
	    		leaveScreen();
				break;
		}
	}
}
