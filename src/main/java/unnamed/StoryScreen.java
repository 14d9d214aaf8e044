/*
 * Plays the intro cutscene. The intro dialog scrolls over the scene for textTimer frames. Then the
 * actors start, with white flashes and a flickering boss. After that, black letterbox bars close
 * in and an end image shows for skipTimer frames before a play button appears. update advances the
 * timers and phase, and paint draws the stage they have reached. Players who have seen the story
 * get a skip button at once. Both buttons lead to the same screen switch.
 */
package unnamed;

import com.mg.smsgame.main.DialogListener;
import com.mg.smsgame.main.MenuButton;
import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StoryScreen extends BaseScreen implements DialogListener {

	TileMap scene;
	SummonMonster boss;
	Image introDialogImage = ImageLoader.loadImage("/images/monster/dialog1");
	Image endDialogImage = ImageLoader.loadImage("/images/monster/dialog2");
	ScrollingImage dialogBox = new ScrollingImage(this.introDialogImage, new Rect((GameConfig.viewWidth - this.introDialogImage.getWidth()) / 2, (GameConfig.viewHeight - this.introDialogImage.getHeight()) / 2, this.introDialogImage.getWidth(), this.introDialogImage.getHeight()));
	/**
	 * textTimer counts the frames the intro dialog is shown, and skipTimer counts the frames the
	 * end image is shown after the bars close.
	 */
	private int textTimer = 295, skipTimer = 75;
	private SceneBoard actors;
	private int bottomBarEnd, topBarEnd, bottomBarY, topBarHeight, slideSpeed;
	private boolean finished = false;
	int frameCounter = 0;
	int phase = 1;

	public StoryScreen() {
		try {
			this.scene = new TileMap(0, 3);
			if (!GameConfig.fullKeyRange) {
				// On devices that are not fullKeyRange, the scene is scrolled so its right part,
				// 70 px short of totalWidth, lines up with the screen width.
				this.scene.offsetX = -(this.scene.totalWidth - 70 - width);
			}
			this.actors = new SceneBoard(this.scene, 0, 3);

			this.boss = new SummonMonster(29, this.x + this.scene.mapWidth + 60, this.scene.topImageHeight + 35, this.scene, this.actors);
			this.boss.setLayer(51);
			this.actors.addMonster(this.boss);

			// topBarEnd is the final height of the top bar; bottomBarEnd is both the lower bar's
			// resting y and its fill height.
			this.topBarEnd = this.scene.offsetY + this.scene.topImageHeight - 15;
			this.bottomBarEnd = this.scene.offsetY + this.scene.topImageHeight + 105 + 15;
			this.topBarHeight = 0;
			this.bottomBarY = this.height;

			if (GameState.hasSeenStory()) {
				this.setRightButton(new MenuButton(2, WorldScreen.playImageTinted, WorldScreen.playImage));
				this.setListener(this);
			}

			this.setHighlight(null);

			MusicPlayer music = MusicPlayer.getInstance();
			music.load("story", -1);
			music.play();
			music.setDuration(60000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		this.scene.paint(g);
		// phase starts at 1 and rises by one per frame from 2 to 10 after the first ten active
		// frames. Actors show on the even phases 2, 4, 6, 8 and then stay visible at 10.
		if (phase % 2 == 0) {
			actors.paintAll(g);
		}
		if (this.textTimer > 0) {
			// The dialog is stepped in paint, so its scroll speed follows paint calls rather than
			// update calls.
			this.dialogBox.step();
			this.dialogBox.paint(g);
		}
		g.setColor(0);
		// Resets the clip that dialogBox.paint leaves behind, so the bars and images below cover
		// the full view.
		g.setClip(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
		g.fillRect(this.x, this.y, this.width, this.topBarHeight);
		g.fillRect(this.x, this.bottomBarY, this.width, this.bottomBarEnd);
		if (this.finished && this.skipTimer > 0) {
			if (!GameConfig.fullKeyRange) {
				g.drawImage(this.endDialogImage, (GameConfig.viewWidth - this.endDialogImage.getWidth()) / 2 - 15, (GameConfig.viewHeight / 2 - this.endDialogImage.getHeight()) - 20, 0);
			} else {
				g.drawImage(this.endDialogImage, (GameConfig.viewWidth - this.endDialogImage.getWidth()) / 2 + 20, (GameConfig.viewHeight / 2 - this.endDialogImage.getHeight()) - 25, 0);
			}
		}
		g.setColor(0xFFFFFF);
		// frameCounter runs 1 to 9 on the first active frames, so the odd values give five white
		// flashes. After that it is pinned at 10 and the screen stays unflashed.
		if (frameCounter % 2 == 1) {
			g.fillRect(0, 0, GameConfig.viewWidth, GameConfig.viewHeight);
		}

	}

	public void update() {
		this.textTimer--;
		if (this.textTimer <= 0) {
			this.textTimer = 0;
			this.actors.updateAll();
			frameCounter++;
			if (frameCounter >= 10) {
				phase++;
				if (phase >= 10) {
					phase = 10;
				}
				frameCounter = 10;
			}
		}

		// At phase 10 both black bars slide in with growing speed; finished is set when the lower
		// bar reaches bottomBarEnd.
		if (phase == 10) {
			// slideSpeed starts at 0 and grows by one per frame, so after n frames a bar has moved
			// n(n-1)/2 px. Each bar is clamped to its end value.
			if (this.topBarHeight < this.topBarEnd) {
				this.topBarHeight += this.slideSpeed;
			} else {
				this.topBarHeight = this.topBarEnd;
			}
			if (this.bottomBarY > this.bottomBarEnd) {
				this.bottomBarY -= this.slideSpeed;
			} else {
				this.bottomBarY = this.bottomBarEnd;
				this.finished = true;
			}
			this.slideSpeed++;
		}
		if (this.finished) {
			this.skipTimer--;
		}
		// Guarded by boss.callAndTurn so the continue command is installed only once after skipTimer
		// runs out.
		if (this.skipTimer < 0 && !this.boss.callAndTurn) {
			this.boss.callAndTurn = true;
			this.setRightButton(new MenuButton(1, WorldScreen.playImageTinted, WorldScreen.playImage));
			this.setListener(this);
			this.skipTimer = 0;
		}
	}

	public void handleCommand(int commandId) {
	}

	/**
	 * Both the skip button (2) and the continue button (1) make the same switchScreen call.
	 */
	public void handleDialogResult(int dialogId, int commandId) {
		switch (commandId) {
		case 1:
			GameCanvas.getScreen().switchScreen(14, 5, false);
			break;
		case 2:
			GameCanvas.getScreen().switchScreen(14, 5, false);
			break;
		}
	}
}
