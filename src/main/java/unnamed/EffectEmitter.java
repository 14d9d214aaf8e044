/*
 * A Slime that switches to layer 4 once a monster shares its cell. Entering that layer places and
 * enables a three-frame effect animation beside it. act advances the effect on each call and
 * disables the emitter at its last frame. paint draws the effect over the sprite while the effect
 * is enabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.main.TileMap;

public class EffectEmitter extends Slime {

    public final int maxLife;
    public int frame;
    private Animation effect;

    public EffectEmitter(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      this.maxLife = 25;
      this.frame = 0;
      this.effect = new Animation(ImageCache.instance.getOrLoad("/images/effect/36b"), 3, 1);
      // Each of the three effect frames shows for two updates.
      this.effect.setFrames(new byte[]{0, 0, 1, 1, 2, 2});
    }

    public void updateCooldown() {
      // The layer check keeps setLayer(4) from being called again while the emitter is already in
      // layer 4.
      if(this.board.rows != null && this.board.getMonstersAt(this.getRow(), this.getCol()) != null && this.layer != 4) {
        this.setLayer(4);
      }
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      if(this.layer == 4) {
        // The effect sits 23 pixels right of and 5 below the emitter, with the map offset added
        // back.
        this.effect.setPosition(this.getX() + 23 + this.map.offsetX, this.getY() + 5 + this.map.offsetY);
        this.effect.setEnabled(true);
      }
    }

    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      // frame is stored as a 4-byte int after the base state and read back at the same place.
      System.arraycopy(ByteUtil.intToBytes(this.frame), 0, buffer, index, 4);
      index += 4;
      return index;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      this.frame = ByteUtil.readInt(buffer, index);
      index += 4;
      return index;
    }

    public void act() {
      this.effect.update();
      if(this.frameIndex == this.lastFrame) this.setEnabled(false);
    }

    @Override
    public void step() {
    }

    public void paint(Graphics g, int positionX, int positionY) {
      super.paint(g, positionX, positionY);
      if(this.effect.isEnabled()) this.effect.paint(g);
    }
}
