/*
 * Fires seeking projectiles when a monster in its row lies within reach. It parks on layer 6 while
 * its own column or the next is occupied. updateCooldown advances only when in range and not on
 * layer 6 or 4. act fires three frames before the animation ends, then returns to layer 0 on the
 * last frame. update leaves layer 6 once both columns are clear, and onLayerChanged swaps in the
 * frame set for layers 5 and 6.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class SlimeSpawner extends Slime {
  private final int maxLevel = 6;
  private byte[] parkedFrames;
  private byte[] asleepFrames;
  
  public SlimeSpawner(int type, int x, int y, TileMap map, GameBoard board) {
    super(type, x, y, map, board);
    // Frame sets are chosen in onLayerChanged: parkedFrames for layer 6, asleepFrames for layer 5.
    parkedFrames = new byte[] { 5, 5, 6, 6 };
    asleepFrames = new byte[] { 2, 2 };
    // act resets cooldownTick to 0 after each volley.
    cooldownTick = cooldown;
  }
  
  public void loadAnimations() {
    super.loadAnimations();
    // The same two frame sets are rebuilt whenever animations are reloaded.
    asleepFrames = new byte[] { 2, 2 };
    parkedFrames = new byte[] { 5, 5, 6, 6 };
  }
  
  protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
    super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
    // Other layers keep whatever frames the superclass chose.
    switch (newLayer) {
      case 6:
        setFrames(parkedFrames);
        setEnabled(true);
        break;
      
      case 5:
        setFrames(asleepFrames);
        setEnabled(true);
        break;
    } 
  }
  
  public void update() {
    super.update();
    if (layer == 6) {
      // Both col and col + 1 must be free before the spawner leaves layer 6.
      if (board.rows[row].findByColumn(col) == null && 
          board.rows[row].findByColumn(col + 1) == null && layer == 6) {
        setLayer(0);
      } 
    }
  }
  
  public void updateCooldown() {
    if (layer == 6 || layer == 4) {
      return;
    } 
    if (inRange()) {
      super.updateCooldown();
    }
  }
  
  public boolean inRange() {
    int monsterCol = board.firstMonsterColumn(row, col);
    // The lane target must lie between col and col + reach and left of column 8.
    if (monsterCol >= col && monsterCol <= col + reach && monsterCol < 8) {
      return true;
    }
    return false;
  }
  
  public void act() {
    // an occupied cell in front switches to layer 6; otherwise fire three frames before the end
    if (board.rows[row].findByColumn(col) != null || 
        board.rows[row].findByColumn(col + 1) != null) {
      setLayer(6);
    } else if (frameIndex == lastFrame - 3 && frameTick == getFrameDelay()) {
      fireShots();
      cooldownTick = 0;
    } 
    // This end check runs whichever branch above was taken.
    if (lastFrame== frameIndex && frameTick == getFrameDelay()) {
      setLayer(0);
    } 
  }
  
  public void fireShots() {
    for (int i = 0; i < GameTables.shotDirections[type].length; i += 2) {
      for (int j = 0; j < GameTables.shotDirections[type][i + 1]; j++) {
        Projectile projectile = null;
          // Shots for j = 0, 1, 2 start at x + 15, x + 40 and x + 65.
          projectile = new SeekingProjectile(board, type, shotDamage, (byte)1, 1, 
              GameTables.shotDirections[type][i], x + 15 + j * 25, 
              y - offsetY + 20, map);
        
        // Shots carry the spawner's shotDamage as their damage.
        projectile.damage = shotDamage;
        projectile.hitEffect = 0;
        projectile.row = getRow();
        board.addItem(projectile, board.slimeShots);
      } 
    } 
  }
}
