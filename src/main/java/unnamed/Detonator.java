package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Clears solid tiles in a 3x3 box while acting and restores them when captured.
 */
public class Detonator extends Slime {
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
    protected void onLayerChanged(int oldL, int newL, int oldLy, int newLy) {
      super.onLayerChanged(oldL, newL, oldLy, newLy);
      // Leaving layer 4, or entering layer 3 with a helper present, fixes the 3x3 box around the
      // current cell.
      if(oldLy == 4) {
        this.minCol = this.getCol() - 1;
        this.maxCol = this.getCol() + 1;
        this.minRow = this.getRow() - 1;
        this.maxRow = this.getRow() + 1;
      }
      if(this.layer == 3) {
        if(this.board.helper != null && this.board.hasFog) {
          this.minCol = this.getCol() - 1;
          this.maxCol = this.getCol() + 1;
          this.minRow = this.getRow() - 1;
          this.maxRow = this.getRow() + 1;
        }
      }
    }

    public void act() {
      if(this.board.helper != null && this.board.hasFog) {
        for(int r = this.minRow; r <= this.maxRow; r++) {
          for(int c = this.minCol; c <= this.maxCol; c++) {
            if(this.board.helper.findCell(r, c) == null) continue;
            if(!this.board.helper.findCell(r, c).isSolid()) continue;
            this.board.helper.findCell(r, c).setSolid(false);
          }
        }
        // reset runs after the tiles change so the helper sees the new solidity.
        this.board.helper.linkNeighbors();
      }
    }

    @Override
    public void captureFrame() {
      super.captureFrame();
      System.out.println(".............................dom dam die");
      // Tile restore errors are printed and swallowed so capture still completes.
      try {
        if(this.board.helper != null && this.board.hasFog) {
          for(int r = this.minRow; r <= this.maxRow; r++) {
            for(int c = this.minCol; c <= this.maxCol; c++) {
              if(this.board.helper.findCell(r, c) == null) continue;
              if(this.board.helper.findCell(r, c).isSolid()) continue;
              this.board.helper.findCell(r, c).setSolid(true);
            }
          }
          this.board.helper.linkNeighbors();
        }
      }
      catch(Exception e2) {
        e2.printStackTrace();
      }
    }

    @Override
    public void step() {
    }
}
