/*
 * A Slime that launches two SlideAttack effects from its own position, one sliding left and one
 * right, and disables itself at the end of the animation. Entering layer 4 moves both effects to
 * the current spot and row. act sets their targets and adds them to the board on one fixed frame.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class PairedSweeper extends Slime {
    private SlideAttack leftSweep;
    private SlideAttack rightSweep;

    public PairedSweeper(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      this.leftSweep = new SlideAttack(0, 0, this.board);
      this.rightSweep = new SlideAttack(0, 0, this.board);
    }

    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);

      // skips four bytes after the base state
      return index + 4;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      // Skips the same four bytes that writeState leaves, so both methods end at the same offset.
      return index + 4;
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      if(this.layer == 4) {
        this.leftSweep.moveTo(this.x, this.y);
        this.leftSweep.setRow(this.row);
        this.rightSweep.moveTo(this.x, this.y);
        this.rightSweep.setRow(this.row);
      }
    }

    public void act() {
      // Fires fourteen frames before the last, on the tick where frameTick equals getFrameDelay.
      if(this.lastFrame - 14 == this.frameIndex && this.frameTick == this.getFrameDelay()) {
        GameCanvas.getInstance().shake(5);
        SoundHelper.playHurtSound();
        // The left target is col + 2 cells of 30 pixels back; for example, col 3 gives 150 pixels
        // to the left.
        this.leftSweep.setTarget(this.leftSweep.posX - (this.getCol() + 2) * 30);
        this.leftSweep.setEnabled(true);
        this.board.addEffect(this.leftSweep);
        // The right target is 8 - col cells ahead; for example, col 3 gives 150 pixels to the
        // right.
        this.rightSweep.setTarget(this.rightSweep.posX + (8 - this.getCol()) * 30);
        this.rightSweep.setEnabled(true);
        this.board.addEffect(this.rightSweep);
      }
      if(this.lastFrame == this.frameIndex) {
        this.setEnabled(false);
      }
    }
}
