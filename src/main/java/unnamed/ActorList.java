/*
 * Keeps up to 200 projectiles in a fixed array whose scanned range is 0 to count-1. updateAll
 * steps them in slot order and nulls out each one that turns disabled. add refills those null
 * slots before it grows count, and count only grows, so the scanned range never shrinks. save
 * writes every non-null projectile back to back into a shared byte buffer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ActorList {
  public Projectile[] items;
  public int count;
  public final int capacity = 200;

  public ActorList() {
    this.items = new Projectile[this.capacity];
    // count starts at 1, so slot 0 is inside the scanned range and the first add fills it.
    this.count = 1;
    if (this.items == null) {
      this.items = new SeekingProjectile[this.capacity];
    }
    this.count = 1;
  }

  public void updateAll() {
    for (int i = 0; i < this.size(); ++i) {
      if (this.items[i] != null) {
        this.items[i].update();
        if (!this.items[i].getEnabled()) {
          // remove only nulls the slot; count stays the same and a later add reuses the hole.
          this.remove(i);
        }
      }
    }
  }

  public int size() {
    return this.count;
  }

  /**
   * Fills the first null slot below count; only when there is none does it grow count, and with
   * all capacity slots live the projectile is refused.
   */
  public boolean add(Projectile projectile) {
    if (projectile == null) {
      return false;
    }
    if (this.items == null) {
      this.items = new Projectile[this.capacity];
    }
    for (int i = 0; i < this.size(); ++i) {
      if (this.items[i] == null) {
        this.items[i] = projectile;
        return true;
      }
    }
    if (this.count >= this.capacity) {
      return false;
    }
    ++this.count;
    this.items[this.count - 1] = projectile;
    return true;
  }

  public Projectile get(int index) {
    if (index >= this.size() || index < 0) {
      return null;
    }
    return this.items[index];
  }

  public void remove(int index) {
    if (this.items == null) {
      return;
    }
    if (index >= this.size() || index < 0) {
      return;
    }
    this.items[index] = null;
  }

  public void drawAll(Graphics g, int offsetX, int offsetY) {
    for (int i = 0; i < this.size(); ++i) {
      if (this.get(i) != null) {
        this.get(i).draw(g, offsetX, offsetY);
      }
    }
  }

  public int save(byte[] data, int offset) {
    for (int i = 0; i < this.count; ++i) {
      if (this.items[i] != null) {
        offset = this.items[i].save(data, offset);
        System.out.println(
            "=======================================co luu dan   " + offset);
      }
    }
    return offset;
  }
}
