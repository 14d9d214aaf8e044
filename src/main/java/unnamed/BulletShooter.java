/*
 * A Slime that lobs an ArcMissile at the centre of the hit box of a monster within reach ahead in
 * its row, choosing a weak or strong shot at random. updateCooldown advances the base cooldown
 * only while acquireTarget finds a target. acquireTarget stores aimX and aimY, which fire reads
 * later. act fires on one fixed frame and returns to layer 0 at the end, and shotKind and the aim
 * point follow the base fields in the saved state.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.mg.smsgame.main.TileMap;

public class BulletShooter extends Slime {
    public int shotKind;
    protected int aimX;
    protected int aimY;
    public Image bulletImage;

    public BulletShooter(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      cooldownTick = cooldown;
    }

    public int writeState(byte[] buffer, int index) {
      index = super.writeState(buffer, index);
      // After the base fields come one byte for shotKind, then aimX and aimY as 4-byte ints;
      // readState reads them back in exactly this order.
      buffer[index++] = (byte)shotKind;

	System.arraycopy(ByteUtil.intToBytes(aimX), 0, buffer, index, 4);
	index += 4;
	System.arraycopy(ByteUtil.intToBytes(aimY), 0, buffer, index, 4);
	index += 4;

      return index;
    }

    public int readState(byte[] buffer, int index) {
      index = super.readState(buffer, index);
      shotKind = buffer[index++];

	aimX = ByteUtil.readInt(buffer, index);
	index += 4;
	aimY = ByteUtil.readInt(buffer, index);
	index += 4;
      return index;
    }

    public void updateCooldown() {
      // Without a target the cooldown is left as it is, neither advanced nor reset.
      if(acquireTarget()) super.updateCooldown();
    }

    public boolean acquireTarget() {
      int targetCol = this.board.firstMonsterColumn(this.row, this.col);
      // A target counts only if its column lies between this column and this column plus reach,
      // and inside the 8-column board.
      if(targetCol >= this.col && targetCol <= this.col + this.reach && targetCol < 8) {
        Monster target = this.board.rows[this.row].findByColumn(targetCol);
        // For example, a hit box at x 60 with width 30 and map offsetX 20 gives aimX 60 + 15 - 20
        // = 55.
        this.aimX = target.getHitBox().x + target.getHitBox().width / 2 - this.map.offsetX;
        this.aimY = target.getHitBox().y + target.getHitBox().height / 2 - this.map.offsetY;
        target = null;
        return true;
      }
      return false;
    }

    public void loadAnimations() {
      super.loadAnimations();
      this.bulletImage = ImageCache.instance.getOrLoad("/images/bullet/bl34");
    }

    public void act() {
      // Fires nine frames before the last, on the tick where frameTick equals frameDelay.
      if(this.lastFrame - 9 == this.frameIndex && this.frameTick == this.frameDelay) {
        // A roll of 25 or below picks the strong shot; anything higher picks the weak one.
        if(RandomUtil.nextInt(100) <= 25) this.fireStrong(); else this.fireWeak();
      }
      if(this.lastFrame == this.frameIndex) this.setLayer(0);
    }

    private void fireWeak() {
      // A weak shot deals 1 damage and a strong shot 2; shotDamage keeps the last value after
      // firing.
      this.shotDamage = 1;
      this.shotKind = 0;
      this.fire();
    }

    private void fireStrong() {
      this.shotDamage = 2;
      this.shotKind = 1;
      this.fire();
    }

    public void fire() {
      ArcMissile arcMissile = new ArcMissile(this.board, this.type, this.shotDamage, (byte)1, 1, 0, this.x, this.y, this.aimX, this.aimY, this.map);
      arcMissile.setImage(this.bulletImage);
      // Only weak shots get speed 4; strong shots keep the speed the ArcMissile sets.
      if(this.shotKind == 0) {
        arcMissile.setImage(this.bulletImage);
        arcMissile.speed = 4;
      }
      arcMissile.row = this.row;
      this.board.addItem(arcMissile, board.slimeShots);
    }

    @Override
    public void step() {
    }
}
