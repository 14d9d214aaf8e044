/*
 * Shows a score that moves toward a target by one step per update call. addDelta and setValue set
 * the target, update moves shownValue, and draw renders it with the shop digit image. changing
 * turns on with each addDelta, and update clears it after counting 125 calls at the target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedNumber {
  private Image digits;
  public NumberRenderer renderer;
  private int step;
  private int targetValue;
  public int shownValue;
  public boolean changing;
  private int riseTicks;
  private int idleTicks;

  public AnimatedNumber() {
    this.step = 1;
    this.changing = false;
    this.riseTicks = 0;
    this.idleTicks = 0;
    this.digits = ImageLoader.loadImage("/images/shop/num");
    this.renderer = new NumberRenderer(this.digits);
  }

  public void draw(Graphics g, int gx, int gy) {
    this.drawWidth(g, gx, gy);
  }

  public int drawWidth(Graphics g, int gx, int gy) {
    // The returned width adds 10 pixels of spacing after the digits.
    int width = this.renderer.getNumberWidth(this.shownValue) + 10;
    this.renderer.drawNumber(g, this.shownValue, gx, gy);
    return width;
  }

  public void update() {
    if (this.shownValue != this.targetValue) {
      if (this.shownValue > this.targetValue) {
        this.shownValue -= this.step;
        if (this.shownValue < 0) {
          this.shownValue = 0;
        }
      } else if (this.shownValue < this.targetValue) {
        // rising only starts after a short delay
        ++this.riseTicks;
        // riseTicks resets only once the target is reached, so after the 25th waiting call the
        // value climbs on every call; going from 10 to 13 it reaches 13 on the 27th call.
        if (this.riseTicks >= 25) {
          this.shownValue += this.step;
        }
      }
    } else {
      this.riseTicks = 0;
      ++this.idleTicks;
      if (this.idleTicks >= 125) {
        this.changing = false;
        this.idleTicks = 0;
      }
    }
  }

  public void addDelta(int delta) {
    // step is set to 1 and never changed, so every delta passes this check.
    if (delta % this.step != 0) {
      throw new IllegalArgumentException(
          this.getClass().getName() + ": delta % deltaChangeScore != 0 ");
    }
    this.changing = true;
    this.targetValue += delta;
    if (this.targetValue < 0) {
      this.targetValue = 0;
    }
  }

  public void setValue(int value) {
    this.shownValue = value;
    this.targetValue = value;
  }
}
