package unnamed;

class ScreenTask extends Task {
  final BattleScreen screen;

  ScreenTask(BattleScreen screen) {
    this.screen = screen;
  }

  /**
   * Sets state 3 and then clears the state before closing the top dialog.
   */
  public void execute() {
    GameState.setState(3);
    GameState.clearState();
    GameCanvas.getInstance().closeDialog();
  }
}
