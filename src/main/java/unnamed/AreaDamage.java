/*
 * A Slime that hits each unturned monster whose hit box overlaps its own bounds, in both its own
 * cell and the cell to its left, once per animation cycle. The strike comes on the frame four
 * before the last, when frameTick equals getFrameDelay. flipped is true on that tick and false on
 * every other.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class AreaDamage extends Slime {

    public AreaDamage(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      this.recharge = 8;
    }

    public void updateCooldown() {
      if(this.frameIndex == this.lastFrame - 4 && this.frameTick == this.getFrameDelay()) {
        this.flipped = true;
        // Returns before any damage when the board has no rows or this row is missing, though
        // flipped has already been set.
        if(this.board.rows == null || this.board.rows[this.row] == null) return;
        // A monster listed in the cell is damaged only if its hit box overlaps these bounds, so
        // one that is listed but lies outside them is spared.
        if(this.board.getMonstersAt(this.row, this.col) != null) {
          MonsterList monsters = this.board.getMonstersAt(this.row, this.col);
          for(int i = 0; i < monsters.size(); i++) {
            Monster target = monsters.get(i);
            if(target == null) continue;
            if(target.isTurned()) continue;
            // Damage dealt equals shotDamage.
            if(target.getHitBox().intersects(this.getBounds())) target.takeDamage(this.shotDamage);
          }
        }
        // col-1 may be -1 at the left edge; getMonstersAt is relied on to return null there.
        if(this.board.getMonstersAt(this.row, this.col - 1) != null) {
          MonsterList monsters = this.board.getMonstersAt(this.row, this.col - 1);
          for(int i = 0; i < monsters.size(); i++) {
            Monster target = monsters.get(i);
            if(target == null) continue;
            if(target.isTurned()) continue;
            if(target.getHitBox().intersects(this.getBounds())) {
              target.takeDamage(this.shotDamage);
            }
          }
        }
      } else {
        this.flipped = false;
      }
    }
}
