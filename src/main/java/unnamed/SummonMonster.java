/*
 * Creates a companion Monster29 in the lane below at construction, adding a MonsterList for that
 * row when it is missing, and repositions the companion on every layer change and lane move.
 * update sends layers 50, 51 and 52 to spawnMinions, updateWaiting and updateCallAndTurn. The
 * first and third act on the last frame, and the timer in updateWaiting is reset to 125 whenever
 * it fires. Idle walking ends at column 5 with a switch to layer 51. draw overlays callImage on
 * odd frames while layer 50 or 52 plays.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SummonMonster carries a Monster29 companion one lane below and cycles through layers 50 (call
 * minions), 51 (wait), 52 (call then turn) and fighting (scatter arrival units).
 */
public class SummonMonster extends Monster {

    private final byte[] frameOrder = {0, 1, 2, 3};
    /**
     * Monster ids passed to game.createMonster; spawnRow uses only the first six.
     */
    private int[] spawnIds = {3, 4, 5, 6, 7, 8, 9, 16, 19,
        23, 27};
    private final int threshold = 14000;
    Monster29 cloud;

    Image callImage = ImageLoader.loadImage("/images/monster/call");

    public boolean callMinions;
    public boolean callAndTurn;
    private int timer;

    public SummonMonster(int id, int x, int y, TileMap map, GameBoard game) {
        super(id, x, y, map, game);
        callMinions = false;
        callAndTurn = false;
        timer = 0;
        cloud = new Monster29(32, x, y, map, game);
        // The companion always sits one lane below, so lane + 1 must be a valid index of
        // game.rows.
        cloud.lane = lane + 1;
        // With x 100 and width 80 the companion sits at x 130, 23 pixels lower.
        cloud.setPosition(x + getWidth() / 2 - 10, y + 23);
        if (this.game.rows[lane + 1] == null) {
            this.game.rows[lane + 1] = new MonsterList(this.game);
        }
        this.game.addMonster(cloud);
    }

    public void moveToLane(int lane) {
        super.moveToLane(lane);
        cloud.moveToLane(lane + 1);
        // Here the vertical offset is half the height minus 10, not the fixed 23 used elsewhere.
        cloud.setPosition(x + getWidth() / 2 - 10, y + getHeight() / 2 - 10);
    }

    public void update() {
        super.update();
        switch (layer) {
            case 50:
                spawnMinions();
                break;
            case 51:
                updateWaiting();
                break;
            case 52:
                updateCallAndTurn();
                break;
        }

    }

    /**
     * The timer counts down only while callMinions or callAndTurn is set. If both are set it drops
     * twice per tick, and the later branch decides the layer.
     */
    private void updateWaiting() {
        if (callMinions) {
            timer--;
            if (timer <= 0) {

                setLayer(50);
                timer = 125;
            }
        }
        if (callAndTurn) {
            timer--;
            if (timer <= 0) {

                setLayer(52);
                timer = 125;
            }
        }

    }

    public void onCollide(Slime other) {

    }

    protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
        super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
        offsetY = getHeight() - 35 - 15;

        boxX = 27;
        boxY = 0;
        boxW = 34;
        boxH = 65;

        switch (newLayer) {
            case 8:
                // Loads 29b as a 1 by 5 sheet, and puts the companion 20 pixels further left than
                // in the other layers.
                loadSprites("/images/monster/29b", 1, 5);
                setFrames(fightFrames);
                setFrameDelay(3);
                cloud.setPosition(this.x + getWidth() / 2 - 30, this.y + 17);
                boxX = 73;
                boxY = 0;
                boxW = 35;
                boxH = 66;
                break;

        }
        switch (newLayer) {
            // Layer 9 repeats the layer 8 setup exactly.
            case 9:
                loadSprites("/images/monster/29b", 1, 5);
                setFrames(fightFrames);
                setFrameDelay(3);
                cloud.setPosition(this.x + getWidth() / 2 - 30, this.y + 17);
                boxX = 73;
                boxY = 0;
                boxW = 35;
                boxH = 66;
                break;

        }

        switch (newLayer) {
            case 50:
                loadSprites("/images/monster/29a", 1, 4);
                setFrames(specialFrames);
                setFrameDelay(5);
                cloud.setPosition(this.x + getWidth() / 2 - 10, this.y + 26);
                boxX = 27;
                boxY = 0;
                boxW = 34;
                boxH = 65;
                break;

            case 52:
                loadSprites("/images/monster/29a", 1, 4);
                setFrames(specialFrames);
                setFrameDelay(5);
                cloud.setPosition(this.x + getWidth() / 2 - 10, this.y + 23);
                boxX = 27;
                boxY = 0;
                boxW = 34;
                boxH = 65;
                break;
            case 51:
                loadSprites("/images/monster/29", 1, 4);
                setFrames(frameOrder);
                setFrameDelay(5);
                cloud.setPosition(this.x + getWidth() / 2 - 10, this.y + 23);
                boxX = 27;
                boxY = 0;
                boxW = 34;
                boxH = 65;
                break;

            // Returning to layer 0 resets the companion's layer. It puts this monster in lane 1
            // shifted 15 pixels right, and the companion in lane 2.
            case 0:
                cloud.setLayer(0);
                loadSprites("/images/monster/29", 1, 4);
                setFrames(idleFrames);
                setFrameDelay(5);
                moveToLane(1);
                setPosition(this.x + 15, this.y);
                cloud.moveToLane(2);
                cloud.setPosition(this.x + getWidth() / 2 - 10, this.y + 23);
                boxX = 27;
                boxY = 0;
                boxW = 34;
                boxH = 65;
                break;
            case 2:
                // On layer 2 the companion is found again by type 32 in the row below and switched
                // to layer 2 as well.
                if (game.rows[getLane() + 1].findByType(32) != null) {
                    game.rows[getLane() + 1].findByType(32).setLayer(2);
                }
                break;
        }
        // Recomputed after the switches so it uses the height of any sheet just loaded; a height
        // of 90 gives 40.
        offsetY = getHeight() - 35 - 15;
        // When turned, only the companion moves, to 50 pixels left of center; the hit box is not
        // mirrored here.
        if (isTurned()) {
            cloud.setPosition(this.x + getWidth() / 2 - 50, this.y + 23);
        }
    }

    public void updateFighting() {
        if (frameIndex == lastFrame) {
            scatterMonsters();
            setLayer(0);
        }
    }

    private void updateCallAndTurn() {
        if (frameIndex == lastFrame) {
            this.setTurned(true);
            cloud.setTurned(true);
            setLayer(0);
        }
    }

    public void drawShadow(Graphics g, int cameraX, int cameraY) {
    }

    protected void updateAttacking() {

    }

    public void updateSpecial() {
        if (frameIndex == lastFrame) {
            clearSummons();
            setLayer(51);

        }
    }

    private void spawnMinions() {
        if (frameIndex == lastFrame) {
            spawnRow();
            setLayer(51);

        }

    }

    private void clearSummons() {
    }

    // spreads arrival units over the grid, one at a random cell of each equal slice
    private void scatterMonsters() {
        int k = 0;
        int count;
        // For the same random draw, lower hp gives two more units than higher hp.
        if (getTotalHp() <= 2800) {
            count = 6 + RandomUtil.nextInt(1, 3);
        } else {
            count = 4 + RandomUtil.nextInt(1, 3);
        }

        ArrivalUnit[] summons = new ArrivalUnit[count];

        int laneCount = 5 - 1;
        int columnCount = 8 - 1;

        // The grid is 4 lanes by 7 columns, 28 cells. With count 7, step is 4 and j takes 0, 4,
        // ..., 24, so each unit goes to an offset of nextInt(step) inside its own slice. Index 13
        // maps to column 3, lane 1.
        int all = laneCount * columnCount;
        int step = all / count;

        for (int j = 0; j < all; j += step) {
            int index = j + RandomUtil.nextInt(step);
            int targetColumn = index / laneCount;
            int targetLane = index % laneCount;


            summons[k] = new ArrivalUnit(31, x, y, level, game);
            summons[k].setColumn(targetColumn);
            summons[k].moveToLane(targetLane);
            summons[k].setLayer(8);
            game.addMonster(summons[k]);

            k++;
            // Needed because all / step can exceed count: count 8 gives step 3 and ten values of
            // j, but the array holds only 8.
            if (k == count) {
                break;
            }
        }
    }

    private void spawnRow() {
        int total = 6;
        Monster[] monsters = new Monster[total];
        for (int k = 0; k < total; k++) {
            monsters[k] = game.createMonster(spawnIds[k], this.x + RandomUtil.nextInt(5, 50), y, level);
            monsters[k].setColumn(8);
            // Lanes wrap. From lane 2, k 0 to 2 go to lanes 1 to 3, and k 3 to 5 go to lanes 1 to
            // 3 again.
            if (getLane() + k <= 4) {
                monsters[k].moveToLane(getLane() + k - 1);
            } else {
                monsters[k].moveToLane(getLane() + k - 4);
            }

            monsters[k].setLayer(0);
            monsters[k].walkSpeed = GameTables.RAGE_SPEED;
            game.addMonster(monsters[k]);
        }


    }

    public void draw(Graphics g, int cameraX, int cameraY) {

        super.draw(g, cameraX, cameraY);
        if (layer == 50 || layer == 52) {
            // The call image appears only on odd entries of the frame list, so it blinks as the
            // frames advance.
            if (frames[frameIndex] % 2 == 1) {
                g.drawImage(callImage, x + cameraX - 37, y + cameraY + 5, 0);
            }

        }
    }

    protected void updateIdle() {

        if (pendingMove == -1 && !isTurned()) {
            moveBack(walkSpeed, 0);

            cloud.moveBack(walkSpeed, 0);
        }
        // Reaching column 5 ends walking with a switch to layer 51, where updateWaiting runs.
        if (this.computeColumn() == 5) {
            this.setLayer(51);

        }
    }
}
