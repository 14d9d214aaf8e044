/*
 * Holds up to four slimes on one cell, one per slot, and decides through addUnit which new unit
 * may take or replace a slot. update steps the slots in the order first, second, main, contact and
 * clears a disabled one after sending its attacking monsters back through releaseAttackers.
 * getSlot, findById and getActive each read the slots in a different order, while stopPrimary,
 * stopAll and removeById shut slots down or clear them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Four slime slots filled by addUnit according to the unit's slot: 0 first, 1 main, 3
 * second, 4 contact.
 */
public class SlotSet {
  /**
   * slotMain is the slot the other rules test: addUnit checks its type and layer, and stopPrimary
   * changes only its layer.
   */
  public Slime slotMain;
  public Slime slotSecond;
  public Slime slotFirst;
  public Slime slotContact;

  /**
   * Writes the occupied slots in the order main, second, first, contact. Empty slots write
   * nothing, so the bytes written depend on which slots are filled.
   */
  public int save(byte[] data, int offset) {
    if (this.slotMain != null) {
      offset = this.slotMain.writeState(data, offset);
    }
    if (this.slotSecond != null) {
      offset = this.slotSecond.writeState(data, offset);
    }
    if (this.slotFirst != null) {
      offset = this.slotFirst.writeState(data, offset);
    }
    if (this.slotContact != null) {
      offset = this.slotContact.writeState(data, offset);
    }
    return offset;
  }

  /**
   * The first dead slot found releases its attackers, is cleared, and ends the tick, so later slots do
   * not update this tick.
   */
  public void update() {
    if (this.slotFirst != null) {
      if (!this.slotFirst.getEnabled()) {
        this.releaseAttackers(this.slotFirst);
        this.slotFirst = null;
        return;
      }
      this.slotFirst.update();
    }
    if (this.slotSecond != null) {
      if (!this.slotSecond.getEnabled()) {
        this.releaseAttackers(this.slotSecond);
        this.slotSecond = null;
        return;
      }
      this.slotSecond.update();
    }
    if (this.slotMain != null) {
      if (!this.slotMain.getEnabled()) {
        this.releaseAttackers(this.slotMain);
        this.slotMain = null;
        return;
      }
      this.slotMain.update();
    }
    if (this.slotContact != null) {
      if (!this.slotContact.getEnabled()) {
        this.releaseAttackers(this.slotContact);
        this.slotContact = null;
        return;
      }
      this.slotContact.update();
    }
  }

  /**
   * Index 2 has no slot and gives null. The first slot is also given as null while its hp is 0
   * or less.
   */
  public Slime getSlot(int idx) {
    // The index numbers match the slot numbers that addUnit switches on.
    switch (idx) {
      case 0: {
        if (this.slotFirst != null) {
          if (this.slotFirst.hp <= 0) {
            return null;
          }
          return this.slotFirst;
        }
        return null;
      }
      case 1: {
        if (this.slotMain != null) {
          return this.slotMain;
        }
        return null;
      }
      case 3: {
        if (this.slotSecond != null) {
          return this.slotSecond;
        }
        return null;
      }
      case 4: {
        if (this.slotContact != null) {
          return this.slotContact;
        }
        return null;
      }
      default: {
        return null;
      }
    }
  }

  /**
   * Checks second, first, main, contact and returns the first slot whose type matches.
   */
  public Slime findById(int type) {
    if (this.slotSecond != null && this.slotSecond.type == type) {
      return this.slotSecond;
    }
    if (this.slotFirst != null && this.slotFirst.type == type) {
      return this.slotFirst;
    }
    if (this.slotMain != null && this.slotMain.type == type) {
      return this.slotMain;
    }
    if (this.slotContact != null && this.slotContact.type == type) {
      return this.slotContact;
    }
    return null;
  }

  /**
   * Paints first, main, contact, then second, so a later slot draws over an earlier one; disabled
   * slots are not painted.
   */
  public void draw(Graphics g, int offsetX, int offsetY) {
    if (this.slotFirst != null && this.slotFirst.getEnabled()) {
      this.slotFirst.paint(g, offsetX, offsetY);
    }
    if (this.slotMain != null && this.slotMain.getEnabled()) {
      this.slotMain.paint(g, offsetX, offsetY);
    }
    if (this.slotContact != null && this.slotContact.getEnabled()) {
      this.slotContact.paint(g, offsetX, offsetY);
    }
    if (this.slotSecond != null && this.slotSecond.getEnabled()) {
      this.slotSecond.paint(g, offsetX, offsetY);
    }
  }

  /**
   * With main empty, types 1 and 9 set on top of an existing first slot are rebuilt as Dropper or
   * TimedSlime at that slot's row and column. Types 19 and 24 cannot share with a first slot, and
   * 40, 44 and 45 are taken only when from the shop.
   */
  public boolean addUnit(Slime unit) {
    switch (unit.slot) {
      case 0: {
        // A first slot is taken only when empty and when main is not type 19 or 24; an occupied
        // first slot breaks out to the final false.
        if (this.slotFirst == null) {
          if (this.slotMain != null
              && (this.slotMain.type == 19 || this.slotMain.type == 24)) {
            return false;
          }
          this.slotFirst = unit;
          return true;
        }
        break;
      }
      case 1: {
        // With main occupied, type 15 always replaces it, 40 replaces only a type 1 main and 44
        // only a type 21 main. Every other type, or a failed condition reaching the false below,
        // is refused.
        if (this.slotMain != null) {
          switch (unit.type) {
            case 15: {
              this.slotMain = unit;
              return true;
            }
            case 40: {
              System.out.println("===============================nan cap luong thuc");
              if (this.slotMain.type != 1)
                break;
              if (this.slotFirst != null) {
                // Over a first slot, type 40 is rebuilt as a Dropper without copying that slot's
                // row and column.
                this.slotMain = new Dropper(unit.type, unit.getX(), unit.getY(), unit.map, unit.board,
                    true);
              }
              else {
                this.slotMain = unit;
              }
              return true;
            }
            case 44: {
              if (this.slotMain.type != 21)
                break;
              this.slotMain = unit;
              return true;
            }
            default: {
              return false;
            }
          }
          // Reached when a type 40 or 44 condition fails.
          return false;
        }
        switch (unit.type) {
          case 1: {
            if (this.slotFirst != null) {
              Slime replacement = new Dropper(unit.type, unit.getX(), unit.getY(), unit.map, unit.board,
                  true);
              replacement.setRow(this.slotFirst.getRow());
              replacement.setCol(this.slotFirst.getCol());
              this.slotMain = replacement;
              return true;
            }
            this.slotMain = unit;
            return true;
          }
          case 9: {
            if (this.slotFirst != null) {
              Slime replacement = new TimedSlime(unit.type, unit.getX(), unit.getY(), unit.map, unit.board, true);
              replacement.setRow(this.slotFirst.getRow());
              replacement.setCol(this.slotFirst.getCol());
              this.slotMain = replacement;
              return true;
            }
            this.slotMain = unit;
            return true;
          }
          case 19:
          case 24: {
            if (this.slotFirst != null) {
              return false;
            }
            this.slotMain = unit;
            return true;
          }
          case 40:
          case 44:
          case 45: {
            if (unit.isFromShop()) {
              this.slotMain = unit;
              return true;
            }
            return false;
          }
        }
        // Types with no case here fill the empty main slot unconditionally.
        this.slotMain = unit;
        return true;
      }
      case 3: {
        if (this.slotSecond == null) {
          this.slotSecond = unit;
          return true;
        }
        break;
      }
      case 4: {
        System.out.println("============================add chat xuc tac");
        // The contact slot needs a main slot in layer 5 and replaces any unit already there.
        if (this.slotMain != null && this.slotMain.getLayer() == 5) {
          this.slotContact = unit;
          return true;
        }
        break;
      }
    }
    return false;
  }

  /**
   * Priority is second, main, first; the contact slot is never returned.
   */
  public Slime getActive() {
    if (this.slotSecond != null && this.slotSecond.getEnabled()) {
      return this.slotSecond;
    }
    if (this.slotMain != null && this.slotMain.getEnabled()) {
      return this.slotMain;
    }
    if (this.slotFirst != null && this.slotFirst.getEnabled()) {
      return this.slotFirst;
    }
    return null;
  }

  /**
   * Acts on only the first occupied slot in the order second, main, first, contact. A main slot is
   * put in layer 3 rather than disabled; the others are disabled.
   */
  public void stopPrimary() {
    if (this.slotSecond != null) {
      this.slotSecond.setEnabled(false);
    }
    else if (this.slotMain != null) {
      this.slotMain.setLayer(3);
    }
    else if (this.slotFirst != null) {
      this.slotFirst.setEnabled(false);
      if (this.slotSecond != null) {
        this.slotSecond.setEnabled(false);
      }
      else if (this.slotMain != null) {
        this.slotMain.setEnabled(false);
      }
    }
    else if (this.slotContact != null) {
      this.slotContact.setEnabled(false);
    }
  }

  public void stopAll() {
    if (this.slotSecond != null) {
      this.slotSecond.setEnabled(false);
    }
    if (this.slotFirst != null) {
      this.slotFirst.setEnabled(false);
    }
    if (this.slotMain != null) {
      this.slotMain.setEnabled(false);
    }
    if (this.slotContact != null) {
      this.slotContact.setEnabled(false);
    }
  }

  /**
   * Matches in the order second, first, main and acts on at most one match. A second-slot match
   * clears only that slot, while a first-slot match also clears second and main. main is checked
   * only when neither matched, and the contact slot is never cleared.
   */
  public void removeById(int type) {
    if (this.slotSecond != null && this.slotSecond.type == type) {
      this.slotSecond = null;
      return;
    }
    if (this.slotFirst != null && this.slotFirst.type == type) {
      this.slotFirst = null;
      if (this.slotSecond != null) {
        this.slotSecond = null;
      }
      if (this.slotMain != null) {
        this.slotMain = null;
      }
      return;
    }
    if (this.slotMain != null && this.slotMain.type == type) {
      this.slotMain = null;
    }
  }

  /**
   * Every living attacker that is not type 15 goes back to state 0. A stunned attacker then goes on to
   * state 7.
   */
  public void releaseAttackers(Slime slime) {
    System.out.println("==================remove slime   =   " + slime.type);
    // update calls this before clearing a disabled slot, so every living monster still listed as
    // an attacker of the slime changes layer, except type 15.
    for (int i = 0; i < slime.attackers.length; ++i) {
      if (slime.attackers[i] != null) {
        Monster attacker = slime.attackers[i];
        if (attacker.getTotalHp() > 0 && attacker.typeId != 15) {
          // A stunned attacker passes through layer 0 before ending in layer 7.
          if (attacker.stunned) {
            slime.attackers[i].setLayer(0);
            slime.attackers[i].setLayer(7);
          }
          else {
            System.out.println("===========================nomal");
            slime.attackers[i].setLayer(0);
          }
        }
      }
    }
  }
}
