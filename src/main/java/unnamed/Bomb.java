/*
 * A bomb that goes off in stages and damages monsters in a block of board cells around it. When
 * step() sees the bomb's animation reach its last frame, it sets layer 4. onLayerChanged() then
 * fixes the blast area and starts the banner animation. act() fires the visual blast three frames
 * before the last frame, applies damage on the last frame, and then disables the bomb. The
 * banner's state is saved and restored after the base state, and an overlay cursor is drawn around
 * the bomb's cell.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class Bomb extends Slime {
    /**
     * Supplies the damage amount read in act(). It is set to null after the damage pass, so
     * nothing may use it once the bomb has gone off.
     */
    public Banner blast;
    private Cursor overlay;
    private Banner anim;

    /**
     * Inclusive blast bounds in board cells, set when the layer becomes 4: two columns left to one
     * right of the bomb, and one row above to one below, clamped to the 8-column, 5-row board.
     */
    private int rowMin, rowMax, colMin, colMax;

    public Bomb(int type, int x, int y, TileMap map, GameBoard board) {
        super(type, x, y, map, board);
        blast = new BarEffect(x, y, (byte) 8, board);
        overlay = new Cursor(0, 0, 90, 105);
        overlay.setEnabled(true);
        anim = new Banner(x, y, (byte) 12, board);
        screenBounds = new Rect(x, y, 20, 100);
    }
    public void computeOffsets(){
        super.computeOffsets();
        // Example: a width of 50 gives (50 - 30) / 2 - 5 = 5, and a height of 40 gives an offsetY
        // of 40 - 25 = 15.
        this.offsetX = (getWidth()-30)/2-5;
        this.offsetY = -(25 - getHeight());
    }

    public void setOverlayVisible(boolean visible) {
        overlay.setEnabled(visible);
    }

    public void update() {
        super.update();
        overlay.update();
    }

    public int writeState(byte[] buffer, int offset) {
        // Base state comes first and the banner's state is appended when a banner exists; the
        // returned offset is one past the last byte written, and readState() must consume the same
        // sequence.
        int nextOffset = super.writeState(buffer, offset);
        if (anim != null) {
            nextOffset = anim.writeState(buffer, nextOffset);
        }
        return nextOffset;
    }

    public int readState(byte[] buffer, int offset) {
        int nextOffset = super.readState(buffer, offset);
        // The banner is read only when at least one byte remains after the base state.
        if (nextOffset <= buffer.length - 1)
            nextOffset = anim.readState(buffer, nextOffset);
        return nextOffset;
    }

    public void updateCooldown() {
    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        // Layer 4 is the one step() sets at the end of the bomb's animation, so entering it starts
        // the banner and fixes the blast area.
        if (layer == 4) {
            SoundHelper.playHitSound();
            anim.setPosition(x, y + 4);
            anim.setEnabled(true);
            // Example: a bomb at column 1, row 4 gets colMin 0 (because -1 is clamped), colMax 2,
            // rowMin 3 and rowMax 4.
            this.colMin = getCol() - 2 >= 0 ? getCol() - 2 : 0;
            this.colMax = getCol() + 1 < 8 ? getCol() + 1 : 7;
            this.rowMin = getRow() - 1 >= 0 ? getRow() - 1 : 0;
            this.rowMax = getRow() + 1 < 5 ? getRow() + 1 : 4;
        }
    }

    public void act() {
        if (anim != null) {
            anim.update();
        }
        // The visual blast needs all three conditions at once: frame lastFrame - 3, a finished
        // banner, and frameTick equal to the frame delay.
        if (frameIndex == lastFrame - 3 && anim.isFinished() && frameTick == getFrameDelay()) {
            blast.setPosition(x, y);
            blast.setEnabled(true);
            GameCanvas.getInstance().shake(10);
            GameCanvas.vibrate(10);
            board.addEffect(blast);
        }
        if (frameIndex == lastFrame) {
            // damage every monster in the blast area around this cell
            for (int i = this.rowMin; i <= this.rowMax; i++) {
                for (int j = this.colMin; j <= this.colMax; j++) {
                    // These bounds checks repeat the 5-row, 8-column limits already applied by the
                    // clamping in onLayerChanged().
                    if (i >= 0 && i < 5) {
                        if (j >= 0 && j < 8) {
                            if (board.getMonstersAt(i, j) == null) {
                                continue;
                            }
                            MonsterList monsters = board.getMonstersAt(i, j);
                            for (int k = 0; k < monsters.size(); k++) {
                                if (monsters.get(k) == null) {
                                    continue;
                                }
                                Monster monster = monsters.get(k);
                                if (monster.isTurned()) {
                                    continue;
                                }
                                // A monster whose total hp is at or below the blast damage is sent
                                // to layer 3 instead of taking damage. With damage 100, a 100-hp
                                // monster goes to layer 3, while a 150-hp one takes 100 damage.
                                if (monster.getTotalHp() <= blast.getDamage()) {
                                    monster.setLayer(3);
                                } else {
                                    monster.takeDamage(blast.getDamage());
                                }
                            }
                        }
                    }
                }
            }
            // Dropping the blast and disabling the bomb end the sequence after a single damage
            // pass.
            blast = null;
            this.setEnabled(false);
        }
    }

    public void step() {
        if (frameIndex == lastFrame) {
            setLayer(4);
        }
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        // The banner is drawn first, then the overlay, and the bomb sprite last, on top.
        if (anim != null)
            anim.draw(g, offsetX, offsetY);
        // Cells here are 30 pixels wide and 35 tall, so the overlay is anchored one cell left of
        // and one cell above the bomb; column 3 gives an x of 60 before the offsets are added.
        overlay.paint(g, ((col - 1) * 30) + offsetX + map.offsetX, ((row - 1) * 35) + offsetY + map.offsetY);
        super.paint(g, offsetX, offsetY);
    }
}
