package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlimeNest extends Slime {
  private Image topImage;
  private Image bodyImage;
  private boolean raised = false;
  public SlimeNest(int type, int x, int y, TileMap map, GameBoard board) {
    super(type, x, y, map, board);
    // topImage is read before computeOffsets has run in this constructor only if the superclass
    // calls computeOffsets; the offsets centre the top image in a 30-wide cell and lift it by its
    // height beyond 25.
    offsetX = Math.abs(topImage.getWidth() - 30) / 2; 
    offsetY = -Math.abs(25 - topImage.getHeight());
  }
  
  protected boolean advanceWipe() {
    return true;
  }
  
  public void captureFrame() {
    setEnabled(false);
  }
  
  /**
   * Appends one byte after the Slime state: 1 when raised, else 0. readState must
   * consume the same byte in the same position.
   */
  public int writeState(byte[] data, int pos) {
    pos = super.writeState(data, pos);
    if (raised) {
      data[pos++] = 1;
    } else {
      data[pos++] = 0;
    }
    return pos;
  }
  
  public int readState(byte[] data, int pos) {
    pos = super.readState(data, pos);
    // Any byte other than 1 reads as false, so an older or zero-filled buffer restores raised as
    // false.
    if (data[pos++] == 1) {
      raised = true;
    } else {
      raised = false;
    }
    return pos;
  }
  
  public void updateCooldown() {
    if (flipped) {
      flipped = false;
    }
    // Layer 4 means the nest is already triggered; hidden nests never count down.
    if (layer == 4 || !getEnabled()) {
      return;
    } 
    cooldownTick++;
    // Checks the lane only once per cooldown ticks, not every frame.
    if (cooldownTick >= cooldown) {
      cooldownTick = 0;
      if (hasMonsterInLane()) {
        setLayer(4);
        return;
      } 
    } 
  }
  
  public void computeOffsets() {
    super.computeOffsets();
    // Images are loaded here, after the superclass offsets, so paint and fireShots must not
    // run before computeOffsets.
    bodyImage = ImageCache.instance.getOrLoad("/images/slime/26c");
    topImage = ImageCache.instance.getOrLoad("/images/slime/26t");
    
  }
  
  public void step() {}
  
  public void act() {
    if (hasMonster20InLane()) {
      raised = true;
    } else {
      raised = false;
    } 
    // Shots are fired on the last animation frame only, then fireShots drops the nest
    // back to layer 0.
    if (frameIndex == lastFrame) {
      fireShots();
    } 
  }
  
  /**
   * True when any sprite in this row reports a column below 8.
   */
  public boolean hasMonsterInLane() {
    if (board.rows == null || board.rows[getRow()] == null) {
      return false;
    } 
    for (int i = 0; i < board.rows[getRow()].size(); i++) {
      if (board.rows[getRow()].get(i) != null && board.rows[getRow()].get(i).computeColumn() < 8) {
        return true;
      } 
    } 
    return false;
  }
  
  public void fireShots() {
    // shotDirections[type] holds pairs: even index is the shot direction, odd index is how many to
    // fire. Three shots at i = 0 start at x offsets 25, 50, 75 from x.
    for (int i = 0; i < GameTables.shotDirections[type].length; i += 2) {
      for (int j = 0; j < GameTables.shotDirections[type][i + 1]; j++) {
        Projectile projectile = null;
        // spawn higher up while raised on the body image
        if (hasMonster20InLane()) {
          projectile = new SeekingProjectile(board, type, shotDamage, (byte)1, 
              1, GameTables.shotDirections[type][i], 
              x + 15 + j * 25 + 10, y + 10 - bodyImage.getHeight(), map);
        } else {
          projectile = new SeekingProjectile(board, type, shotDamage, (byte)1, 
              1, GameTables.shotDirections[type][i], 
              x + 15 + j * 25 + 10, y + 10, map);
        } 
        projectile.hitEffect = 0;
        projectile.row = getRow();
        board.addItem(projectile, board.slimeShots);
      } 
    } 
    setLayer(0);
  }
  
  public boolean hasMonster20InLane() {
    if (board.rows == null || board.rows[getRow()] == null) {
      return false;
    } 
    for (int i = 0; i < board.rows[getRow()].size(); i++) {
      // A type 20 monster in the lane raises the nest onto its body image.
      if (board.rows[getRow()].get(i) != null && board.rows[getRow()].get(i).typeId == 20) {
        return true;
      } 
    } 
    return false;
  }
  
  public void paint(Graphics g, int tx, int ty) {
    if (getEnabled()) {
      if (raised) {
        if (topImage != null) {
          g.drawImage(topImage, x + tx + offsetX, y - offsetY + ty, 20);
        }
        if (bodyImage != null) {
          g.drawImage(bodyImage, x + tx + offsetX + 10, y - offsetY + ty - bodyImage.getHeight(), 20);
        }
        // The body image is dereferenced here without the null check used above, so it must be
        // loaded whenever raised is true.
        super.paint(g, tx + 10 + offsetX, ty - 
            (height + bodyImage.getHeight() - 8));
      } else {
        if (topImage != null) {
          g.drawImage(topImage, x + tx + offsetX, y - offsetY + ty, 20);
        }
        super.paint(g, tx + 11 + offsetX, ty - 
            (height - 8));
      } 
    }
  }
}
