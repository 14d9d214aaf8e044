/*
 * Holds at most five dropped items in fixed slots that are updated, drawn and saved in slot order.
 * A disabled item is removed on the next update instead of being updated, which frees its slot for
 * addGift. save writes each item's data back to back, and load keeps reading items until one byte
 * before the buffer end, so it consumes everything after offset.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class GiftList {
  public DropItem[] gifts;
  private TileMap map;

  public GiftList(TileMap map) {
    if (this.gifts == null) {
      this.gifts = new DropItem[5];
    }
    this.map = map;
  }

  public int save(byte[] data, int offset) {
    for (int i = 0; i < this.gifts.length; ++i) {
      if (this.gifts[i] != null) {
        offset = this.gifts[i].save(data, offset);
      }
    }
    return offset;
  }

  public int load(byte[] data, int offset) {
    // Relies on each DropItem.load to advance offset; the loop ends once offset reaches
    // data.length - 1.
    while (offset < data.length - 1) {
      DropItem item = new DropItem(true, this.map);
      offset = item.load(data, offset);
      this.addGift(item);
    }
    return offset;
  }

  /**
   * When all five slots are full the item is silently dropped.
   */
  public void addGift(DropItem item) {
    if (item == null) {
      return;
    }
    if (this.gifts == null) {
      this.gifts = new DropItem[5];
    }
    for (int i = 0; i < this.gifts.length; ++i) {
      if (this.gifts[i] == null) {
        this.gifts[i] = item;
        return;
      }
    }
  }

  public void removeGift(int index) {
    if (this.gifts == null) {
      return;
    }
    if (index < 0 || index >= this.gifts.length) {
      return;
    }
    for (int i = 0; i < this.gifts.length; ++i) {
      if (index == i) {
        this.gifts[i] = null;
      }
    }
  }

  public void update() {
    if (this.gifts == null) {
      return;
    }
    for (int i = 0; i < this.gifts.length; ++i) {
      if (this.gifts[i] != null) {
        if (!this.gifts[i].getEnabled()) {
          this.removeGift(i);
        }
        else {
          this.gifts[i].update();
        }
      }
    }
  }

  public void draw(Graphics g, int offsetX, int offsetY) {
    if (this.gifts == null) {
      System.out.println("...........................gifts null");
      return;
    }
    for (int i = 0; i < this.gifts.length; ++i) {
      if (this.gifts[i] != null) {
        this.gifts[i].render(g, offsetX, offsetY);
      }
    }
  }
}
