/*
 * Implements a monster that enters and leaves its attack through two one-shot layers. Layer 19
 * plays attackPattern and then switches to layer 8. Layer 20 plays withdrawPattern and then
 * returns to layer 0. Both checks run in update before the base update. Projectile hits count only
 * in layer 8. Its own applyDamage subtracts attack from the slime's hp on frame 3, and sends the
 * monster to layer 20 once that hp is gone or the slime is disabled.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

public class SlimeMonster extends Monster {

    /**
     * Frame orders for the 18a sheet: forward for layer 19, reversed for layer 20.
     */
    public byte[] attackPattern = {0, 1, 2, 3};
    public byte[] withdrawPattern = {3, 2, 1, 0};

    public SlimeMonster(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        centerOffset = -10;
        offsetY = getHeight() - 35;
    }

    public void onHit(Projectile p) {
        if (layer != 8) {
            return;
        }
        super.onHit(p);
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        // Default box, kept for layers 19 and 20, which set none of their own.
        boxX = 13;
        boxY = 0;
        boxW = 35;
        boxH = 27;
        switch (newLayer) {
            case 8:
                loadSprites("/images/monster/18b", 5, 1);
                setFrames(fightFrames);
                setFrameDelay(2);
                boxX = 5;
                boxY = 0;
                boxW = 35;
                boxH = 27;
                break;
            case 0:
                loadSprites("/images/monster/18", 5, 1);
                setFrames(idleFrames);
                setFrameDelay(5);
                boxX = 13;
                boxY = 0;
                boxW = 35;
                boxH = 27;
                break;
            case 19:
                loadSprites("/images/monster/18a", 4, 1);
                setFrames(attackPattern);
                setFrameDelay(2);
                break;
            case 20:
                loadSprites("/images/monster/18a", 4, 1);
                setFrames(withdrawPattern);
                setFrameDelay(2);
                break;
        }
        if (isTurned()) {
            boxX = width - (boxX + boxW);
        }
        // Recomputed after any sheet loads; a height of 60 gives offsetY 25.
        offsetY = getHeight() - 35;
    }

    public void update() {
        // Checked before super.update(), so the switch uses the frame reached on the previous
        // tick.
        switch (layer) {
            case 19:
                if (frameIndex == lastFrame) {
                    setLayer(8);
                }
                break;
            case 20:
                if (frameIndex == lastFrame) {
                    setLayer(0);
                }
                break;
        }
        super.update();
    }

    protected void updateAttacking() {

    }

    protected void updateIdle() {
        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);
        }
    }

    public void hitTarget(Slime target) {
        // pull back so the slime does not pass beyond the target's right edge
        if (x > target.getX() + target.getWidth()) {
            // x becomes target.getX() + target.getWidth() - target.offsetX; a target at 100 with
            // width 40 and offsetX 5 puts x at 135.
            setPosition(x - ((x - (target.getX() + target.getWidth() - target.offsetX))), y);
        }

        if (frameIndex == 3) {
            this.readyToHit = true;
            // Calls this class's applyDamage instead of the base hitTarget.
            applyDamage(target);

        }
    }

    public void battleMonster(Monster target) {
        if (frameIndex == 3) {
            this.readyToHit = true;
            super.battleMonster(target);
        }

    }

    public void applyDamage(Slime target) {

        if (target == null || getTotalHp() == 0) {
            System.out.println("***************************************slime null");
            return;
        }
        if (readyToHit) {
            target.hp -= attack;
            System.out.println("=======================slime . hp ============= " + target.hp);
            readyToHit = false;
            // Leaves the attack through layer 20 once the target's hp reaches zero or it is
            // disabled.
            if (target.hp <= 0 || !target.getEnabled()) {
                System.out.println("***************************************** monster an thit xong monster");
                setLayer(20);
            }

        }

    }

    public void updateFighting() {
    }
}
