package unnamed;

import com.mg.smsgame.main.GameTask;

class ScreenTask extends GameTask {
  final BattleScreen screen;

  ScreenTask(BattleScreen screen) {
    this.screen = screen;
  }

  /**
   * Sets state 3 and then clears the state before hiding the screen.
   */
  public void run() {
    GameState.setState(3);
    GameState.clearState();
    GameCanvas.getInstance().hideScreen();
  }
}
