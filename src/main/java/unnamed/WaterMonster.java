/*
 * Implements a monster that plays a one-shot water effect sprite while fighting. Two frames before
 * the end it strips or clears the cell it stands in, and on the last frame it disables itself. The
 * effect is positioned on entering layer 8 and drawn before the monster from frame 2 on.
 * Projectiles with tag 0 are ignored.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaterMonster extends Monster {

    Image waterImage = ImageLoader.loadImage("/images/monster/effectwater");
    /**
     * Built from a 4 by 1 sheet; the constructor lists each of its four frames twice.
     */
    private CompletingSprite waterEffect = new CompletingSprite(waterImage, 4, 1);

    public WaterMonster(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        waterEffect.setFrames(new byte[]{0, 0, 1, 1, 2, 2, 3, 3});
        offsetY = getHeight() - 35;
        centerOffset = -4;
    }

    public void updateFighting() {
        // Updated only until it finishes, so the effect plays once.
        if (!waterEffect.isFinished()) {
            waterEffect.update();
        }
        // Acts two frames before the end: a cell with a base in slot 0 loses its raft (16), any
        // other cell is cleared.
        if (frameIndex == lastFrame - 2) {
            if (game.cells[lane][computeColumn()].getSlot(0) != null) {
                game.cells[lane][computeColumn()].removeById(16);
            } else {
                game.cells[lane][computeColumn()].stopAll();
            }
        }
        if (frameIndex == lastFrame) {
            setEnabled(false);
        }
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        switch (newLayer) {
            case 8:
                // Placed left of and above the monster and 20 pixels lower. This runs before the
                // 15a sheet loads, so it uses the previous offsetY.
                waterEffect.setPosition((this.x - waterEffect.getWidth()) + offsetX, (this.y - waterEffect.getHeight()) + offsetY + 20);
                loadSprites("/images/monster/15a", 7, 1);
                offsetY = getHeight() - 35;
                setFrameDelay(2);
                break;
            case 0:
                loadSprites("/images/monster/15", 3, 1);
                offsetY = getHeight() - 35;
                setFrameDelay(5);
                break;
        }

        if (isTurned()) {
            boxX = width - (boxX + boxW);
        }
    }

    protected void updateAttacking() {

    }

    public void hitTarget(Slime target) {
        // Acts on every call, not only the last frame, so the cell is struck each time until the
        // monster is disabled.
        if (game.cells[lane][computeColumn()].getSlot(0) != null) {
            game.cells[lane][computeColumn()].removeById(16);
        } else {
            game.cells[lane][computeColumn()].stopAll();
        }
        if (frameIndex == lastFrame) {

            setEnabled(false);
        }
    }

    public void battleMonster(Monster target) {
        if (frameIndex == 2) {
            this.readyToHit = true;
            super.battleMonster(target);
        }
    }

    public void draw(Graphics g, int cameraX, int cameraY) {
        if (layer == 8) {
            // Drawn first so the monster covers the effect; frames 0 and 1 show no effect.
            if (frameIndex >= 2) {
                waterEffect.paint(g, cameraX, cameraY);
            }
        }
        super.draw(g, cameraX, cameraY);
    }

    public void onHit(Projectile p) {
        if (p.tag == 0) {
            return;
        }
        super.onHit(p);
    }

    protected void updateIdle() {
        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);
        }
    }

    public int save(byte[] data, int pos) {
        // Adds no fields, so the saved layout is exactly the base class's.
        return super.save(data, pos);
    }

    public int load(byte[] data, int pos) {
        return super.load(data, pos);
    }
}
