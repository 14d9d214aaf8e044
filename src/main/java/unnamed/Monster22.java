/*
 * Implements a monster that, on same-row contact, looks up the type 23 tile at its lane and
 * column. A non-empty ItemCollector makes it queue a move up and back. An empty one with hp left
 * is attacked in layer 8 every stepLimit contacts. No tile sends it to layer 9, or to layer 7 when
 * stunned. In layer 9, updateAttacking drives updateSpecial, which advances a MotionState through
 * short and long arcs until it returns to layer 0. save writes motion, cycles and settled after
 * the base state, and load reads them back in that same order.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class Monster22 extends Monster {

    /**
     * Arc state starting at (0, -40, 0, 5). updateSpecial and updateStunned advance it and compare
     * its position against fixed limits.
     */
    MotionState motion;
    /**
     * Short arcs left before one long arc; reset to 2 once the long arc starts.
     */
    int cycles = 2;
    /**
     * False while an arc is running. updateIdle sets it back to true, and updateStunned advances
     * motion only while it is false.
     */
    boolean settled = true;

    public Monster22(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        motion = new MotionState(0, -40, 0, 5, this);
        stepLimit = 3;

        centerOffset = 7;

    }

    public void onCollide(Slime other) {
        if (other == null || other.getRow() != this.getLane()) {
            return;
        }
        if (layer != 2 && layer != 11) {

            if (game.getTile(lane, computeColumn(), 23) != null) {
                Slime wall = game.getTile(lane, computeColumn(), 23);
                if (layer != 9) {
                    if (!((ItemCollector) wall).isEmpty()) {

                        // -1 means no move is queued; setting 0 stops later contacts from queueing
                        // another.
                        if (pendingMove == -1) {
                            translate(2, 2);
                            moveTo(x - 30 - 2, y - 35);
                            pendingMove = 0;
                        }

                    } else {
                        if (wall != null && wall.hp > 0) {
                            if (layer != 8) {
                                wall.addAttacker(this);
                                setLayer(8);
                            }

                            // Counts contacts: with stepLimit 3 the wall is hit on every third
                            // call, then the count restarts.
                            hitCooldown++;
                            if (hitCooldown >= stepLimit) {
                                hitCooldown = 0;
                                hitTarget(wall);
                            }

                        } else {
                            setLayer(0);
                            return;
                        }
                    }

                }
            } else {
                if (!isStunned()) {
                    setLayer(9);
                } else {
                    setLayer(7);
                }
            }
            if (this.getTotalHp() <= 0 && layer != 11) {
                setLayer(2);
                return;

            }
        }

    }

    protected void updateStunned() {

        if (settled == false) {
            // An unfinished arc keeps rising while stunned, up to y 28 at x 0 and up to y 50
            // otherwise.
            if (motion.getPosX() == 0) {
                if (motion.getPosY() < 28) {
                    motion.advance();
                }
            } else {
                if (motion.getPosY() < 50) {
                    motion.advance();
                }
            }
        }
        super.updateStunned();

    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        switch (newLayer) {
            case 8:
                loadSprites("/images/monster/22b", 4, 1);
                setFrames(fightFrames);
                setFrameDelay(2);
                boxX = 19;
                boxY = 0;


                boxW = 32;
                boxH = 45;
                break;
            case 0:
                loadSprites("/images/monster/22", 4, 1);
                setFrames(idleFrames);
                setFrameDelay(5);
                boxX = 7;
                boxY = 0;
                boxW = 34;
                boxH = 50;
                break;
            case 9:
                loadSprites("/images/monster/22a", 2, 1);
                setFrames(specialFrames);
                setFrameDelay(2);

                break;
        }

        if (isTurned()) {
            boxX = width - (boxX + boxW);
        }
    }

    public void updateSpecial() {
        motion.advance();
        settled = false;
        // A short arc ends at y 35 with x 0 and restarts; after two restarts cycles reaches 0 and
        // a long arc from x -20 begins.
        if (motion.getPosY() >= 35 && motion.getPosX() == 0) {
            motion.setState(0, -40, 0, 5);
            cycles--;
        }
        if (cycles <= 0) {
            motion.setState(-20, -60, 0, 5);
            cycles = 2;
        }
        // At y 55 the special move ends: the monster returns to layer 0 with the short arc
        // reloaded.
        if (motion.getPosY() >= 55) {
            setLayer(0);
            motion.setState(0, -40, 0, 5);
        }
    }

    public void updateMoving() {
        super.updateMoving();

    }

    protected void updateAttacking() {
        if (layer != 9) {
            if (frameIndex >= lastFrame) {
                setLayer(0);

            }

        } else {
            updateSpecial();
        }
    }

    protected void updateIdle() {
        // Clears any queued move and marks motion settled before walking back.
        pendingMove = -1;
        settled = true;
        if (pendingMove == -1) {
            moveBack(walkSpeed, 0);
        }
    }

    public void hitTarget(Slime target) {

        if (frameIndex == 3) {

            this.readyToHit = true;
            super.hitTarget(target);
        }
    }

    public void battleMonster(Monster target) {
        if (frameIndex == 3) {

            this.readyToHit = true;
            super.battleMonster(target);
        }
    }

    public int save(byte[] data, int pos) {
        int i = super.save(data, pos);
        i = motion.writeState(data, i);

        // cycles takes 4 bytes after the motion state and is read back with ByteUtil.readInt at
        // the same offset.
        System.arraycopy(ByteUtil.intToBytes(cycles), 0, data, i, 4);
        i += 4;

        data[i++] = boolToByte(settled);

        return i;
    }

    public int load(byte[] data, int pos) {
        int i = super.load(data, pos);
        i = motion.readState(data, i);

        cycles = ByteUtil.readInt(data, i);
        i += 4;

        settled = byteToBool(data[i++]);

        return i;

    }

    public void updateFighting() {
    }
}
