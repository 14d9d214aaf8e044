/*
 * A Slime that aims at the centre of a monster's hit box when the monster sits within reach ahead
 * in its row, then launches an ArcMissile near the end of its attack animation. It also draws a
 * looping three-band overlay from a separate sheet, painted before its own sprite. updateCooldown
 * calls acquireTarget, which fills aimX and aimY, and act reads those values later when it builds
 * the missile. The aim point is added after the base saved state, so writeState and readState must
 * keep the same order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.TileMap;

public class AnimatedShooter extends Slime {
    private Image sheet;
    private byte[] overlayFrames;
    private int overlayFrame;
    private int overlayLastFrame;
    private int frameWidth;
    private int frameHeight;
    private int aimX;
    private int aimY;

    public AnimatedShooter(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      // Seeds cooldownTick with the same value updateCooldown restores when no target is found.
      cooldownTick = cooldown;
    }

    public void update() {
      super.update();
      if(this.enabled) {
        this.overlayFrame++;
        // overlayFrame wraps after the last of 15 entries, cycling the overlay every 15 updates.
        if(this.overlayFrame > this.overlayLastFrame) {
          this.overlayFrame = 0;
        }
      }
    }

    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      // Appends aimX and then aimY as 4-byte ints after the base fields. readState reads them back
      // in the same order and returns the index just past them.
      System.arraycopy(ByteUtil.intToBytes(this.aimX), 0, buffer, index, 4);
      index += 4;
      System.arraycopy(ByteUtil.intToBytes(this.aimY), 0, buffer, index, 4);
      index += 4;
      return index;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      this.aimX = ByteUtil.readInt(buffer, index);
      index += 4;
      this.aimY = ByteUtil.readInt(buffer, index);
      index += 4;
      return index;
    }

    public boolean acquireTarget() {
      // The reported column is checked against the window before any monster is looked up, so a
      // column outside it leaves the stored aim point unchanged.
      int targetCol = this.board.firstMonsterColumn(this.row, this.col);
      // Same target window as BulletShooter: columns col to col+reach, below 8.
      if(targetCol >= this.col && targetCol <= this.col + this.reach && targetCol < 8) {
        Monster target = this.board.rows[this.row].findByColumn(targetCol);
        // The aim is the hit-box centre minus the map offset. For example, a box at x 100 with
        // width 20 and offsetX 10 gives 100 + 10 - 10 = 100.
        this.aimX = target.getHitBox().x + target.getHitBox().width / 2 - this.map.offsetX;
        this.aimY = target.getHitBox().y + target.getHitBox().height / 2 - this.map.offsetY;
        target = null;
        return true;
      }
      return false;
    }

    public void updateCooldown() {
      // Without a target the counter is reset to cooldown instead of passing to
      // super.updateCooldown.
      if(this.acquireTarget()) super.updateCooldown();
      else this.cooldownTick = this.cooldown;
    }

    public void act() {
      // Launches only on the frame two before the last, on the tick where frameTick equals
      // frameDelay. The missile starts 20 pixels right of x and heads for the stored aim point.
      if(this.lastFrame - 2 == this.frameIndex && this.frameTick == this.frameDelay) {
        Projectile arc = new ArcMissile(this.board, this.type, this.shotDamage, (byte)1, 1, 0, this.x + 20, this.y, this.aimX, this.aimY, this.map);
        arc.setRow(this.row);
        this.board.addItem(arc, board.slimeShots);
      }
      if(this.lastFrame == this.frameIndex) this.setLayer(0);
    }

    public void loadAnimations() {
      super.loadAnimations();
      this.sheet = ImageCache.instance.getOrLoad("/images/slime/45b", -22);
      // Each overlay band is held for five updates: entries 0-4 show band 0, entries 5-9 band 1,
      // and entries 10-14 band 2.
      this.overlayFrames = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
      this.overlayFrame = 0;
      this.overlayLastFrame = this.overlayFrames.length - 1;
      this.frameWidth = this.sheet.getWidth();
      // The overlay sheet is one column of three bands stacked vertically, so each band is a third
      // of the sheet's height.
      this.frameHeight = this.sheet.getHeight() / 3;
    }

    public void paint(Graphics g, int positionX, int positionY) {
      if(this.enabled) {
        // The source y is the band number times frameHeight; for example, overlayFrame 7 maps to
        // band 1, cut from y = frameHeight. Anchor 20 is TOP|LEFT.
        g.drawRegion(this.sheet, 0, this.overlayFrames[this.overlayFrame] * this.frameHeight, this.frameWidth, this.frameHeight, TRANS_NONE, this.x - this.offsetX + positionX, this.y - this.offsetY + positionY, 20);
      }
      super.paint(g, positionX, positionY);
    }
}
