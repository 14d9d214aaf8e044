/*
 * A Slime that clears fog around itself while active and restores the fog when captured. On
 * entering layer 4, or layer 3 while the board has fog, the change handler fixes a 3x3 box around
 * the current cell. act then makes each solid fog cell in that box non-solid, and captureFrame
 * makes each non-solid cell in it solid again.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Detonator extends Slime {
    /**
     * The box bounds are inclusive. At the board's edges they can fall outside the grid, where
     * findCell may return null and that cell is skipped.
     */
    private int maxRow;
    private int minRow;
    private int maxCol;
    private int minCol;

    public Detonator(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
    }

    public void update() {
      super.update();
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      // Entering layer 4, or layer 3 with fog present, fixes the 3x3 box around the
      // current cell.
      if(newLayer == 4) {
        this.minCol = this.getCol() - 1;
        this.maxCol = this.getCol() + 1;
        this.minRow = this.getRow() - 1;
        this.maxRow = this.getRow() + 1;
      }
      if(this.layer == 3) {
        if(this.board.fog != null && this.board.hasFog) {
          this.minCol = this.getCol() - 1;
          this.maxCol = this.getCol() + 1;
          this.minRow = this.getRow() - 1;
          this.maxRow = this.getRow() + 1;
        }
      }
    }

    public void act() {
      if(this.board.fog != null && this.board.hasFog) {
        // For example, a detonator in row 2, column 3 visits rows 1-3 and columns 2-4.
        for(int r = this.minRow; r <= this.maxRow; r++) {
          for(int c = this.minCol; c <= this.maxCol; c++) {
            if(this.board.fog.findCell(r, c) == null) continue;
            if(!this.board.fog.findCell(r, c).isSolid()) continue;
            this.board.fog.findCell(r, c).setSolid(false);
          }
        }
        // linkNeighbors runs after the tiles change so the fog sees the new solidity.
        this.board.fog.linkNeighbors();
      }
    }

    @Override
    public void captureFrame() {
      super.captureFrame();
      System.out.println(".............................dom dam die");
      // Any exception while the fog is restored is caught and its stack trace printed, so
      // captureFrame still returns normally.
      try {
        if(this.board.fog != null && this.board.hasFog) {
          for(int r = this.minRow; r <= this.maxRow; r++) {
            for(int c = this.minCol; c <= this.maxCol; c++) {
              if(this.board.fog.findCell(r, c) == null) continue;
              if(this.board.fog.findCell(r, c).isSolid()) continue;
              this.board.fog.findCell(r, c).setSolid(true);
            }
          }
          // Relinks the fog after all the cells are changed back, as act does after clearing them.
          this.board.fog.linkNeighbors();
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void step() {
    }
}
