/*
 * A boss that runs a cycle of attacks keyed on its layer value, while a companion cloud of type 32
 * rides one lane below it. From idle it counts to an attack period that shortens as health falls,
 * then picks an attack type. In layer 52 it backs up until its column is 6 or less, then enters
 * layer 50 (summon), 9, or 53 (grid). After an attack, layer 51 waits and summons once more, then
 * walks the boss to x 400, flickers it, and returns it to layer 0 in a random lane. update()
 * dispatches on the layer, onLayerChanged() swaps sprite sheets, hitboxes and the cloud's
 * position, and save() and load() write the boss, the cloud and five explosion effects in one
 * fixed order.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CloudBoss extends Monster {
  /**
   * waitTimer and readyTimer pace layer 51, and cooldownTimer counts toward attackPeriod.
   * attackType holds the choice made in updateIdle() and is -1 before the first choice.
   */
  private int waitTimer = 0, cooldownTimer, attackType = -1, readyTimer = 0, attackPeriod;
  /**
   * lifeTimer counts step() calls, bloodWidth is the scaled health bar width, barFlashTimer drives
   * the bar's flicker, and shakeCounter drives the boss's flicker near x 400.
   */
  int lifeTimer, bloodWidth, barFlashTimer = 7, shakeCounter = 0;
  private final byte[] frameOrder = {0, 1, 2, 3};
  private int waitLimit = 50;
  /**
   * Set by updateIdle(), so the first pass through layer 51 after an attack ends in a summon. It
   * is cleared as that summon starts, so the next pass through 51 walks the boss off instead.
   */
  private boolean ready = true;
  /**
   * Monster ids for summons. spawnMinions() draws from the first 5, the first 8, or all 11 entries
   * as health falls.
   */
  private int[] spawnIds = new int[] {3, 4, 5, 6, 7, 8, 9, 16, 19, 23, 27};
  private final int maxHealth = 5000;
  boolean barVisible;
  Monster29 cloud;
  Image callImage, bloodImage, blood1Image;
  ExplosionEffect effectA, effectB, effectC, effectD, effectE;
  BarScale healthBar;
  
  public CloudBoss(int id, int x, int y, TileMap map, GameBoard board) {
    super(id, x, y, map, board);
    callImage = ImageLoader.loadImage("/images/monster/call");
    bloodImage = ImageLoader.loadImage("/images/monster/blood");
    blood1Image = ImageLoader.loadImage("/images/monster/blood1");
    bloodWidth = 0;
    barVisible = false;
    barFlashTimer = 7;

    shakeCounter = 0;
    lifeTimer = 0;
    // The cloud starts one lane below the boss, centred under it. The row list for that lane is
    // created if missing before the cloud is added to the game.
    cloud = new Monster29(32, x, y, map, board);
    cloud.lane = lane + 1;
    cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
    if (game.rows[lane + 1] == null) {
      game.rows[lane + 1] = new MonsterList(game);
    }
    healthBar = new BarScale(maxHealth, blood1Image.getWidth());
    game.addMonster(cloud);
    effectA = new ExplosionEffect(x, y, board);
    effectA.setEnabled(false);
    effectB = new ExplosionEffect(x, y, board);
    effectB.setEnabled(false);
    effectC = new ExplosionEffect(x, y, board);
    effectC.setEnabled(false);
    effectD = new ExplosionEffect(x, y, board);
    effectD.setEnabled(false);
    effectE = new ExplosionEffect(x, y, board);
    effectE.setEnabled(false);
  }
  
  public void moveToLane(int lane) {
    // Keeps the cloud one lane below the boss and re-centres it after the move.
    super.moveToLane(lane);
    cloud.moveToLane(lane + 1);
    cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
  }
  
  public void update() {
    super.update();
    // The bar width is rescaled from total hp every tick, so the bar follows damage without
    // waiting for a state change.
    bloodWidth = healthBar.scale(getTotalHp());
    // Once barVisible is set, the bar flash counts down to 0 and stays there; draw() shows the bar only
    // on even values.
    if (barVisible) {
      barFlashTimer--;
      if (barFlashTimer <= 0) {
        barFlashTimer = 0;
      }
    }

    switch (layer) {
    default:
      break;
    case 50:
      attackSummon();
      break;
    case 51:
      updateWarmup();
      break;
    case 52:
      checkCharge();
      break;
    case 53:
      attackGrid();
    }
  }
  
  /**
   * Counts up to attackPeriod, then chooses an attack. Lower health picks from higher-numbered
   * attack types: at or below 1000 hp it picks from 2 and 3, at or below 2500 from 1 to 3,
   * otherwise from 1 and 2.
   */
  protected void updateIdle() {
    cooldownTimer++;
    ready = true;
    if (cooldownTimer >= attackPeriod) {
      if (getTotalHp() <= 1000) {
        attackType = RandomUtil.nextInt(2, 3);
      } else if (getTotalHp() <= 2500) {
        attackType = RandomUtil.nextInt(1, 3);
      } else {
        attackType = RandomUtil.nextInt(1, 2);
      }

      // Layer 52 is the approach state handled by checkCharge().
      setLayer(52);
      cooldownTimer = 0;
    }
  }
  
  protected void updateAttacking() {}
  
  protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
    super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
    // Every layer change first resets offsetY and the hitbox to the standard values; the cases
    // below override them where needed.
    offsetY = getHeight() - 35 - 15;
    boxX = 27;
    boxY = 0;
    boxW = 34;
    boxH = 65;

    switch (newLayer) {
    case 0:
      loadSprites("/images/monster/29", 1, 4);
      setFrames(idleFrames);
      setFrameDelay(5);
      // Example: at 2000 hp the boss waits 225 ticks between attacks, and at 800 hp only 125.
      if (getTotalHp() <= 1000) {
        attackPeriod = 125;
      } else if (getTotalHp() <= 2500) {
        attackPeriod = 225;
      } else {
        attackPeriod = 325;
      }
      boxX = 27;
      boxY = 0;
      boxW = 34;
      boxH = 65;
      break;
    case 2:
      loadSprites("/images/monster/29", 1, 4);
      setFrames(fightFrames);
      setFrameDelay(5);
      cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
      // The type-32 monster in the lane below, which is the cloud, is switched to layer 2 along
      // with the boss.
      if (game.rows[getLane() + 1].findByType(32) != null) {
        game.rows[getLane() + 1].findByType(32).setLayer(2);
      }
      break;
    case 9:
      // Layers 9 and 53 share the five-frame 29b sheet, a frame delay of 3, a hitbox moved right
      // to x 73, and a cloud shifted 20 pixels left and 6 up from its usual spot.
      loadSprites("/images/monster/29b", 1, 5);
      setFrames(hitFrames);
      setFrameDelay(3);
      cloud.setPosition(x + getWidth() / 2 - 30, y + 17);
      boxX = 73;
      boxY = 0;
      boxW = 35;
      boxH = 66;
      break;
    case 50:
      loadSprites("/images/monster/29a", 1, 4);
      setFrames(specialFrames);
      setFrameDelay(5);
      cloud.setPosition(x + getWidth() / 2 - 10, y + 26);
      boxX = 27;
      boxY = 0;
      boxW = 34;
      boxH = 65;
      break;
    case 51:
    case 52:
      loadSprites("/images/monster/29", 1, 4);
      setFrames(frameOrder);
      setFrameDelay(5);
      cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
      boxX = 27;
      boxY = 0;
      boxW = 34;
      boxH = 65;
      break;
    case 53:
      loadSprites("/images/monster/29b", 1, 5);
      setFrames(hitFrames);
      setFrameDelay(3);
      cloud.setPosition(x + getWidth() / 2 - 30, y + 17);
      boxX = 73;
      boxY = 0;
      boxW = 35;
      boxH = 66;
      break;
    default:
      if (cloud != null) {
        cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
      }
      break;
    }

    // Recomputed after the switch so it uses the height of whichever sheet the case above loaded.
    offsetY = getHeight() - 35 - 15;
  }
  
  public void updateSpecial() {
    // On the last frame, walker shots are spawned and the boss moves on to the warmup layer 51.
    if (frameIndex == lastFrame) {
      spawnShots();
      setLayer(51);
    }
  }
  
  private void attackGrid() {
    if (frameIndex == lastFrame) {
      spawnGrid();
      setLayer(51);
    }
  }
  
  private void attackSummon() {
    if (frameIndex == lastFrame) {
      spawnMinions();
      setLayer(51);
    }
  }
  
  private void checkCharge() {
    // While the column is above 6, the boss and cloud back up together each tick. Once the column
    // is 6 or less, the bar turns visible and the attack chosen in updateIdle() begins.
    if (computeColumn() <= 6) {
      barVisible = true;
      switch (attackType) {
      default:
        break;
      case 1:
        setLayer(50);
        break;
      case 2:
        setLayer(9);
        break;
      case 3:
        setLayer(53);
      }
    } else {
      moveBack(walkSpeed, 0);
      cloud.moveBack(walkSpeed, 0);
    }
  }
  
  private void updateWarmup() {
    if (ready) {
      readyTimer++;
      // After 250 ticks with ready set, the boss summons again.
      if (readyTimer >= 250) {
        ready = false;
        readyTimer = 0;
        setLayer(50);
      }
    } else {
      waitTimer++;
      // After waitLimit ticks of waiting, the boss and cloud move every tick. Each tick spent at x
      // 400 or beyond adds to shakeCounter.
      if (waitTimer >= waitLimit) {
        moveBy(walkSpeed, 0);
        cloud.moveBy(walkSpeed, 0);
        if (getX() >= 400) {
          shakeCounter++;
        }
      }

      // At 8 ticks past x 400, the boss takes a lane from nextInt(4), and moveToLane also moves
      // the cloud to the lane below. It then returns to idle with both counters cleared.
      if (shakeCounter >= 8) {
        int laneIdx = RandomUtil.nextInt(4);
        if (laneIdx != lane) {
          moveToLane(laneIdx);
        }

        setLayer(0);
        waitTimer = 0;
        shakeCounter = 0;
      }
    }
  }

  public void drawPixels(Graphics g, int cameraX, int cameraY) {
    drawSprite(g, cameraX, cameraY);
    effectA.draw(g, cameraX, cameraY);
    effectB.draw(g, cameraX, cameraY);
    effectC.draw(g, cameraX, cameraY);
    effectD.draw(g, cameraX, cameraY);
    effectE.draw(g, cameraX, cameraY);
  }
  
  public void draw(Graphics g, int cameraX, int cameraY) {
    // The sprite is skipped on odd shakeCounter values, which makes the boss flicker while the
    // counter runs from 1 to 7.
    if (shakeCounter % 2 == 0) {
      super.draw(g, cameraX, cameraY);
    }

    // The bar is centred horizontally and sits 20 pixels above the bottom of the view. It is
    // hidden in layer 2 and on odd barFlashTimer values.
    int px = (GameConfig.viewWidth - bloodImage.getWidth()) / 2;
    int py = GameConfig.viewHeight - bloodImage.getHeight() - 20;
    if (layer != 2 && barFlashTimer % 2 == 0) {
      g.drawImage(bloodImage, px, py, 0);
      int clipH = blood1Image.getHeight();
      // Only the rightmost bloodWidth pixels of the fill are drawn. For a 100-pixel fill and a
      // bloodWidth of 40, the source region starts at x 60.
      DrawUtil.drawRegion(g, blood1Image, blood1Image.getWidth() - bloodWidth, 0, bloodWidth, clipH, px + 2, py + 2, 0);
    }

    // The call image shows during the summon layer, on frames whose sprite index is odd.
    if (layer == 50 && frames[frameIndex] % 2 == 1) {
      g.drawImage(callImage, x + cameraX - 37, y + cameraY + 5, 0);
    }
  }
  
  public void drawShadow(Graphics g, int cameraX, int cameraY) {}
  
  private void spawnShots() {
    int shotCount = 0;
    // Fewer hp means more shots: 3 at or below 1000, 2 at or below 2500, otherwise 1.
    if (getTotalHp() <= 1000) {
      shotCount = 3;
    } else if (getTotalHp() <= 2500) {
      shotCount = 2;
    } else {
      shotCount = 1;
    }

    WalkerMonster[] shots = new WalkerMonster[shotCount];
    // Shots fill consecutive lanes below the boss and wrap past the last lane. With lane 3 and i =
    // 2, 4 + 2 > 4, so the shot goes to lane 4 + 2 - 5 = 1.
    int baseLane = getLane() + 1;
    for (int i = 0; i < shots.length; i++) {
      shots[i] = new WalkerMonster(30, x, y, level, game);
      shots[i].setColumn(8);
      if (baseLane + i <= 4) {
        shots[i].moveToLane(baseLane + i);
      } else {
        shots[i].moveToLane(baseLane + i - 5);
      }
      shots[i].setLayer(0);
      game.addMonster(shots[i]);
    }
  }
  
  private void spawnGrid() {
    int unitCount = 0;
    if (getTotalHp() <= 1000) {
      // Low health adds two more units to the 1 to 3 random extra.
      unitCount = 9 + RandomUtil.nextInt(1, 3);
    } else {
      unitCount = 7 + RandomUtil.nextInt(1, 3);
    }

    ArrivalUnit[] units = new ArrivalUnit[unitCount];
    int laneCount = 5;
    int columnCount = 8 - 1;
    int spawned = 0;
    int total = laneCount * columnCount;
    // The 5-lane by 7-column grid has 35 cells, split into slices of step cells. With 10 units,
    // step is 3; slots run 0, 3, …, 27 before the break, so every index stays at or below 29.
    int step = total / unitCount;
    // one unit at a random cell inside each equal slice of the grid
    for (int slot = 0; slot < total; slot += step) {
      int offset = RandomUtil.nextInt(step);
      int idx = slot + offset;
      // Indices run lane-first within each column: index 17 gives column 3, lane 2.
      int targetColumn = idx / laneCount;
      int targetLane = idx % laneCount;
      units[spawned] = new ArrivalUnit(31, x, y, level, game);
      units[spawned].setColumn(targetColumn);
      units[spawned].moveToLane(targetLane);
      units[spawned].setLayer(8);
      game.addMonster(units[spawned]);
      spawned++;
      if (spawned == unitCount) {
        break;
      }
    }
  }
  
  private void spawnMinions() {
    int summonCount = 0;
    if (getTotalHp() <= 1000) {
      // The base count rises from 1 to 4 as hp falls past 3500, 2500 and 1000, and 1 to 3 random
      // extra is added.
      summonCount = 4 + RandomUtil.nextInt(1, 3);
    } else if (getTotalHp() <= 2500) {
      summonCount = 3 + RandomUtil.nextInt(1, 3);
    } else if (getTotalHp() <= 3500) {
      summonCount = 2 + RandomUtil.nextInt(1, 3);
    } else {
      summonCount = 1 + RandomUtil.nextInt(1, 3);
    }

    Monster[] summons = new Monster[summonCount];
    int startLane = RandomUtil.nextInt(5);
    for (int i = 0; i < summonCount; i++) {
      int typeIdx = 0;
      if (getTotalHp() <= 1000) {
        // Lower health widens the pick to more entries of spawnIds.
        typeIdx = RandomUtil.nextInt(11);
      } else if (getTotalHp() <= 3500) {
        typeIdx = RandomUtil.nextInt(8);
      } else {
        typeIdx = RandomUtil.nextInt(5);
      }

      // Each summon starts a random 5 to 50 pixels to the right of the boss, in column 8. Lanes
      // run on from a random start and wrap like the shots.
      summons[i] = game.createMonster(spawnIds[typeIdx],
          x + RandomUtil.nextInt(5, 50), y, level);
      summons[i].setColumn(8);
      if (startLane + i <= 4) {
        summons[i].moveToLane(startLane + i);
      } else {
        summons[i].moveToLane(startLane + i - 5);
      }
      summons[i].setLayer(0);
      game.addMonster(summons[i]);
    }
  }
  
  public int save(byte[] buffer, int offset) {
    // After the base state come four ints, a flag, three ints, two flags, and five cloud ints,
    // which adds up to 51 bytes. The five effects' states follow. load() must read them in exactly
    // this order.
    int p = super.save(buffer, offset);
    System.arraycopy(ByteUtil.intToBytes(waitTimer), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(cooldownTimer), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(attackType), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(readyTimer), 0, buffer, p, 4);
    p += 4;
    buffer[p++] = Monster.boolToByte(ready);
    System.arraycopy(ByteUtil.intToBytes(bloodWidth), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(barFlashTimer), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(lifeTimer), 0, buffer, p, 4);
    p += 4;
    buffer[p++] = Monster.boolToByte(barVisible);
    buffer[p++] = Monster.boolToByte(cloud.getEnabled());
    System.arraycopy(ByteUtil.intToBytes(cloud.lane), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(cloud.computeColumn()), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(cloud.getX()), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(cloud.getY()), 0, buffer, p, 4);
    p += 4;
    System.arraycopy(ByteUtil.intToBytes(cloud.getLayer()), 0, buffer, p, 4);
    p += 4;
    System.out.println("save cloud == " + cloud.getEnabled() + ", " + cloud.computeColumn() + ", " + cloud.getLane() + ", " + cloud.getX() + ", " + cloud.getY());
    p = effectA.writeState(buffer, p);
    p = effectB.writeState(buffer, p);
    p = effectC.writeState(buffer, p);
    p = effectD.writeState(buffer, p);
    p = effectE.writeState(buffer, p);
    return p;
  }
  
  public int load(byte[] buffer, int offset) {
    // Fields are read back in the same order save() wrote them, and each int advances p by 4.
    int p = super.load(buffer, offset);
    waitTimer = ByteUtil.readInt(buffer, p);
    p += 4;
    cooldownTimer = ByteUtil.readInt(buffer, p);
    p += 4;
    attackType = ByteUtil.readInt(buffer, p);
    p += 4;
    readyTimer = ByteUtil.readInt(buffer, p);
    p += 4;
    ready = Monster.byteToBool(buffer[p++]);
    bloodWidth = ByteUtil.readInt(buffer, p);
    p += 4;
    barFlashTimer = ByteUtil.readInt(buffer, p);
    p += 4;
    lifeTimer = ByteUtil.readInt(buffer, p);
    p += 4;
    barVisible = Monster.byteToBool(buffer[p++]);
    boolean cloudEnabled = Monster.byteToBool(buffer[p++]);
    cloud.setEnabled(cloudEnabled);
    int laneIdx = ByteUtil.readInt(buffer, p);
    p += 4;
    cloud.moveToLane(laneIdx);
    cloud.setColumn(ByteUtil.readInt(buffer, p));
    p += 4;
    int cx = ByteUtil.readInt(buffer, p);
    p += 4;
    int cy = ByteUtil.readInt(buffer, p);
    p += 4;
    // The saved pixel position is applied after the lane and column have been restored.
    cloud.setPosition(cx, cy);
    cloud.setLayer(ByteUtil.readInt(buffer, p));
    p += 4;
    System.out.println("load cloud == " + cloud.getEnabled() + ", " + cloud.computeColumn() + ", " + cloud.getLane() + ", " + cloud.getX() + ", " + cloud.getY());
    p = effectA.loadState(buffer, p);
    p = effectB.loadState(buffer, p);
    p = effectC.loadState(buffer, p);
    p = effectD.loadState(buffer, p);
    p = effectE.loadState(buffer, p);
    return p;
  }

  public void onCollide(Slime other) {}

  /**
   * Effects A and B start at the boss. C, D and E are placed at small offsets aimed at the boss,
   * but stay disabled until step() sees A's hit frame.
   */
  public void prepareShade() {
    effectA.setEnabled(true);
    effectA.moveTo(getX(), getY());
    effectA.setTarget(getX(), getY());
    effectB.setEnabled(true);
    effectB.moveTo(getX(), getY());
    effectB.setTarget(getX(), getY());
    effectC.moveTo(getX() + 5, getY() + 5);
    effectC.setTarget(getX(), getY());
    effectD.moveTo(getX(), getY() - 10);
    effectD.setTarget(getX(), getY());
    effectE.moveTo(getX(), getY() + 10);
    effectE.setTarget(getX(), getY());
  }
  protected void step() {
      lifeTimer++;
      // After 125 steps, the boss and its cloud are both disabled.
      if(lifeTimer>=50+75){
          setEnabled(false);
          cloud.setEnabled(false);
      }
      effectA.update();
      effectB.update();
      effectC.update();
      effectD.update();
      effectE.update();
      // A's hit frame switches on the other three effects.
      if (effectA.isHitFrame()) {
          effectC.setEnabled(true);
          effectD.setEnabled(true);
          effectE.setEnabled(true);
      }
  }

  public void updateFighting() {}
}
