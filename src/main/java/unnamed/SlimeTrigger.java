/*
 * Once its animation reaches the last frame, sets the main occupant of its cell to layer 0 and
 * disables itself.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class SlimeTrigger extends Slime {
  public SlimeTrigger(int type, int x, int y, TileMap map, GameBoard board) {
    super(type, x, y, map, board);
  }
  
  public void step() {}
  
  public void act() {
    if (lastFrame == frameIndex) {
      if (board.cells[row][col].slotMain != null) {
        board.cells[row][col].slotMain.setLayer(0);
      }
      setEnabled(false);
    } 
  }
}
