/*
 * A Slime that watches the 3x3 block of cells around itself for a monster with typeId 24 and, on
 * finding one, switches to layer 4 and its action sheet. Entering layer 0 fixes the block's
 * bounds, and step scans them on each call. act returns to layer 0 at the last frame, which
 * refreshes the bounds. Any layer other than 0 and 4 uses the idle sheet and idle frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.TileMap;

public class SlimeAttacker extends Slime {

    private Image actSheet;
    private Image idleSheet;
    private int maxRow;
    private int minRow;
    private int maxCol;
    private int minCol;

    public SlimeAttacker(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
    }

    public void updateCooldown() {
    }

    public void loadAnimations() {
      super.loadAnimations();
      this.actSheet = ImageCache.instance.getOrLoad("/images/slime/37b");
      this.idleSheet = ImageCache.instance.getOrLoad("/images/slime/37");
    }

    public void paint(Graphics g, int positionX, int positionY) {
      super.paint(g, positionX, positionY);
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      switch(this.layer) {
        case 0:
          // The bounds are set only when the slime enters layer 0, so a cell change takes effect
          // on the next return to layer 0.
          this.minCol = this.getCol() - 1;
          this.maxCol = this.getCol() + 1;
          this.minRow = this.getRow() - 1;
          this.maxRow = this.getRow() + 1;
          break;
        case 4:
          this.setSprite(this.actSheet, 2, 1);
          this.setFrames(this.moveFrames);
          break;
        default:
          this.setSprite(this.idleSheet, 2, 1);
          this.setFrames(this.idleFrames);
          break;
      }
    }

    public void act() {
      if(this.frameIndex == this.lastFrame) this.setLayer(0);
    }

    public void step() {
      for(int i = this.minRow; i <= this.maxRow; i++) {
        for(int j = this.minCol; j <= this.maxCol; j++) {
          // Cells outside the 5-row, 8-column board are skipped. For example, at row 0, column 0
          // only rows 0-1 and columns 0-1 are checked.
          if(i < 0 || i >= 5 || j < 0 || j >= 8 || this.board.getMonstersAt(i, j) == null) continue;
          MonsterList monsters = this.board.getMonstersAt(i, j);
          for(int k = 0; k < monsters.size(); k++) {
            if(monsters.get(k) == null || monsters.get(k).typeId != 24) continue;
            // The first typeId 24 monster found ends the scan.
            this.setLayer(4);
            return;
          }
        }
      }
    }
}
