package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.TileMap;

/**
 * Shooter with a three-frame overlay sheet drawn over the base sprite.
 */
public class AnimatedShooter extends Slime {
    private Image sheet;
    private byte[] frameIndices2;
    private int frame;
    private int lastFrame2;
    private int frameWidth;
    private int frameHeight;
    private int targetX6;
    private int targetY6;

    public AnimatedShooter(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      cooldownTick = cooldown;
    }

    public void update() {
      super.update();
      if(this.enabled) {
        this.frame++;
        // frame wraps after the last of 15 entries, cycling the overlay every 15 updates.
        if(this.frame > this.lastFrame2) {
          this.frame = 0;
        }
      }
    }

    /**
     * Adds two 4-byte ints after the base state; readState reads them back in the same order.
     */
    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      System.arraycopy(ByteUtil.intToBytes(this.targetX6), 0, buffer, index, 4);
      index += 4;
      System.arraycopy(ByteUtil.intToBytes(this.targetY6), 0, buffer, index, 4);
      index += 4;
      return index;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      this.targetX6 = ByteUtil.readInt(buffer, index);
      index += 4;
      this.targetY6 = ByteUtil.readInt(buffer, index);
      index += 4;
      return index;
    }

    public boolean acquireTarget() {
      int testRow = this.board.firstMonsterColumn(this.row, this.col);
      // Same target window as BulletShooter: columns col to col+reach, below 8.
      if(testRow >= this.col && testRow <= this.col + this.reach && testRow < 8) {
        Monster target = this.board.rows[this.row].findByColumn(testRow);
        this.targetX6 = target.getHitBox().x + target.getHitBox().width / 2 - this.map.offsetX;
        this.targetY6 = target.getHitBox().y + target.getHitBox().height / 2 - this.map.offsetY;
        target = null;
        return true;
      }
      return false;
    }

    public void updateCooldown() {
      if(this.acquireTarget()) super.updateCooldown();
      else this.cooldownTick = this.cooldown;
    }

    public void act() {
      if(this.lastFrame - 2 == this.frameIndex && this.frameTick == this.frameDelay) {
        // Missile starts 20 pixels right of the slime.
        Projectile arc = new ArcMissile(this.board, this.type, this.shotDamage, (byte)1, 1, 0, this.x + 20, this.y, this.targetX6, this.targetY6, this.map);
        arc.setRow(this.row);
        this.board.addItem(arc, board.slimeShots);
      }
      if(this.lastFrame == this.frameIndex) this.setLayer(0);
    }

    public void loadAnimations() {
      super.loadAnimations();
      this.sheet = ImageCache.instance.getOrLoad("/images/slime/45b", -22);
      // Each of three overlay frames shows for five updates.
      this.frameIndices2 = new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
      this.frame = 0;
      this.lastFrame2 = this.frameIndices2.length - 1;
      this.frameWidth = this.sheet.getWidth();
      // Sheet is stacked vertically in three frames, so each frame is a third of the height.
      this.frameHeight = this.sheet.getHeight() / 3;
    }

    public void paint(Graphics g, int positionX, int positionY) {
      if(this.enabled) {
        // Anchor 20 is TOP|LEFT.
        g.drawRegion(this.sheet, 0, this.frameIndices2[this.frame] * this.frameHeight, this.frameWidth, this.frameHeight, 0, this.x - this.offsetX + positionX, this.y - this.offsetY + positionY, 20);
      }
      super.paint(g, positionX, positionY);
    }
}
