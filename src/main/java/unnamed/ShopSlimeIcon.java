/*
 * Draws one 27x29 shop cell for a slime. The constructor looks up the slot's table row for the
 * slime id, price and rarity, then calls loadImages and loadFrameData before cropping the icon,
 * because the crop reads the rectangle that loadFrameData stores. draw layers the cost badge, the
 * background chosen by slime id and the icon. It then adds either the dim cover with the lock art
 * when locked, or the dim cover with a sleep mark for rarity 2 during board phase 1. The lockImage
 * goes over everything when showOverlay is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopSlimeIcon extends TiledSprite {
  /**
   * When true, draw dims the cell and adds lockOverlay; isSelected and setSelected read and write
   * this flag.
   */
  protected boolean locked;
  /**
   * Draws lockImage above every other layer, whatever locked is; isEmpty and isShowOverlay both
   * return it.
   */
  protected boolean showOverlay = false;
  protected int price;
  protected int slimeId;
  protected Image lockImage;
  protected Image dimImage;
  protected Image lockOverlay;
  protected int frameWidth;
  protected int frameHeight;
  protected byte rarity;
  protected Image background;
  protected Image statusIcon;
  /**
   * Icon position inside the cell, set in loadFrameData.
   */
  protected int offsetX;
  protected int offsetY;
  protected ImageNumber badge;
  private int imageWidth;
  private int imageHeight;
  private Image sleepImage;
  
  public ShopSlimeIcon(int slotId, int x, int y) {
    // Columns used from the row: 0 is the slime id, 4 the price, 7 the rarity.
    int[] slimeEntry = GameTables.findSlimeRow(slotId);
    this.x = x;
    this.y = y;
    this.slimeId = slimeEntry[0];
    this.price = slimeEntry[4];
    this.showOverlay = false;
    this.rarity = (byte)slimeEntry[7];
    loadImages();
    loadFrameData();
    // The crop takes frameData[0] and [1] as its x and y and frameData[2] and [3] as its width and
    // height, so loadFrameData must already have run.
    this.image = Image.createImage(ImageLoader.loadImage("/images/slime/" + this.slimeId), 
        this.imageWidth, this.imageHeight, this.frameWidth, this.frameHeight, 0);
    this.badge = new ImageNumber(ImageCache.instance.getOrLoad("/images/shop/so"));
    this.badge.setCost(this.price);
  }
  
  public void loadImages() {
    // 27x29 matches getCellWidth and getCellHeight.
    int w = 27;
    int h = 29;
    int[] data = new int[w * h];
    // translucent white cover for the cell
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        // Alpha 0xAA keeps the cell partly visible under the cover; createRGBImage is asked to
        // honour alpha.
        data[y * w + x] = 0xAAFFFFFF;
      }
    } 
    this.dimImage = Image.createRGBImage(data, w, h, true);
    this.lockImage = ImageLoader.loadImage("/images/shop/khoa");
    this.sleepImage = ImageLoader.loadImage("/images/slime/sleep");
    this.statusIcon = ImageLoader.loadImage("/images/shop/sl1");
    // An id that matches no case leaves background null, so draw's background call throws and its
    // catch skips the icon for that cell.
    switch (this.slimeId) {
      case 0:
      case 5:
      case 7:
      case 8:
      case 10:
      case 13:
      case 18:
      case 24:
      case 26:
      case 28:
      case 29:
      case 32:
      case 34:
      case 38:
      case 39:
      case 41:
      case 42:
      case 43:
      case 45:
        this.background = ImageLoader.loadImage("/images/shop/bg1");
        break;
      
      case 1:
      case 9:
      case 40:
        this.background = ImageLoader.loadImage("/images/shop/bg2");
        break;
      
      case 2:
      case 14:
      case 15:
      case 20:
      case 27:
      case 35:
        this.background = ImageLoader.loadImage("/images/shop/bg3");
        break;
      
      case 4:
      case 6:
      case 12:
      case 17:
      case 19:
      case 21:
      case 31:
      case 36:
      case 37:
      case 44:
        this.background = ImageLoader.loadImage("/images/shop/bg4");
        break;
      
      case 3:
      case 16:
      case 22:
      case 23:
      case 25:
      case 30:
        this.background = ImageLoader.loadImage("/images/shop/bg5");
        break;
    } 
    this.lockOverlay = ImageLoader.loadImage("/images/shop/khoa1");
    System.gc();
  }
  
  public void loadFrameData() {
    int[] frameData = GameTables.iconRects[this.slimeId];
    this.imageWidth = frameData[0];
    this.imageHeight = frameData[1];
    this.frameWidth = frameData[2];
    this.frameHeight = frameData[3];
    // centred horizontally and bottom-aligned in the 27x29 cell
    this.offsetX = (27 - this.frameWidth) / 2;
    this.offsetY = 29 - this.frameHeight;
  }
  
  public void draw(Graphics g) {
    try {
      // The badge is centred under the cell, 2 pixels below its bottom edge.
      this.badge.draw(g, this.x + (
          getCellWidth() - this.badge.getWidth()) / 2, 
          this.y + getCellHeight() + 2);
      g.drawImage(this.background, this.x, this.y, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.image, this.x + this.offsetX, 
          this.y + this.offsetY, 0);
    } catch (Exception e) {
      System.out.println("Exception  +    " + this.slimeId);
      e.printStackTrace();
    } 
    // locked wins over the rarity-2 sleep marking, so a cell never shows both.
    if (this.locked) {
      g.drawImage(this.dimImage, 
          this.x + (27 - this.dimImage.getWidth()) / 2, this.y, Graphics.TOP | Graphics.LEFT);
      g.drawImage(this.lockOverlay, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    } else if (this.rarity == 2 && GameBoard.phase == 1) {
      g.drawImage(this.dimImage, 
          this.x + (27 - this.dimImage.getWidth()) / 2, this.y, Graphics.TOP | Graphics.LEFT);
      // Uses only the top-left 11x11 of sleepImage, placed 16 pixels right of the cell's left
      // edge.
      g.drawRegion(this.sleepImage, 0, 0, 11, 11, 0, 
          this.x + 16, this.y, Graphics.TOP | Graphics.LEFT);
    } 
    if (this.showOverlay)
      g.drawImage(this.lockImage, this.x, this.y, Graphics.TOP | Graphics.LEFT); 
  }
  
  public boolean isSelected() {
    return this.locked;
  }
  
  /**
   * A cell under the lock overlay offers neither add nor remove.
   */
  public boolean isEmpty() {
    return this.showOverlay;
  }
  
  public void setSelected(boolean locked) {
    this.locked = locked;
  }
  
  public boolean isShowOverlay() {
    return this.showOverlay;
  }
  
  public void setShowOverlay(boolean showOverlay) {
    this.showOverlay = showOverlay;
  }
  
  public static int getCellWidth() {
    return 27;
  }
  
  public static int getCellHeight() {
    return 29;
  }
  
  public int getSlimeId() {
    return this.slimeId;
  }
}
