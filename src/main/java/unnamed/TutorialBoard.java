/*
 * A tutorial board that spawns one enemy per phase for three phases, drops coins at random x
 * positions, and sets the shared static monsterBrokeThrough flag when an enemy gets past the left
 * edge. isWaveDue() gates spawnWave() using spawnPhase and phaseTimer, and each spawnWave() call
 * moves the phase on by one.
 */
package unnamed;

import java.util.Vector;
import com.mg.smsgame.main.TileMap;

public class TutorialBoard extends GameBoard {

    public boolean active;
    public int spawnPhase;
    public int phaseTimer;
    public boolean spawned = false;

    public TutorialBoard(TileMap map) {
        super(map, 0, 1);
        active = false;
        spawnPhase = 0;
        phaseTimer = 0;
        // The shared static flag is cleared for each new tutorial board.
        GameBoard.monsterBrokeThrough = false;
    }

    public void spawnCoin() {
        spawnTimer++;
        // A coin appears once spawnTimer goes past spawnInterval, so with an interval of N a coin
        // comes every N + 1 calls.
        if (spawnTimer > spawnInterval) {
            spawnTimer = 0;
            // x is random between 50 and half the view width, then shifted right by the left image
            // width.
            int x = RandomUtil.nextInt(50, GameConfig.viewWidth / 2);
            GoldSlime coin = new GoldSlime(x + view.leftImageWidth, 0);
            coin.setActive(false);
            // Tutorial coins are worth 25.
            coin.rewardValue = 25;
            addCoin(coin);
        }
    }

    public void updateRow(int rowIndex) {
        if (!rows[rowIndex].autoFight) {
            rows[rowIndex].autoFight = true;
        }
        rows[rowIndex].updateAll();
        Monster monster;
        for (int k = 0; k < rows[rowIndex].size(); k++) {
            if (rows[rowIndex].get(k) != null) {
                monster = rows[rowIndex].get(k);
                // Monsters of typeIds 31, 30 and 24 never count as breaking through.
                if (monster.typeId == 31 || monster.typeId == 30
                        || monster.typeId == 24) {
                    continue;
                } else if (monster.getX() <= view.leftImageWidth - 20) {
                    GameBoard.monsterBrokeThrough = true;
                    break;
                }
            }
        }

    }

    /**
     * Phases run in order: phase 0 spawns as soon as the board is active, phase 1 after 500
     * calls, and phase 2 after 400 more. From phase 3 on, nothing spawns.
     */
    public boolean isWaveDue() {
        // Nothing spawns until active is set.
        if (active) {
            switch (spawnPhase) {
                case 0:
                    return true;
                case 1:
                    phaseTimer++;
                    if (phaseTimer >= 500) {
                        phaseTimer = 0;
                        return true;
                    }
                    break;
                case 2:
                    phaseTimer++;
                    if (phaseTimer >= 400) {
                        phaseTimer = 0;
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void update() {
        super.update();
    }

    public void spawnWave() {
        AnimatedEnemy enemy = null;
        switch (spawnPhase) {
            case 0:
                // Enemies go to lanes 1, 2 and 3 at y = 35, 70 and 105 below the top image; the
                // phase 0 enemy starts 20 pixels further left than the others.
                int x = view.leftImageWidth + 240 - 20;
                int y = 35 + view.topImageHeight;
                enemy = new AnimatedEnemy(1, x, y, view, this);
                enemy.setLayer(0);
                enemy.moveToLane(1);
                break;
            case 1:
                x = view.leftImageWidth + 240;
                y = 70 + view.topImageHeight;
                enemy = new AnimatedEnemy(1, x, y, view, this);
                enemy.setLayer(0);
                enemy.moveToLane(2);
                break;
            case 2:
                x = view.leftImageWidth + 240;
                y = 105 + view.topImageHeight;
                enemy = new AnimatedEnemy(1, x, y, view, this);
                enemy.setLayer(0);
                enemy.moveToLane(3);
                break;
        }
        // A phase outside 0–2 leaves enemy null; addMonster ignores it, but the phase still
        // advances.
        addMonster(enemy);
        spawnPhase++;
    }

    public void addCoin(GoldSlime coin) {
        if (coin == null) {
            return;
        }
        if (coins == null) {
            coins = new Vector();
        }
        // Every coin is sent toward a fixed screen corner that compensates for the view offset.
        coin.setTarget(-this.view.offsetX + 20, -this.view.offsetY + 10);
        coins.addElement(coin);
    }
}
