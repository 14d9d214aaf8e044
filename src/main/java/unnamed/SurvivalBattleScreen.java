/*
 * Plugs a SurvivalBoard, the fail ribbon and a survival SlotDialog into BattleScreen, and sets the
 * buttons and screen changes for state 1 and the -9 command.
 */
package unnamed;

import com.mg.smsgame.main.MenuButton;

/**
 * Survival-mode variant of the battle screen, with no save or restore. monsterBrokeThrough is cleared
 * when it is built.
 */
public class SurvivalBattleScreen extends BattleScreen {
    public SurvivalBattleScreen() {
        GameBoard.monsterBrokeThrough = false;
    }

    public void loadMap() {
        super.loadMap();
        this.battlefield = new SurvivalBoard(grid, worldId, levelId);
    }

    public void loadImages() {
        super.loadImages();
        ribbonImage = ImageLoader.loadImage("/images/menu/fail");
    }

    public void panCamera() {
        super.panCamera();
    }

    public void updateGame() {
        super.updateGame();
    }

    public void setState(byte newState) {
        super.setState(newState);
        // Switches on the state field left by super.setState; state 1 frees memory and sets a -9
        // left button and a -6 right button.
        switch (this.state) {
            case 1:
                this.freeMemory();
                this.setLeftButton(new MenuButton("Chơi lại", -9, true));
                this.setRightButton(new MenuButton("Menu", -6, true));
        }

    }

    public void ensureUnitChooser() {
        // Builds a new survival SlotDialog on every call, replacing any existing one.
        this.unitChooser = new SlotDialog(true, this.worldId, this.levelId);
    }

    public void showMainMenu() {
        // Frees memory and goes to screen -100003 without saving first.
        GameCanvas.getInstance().closeAnsweredDialog(false);
        this.freeMemory();
        GameCanvas.getInstance().screen.switchScreen(4, -100003, true);
    }

    public void handleDialogResult(int dialogId, int command) {
        super.handleDialogResult(dialogId, command);
        switch (this.state) {
            case -5:
                switch (command) {
                    case -9:
                        // In state -5, command -9 frees memory and switches to screen 11.
                        this.freeMemory();
                        GameCanvas.getInstance().screen.switchScreen(11, 11, true);
                }
        }

    }

    public void setStateButtons(byte newState) {
        super.setStateButtons(newState);
    }
}
