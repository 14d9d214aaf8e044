/*
 * A Slime that drops coins on the last frame of each cycle and then returns to layer 0: one coin
 * for type 1 and two for any other type. setOnRaft swaps in a five-row sheet and new frame
 * sequences when the slime is on a raft. Off a raft, setOnRaft only adjusts the draw offsets for
 * type 40. readState parses the whole base layout itself without calling super. It applies
 * setOnRaft before restoring the saved layer and frame.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

/**
 * Produces coins on each cycle; onRaft selects an alternate sprite sheet.
 */
public class Dropper extends Slime {
    private boolean onRaft;

    public Dropper(int type, int x, int y, TileMap map, GameBoard board, boolean onRaft) {
      super(type, x, y, map, board);
      // Cleared first so setOnRaft always assigns and loads from a known state.
      this.onRaft = false;
      this.setOnRaft(onRaft);
      this.setLayer(0);
    }

    public void setOnRaft(boolean onRaft) {
      this.onRaft = onRaft;
      if(this.onRaft) {
        if(this.type == 1) {
          this.setImage(ImageCache.instance.getOrLoad("/images/slime/1b", -22));
          this.rows = 5;
          this.columns = 1;
          // The sheet is one column of five rows, so a frame is the full width by a fifth of the
          // height.
          this.width = this.image.getWidth() / this.columns;
          this.height = this.image.getHeight() / this.rows;
          // Centres the frame in a 30-pixel cell and shifts it 3 to the right; for example, width
          // 40 gives (40 - 30) / 2 + 3 = 8.
          offsetX = (width - 30) / 2 + 3;
          // Works out to getHeight minus 25; for example, height 35 gives 10.
          offsetY = -(25 - getHeight());
          this.moveFrames = new byte[]{3, 3, 3, 3, 4, 4, 4, 4};
          // Idle shows frame 0, then 1, then 0 again, four ticks each, then frame 2 for three
          // ticks.
          this.idleFrames = new byte[]{0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2};
        } else {
          this.setImage(ImageCache.instance.getOrLoad("/images/slime/40b", -22));
          this.rows = 5;
          this.columns = 1;
          this.width = this.image.getWidth() / this.columns;
          this.height = this.image.getHeight() / this.rows;
          offsetX = (width - 30) / 2 + 3;
          offsetY = -(25 - getHeight());
          this.moveFrames = new byte[]{3, 3, 3, 3, 4, 4, 4, 4};
          this.idleFrames = new byte[]{0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2};
        }
      } else if(this.type == 40) {
        // Off a raft, type 40 centres without the extra 3 and uses 30 instead of 25 for the
        // vertical offset; other types keep their offsets.
        offsetX = (width - 30) / 2;
        offsetY = -(30 - getHeight());
      }
    }

    @Override
    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      // Adds one byte after the base state: 1 on a raft, 0 otherwise.
      if(this.onRaft) buffer[index++] = 1; else buffer[index++] = 0;
      return index;
    }

    @Override
    public int readState(byte[] buffer, int index) {
      // Reads, in order: type, flipped, cooldownTick, prevState, layer, row, col, frame, enabled,
      // hp, x, y, reachEndX, fromShop, then the raft byte.
      byte[] buf = new byte[4];
      this.type = buffer[index++];
      if(buffer[index++] == 0) this.flipped = false; else this.flipped = true;
      System.arraycopy(buffer, index, buf, 0, 4);
      this.cooldownTick = ByteUtil.readInt(buf);
      index += 4;
      this.prevState = buffer[index++];
      // Layer and frame are held in locals and applied last, after setOnRaft. frameIndex is set
      // after setLayer, so the saved frame is the one that stays.
      byte savedLayer = buffer[index++];
      this.row = buffer[index++];
      this.col = buffer[index++];
      byte savedFrame = buffer[index++];
      if(buffer[index++] == 1) this.setEnabled(true); else this.setEnabled(false);
      System.arraycopy(buffer, index, buf, 0, 4);
      this.hp = ByteUtil.readInt(buf);
      index += 4;
      System.arraycopy(buffer, index, buf, 0, 4);
      this.x = ByteUtil.readInt(buf);
      index += 4;
      System.arraycopy(buffer, index, buf, 0, 4);
      this.y = ByteUtil.readInt(buf);
      index += 4;
      System.arraycopy(buffer, index, buf, 0, 4);
      this.reachEndX = ByteUtil.readInt(buf);
      index += 4;
      if(buffer[index++] == 0) this.fromShop = false; else this.fromShop = true;
      if(buffer[index++] == 1) this.setOnRaft(true); else this.setOnRaft(false);
      this.setLayer(savedLayer);
      this.frameIndex = savedFrame;
      return index;
    }

    public void act() {
      if(this.frameIndex == this.lastFrame) {
        if(this.type == 1) {
          // Type 1 drops one coin 18 pixels right of the drawn position; other types drop two, at
          // 15 and 6.
          GoldSlime coin = new GoldSlime(this.x + this.offsetX + 18, this.y + this.offsetY + 2);
          this.board.addCoin(coin);
          coin = null;
        } else {
          GoldSlime coin = new GoldSlime(this.x + this.offsetX + 15, this.y + this.offsetY + 2);
          this.board.addCoin(coin);
          coin = new GoldSlime(this.x + this.offsetX + 6, this.y + this.offsetY);
          this.board.addCoin(coin);
          coin = null;
        }
        this.setLayer(0);
      }
    }

    @Override
    public void step() {
    }
}
