/*
 * A Slime that holds TrackingSprite items attached by addItem and paints them after itself. Its
 * updateCooldown and act do nothing. step moves it to layer 1 once its health falls to half of
 * startHp, and the change to layer 1 installs moveFrames. While in layer 1, update calls
 * checkEmpty, which moves to layer 3 when health reaches 0.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

import com.mg.smsgame.main.TileMap;

public class ItemCollector extends Slime {
    private Vector items;
    private final int maxCount;
    private int startHp;

    public ItemCollector(int type, int x, int y, TileMap map, GameBoard board) {
      super(type, x, y, map, board);
      this.maxCount = 0x1;
      this.startHp = 0;
      this.items = new Vector();
      // startHp is the health at creation; step compares current health against half of it.
      this.startHp = this.hp;
    }

    public void update() {
      super.update();
      if(this.enabled) {
        switch(this.layer) {
          case 1: {
            this.checkEmpty();
            break;
          }
        }
      }
    }

    public void updateCooldown() {
    }

    @Override
    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
      super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
      switch(this.layer) {
        case 1: {
          this.setFrames(this.moveFrames);
          this.setEnabled(true);
          break;
        }
      }
    }

    public void paint(Graphics g, int positionX, int positionY) {
      super.paint(g, positionX, positionY);
      if(this.items != null) {
        for(int i = 0; i < this.items.size(); i++) {
          // Null entries are skipped, and items are painted in the order they were added.
          if(this.items.elementAt(i) == null) continue;
          ((TrackingSprite)this.items.elementAt(i)).paint(g, positionX, positionY);
        }
      }
    }

    public boolean isEmpty() {
      // Reports only whether any items are held, not the collector's health.
      if(this.items == null) return true;
      if(this.items.size() == 0) return true;
      return false;
    }

    public void addItem(TrackingSprite t) {
      if(t == null) {
        System.out.println("=================itemNull");
        return;
      }
      // Each added item is enabled, marked reached and pinned at the collector's right edge, x +
      // 30 minus the item's width; for example, width 12 gives x + 18.
      t.setEnabled(true);
      t.reached = true;
      t.setPosition2(this.x + 30 - t.getWidth(), this.y);
      this.items.addElement(t);
    }

    public void act() {
    }

    public void checkEmpty() {
      if(this.hp <= 0) {
        this.setLayer(3);
      }
    }

    public void step() {
      // E.g. startHp 10: layer 1 once hp is 5 or less but above 0.
      if(this.hp <= this.startHp / 2 && this.hp > 0) this.setLayer(1);
    }
}
