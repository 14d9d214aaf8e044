package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Fires the shots listed for its type when a monster is in reach.
 */
public class UnitSpawner extends Slime {

    public UnitSpawner(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
    }

    public void updateCooldown() {
      if(this.hasTarget()) super.updateCooldown();
    }

    public void act() {
      if(this.frameIndex == this.lastFrame - 7 && this.frameTick == this.getFrameDelay()) {
        this.fireShots();
      }
      if(this.lastFrame == this.frameIndex) {
        this.setLayer(0);
      }
    }

    @Override
    public void step() {
    }

    public void fireShots() {
      // table rows hold pairs of (shot direction, count)
      for(int i = 0; i < GameTables.shotDirections[this.type].length; i += 2) {
        for(int j = 0; j < GameTables.shotDirections[this.type][i + 1]; j++) {
          // Shots are spaced 25 pixels apart, starting 20 right of x.
          Projectile shot = new SeekingProjectile(this.board, this.type, this.shotDamage, (byte)4, 1, GameTables.shotDirections[this.type][i], this.x + 15 + j * 25 + 5, this.y - this.offsetY + 16, this.map);
          shot.row = this.getRow();
          this.board.addItem(shot, board.slimeShots);
        }
      }
    }

    public boolean hasTarget() {
      if(this.board.rows == null) return false;
      if(this.board.rows[this.row] == null) return false;
      if(this.board.rows[this.row].size() <= 0) return false;
      MonsterList monsters = this.board.rows[this.row];
      for(int i = 0; i < monsters.size(); i++) {
        if(monsters.get(i) == null) continue;
        Monster monster = monsters.get(i);
        if(!monster.isTurned()) {
          // A type 21 monster that is not activated blocks all targeting for the row.
          if(monster.typeId == 21) {
            if(!((Monster21)monster).isActivated()) return false;
          } else if(monster.computeColumn() >= this.col && monster.computeColumn() <= this.col + this.reach && monster.gear != null) {
            return true;
          }
        }
      }
      return false;
    }
}
