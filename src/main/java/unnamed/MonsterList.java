/*
 * Keeps up to 100 monsters in a fixed array, scanning slots 0 to count-1, and ties each add or
 * removal to counters on the monster's game and on GameBoard. updateAll steps every monster, lets
 * monsters fight one another in auto fight mode and passes disabled ones to removeAt. removeAt
 * lowers liveMonsterCount, frees the monster's attackers, may drop a gift through checkGift and
 * raises killCount. Drawing is split between drawAll and drawOthers, and save and load write and
 * read a count followed by count + 1 slot records.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MonsterList {
  public Monster[] monsters;
  /**
   * High-water mark of used slots. It starts at 1 so slot 0 is scanned, grows on each append, and
   * is otherwise changed only by load.
   */
  private int count;
  public GameBoard owner;
  public boolean autoFight = false;

  public MonsterList(GameBoard owner) {
    this.monsters = new Monster[100];
    this.count = 1;
    this.owner = owner;
    if (this.monsters == null) {
      this.monsters = new Monster[100];
    }
  }

  public int indexOf(Monster monster) {
    if (this.monsters == null) {
      return -1;
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && this.monsters[i].isSameAs(monster)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Each null check below ends the whole pass, not only this monster's turn, when the preceding
   * call has cleared slot i.
   */
  public void updateAll() {
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null) {
        this.monsters[i].update();
        if (this.monsters[i] == null) {
          return;
        }
        if (this.autoFight && this.monsters[i].getLayer() == 4) {
          this.monsters[i].setLayer(0);
        }
        if (this.monsters[i] == null) {
          return;
        }
        if (this.monsters[i].getTotalHp() <= 0 && this.monsters[i].typeId != 32) {
          this.monsters[i].setLayer(2);
        }
        if (this.monsters[i] == null) {
          return;
        }
        // In auto fight every monster engages every other live slot and also meets the unit on the
        // tile under its lane and column.
        if (this.autoFight) {
          for (int j = 0; j < this.count; ++j) {
            if (i != j) {
              if (this.monsters[j] != null) {
                this.monsters[i].engage(this.monsters[j]);
              }
            }
          }
          if (!this.monsters[i].isTurned())
            this.monsters[i].onCollide(
                this.monsters[i].game.getTileFrom(
                    this.monsters[i].getLane(),
                    this.monsters[i].computeColumn(),
                    this.monsters[i].game.cells));
        }
        if (this.monsters[i] == null) {
          return;
        }
        // removeAt runs inside the same pass, so a disabled monster's counters and gift are
        // handled in the tick it turns disabled.
        if (!this.monsters[i].getEnabled()) {
          this.removeAt(i);
        }
      }
    }
  }

  public int size() {
    return this.count;
  }

  /**
   * Draws bodies only of type 15 and of type 18 outside layer 8, plus every shadow; drawOthers
   * draws exactly the remaining bodies, so calling both draws each body once.
   */
  public void drawAll(Graphics g, int offsetX, int offsetY) {
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null) {
        if (this.monsters[i].typeId == 18 && this.monsters[i].getLayer() != 8
            || this.monsters[i].typeId == 15) {
          this.monsters[i].draw(g, offsetX, offsetY);
        }
        this.monsters[i].drawShadow(g, offsetX, offsetY);
      }
    }
  }

  public void drawOthers(Graphics g, int offsetX, int offsetY) {
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && (this.monsters[i].typeId != 18 || this.monsters[i].getLayer() == 8)
          && this.monsters[i].typeId != 15) {
        this.monsters[i].draw(g, offsetX, offsetY);
      }
    }
  }

  /**
   * Refuses null and any monster isSameAs one already held. Otherwise it fills the first null slot
   * below count or appends at count, raising liveMonsterCount either way.
   */
  public boolean add(Monster monster) {
    if (monster == null) {
      return false;
    }
    if (this.monsters == null) {
      this.monsters = new Monster[100];
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && this.monsters[i].isSameAs(monster)) {
        System.out.println("........................... add khong thanh cong tai i == " + i);
        return false;
      }
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] == null) {
        // When the monster in the previous slot is past leftImageWidth + 240, the newcomer is
        // moved to 30 pixels right of it at its own y; types 32, 28 and 31 keep their position.
        // With leftImageWidth 100 and a previous x of 400 (over 340), the new x is 430.
        if (i > 0
            && this.monsters[i - 1].getX() > monster.level.leftImageWidth + 240
            && monster.typeId != 32
            && monster.typeId != 28
            && monster.typeId != 31) {
          monster.setPosition(this.monsters[i - 1].getX() + 30, monster.getY());
        }
        this.monsters[i] = monster;
        ++monster.game.liveMonsterCount;
        // Types 10, 17 and 28 reuse a free slot without raising spawnedCount; appending at the end
        // always raises it.
        if (monster.typeId != 10 && monster.typeId != 17 && monster.typeId != 28) {
          ++GameBoard.spawnedCount;
          return true;
        }
        return true;
      }
    }
    // Same spacing rule, measured from the last used slot.
    if (this.count > 0
        && this.monsters[this.count - 1].getX() > monster.level.leftImageWidth + 240
        && monster.typeId != 32
        && monster.typeId != 28
        && monster.typeId != 31) {
      monster.setPosition(this.monsters[this.count - 1].getX() + 30, monster.getY());
    }
    ++monster.game.liveMonsterCount;
    this.monsters[this.count++] = monster;
    ++GameBoard.spawnedCount;
    return true;
  }

  public boolean remove(Monster monster) {
    if (monster == null || this.monsters == null) {
      return false;
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && this.monsters[i].isSameAs(monster)) {
        this.removeAt(i);
        return true;
      }
    }
    return false;
  }

  /**
   * Hands back the monster's game counters, takes it off the attacker lists of the monsters
   * fighting it, and clears the slot. Types 10, 17 and 28 skip the gift check and killCount.
   */
  public void removeAt(int index) {
    if (this.monsters == null || index < 0 || index > this.size() || this.monsters[index] == null) {
      return;
    }
    // liveMonsterCount is lowered only for a monster that is not turned, and never below zero.
    if (!this.monsters[index].isTurned()) {
      --this.monsters[index].game.liveMonsterCount;
      if (this.monsters[index].game.liveMonsterCount < 0) {
        this.monsters[index].game.liveMonsterCount = 0;
      }
    }
    // Each attacker drops this monster from its own list and returns to layer 0 once that list is
    // empty.
    if (this.monsters[index].attackers != null) {
      int length = this.monsters[index].attackers.length;
      for (int j = 0; j < length; ++j) {
        if (this.monsters[index].attackers[j] != null) {
          Monster attacker = this.monsters[index].attackers[j];
          attacker.removeAttacker(this.monsters[index]);
          if (attacker.hasNoAttackers()) {
            attacker.setLayer(0);
          }
        }
      }
    }
    if (this.monsters[index].typeId == 10 || this.monsters[index].typeId == 17 || this.monsters[index].typeId == 28) {
      this.monsters[index] = null;
      return;
    }
    // checkGift runs before killCount is raised, so killCount + 1 inside it is the number this
    // kill brings the count to.
    this.checkGift(this.monsters[index]);
    ++this.monsters[index].game.killCount;
    this.monsters[index] = null;
  }

  /**
   * A gift fires when killCount + 1 equals the pending itemKill or a drop kill. A matched drop
   * kill becomes -1 so that item is dropped only once. Any exception is caught and printed.
   */
  public void checkGift(Monster monster) {
    try {
      // A pending itemKill takes priority: when it matches, no drop is checked for this kill.
      if (monster.game.hasItemKill && monster.game.itemKill == monster.game.killCount + 1) {
        monster.game.hasItemKill = false;
        monster.game.itemReceived = true;
      }
      else {
        if (monster.game.drops == null || monster.game.dropKills == null) {
          return;
        }
        for (int i = 0; i < monster.game.dropKills.length; ++i) {
          if (monster.game.killCount + 1 == monster.game.dropKills[i]) {
            // The drop is placed where the monster died and handed to the game's gift list, which
            // ignores it when its five slots are full.
            monster.game.drops[i].setPosition(monster.getX(), monster.getY());
            monster.game.gifts.addGift(monster.game.drops[i]);
            SoundHelper.playKcSound();
            monster.game.dropKills[i] = -1;
            break;
          }
        }
      }
    }
    catch (Exception ex) {
      System.out.println("================================exceoption checkGivae Gift or record");
    }
  }

  public Monster get(int index) {
    if (this.monsters == null) {
      return null;
    }
    return this.monsters[index];
  }

  /**
   * Works like add but without the duplicate check, spacing or counters. It returns true only when
   * it reuses a null slot; an appended monster is still stored at count, yet false is returned.
   */
  public boolean addToSlot(Monster monster) {
    if (monster == null) {
      System.out.println("...................................addMonsterIndex monster null");
      return false;
    }
    if (this.monsters == null) {
      this.monsters = new Monster[100];
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] == null) {
        this.monsters[i] = monster;
        return true;
      }
    }
    this.monsters[this.count++] = monster;
    return false;
  }

  /**
   * Collects the non-turned monsters whose computeColumn equals column into a new list with the
   * same owner, or returns null when none match. The new list starts with count 1, so the first
   * match lands in its slot 0.
   */
  public MonsterList subset(int column) {
    MonsterList list = null;
    for (int i = 0; i < this.count; ++i) {
      if (this.get(i) != null) {
        Monster target = this.get(i);
        if (target.computeColumn() == column && !target.isTurned()) {
          if (list == null) {
            list = new MonsterList(this.owner);
          }
          list.addToSlot(target);
        }
      }
    }
    return list;
  }

  /**
   * Returns the first match in slot order and, unlike subset, includes turned monsters.
   */
  public Monster findByColumn(int column) {
    if (this.monsters == null) {
      return null;
    }
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && this.monsters[i].computeColumn() == column) {
        return this.monsters[i];
      }
    }
    return null;
  }

  /**
   * Types 29 and 32 are disabled outright; every other monster takes damage equal to its total hp,
   * which leaves its death to its own update and removal path.
   */
  public void killAll() {
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null) {
        if (this.monsters[i].typeId == 29 || this.monsters[i].typeId == 32) {
          this.monsters[i].setEnabled(false);
        }
        else {
          this.monsters[i].takeDamage(this.monsters[i].getTotalHp());
        }
      }
    }
  }

  public Monster findByType(int typeId) {
    for (int i = 0; i < this.count; ++i) {
      if (this.monsters[i] != null && this.monsters[i].typeId == typeId) {
        return this.monsters[i];
      }
    }
    return null;
  }

  /**
   * A 4-byte count comes first. Then there are count + 1 records, for slots 0 through count
   * inclusive. Each record is a 4-byte slot index followed by the monster's own data, or -1 alone
   * for an empty slot or a type 32 monster. With count 2 and only slot 1 filled, that is 2, -1, 1
   * plus data, -1.
   */
  public int save(byte[] data, int offset) {
    System.arraycopy(ByteUtil.intToBytes(this.count), 0, data, offset, 4);
    offset += 4;
    for (int i = 0; i <= this.count; ++i) {
      if (this.monsters[i] != null) {
        if (this.monsters[i].typeId != 32) {
          System.arraycopy(ByteUtil.intToBytes(i), 0, data, offset, 4);
          offset += 4;
          offset = this.monsters[i].save(data, offset);
        }
        else {
          System.arraycopy(ByteUtil.intToBytes(-1), 0, data, offset, 4);
          offset += 4;
        }
      }
      else {
        System.arraycopy(ByteUtil.intToBytes(-1), 0, data, offset, 4);
        offset += 4;
      }
    }
    return offset;
  }

  /**
   * Reads the layout that save writes. The monster type is peeked from the first byte of the
   * monster's data before monster.load reads that data. Each monster goes back into the slot index
   * it was saved under. An OutOfMemoryError stops loading, and the offset reached so far is
   * returned.
   */
  public int load(byte[] data, int offset) {
    this.count = ByteUtil.readInt(data, offset);
    offset += 4;
    try {
      for (int i = 0; i <= this.count; ++i) {
        int monsterIndex = ByteUtil.readInt(data, offset);
        offset += 4;
        if (monsterIndex != -1) {
          byte monsterType = data[offset];
          Monster monster = this.owner.createMonster(monsterType, 0, 0, this.owner.view);
          if (monster != null) {
            offset = monster.load(data, offset);
            this.monsters[monsterIndex] = monster;
          }
          else {
            System.out.println("--------------------------------load + " + monsterType);
          }
        }
      }
    }
    catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return offset;
  }
}
