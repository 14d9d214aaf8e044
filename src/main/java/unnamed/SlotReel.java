/*
 * Shop slot card showing a slime icon and its cost badge, with a cover that slides down over
 * maxDrop ticks before the slot counts as landed. update advances an optional one-pixel shake and
 * the drop. draw adds a dim layer when the slot is not affordable and the cover while not landed.
 * Deselecting a landed card restarts the drop, and writeState and readState store the same fixed
 * 48-byte layout in the same order.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlotReel extends TiledSprite {
  /**
   * Table column 5 times 25; a column value of 4 gives 100 ticks.
   */
  public int maxDrop;
  
  /**
   * Ticks left in the drop; update counts it down.
   */
  private int remaining;
  
  /**
   * Pixels the cover has slid, capped at the cover height.
   */
  private int offset;
  
  /**
   * Fixed-point accumulator that offset is converted from.
   */
  private int fixedOffset;
  
  private int dropSpeed;
  
  private boolean landed;
  
  private Image coverImage;
  
  private Image frameImage;
  
  /**
   * False draws dimImage over the whole card.
   */
  public boolean affordable = false;
  
  private Image dimImage;
  
  /**
   * Zero until getSlotWidth or getSlotHeight is first called, since only those methods set the two
   * fields.
   */
  public static int slotWidth = 0;
  
  public static int slotHeight = 0;
  
  public boolean selected = false;
  
  private int offsetX;
  
  private int offsetY;
  
  private ImageNumber badge;
  
  public int cost;
  
  public int slimeId;
  
  private int srcX;
  
  private int srcY;
  
  private int srcWidth;
  
  private int srcHeight;
  
  private boolean shaking = false;
  
  /**
   * The card moves while shakeTick is 1 to 10, one pixel each tick with alternating sign. Ten
   * moves return it to its start, and shakeDir ends back at 1.
   */
  private final int shakeMax = 10;
  
  private int shakeTick;
  
  private int shakeDir = 1;
  
  private boolean flagged = false;
  
  public SlotReel(int id, int x, int y) {
    // Columns used: 0 is the slime id, 4 the cost, 5 the drop length.
    int[] slotData = GameTables.findSlimeRow(id);
    this.x = x;
    this.y = y;
    this.slimeId = slotData[0];
    this.cost = slotData[4];
    this.x = x;
    this.y = y;
    // getSlotWidth() sets slotWidth as a side effect; this runs before loadImages, which reads
    // slotWidth and slotHeight.
    this.offsetX = (getSlotWidth() - this.width) / 2;
    this.maxDrop = slotData[5] * 25;
    this.remaining = this.maxDrop;
    this.landed = false;
    // fixed-point drop per tick so the cover slides away over maxDrop ticks
    this.dropSpeed = FixedMath.divide(
        FixedMath.toFixed(getSlotHeight() - 14), 
        FixedMath.toFixed(this.maxDrop));
    this.offset = 0;
    this.fixedOffset = 0;
    this.badge = new ImageNumber(ImageLoader.loadImage("/images/shop/so1"));
    this.badge.setCost(this.cost);
    loadImages();
    loadFrameData();
    this.image = Image.createImage(ImageLoader.loadImage("/images/slime/" + this.slimeId), this.srcX, this.srcY, this.srcWidth, this.srcHeight, 0);
  }
  
  public void loadFrameData() {
    int[] frame = GameTables.iconRects[this.slimeId];
    // A null row leaves the src fields at zero.
    if (frame != null) {
      this.srcX = frame[0];
      this.srcY = frame[1];
      this.srcWidth = frame[2];
      this.srcHeight = frame[3];
    } 
    this.offsetX = (getSlotWidth() - this.srcWidth) / 2;
    // A 20-pixel icon gives offsetY 39 - 20 - 10 = 9, leaving the bottom rows for the badge drawn
    // at height - 9.
    this.offsetY = getSlotHeight() - this.srcHeight - 10;
  }
  
  public void setLanded(boolean landed) {
    // False restarts the drop from the top; true ends it at once.
    this.landed = landed;
    if (!this.landed) {
      this.offset = 0;
      this.fixedOffset = 0;
      this.remaining = this.maxDrop;
    } else {
      this.remaining = 0;
    } 
  }
  
  public boolean isLanded() {
    return this.landed;
  }
  
  public static int getSlotWidth() {
    slotWidth = 27;
    return slotWidth;
  }
  
  public static int getSlotHeight() {
    slotHeight = 39;
    return slotHeight;
  }
  
  public void setSelected(boolean selected) {
    this.selected = selected;
    // Deselecting a landed card restarts its cover drop.
    if (!this.selected && this.landed)
      setLanded(false); 
  }
  
  public void loadImages() {
    // Relies on the constructor's earlier getSlotWidth and getSlotHeight calls; otherwise the size
    // is 0x0.
    int w = slotWidth;
    int h = slotHeight;
    int[] data = new int[w * h];
    this.coverImage = ImageLoader.loadImage("/images/shop/n2");
    this.frameImage = ImageLoader.loadImage("/images/shop/sldo");
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        data[y * w + x] = 0xA5EBEBEB;
      } 
    } 
    this.dimImage = Image.createRGBImage(data, w, h, true);
    System.gc();
  }
  
  public void update() {
    if (this.shaking) {
      this.shakeTick++;
      if (this.shakeTick > this.shakeMax) {
        this.shaking = false;
        this.shakeTick = 0;
      } else {
        setPosition(getX() + this.shakeDir, getY());
        this.shakeDir = -this.shakeDir;
      } 
    } 
    if (!this.landed) {
      this.remaining--;
      this.fixedOffset += this.dropSpeed;
      this.offset = FixedMath.fromFixed(this.fixedOffset);
      // The cap keeps the region height below (cover height - offset) from going negative.
      if (this.offset > this.coverImage.getHeight())
        this.offset = this.coverImage.getHeight(); 
      // Landing here sets the flag directly, so remaining and offset are left where the drop
      // stopped.
      if (this.remaining <= 0)
        this.landed = true; 
    } 
  }
  
  public void setShaking(boolean shaking) {
    this.shaking = shaking;
  }
  
  /**
   * Draws only the icon and badge at the given point, without the dim layer or cover.
   */
  public void paintAt(Graphics g, int x, int y) {
    g.drawImage(this.image, x + this.offsetX, y + this.offsetY, 
        Graphics.TOP | Graphics.LEFT);
    this.badge.draw(g, x + (slotWidth - this.badge.getWidth()) / 2, 
        y + getSlotHeight() - 9);
  }
  
  public void draw(Graphics g) {
    g.drawImage(this.image, this.x + this.offsetX, this.y + this.offsetY, 
        Graphics.TOP | Graphics.LEFT);
    this.badge.draw(g, this.x + (slotWidth - this.badge.getWidth()) / 2, 
        this.y + getSlotHeight() - 9);
    if (!this.affordable) {
      g.drawImage(this.dimImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    } 
    if (!this.landed) {
      try {
        // Shows the top part of the cover, shifted down by offset - 3; with offset 10 and a
        // 30-pixel cover, 20 rows are drawn at y + 7.
        g.drawRegion(this.coverImage, 0, 0, this.coverImage.getWidth(), 
            this.coverImage.getHeight() - this.offset, 0, this.x, 
            this.y + this.offset - 3, Graphics.TOP | Graphics.LEFT);
      } catch (Exception e) {
        System.out.println("============================================================slot2  ============ " + this.frameImage.getHeight() + "  ,   " + (this.coverImage.getHeight() - this.offset));
        e.printStackTrace();
      }  
      // frameImage is drawn 29 pixels down, only while the drop is running.
      g.drawImage(this.frameImage, this.x, this.y + 29, Graphics.TOP | Graphics.LEFT);
    } 
  }
  
  /**
   * fixedOffset is left unchanged, so the next drop tick recomputes offset from it.
   */
  public void setOffset(int offset) {
    this.offset = offset;
  }
  
  public int writeState(byte[] data, int off) {
    // Layout: nine 4-byte ints, four flag bytes, then offsetX and offsetY, 48 bytes in all; data
    // needs at least off + 48 bytes.
    System.arraycopy(ByteUtil.intToBytes(this.slimeId), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.x), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.y), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.cost), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.maxDrop), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.frameIndex), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.remaining), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.offset), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.fixedOffset), 0, data, off, 4);
    off += 4;
    data[off++] = Monster.boolToByte(this.landed);
    data[off++] = Monster.boolToByte(this.affordable);
    data[off++] = Monster.boolToByte(this.selected);
    data[off++] = Monster.boolToByte(this.flagged);
    System.arraycopy(ByteUtil.intToBytes(this.offsetX), 0, data, off, 4);
    off += 4;
    System.arraycopy(ByteUtil.intToBytes(this.offsetY), 0, data, off, 4);
    off += 4;
    return off;
  }
  
  // field order matches writeState
  public int readState(byte[] data, int off) {
    // Only these fields are restored; image, badge and dropSpeed keep what the constructor built.
    this.slimeId = ByteUtil.readInt(data, off);
    off += 4;
    int nx = ByteUtil.readInt(data, off);
    off += 4;
    int ny = ByteUtil.readInt(data, off);
    off += 4;
    this.cost = ByteUtil.readInt(data, off);
    off += 4;
    this.maxDrop = ByteUtil.readInt(data, off);
    off += 4;
    int newFrameIndex = ByteUtil.readInt(data, off);
    off += 4;
    // The position is applied only after both coordinates are read.
    setPosition(nx, ny);
    this.frameIndex = newFrameIndex;
    this.remaining = ByteUtil.readInt(data, off);
    off += 4;
    this.offset = ByteUtil.readInt(data, off);
    off += 4;
    this.fixedOffset = ByteUtil.readInt(data, off);
    off += 4;
    this.landed = Monster.byteToBool(data[off++]);
    this.affordable = Monster.byteToBool(data[off++]);
    this.selected = Monster.byteToBool(data[off++]);
    this.flagged = Monster.byteToBool(data[off++]);
    this.offsetX = ByteUtil.readInt(data, off);
    off += 4;
    this.offsetY = ByteUtil.readInt(data, off);
    off += 4;
    return off;
  }
}
