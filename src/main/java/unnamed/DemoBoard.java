/*
 * Runs a single-unit demo scene on a GameBoard: the constructor maps the type number to a grid
 * cell, a monster column, a monster kind and whether a sub unit or fog is used, then builds the
 * unit with createTile(). update() drops that unit down to its row pixel by pixel, places it in
 * the grid, and builds a new one whenever its type is missing from the cell. isWaveDue() and
 * spawnWave() add monsters to the unit's row list. updateRow() kills monsters that reach the left
 * edge. The unit, cell coordinates and timers are shared fields that these methods read and reset
 * in turn.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DemoBoard extends GameBoard {

    /**
     * Demo type fixed by the constructor; it selects the layout, the tile class in createTile(),
     * and the spawn rules in update() and isWaveDue().
     */
    public int type;
    /**
     * Grid row of the unit; it indexes rows[] and cells[] and sets rowY at 35 pixels per row.
     */
    public int row;
    /**
     * Grid column of the unit, 30 pixels per column.
     */
    public int col;
    /**
     * Screen x of the unit's cell, used for every tile createTile() builds.
     */
    public int cellX;
    /**
     * Starting y for new tiles; it is set back to view.offsetX each time a unit lands.
     */
    public int cellY;
    /**
     * The y at which a falling unit stops and is placed into the grid.
     */
    public int rowY;
    /**
     * Column where spawned monsters appear, counted in 30-pixel columns from the left image edge.
     */
    public int monsterCol;

    /**
     * The unit currently falling. It becomes null once placed, and update() only builds a new unit
     * while it is null.
     */
    public Slime unit;
    public Slime subUnit;
    public boolean hasSubUnit = false;

    private final int respawnDelay = 100;

    /**
     * Counts update calls while a delayed type (2, 14, 15, 35, 36) is missing from its cell.
     */
    private int respawnTimer;
    /**
     * Starts at maxIdleCount so the first isWaveDue() call for types 2 and 20 succeeds: 50 + 1 =
     * 51 reaches 50.
     */
    private int idleTimer;
    /**
     * Pixels the unit falls on the next step; it grows by 1 each step and goes back to 1 on
     * landing.
     */
    private int fallStep;

    /**
     * True when the unit is of kind 2; then the unit, the sub unit and spawned monsters load their
     * images from the slime and monster folders.
     */
    private boolean usesSlimeImages;
    private final int maxIdleCount = 50;

    /**
     * Kind of monster spawnWave() creates; 1 unless the type sets 11, 20, 3 or 24.
     */
    public int monsterKind;

    public DemoBoard(TileMap map, int type, int worldId, int levelId) {
        super(map, worldId, levelId);
        idleTimer = maxIdleCount;
        usesSlimeImages = false;
        this.hasFog = false;
        this.type = type;
        // The first fall step moves the unit 1 pixel.
        this.fallStep = 1;
        monsterKind = 1;
        // Types with no case here keep row, col and monsterCol at 0, hasSubUnit false and
        // monsterKind 1.
        switch (type) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
            case 17:
            case 18:
            case 29:
            case 32:
            case 33:
            case 34:
            case 38:
            case 39:
            case 43:
            case 45:
                // The most common layout: the unit in cell (2, 2) and monsters entering at column
                // 7.
                hasSubUnit = false;
                this.row = 2;
                this.col = 2;
                monsterCol = 7;
                break;
            case 1:
            case 9:
            {
                hasSubUnit = false;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            }
            case 2:
            case 3:
            case 15:
            case 23:
            {
                hasSubUnit = false;
                this.row = 2;
                monsterCol = 4;
                this.col = 3;
                break;
            }
            // Type 4 keeps the unit in column 1 and brings monsters in at column 4.
            case 4:
            {
                hasSubUnit = false;
                this.row = 2;
                monsterCol = 4;
                this.col = 1;
                break;
            }
            case 25:
            case 11:
                // type 25 shares the layout of type 11 but also uses fog
                if (type == 25) {
                    hasFog = true;
                }
                hasSubUnit = false;
                this.row = 2;
                this.col = 5;
                monsterCol = 7;
                break;
            case 14:
                hasSubUnit = false;
                this.row = 2;
                this.col = 3;
                // Type 14 brings monsters in at column 3, the unit's own column.
                monsterCol = 3;
                break;
            case 16:
            case 19:
            case 24:
            {
                // only type 16 carries a sub unit
                if (type == 16) {
                    this.hasSubUnit = true;
                }
                // These types use row 1 and monster kind 11; they are the only ones with row 1.
                this.row = 1;
                this.col = 1;
                monsterCol = 7;
                monsterKind = 11;
                break;
            }
            case 20:
            case 28:
            case 41:
            {
                hasSubUnit = false;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            }
            case 21:
            {
                hasSubUnit = false;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            }
            case 22:
                hasSubUnit = true;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            case 26:
                // Type 26 spawns monsters of kind 20.
                monsterKind = 20;
                hasSubUnit = false;
                this.row = 2;
                this.col = 2;
                monsterCol = 7;
                break;
            case 27:
                hasSubUnit = true;
                this.row = 2;
                this.col = 1;
                monsterCol = 7;
                hasFog = true;
                break;
            case 30:
                hasSubUnit = true;
                this.row = 2;
                this.col = 2;
                monsterCol = 7;
                break;
            case 31:
                hasSubUnit = false;
                this.row = 2;
                monsterCol = 7;
                this.col = 1;
                // Type 31 spawns monsters of kind 3.
                monsterKind = 3;
                break;
            case 35:
                hasSubUnit = true;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            case 36:
                hasSubUnit = false;
                this.row = 2;
                monsterCol = 4;
                this.col = 3;
                break;
            case 37:
                hasSubUnit = false;
                // Type 37 spawns monsters of kind 24, four columns in, in the unit's own column.
                monsterKind = 24;
                this.row = 2;
                monsterCol = 4;
                this.col = 4;
                break;
            case 40:
                hasSubUnit = true;
                this.row = 2;
                this.col = 4;
                monsterCol = 7;
                break;
            case 42:
                hasSubUnit = false;
                this.row = 2;
                this.col = 1;
                monsterCol = 7;
                monsterKind = 1;
                break;
            case 44:
                hasSubUnit = false;
                this.row = 2;
                monsterCol = 4;
                this.col = 4;
                break;
            default:
                break;
        }
        // Screen position comes from the unit's cell: each column is 30 pixels wide and each row 35
        // pixels high, offset by the map's left image width and top image height. For example, col
        // 4 gives cellX = 120 + leftImageWidth, and row 2 gives rowY = 70 + topImageHeight.
        this.cellX = this.col * 30 + map.leftImageWidth;
        // The unit starts at y = map.offsetX and update() moves it down until it reaches rowY.
        this.cellY = map.offsetX;
        this.rowY = this.row * 35 + map.topImageHeight;
        // createTile() reads cellX, cellY and rowY, so it has to come after they are set.
        unit = createTile(type);
        // A unit of kind 2 draws with images from /images/slime/ instead of its default art. The
        // same flag later selects monster images in spawnWave().
        if (unit.kind == 2) {
            usesSlimeImages = true;
        } else {
            usesSlimeImages = false;
        }
        if (usesSlimeImages) {
            byte[] bytes = ImageLoader.readBytes("/images/slime/" + unit.type);
            // The bytes pass through ImageDecoder.decode with -22 before ImageLoader builds the
            // image from the same array.
            ImageDecoder.decode(bytes, -22);
            Image image = ImageLoader.createImage(bytes);
            unit.setImage(image);
        }
        // Types flagged with a sub unit get it right away, before the first update.
        if (hasSubUnit) {
            this.createSubUnit(type);
        }
        // This spawns the first monster immediately when isWaveDue() allows it, without waiting
        // for a later tick.
        if (isWaveDue()) {
            spawnWave();
        }
        if (hasFog) {
            // The fog must exist before update() runs for types 25 and 27, because those
            // branches read fog without a null check.
            this.fog = new SlidingGrid(1, -2, map);
        }

    }

    /**
     * Creates the attached unit for types with a sub unit, places it in the grid cell, and
     * optionally swaps in slime art. Types without a case leave subUnit null, so the image step
     * below would then dereference null when unit.kind is 2.
     */
    public void createSubUnit(int type) {
        switch (type) {
            case 16:
                // Types 16, 30, 35, 40 and 42 put the sub unit at the pixel position of the unit's
                // own column and row.
                subUnit = new AttackAction(0, view.leftImageWidth + col * 30, row * 35 + view.topImageHeight, view, this);
                subUnit.setRow(row);
                subUnit.setCol(col);
                // For type 16 the main unit is snapped to rowY and placed here, before its sub
                // unit, which is why update() does not place type 16 again when it lands.
                unit.setPosition(unit.getX(), rowY);
                this.placeTile(row, col, unit);
                this.placeTile(row, col, subUnit);
                System.out.println("============tao khhi con");
                break;
            case 22:
                // Type 22 always places its sub unit in column 0, whatever the unit's column is.
                subUnit = new AttackAction(0, view.leftImageWidth, row * 35 + view.topImageHeight, view, this);
                subUnit.setRow(row);
                subUnit.setCol(0);
                this.placeTile(subUnit.getRow(), subUnit.getCol(), subUnit);
                break;
            case 30:
                subUnit = new AttackAction(0, view.leftImageWidth + col * 30, row * 35 + view.topImageHeight, view, this);
                subUnit.setRow(row);
                subUnit.setCol(col);

                this.placeTile(subUnit.getRow(), subUnit.getCol(), subUnit);
                break;
            case 35:
                subUnit = new Stunner(14, view.leftImageWidth + col * 30, row * 35 + view.topImageHeight, view, this);
                subUnit.setRow(row);
                subUnit.setCol(col);
                this.placeTile(row, col, subUnit);
                break;
            case 40:
                subUnit = new Dropper(1, view.leftImageWidth + col * 30, row * 35 + view.topImageHeight, view, this, false);
                subUnit.setRow(row);
                subUnit.setCol(col);
                this.placeTile(row, col, subUnit);
                break;

            case 42:

                subUnit = new BlinkingObject(16, view.leftImageWidth + col * 30, row * 35 + view.topImageHeight, view, this);
                subUnit.setRow(row);
                subUnit.setCol(col);
                this.placeTile(row, col, subUnit);

                break;
            default:
                break;
        }
        // The art check uses the main unit's kind, but the image file is named after the sub
        // unit's type.
        if (unit.kind == 2) {
            byte[] bytes = ImageLoader.readBytes("/images/slime/" + subUnit.type);
            ImageDecoder.decode(bytes, -22);
            Image image = ImageLoader.createImage(bytes);
            subUnit.setImage(image);
        }
        // subUnit is cleared after placement, so update() finds it null and calls createSubUnit()
        // again for each new unit rather than re-placing an old sub unit.
        subUnit = null;
    }

    public void resetState() {
        super.resetState();
        // Resets the inherited menuBarWave to 100 after the base reset.
        menuBarWave = 100;
    }

    /**
     * Coins never spawn on this board; this override does nothing.
     */
    public void spawnCoin() {
    }

    /**
     * While a unit exists it falls with increasing speed. Each frame it moves down by
     * fallStep, which grows by 1, so it drops 1, 2, 3, ... pixels. Once it reaches rowY it is
     * placed into the grid and released. With no unit, a new one is created when this type is
     * absent from the cell.
     */
    public void update() {
        // The base board updates first, then the unit falls or respawns.
        super.update();
        if (this.unit != null) {
            if (unit.type == 25) {
                // A type 25 unit waits until its sliding fog is back at the minimum position.
                if (!fog.isAtMin()) {
                    return;
                }
            }
            if (unit.type == 27) {
                // A type 27 unit waits until the fog is at minimum and not moving right.
                if (!(fog.isAtMin() && !fog.movingRight)) {
                    return;
                }
            }
            // After n steps the unit has fallen 1 + 2 + ... + n = n(n + 1) / 2 pixels, e.g. 55
            // pixels after 10 steps.
            unit.setPosition(unit.getX(), unit.getY() + fallStep);
            unit.setLayer(0);
            fallStep++;
            if (unit.getY() >= this.rowY) {
                // On landing, cellY, fallStep and y are all reset, so the unit rests exactly on
                // rowY even if the last step overshot, and the next unit starts again from the top
                // with a 1-pixel step.
                this.cellY = view.offsetX;
                fallStep = 1;
                unit.setPosition(unit.getX(), rowY);
                switch (unit.type) {
                    // Bombs and area skills turn their overlay on only when placeTile() reports
                    // success.
                    case 2:
                        if (this.placeTile(row, col, unit)) {
                            ((Bomb) unit).setOverlayVisible(true);
                        }
                        break;
                    case 15:
                        if (this.placeTile(row, col, unit)) {
                            ((AreaSkill) unit).setOverlayVisible(true);
                        }
                        break;
                    // Type 16 was already placed by createSubUnit(), so nothing is placed here.
                    case 16:
                        break;
                    default:
                        if (this.placeTile(row, col, unit)) {
                            System.out.println("=============add slime thanh cong");
                        } else {
                            System.out.println("======add slime khong thanh cong");
                        }
                }
                // Releasing the unit lets the else branch rebuild it once its type is gone from
                // the cell.
                unit = null;
            }
        } else {
            // A new unit is made only when the cell is empty or findById(type) finds nothing
            // there.
            if (cells[row][col] == null || cells[row][col].findById(type) == null) {
                switch (type) {
                    case 2:
                    case 14:
                    case 15:
                    case 35:
                    case 36:
                        // These types respawn only after respawnDelay (100) update calls without
                        // their unit in the cell, rather than at once.
                        respawnTimer++;
                        if (respawnTimer >= respawnDelay) {
                            respawnTimer = 0;
                            // A map tile of type 3 in the unit's cell is cleared to 0 before the
                            // new unit is made.
                            if (view.getTileType(row, col) == 3) {
                                view.setTile(row, col, (byte) 0);
                            }
                            unit = createTile(type);
                        }
                        break;
                    case 27:
                        // Type 27 only respawns while its fog is not moving right, matching the
                        // gate in the fall step.
                        if (!fog.movingRight) {
                            unit = createTile(type);
                        }
                        break;
                    default:
                        unit = createTile(type);
                        break;
                }
            }
            // This branch starts with unit null, so the sub unit step runs only on the call that
            // has just created a unit.
            if (this.hasSubUnit && unit != null) {
                if (subUnit == null) {
                    this.createSubUnit(type);
                } else {
                    this.placeTile(row, col, subUnit);
                }

            }
        }
    }

    /**
     * Decides whether spawnWave() should add a monster. It never does while a monster of monsterKind
     * is already in this row's list, and never for the listed types. Types 2 and 20 spawn once
     * every maxIdleCount (50) calls; all other types spawn on every call.
     */
    public boolean isWaveDue() {
        // A null row list means no monsters yet, so spawning is not blocked here.
        if (rows[row] != null && rows[row].findByType(monsterKind) != null) {
            return false;
        }
        if (type == 1 || type == 9 || type == 11
                || type == 33 || type == 14
                || type == 15 || type == 25
                || type == 35 || type == 27
                || type == 40) {
            return false;
        } else {
            switch (type) {
                case 2:
                case 20:
                    // After a spawn idleTimer is 0, so the next true comes on the 50th call.
                    idleTimer++;
                    if (idleTimer >= maxIdleCount) {
                        idleTimer = 0;
                        return true;
                    }
                    return false;
            }
            return true;
        }
    }

    public void addCoin(GoldSlime coin) {
        // Coins added on this board carry no reward.
        coin.rewardValue = 0;
        super.addCoin(coin);
    }

    public void spawnWave() {
        // frameCount restarts with each wave.
        frameCount = 0;
        // The monster appears monsterCol columns to the right of the left edge: 7 * 30 = 210 pixels,
        // or 4 * 30 = 120 pixels.
        Monster monster = createMonster(monsterKind, view.leftImageWidth + monsterCol * 30, row * 35 + view.topImageHeight, this.view);
        if (usesSlimeImages) {
            // With slime art the image file is picked by MonsterData.canonicalIndex(monsterKind),
            // not by monsterKind itself.
            byte[] bytes = ImageLoader.readBytes("/images/monster/" + MonsterData.canonicalIndex(monsterKind));
            ImageDecoder.decode(bytes, -22);
            monster.setImage(ImageLoader.createImage(bytes));
        }
        // Spawned monsters get attack 0 and layer 0.
        monster.attack = 0;
        monster.setLayer(0);
        // The row list is made on the first spawn, and autoFight is switched on for it on every
        // spawn.
        if (rows[row] == null) {
            rows[row] = new MonsterList(this);
        }
        rows[row].autoFight = true;
        rows[row].add(monster);
        // Type 28 also adds a second monster one column left of the unit.
        if (type == 28) {
            // With type 28 (col 4, monsterCol 7) this monster starts at 3 * 30 = 90 pixels, while
            // the first one starts at 210.
            monster = createMonster(monsterKind, view.leftImageWidth + (col - 1) * 30, row * 35 + view.topImageHeight, this.view);
            if (usesSlimeImages) {
                byte[] bytes = ImageLoader.readBytes("/images/monster/" + MonsterData.canonicalIndex(monsterKind));
                ImageDecoder.decode(bytes, -22);
                monster.setImage(ImageLoader.createImage(bytes));
            }
            monster.attack = 0;
            monster.setLayer(0);
            rows[row].add(monster);
        }
    }

    /**
     * Builds the tile class for a type at (cellX, cellY). Types 14 and 15 start at rowY instead,
     * so they do not fall. Types with no case, such as 16, 22, 30 and 33, get a BlinkingObject.
     */
    public Slime createTile(int type) {
        Slime tile = null;
        switch (type) {
            case 0:
            case 5:
            case 7:
            case 8:
            case 10:
            case 18:
            case 24:
            case 28:
            case 29:
            case 32:
            case 38:
            case 39:
            case 41:
            case 43:
                tile = new AttackAction(type, cellX, cellY, this.view, this);
                break;
            case 45:
                tile = new AnimatedShooter(type, cellX, cellY, this.view, this);
                break;
            case 1:
                tile = new Dropper(type, cellX, cellY, this.view, this, false);
                break;
            case 2:
                tile = new Bomb(type, cellX, cellY, this.view, this);
                ((Bomb) tile).setOverlayVisible(false);
                break;
            case 3:
            case 23:
                tile = new ItemCollector(type, cellX, cellY, this.view, this);
                break;
            case 4:
                tile = new Collector(type, cellX, cellY, this.view, this);
                break;
            case 6:
                tile = new Blocker(type, cellX, cellY, this.view, this);
                break;
            case 9:
                tile = new TimedSlime(type, cellX, cellY, this.view, this, false);
                break;
            case 11:
                tile = new DebugValueTile(type, cellX, cellY, this.view, this);
                break;
            case 12:
                tile = new Turret(type, cellX, cellY, this.view, this);
                break;
            case 13:
                tile = new SlimeSpawner(type, cellX, cellY, this.view, this);
                break;
            case 14:
                tile = new Stunner(type, cellX, rowY, this.view, this);
                break;
            case 15:
                tile = new AreaSkill(type, cellX, rowY, this.view, this);
                break;
            case 17:
                tile = new Launcher(type, cellX, cellY, this.view, this);
                break;
            case 19:
                tile = new DashMonster(type, cellX, cellY, this.view, this);
                break;
            case 20:
                tile = new PairedSweeper(type, cellX, cellY, this.view, this);
                break;
            case 21:
            case 44:
                tile = new AreaDamage(type, cellX, cellY, this.view, this);
                // Types 21 and 44 share one tile class, and both deal 4 per shot.
                tile.shotDamage = 4;
                break;
            case 25:
                tile = new Detonator(type, cellX, cellY, this.view, this);
                break;
            case 26:
                tile = new SlimeNest(type, cellX, cellY, this.view, this);
                break;
            case 27:
                tile = new Slime2(type, cellX, cellY, this.view, this);
                break;
            case 31:
                tile = new UnitSpawner(type, cellX, cellY, this.view, this);
                break;
            case 34:
                tile = new BulletShooter(type, cellX, cellY, this.view, this);
                break;
            case 35:
                tile = new SlimeTrigger(type, cellX, cellY, this.view, this);
                break;
            case 36:
                tile = new EffectEmitter(type, cellX, cellY, this.view, this);
                break;
            case 37:
                tile = new SlimeAttacker(type, cellX, cellY, this.view, this);
                break;
            case 40:
                tile = new Dropper(type, cellX, cellY, this.view, this, false);
                break;
            case 42:
                tile = new TargetSeeker(type, cellX, cellY, this.view, this);
                break;
            default:
                tile = new BlinkingObject(type, cellX, cellY, this.view, this);
                break;
        }
        // Every tile made by this factory starts with cost at 0.
        tile.cost = 0;
        return tile;
    }

    /**
     * Runs every monster in the row, then kills each monster at or left of the left image edge by
     * dealing its full hp, except typeIds 31, 30 and 24.
     */
    public void updateRow(int rowIndex) {
        if (rows != null && rows[rowIndex] != null) {
            // autoFight is forced on only while autoSpawn is set.
            if (autoSpawn) {
                rows[rowIndex].autoFight = true;
            }
            rows[rowIndex].updateAll();
            Monster monster;
            for (int k = 0; k < rows[rowIndex].size(); k++) {
                if (rows[rowIndex].get(k) != null) {
                    monster = rows[rowIndex].get(k);
                    if (monster.typeId != 31 && monster.typeId != 30
                            && monster.typeId != 24) {
                        if (monster.getX() <= view.leftImageWidth) {
                            monster.takeDamage(monster.getTotalHp());
                        }
                    }
                }
            }
        }
    }

    /**
     * The current unit is painted after the base board with the view's offsets, so it shows while
     * it is still falling.
     */
    public void paintAll(Graphics g) {
        super.paintAll(g);
        if (unit != null) {
            unit.paint(g, this.view.offsetX, this.view.offsetY);
        }
    }

}
