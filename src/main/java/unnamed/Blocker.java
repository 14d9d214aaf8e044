/*
 * A Slime that grabs the first monster within reach in its row and then rests before it can grab
 * again. updateCooldown calls tryGrab, which records target and places the hand; a successful grab
 * switches to layer 4, whose change handler enables the hand and adds it to the board. act
 * resolves the grab on frame 4 and moves to layer 7 at the last frame. In layer 7, update counts
 * timer up to period and then returns to layer 0. timer is saved with the state, so a restored
 * blocker resumes its rest.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Blocker extends Slime {
    public int timer;
    public final int period;
    public final byte[] restFrames;
    public Monster target;
    private Effect hand;

    public Blocker(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      // The number of updates spent resting in layer 7 before the blocker goes back to layer 0.
      period = 875;
      // Shows frame 5 for three ticks and then frame 6 for three.
      restFrames = new byte[]{5,5,5,6,6,6};
      this.hand = new HeadAnimation(x, y);
    }

    public void update() {
      super.update();
      if(this.layer == 7) {
        ++this.timer;
        if(this.timer >= this.period) {
          this.timer = 0;
          this.setLayer(0);
        }
      }
    }

    public void updateCooldown() {
      if(this.hp <= 0) return;
      // A blocker that is grabbing (layer 4) or resting (layer 7) is left in its state.
      if(this.layer == 4 || this.layer == 7) return;
      if(this.tryGrab()) this.setLayer(4);
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      // Entering layer 4 shows the hand effect; entering layer 7 switches to frames 5 and 6.
      switch(newLayer) {
        case 4: {
          this.hand.finished = false;
          this.hand.setEnabled(true);
          this.board.addEffect(this.hand);
          break;
        }
        case 7: {
          this.setFrames(this.restFrames);
          this.setEnabled(true);
          break;
        }
      }
    }

    public boolean tryGrab() {
      // A target still pending blocks a new grab until act clears it.
      if(this.target != null) return false;
      if(this.layer == 7) return false;
      if(this.board.rows == null || this.board.rows[this.row] == null) return false;
      int targetCol = this.board.firstMonsterColumn(this.row, this.col);
      // Target must sit between col and col+reach.
      if(targetCol >= this.col && targetCol <= this.col + this.reach) {
        this.target = this.board.rows[this.row].findByColumn(targetCol);
        // At exactly reach the hand sits at the sprite's right edge; a nearer target pulls it back
        // by one hand-frame width. For example, col 2 with reach 1 and a target in col 3 puts the
        // hand at the right edge.
        if(targetCol - this.col == this.reach) this.hand.moveTo(this.x - this.offsetX + this.width, this.y - this.offsetY + 6); else {
          this.hand.moveTo(this.x - this.offsetX + this.width - ((HeadAnimation)this.hand).getFrameWidth(), this.y - this.offsetY + 6);
        }
        return true;
      }
      return false;
    }

    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      System.arraycopy(ByteUtil.intToBytes(this.timer), 0, buffer, index, 4);
      index += 4;
      return index;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      this.timer = ByteUtil.readInt(buffer, index);
      index += 4;
      return index;
    }

    @Override
    public void captureFrame() {
      this.setEnabled(false);
    }

    public void act() {
      if(this.hp <= 0) this.setEnabled(true);
      if(this.frameIndex == 4 && this.target != null) {
        // A monster whose total health is exactly 3 is released unharmed, and the grab is
        // cancelled back to layer 0.
        if(this.target.getTotalHp() == 3) {
          this.target = null;
          this.setLayer(0);
          return;
        }
        // Above 100 total health the monster loses 100; at 100 or below it is disabled. For
        // example, 250 leaves 150, and 80 is disabled.
        if(this.target.getTotalHp() > 100) this.target.takeDamage(100); else this.target.setEnabled(false);
        this.target = null;
      }
      // Frame 4 is handled before this check, so a grab on frame 4 is resolved before the move to
      // layer 7.
      if(this.frameIndex == this.lastFrame) {
        this.setLayer(7);
        return;
      }
    }

    @Override
    public void step() {
    }
}
