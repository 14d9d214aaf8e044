/*
 * A Slime that charges in layer 0, plays a short cycle in layer 6, and then releases a sweeper
 * banner if armed. The banner damages monsters in its own cell and the cell to its left before the
 * collector disables itself. updateCooldown counts cooldownTick up to cooldown and then switches
 * to layer 6. The change to layer 6 installs cycle, and update moves to layer 4 once the cycle's
 * last frame is reached.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Collector extends Slime {
    public Banner sweeper;
    public boolean armed = false;
    /**
     * Frames 1, 2 and 3 are each held for two ticks, then frame 4 once, for seven ticks per pass.
     */
    private byte[] cycle = {1, 1, 2, 2, 3, 3, 4};
    private final byte limit;

    public Collector(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      this.limit = 0x6;
      this.flipped = true;
      // The sweeper is created once here and reused for every release.
      this.sweeper = new Banner(x, y, (byte)9, this.board);
    }

    public void update() {
      super.update();
      if(this.getEnabled()) {
        switch(this.layer) {
          case 6: {
            this.collect();
            break;
          }
        }
      }
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      if(this.layer == 6) {
        this.setFrames(this.cycle);
        this.setEnabled(true);
      }
    }

    public void collect() {
      // Reaching the last frame of the layer 6 cycle hands over to layer 4.
      if(frameIndex == lastFrame) setLayer(4);
    }

    public void updateCooldown() {
      if(this.layer == 0) {
	      ++this.cooldownTick;
	      // cooldownTick counts up in layer 0 only; reaching cooldown starts the layer 6 cycle.
	      if(this.cooldownTick >= cooldown) this.setLayer(6);
      }
    }

    public void act() {
      // Fires only with armed set and the previous sweeper done, so one sweeper is live at a
      // time.
      if(this.frameIndex == this.lastFrame && this.armed && !this.sweeper.isActive()) {
        GameCanvas.getInstance().shake(4);
        GameCanvas.vibrate(4);
        SoundEffectPlayer.getInstance().play(1);
        this.sweeper.setEnabled(true);
        this.sweeper.setPosition(this.x, this.y - 5);
        this.board.addEffect(this.sweeper);
        // Disabling happens before damage, but damage still uses the sweeper's hit damage.
        this.setEnabled(false);
        // Every monster in this cell is hit, whatever its position.
        if(this.board.getMonstersAt(this.row, this.col) != null) {
          MonsterList monsters = this.board.getMonstersAt(this.row, this.col);
          for(int i = 0; i < monsters.size(); i++) {
            if(monsters.get(i) == null) continue;
            monsters.get(i).takeDamage(this.sweeper.getHitDamage());
          }
        }
        // The left cell is checked only from column 1 on. There, a monster is hit only if its
        // right edge passes leftImageWidth + (col + 1) * 30. For example, with col 2 and
        // leftImageWidth 40, the edge must exceed 130.
        if(this.col - 1 >= 0 && this.board.getMonstersAt(this.row, this.col - 1) != null) {
          MonsterList monsters = this.board.getMonstersAt(this.row, this.col - 1);
          for(int i = 0; i < monsters.size(); i++) {
            if(monsters.get(i) == null) continue;
            Monster target = monsters.get(i);
            if(target.getX() + target.getWidth() > this.map.leftImageWidth + (this.col + 1) * 30) target.takeDamage(this.sweeper.getHitDamage());
          }
          return;
        }
      }
    }

    @Override
    public void step() {
    }
}
