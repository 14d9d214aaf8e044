/*
 * Holds one battle level on a grid of 5 lanes by 8 columns: slime tiles in cells, walking monsters
 * per lane in rows, two projectile lists, falling coins, effects, gifts and an optional fog layer.
 * Each update call moves fog, cells and lanes, counts the frame, releases a wave when isWaveDue
 * allows it, moves projectiles and then tests them against monsters or tiles, and drops coins that
 * became disabled. paintAll draws the same parts in a fixed layering order using the view offset.
 * The statics phase, spawnedCount and monsterBrokeThrough are shared by every board, and once
 * monsterBrokeThrough is set the lanes stop updating and only the intruder is drawn. saveGame and
 * loadGame move each part through its own numbered record in RecordCache, while subclasses supply
 * init and spawnWave.
 */
package unnamed;

import java.util.Vector;
import com.mg.smsgame.main.SvMMidlet;
import com.mg.smsgame.main.TileMap;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses supply init, which the constructor calls, and spawnWave, which update calls whenever
 * isWaveDue returns true; both are empty here.
 */
public abstract class GameBoard {

	/**
	 * Static, so a change affects every board; isWaveDue releases a wave once frameCount reaches
	 * this value.
	 */
	public static int maxFrames = 1750;
	/**
	 * Incremented once per update call, after cells and lanes have moved, and compared against
	 * maxFrames by isWaveDue.
	 */
	public int frameCount; 
	/**
	 * Indexed [lane][column], 5 by 8; each non-null SlotSet holds the slimes stacked on one tile,
	 * and placeTile and loadTile create entries on demand.
	 */
	public SlotSet cells[][]; 
	/**
	 * One MonsterList per lane, indexed by Monster.lane; entries stay null until addMonster or
	 * readRows creates them, so readers check each one for null.
	 */
	public MonsterList rows[];
	/**
	 * Projectiles fired by slimes; applySlimeShots tests them against the monsters of each shot's
	 * row.
	 */
	public ActorList slimeShots; 
	/**
	 * Projectiles fired by monsters; applyMonsterShots tests them against the active slime of
	 * every cell in each shot's row.
	 */
	public ActorList monsterShots;
	/**
	 * Holds only GoldSlime objects, since update and paintCoins cast every element; addCoin
	 * creates it on first use.
	 */
	public Vector coins; 
	public TileMap view; 
	/**
	 * The constructor sets this for world 3 only; update and paintAll use the fog only when this
	 * flag is on and fog is non-null.
	 */
	public boolean hasFog = false;
	public SlidingGrid fog;
	/**
	 * Read by isWaveDue: while it is above zero an early auto wave is held back. resetState puts
	 * it back to 0.
	 */
	public int liveMonsterCount = 0; 
	public int killCount = 0;
	/**
	 * Static and shared by all boards; resetState zeroes it each time a board is built.
	 */
	public static int spawnedCount = 0;
	public byte[] monsterKinds; 
	public byte[] waveKindCounts; 
	public boolean autoSpawn = false;
	/**
	 * Static; spawnCoin drops coins in phase 1 on any level but the last of the world.
	 */
	public static int phase;
	public int menuBarWave;
	public int wavesReleased = 0;
	/**
	 * Static and shared: updateRow sets it when a monster gets through, after which updateRow does
	 * nothing, updateAll applies its damage each call and paintAll draws only the intruder. No
	 * method in this class clears it.
	 */
	public static boolean monsterBrokeThrough = false;
	final public int gridRows = 3;
	final protected int healthLimit = 35, trapRange = 30, dropRange = 40;
	public int timer = 0;
	public GiftList gifts; 
	public int[] rowOrder = { -2, -3, -1 };
	/**
	 * spawnCoin raises spawnTimer once per call and drops a coin when it exceeds spawnInterval,
	 * then restarts it at 0.
	 */
	protected int spawnInterval = 200;
	protected int spawnTimer = 0;
	/**
	 * Created on first use by addEffect or readEffects, so it stays null until some effect exists.
	 */
	public EffectManager effectManager;
	public boolean clearPreviewMonsters = false;
	/**
	 * The monster that broke through, set once by updateRow; updateIntruder moves and wraps it and
	 * paintAll then draws it alone.
	 */
	private Monster intruder;
	/**
	 * Set once updateIntruder has moved the intruder back to the right edge of the view.
	 */
	private boolean intruderWrapped = false;
	protected boolean itemReceived = false;
	protected int totalMonsters;
	public DropItem[] drops;
	public int[] dropKills; 
	public boolean hasItemKill = false;
	public int itemKill;
	protected int worldId;
	protected int levelId;
	/**
	 * paintAll fills these in world 5 with the lane monsters of types 29 and 32 and keeps drawing
	 * them each frame after all lanes; they are not cleared when set.
	 */
	CloudBoss cloudBoss = null;
	Monster29 bossCloud = null;

	/**
	 * cells and rows must exist before init runs. In world 3, the fog's first argument is 4 for
	 * levels 0 to 2, 3 for levels 3 to 5, and 2 for all others.
	 */
	public GameBoard(TileMap tileMap, int worldId, int levelId) {
		this.cells = new SlotSet[5][8];
		this.rows = new MonsterList[5];
		this.worldId = worldId;
		this.levelId = levelId;
		this.view = tileMap;
		// slimeShots and monsterShots are only created after init returns, so a subclass init
		// cannot use them.
		this.init();
		this.slimeShots = new ActorList();
		this.monsterShots = new ActorList();

		if (worldId == 3) {
			this.hasFog = true;
			switch (levelId) {
			case 0:
			case 1:
			case 2:
				this.fog = new SlidingGrid(4, -2, tileMap); 
				break;
			case 3:
			case 4:
			case 5:
				this.fog = new SlidingGrid(3, -2, tileMap);
				break;
			default:
				this.fog = new SlidingGrid(2, -2, tileMap);
			}
		} else {
			this.hasFog = false;
		}

		if (worldId != 4) {
			// The field already starts at 200, so only world 4 changes the coin delay here.
			this.spawnInterval = 200;
		} else {
			this.spawnInterval = 300;
		}

		// Runs last, so counters are zeroed after init, including the static spawnedCount left by
		// any earlier board.
		resetState();
	}

	public int getTotalMonsters() {
		return totalMonsters;
	}

	public void resetState() {
		this.liveMonsterCount = 0;
		GameBoard.spawnedCount = 0;
		this.killCount = 0;
		// A fresh 10-slot array each time, so wave kind counts from a previous run do not carry
		// over.
		this.waveKindCounts = new byte[10];
	}

	public void init() {
	}

	/**
	 * While monsterBrokeThrough is set, every monster past the left image edge takes 4 damage each
	 * time this runs.
	 */
	public void updateAll() {
		// Unlike update, this advances only cells and lanes; it does not count frames, spawn
		// waves, or move shots, coins or fog.
		if (this.rows == null) {
			return;
		}
		int i = 0;
		while (i < 5) {
			int col = 0;
			while (col < 8) {
				if (this.cells[i][col] != null) {
					this.cells[i][col].update();
				}
				col++;
			}
			if (this.rows[i] != null) {
				this.rows[i].updateAll();
				int index = 0;
				while (index < this.rows[i].size()) {
					if (this.rows[i].get(index) != null) {
						// The test is getX() greater than view.leftImageWidth, and the 4 damage is
						// dealt on every call while monsterBrokeThrough stays set.
						if (this.rows[i].get(index).getX() > this.view.leftImageWidth) {
							if (GameBoard.monsterBrokeThrough) {
								this.rows[i].get(index).takeDamage(4);
							}
						}
					}
					index++;
				}
			}
			++i;
		}
	}

	/**
	 * In world 4, or in phase 1 on any level other than the last of its world, a gold
	 * slime worth 25 drops every spawnInterval+1 frames (201 by default, 301 in world 4) at a
	 * random x between 50 and half the view width from the left edge.
	 */
	public void spawnCoin() {
		// levelCounts[worldId] - 1 is the index of the world's last level, so phase 1 on that
		// level drops no coins, while world 4 drops them in any phase.
		if (this.worldId == 4 || (GameBoard.phase == 1 && this.levelId != GameTables.levelCounts[this.worldId] - 1)) {
			spawnTimer++;
			// Strictly greater, so with interval 200 the timer runs 1 to 201 before a coin drops
			// and resets to 0.
			if (spawnTimer > spawnInterval) {
				spawnTimer = 0;
				// The random offset is added to leftImageWidth below; with viewWidth 240 the
				// bounds passed are 50 and 120.
				int x = RandomUtil.nextInt(50, GameConfig.viewWidth / 2);
				GoldSlime coin = new GoldSlime(x + view.leftImageWidth, 0);
				// The coin is made inactive before addCoin gives it its target and queues it.
				coin.setActive(false);
				coin.rewardValue = 25;
				addCoin(coin);
			}
		}
	}

	/**
	 * Scans lanes 0 to 4 in order and returns the first monster of the type found, or null when no
	 * lane has one.
	 */
	public Monster findMonster(int type) {
		if (rows == null) {
			return null;
		}
		Monster monster = null;
		int i = 0;
		while (i < 5) {
			if (rows[i] != null) {
				if (rows[i].findByType(type) != null) {
					monster = rows[i].findByType(type);
					break;
				}
			}
			++i;
		}
		return monster;
	}

	public void update() {
		// Order matters: cells and lanes move before the frame is counted and a wave may spawn,
		// and shots are moved before the hit checks so collisions use this frame's positions.
		if (this.hasFog && fog != null) {
			fog.move();
		}
		int i = 0;
		while (i < 5) {
			int col = 0;
			while (col < 8) {
				if (this.cells[i][col] != null) {
					this.cells[i][col].update();
				}
				col++;
			}
			if (this.rows[i] != null) {
				// updateRow does nothing once monsterBrokeThrough is set, so lanes freeze after a
				// breakthrough while cells keep updating.
				updateRow(i);
			}
			++i;
		}

		this.frameCount++;
		if (this.isWaveDue()) {
			this.spawnWave();
		}
		if (this.slimeShots != null) {
			this.slimeShots.updateAll();
		}
		if (this.monsterShots != null) {
			this.monsterShots.updateAll();
		}
		if (this.rows != null && this.slimeShots != null) {
			this.applySlimeShots();
		}
		if (this.cells != null && this.monsterShots != null) {
			this.applyMonsterShots();
		}
		if (effectManager != null) {
			effectManager.updateEffects();
		}
		if (this.coins != null) {
			// The index advances only when no coin was removed, because removeElementAt shifts the
			// next coin into the current slot.
			int index = 0;
			while (index < coins.size()) {
				((GoldSlime) coins.elementAt(index)).update();
				if (!((GoldSlime) coins.elementAt(index)).getEnabled()) {
					coins.removeElementAt(index);
				} else {
					index++;
				}
			}
		}
	}

	/**
	 * Only the first non-exempt monster found at least 20 pixels past the left image edge sets
	 * monsterBrokeThrough. That monster then becomes intruder, its walkSpeed is doubled and it
	 * loses half its current hp. Types 31, 30 and 24 never trigger it.
	 */
	public void updateRow(int row) {
		// After any breakthrough every lane update is skipped, this lane included.
		if (!monsterBrokeThrough) {
			try {
				// autoFight is set on the lane list before its update whenever autoSpawn is on;
				// nothing here turns it off again.
				if (autoSpawn) {
					rows[row].autoFight = true;
				}
				rows[row].updateAll();
				// Monster 160 hp at x=leftImageWidth-25: breaks through, loses 80 hp.
				for (int i = 0; i < rows[row].size(); i++) {
					if (rows[row].get(i) != null) {
						Monster monster = rows[row].get(i);
						// a monster that passed the left edge has broken through
						if (monster.typeId != 31 && monster.typeId != 30 && monster.typeId != 24 
								&& monster.getX() <= view.leftImageWidth - 20) {
							GameBoard.monsterBrokeThrough = true;
							this.intruder = monster;
							this.intruder.walkSpeed *= 2;
							// The damage is half of getTotalHp, whatever hp is left: a monster
							// with total 160 and 100 remaining takes 80.
							this.intruder.takeDamage(this.intruder.getTotalHp() / 2);
							// Only the first match is taken; the flag then makes updateRow return
							// at once for every later lane in the same frame.
							break;
						}
					}
				}
			} catch (OutOfMemoryError e) {
				System.out.println("===============================================================OutOfMemoryError updateMonster +" + wavesReleased);
				SvMMidlet.logMemory("monster update");
				System.gc();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Once the intruder falls more than 30 pixels past the left edge, it is moved back to the right
	 * edge of the view and intruderWrapped is set.
	 */
	public void updateIntruder() {
		// The intruder keeps moving through this method even though the lanes are frozen. Example:
		// with leftImageWidth 40, once its x falls below 10 it is placed at x = viewWidth with the
		// same y.
		if (this.intruder != null) {
			if (this.intruder.getX() < this.view.leftImageWidth - 30) {
				this.intruder.setPosition(GameConfig.viewWidth, this.intruder.getY());
				intruderWrapped = true;
			}
			if (this.intruder != null) {
				this.intruder.update();
			}
		}
	}

	/**
	 * A wave is due once maxFrames (1750) frames have passed, or earlier once autoSpawn is on and
	 * no monster is left alive.
	 */
	public boolean isWaveDue() {
		// Example: frameCount 1000 with autoSpawn on and no live monsters gives true; with 3 live
		// monsters it gives false until frameCount reaches 1750, which gives true even with
		// autoSpawn off.
		if (this.frameCount < maxFrames && (this.liveMonsterCount > 0 || (!this.autoSpawn))) {
			return false;
		}
		return true;
	}

	public void spawnWave() {
	}

	public void addEffect(Effect effect) {
		// The manager is made on the first effect, passing this board.
		if (this.effectManager == null) {
			this.effectManager = new EffectManager(this);
		}
		this.effectManager.addEffect(effect);
	}

	public boolean canPlaceAt(Slime slime, int row, int col) {
		// A slime fits a tile only when the tile's terrain type equals stackRules[0] and the tile
		// has no link, which getLinkId reports as -1.
		if ((this.view.getTileType(row, col) == slime.stackRules[0]) && (this.view.getTile(row, col).getLinkId() == -1)) {
			return true;
		}
		return false;
	}
	
	public boolean isTerrainOpen(int row, int col) {
		byte terrain = this.view.getTileType(row, col);
		// Terrain types 0, 1 and 3 count as open; any other value is closed.
		return terrain == 0 || terrain == 1 || terrain == 3;
	}

	public boolean canStackAt(Slime slime, int row, int col) {
		if (slime == null) {
			return false;
		}
		if (this.cells == null) {
			return false;
		}
		// Terrain matches: the slime fits when the cell or its slot is empty, or when the slime in
		// its slot has a type listed in stackRules from index 1 on.
		if (this.canPlaceAt(slime, row, col)) {
			if (this.cells[row] == null) {
				return true;
			} else if (this.cells[row][col] != null) {
				if (this.cells[row][col].getSlot(slime.slot) == null) {
					return true;
				} else {
					// Index 0 of stackRules is the terrain type, so stackable slime types start at
					// 1. Example: rules {0, 12, 13} let this slime go over an occupant of type 12
					// or 13.
					for (int i = 1; i < slime.stackRules.length; i++) {
						if (this.cells[row][col].getSlot(slime.slot).type != slime.stackRules[i]) {
							continue;
						}
						return true;
					}
					return false;
				}
			} else {
				return true;
			}
		} else if (this.cells[row] == null) {
			return false;
		} else if (this.cells[row][col] == null) {
			return false;
		} else {
			for (int i = 1; i < slime.stackRules.length; i++) {
				if (this.cells[row][col].slotFirst != null) {
					Slime first = this.cells[row][col].slotFirst;
					if (first.type == slime.stackRules[i] && this.cells[row][col].getSlot(slime.slot) == null) {
						// A primary tile at reach 1 or below must be able to upgrade before
						// anything is stacked on it.
						if (first.reach <= 1) {
							if (!first.canUpgrade()) {
								return false;
							}
						}
						return true;
					}
				}
			}
			return false;
		}
	}

	public boolean placeTile(int row, int col, Slime slime) {
		if (slime == null) {
			return false;
		}
		// Row and column are written to the slime before the check, so they stay set even when
		// placement fails.
		slime.setRow(row);
		slime.setCol(col);
		if (canStackAt(slime, row, col)) {
			// The row array is rebuilt with 8 columns when missing and the SlotSet is made on
			// demand; addUnit's result is what the caller gets.
			if (this.cells[row] == null) {
				this.cells[row] = new SlotSet[8];
			}
			if (this.cells[row][col] == null) {
				this.cells[row][col] = new SlotSet();
			}
			return this.cells[row][col].addUnit(slime);
		}
		return false;
	}

	public int loadTile(SlotSet[][] slots, byte[] data, int offset) {
		if (slots == null) {
			slots = new SlotSet[5][8];
		}
		// The type byte at offset picks the class through createTile; readState then reads the
		// record, sets row and col, and returns the offset of the next tile.
		int type = data[offset];
		Slime slime = createTile(type);
		offset = slime.readState(data, offset);
		if (slots[slime.row][slime.col] == null) {
			slots[slime.row][slime.col] = new SlotSet();
		}
		slots[slime.row][slime.col].addUnit(slime);
		return offset;
	}

	public Slime getTile(int row, int col, int id) {
		// Out-of-range coordinates or an empty cell give null; otherwise the cell is searched by
		// slime id.
		if (row < 0 || row >= 5) {
			return null;
		}
		if (col < 0 || col >= 8) {
			return null;
		}
		if (this.cells[row][col] == null) {
			return null;
		}
		return this.cells[row][col].findById(id);
	}

	/**
	 * Returns the active slime of one cell in the given grid, after range checks on column and
	 * row.
	 */
	public Slime getTileFrom(int row, int col, SlotSet[][] slots) {
		if (slots == null) {
			return null;
		}
		if (col < 0 || col >= 8) {
			return null;
		}
		if (row < 0 || row >= 5) {
			return null;
		}
		if (slots[row][col] == null) {
			return null;
		}
		return slots[row][col].getActive();
	}

	public boolean removeTile(int row, int col, SlotSet[][] slots) {
		if (row < 0 || row >= 5) {
			return false;
		}
		if (col < 0 || col >= 8) {
			return false;
		}
		if (slots != null) {
			System.out.println(".....................remove slime thanh cong i= " + row
					+ " , j= " + col);
			if (slots[row][col] == null) {
				return false;
			}
			// Only stopPrimary is called on the cell, and the SlotSet stays in the grid; the
			// result is true whenever the cell held a SlotSet.
			slots[row][col].stopPrimary();
			return true;
		}
		return false;
	}

	/**
	 * Maps a type id to its tile class; every tile starts at 0,0 and gets its row and col later
	 * from placeTile or readState. Unlisted ids fall to BlinkingObject, so the result is never
	 * null.
	 */
	public Slime createTile(int type) {
		Slime tile = null;
		switch (type) {
		case 1:
		case 40:
			tile = new Dropper(type, 0, 0, this.view, this, false);
			break;
		case 2:
			tile = new Bomb(type, 0, 0, this.view, this);
			break;
		case 4:
			tile = new Collector(type, 0, 0, this.view, this);
			break;
		case 26:
			tile = new SlimeNest(type, 0, 0, this.view, this);
			break;
		case 35:
			tile = new SlimeTrigger(type, 0, 0, this.view, this);
			break;
		case 6:
			tile = new Blocker(type, 0, 0, this.view, this);
			break;
		case 37:
			tile = new SlimeAttacker(type, 0, 0, this.view, this);
			break;
		case 9:
			tile = new TimedSlime(type, 0, 0, this.view, this, false);
			break;
		case 25:
			tile = new Detonator(type, 0, 0, this.view, this);
			break;
		case 11:
			tile = new DebugValueTile(type, 0, 0, this.view, this);
			break;
		case 12:
			tile = new Turret(type, 0, 0, this.view, this);
			break;
		case 13:
			tile = new SlimeSpawner(type, 0, 0, this.view, this);
			break;
		case 15:
			tile = new AreaSkill(type, 0, 0, this.view, this);
			break;
		case 20:
			tile = new PairedSweeper(type, 0, 0, this.view, this);
			break;
		case 19:
			tile = new DashMonster(type, 0, 0, this.view, this);
			break;
		case 3:
		case 23:
			tile = new ItemCollector(type, 0, 0, this.view, this);
			break;
		case 21:
		case 44:
			tile = new AreaDamage(type, 0, 0, this.view, this);
			break;
		case 14:
			tile = new Stunner(type, 0, 0, this.view, this);
			break;
		case 17:
			tile = new Launcher(type, 0, 0, this.view, this);
			break;
		case 18:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 24:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 27:
			tile = new Slime2(type, 0, 0, this.view, this);
			break;
		case 29:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 34:
			tile = new BulletShooter(type, 0, 0, this.view, this);
			break;
		case 36:
			tile = new EffectEmitter(type, 0, 0, this.view, this);
			break;
		case 31:
			tile = new UnitSpawner(type, 0, 0, this.view, this);
			break;
		case 38:
		case 43:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 42:
			tile = new TargetSeeker(type, 0, 0, this.view, this);
			break;
		case 32:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 10:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 41:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 5:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 8:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 7:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 0:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 28:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 39:
			tile = new AttackAction(type, 0, 0, this.view, this);
			break;
		case 45:
			tile = new AnimatedShooter(type, 0, 0, this.view, this);
			break;
		default:
			tile = new BlinkingObject(type, 0, 0, this.view, this);
		}
		return tile;
	}

	/**
	 * A monster with a lane outside 0 to 4 is dropped without notice; the lane list is made on
	 * demand, and whether add accepted the monster is only printed.
	 */
	public void addMonster(Monster monster) {
		if (monster == null) {
			return;
		}
		if (monster.lane >= 5 || monster.lane < 0) {
			return;
		}
		if (rows == null) {
			rows = new MonsterList[5];
		}
		if (rows[monster.lane] == null) {
			rows[monster.lane] = new MonsterList(this);
		}
		if (rows[monster.lane].add(monster)) {
			System.out.println("ad thanh cong" + monster.typeId + "row "
					+ monster.lane);
		} else {
			System.out.println("--------------------ad khong thanh cong" + monster.typeId);
		}
	}

	/**
	 * Row must be 0 to 4 and col 0 to 7; otherwise, or when the row is empty, this returns
	 * null.
	 */
	public MonsterList getMonstersAt(int row, int col) {
		if (this.rows == null) {
			return null;
		}
		if (row < 0 || row >= 5) {
			return null;
		}
		if (col < 0 || col >= 8) {
			return null;
		}
		if (this.rows[row] == null) {
			return null;
		}
		// Any filtering by column is left to MonsterList.subset.
		return this.rows[row].subset(col);
	}

	/**
	 * Several monster types load a gear or effect sprite from /images/monster; this relies
	 * on BattleScreen.imageCache being ready beforehand.
	 */
	public Monster createMonster(int type, int x, int y, TileMap tileMap) {
		// Many ids give a plain AnimatedEnemy. Ids 3, 5, 6, 7, 8, 13 and 14 also wear a
		// TrackingSprite as gear with its own hp of 8, 18 or 55, while ids 2 and 12 attach one as
		// an effect. Unlisted ids also give an AnimatedEnemy, so the result is never null.
		Monster monster = null;
		TrackingSprite sprite = null;
		switch (type) {
		case 2: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/co"), 4, 1, 1);
			monster.setEffectOffset(40, 0);
			monster.attachEffect(sprite);
			break;
		}
		case 15: {
			monster = new WaterMonster(type, x, y, tileMap, this);
			break;
		}
		case 18: {
			monster = new SlimeMonster(type, x, y, tileMap, this);
			break;
		}
		case 20: {
			monster = new Monster20(type, x, y, tileMap, this);
			break;
		}
		case 4: {
			monster = new GuardMonster(type, x, y, tileMap, this);
			break;
		}
		case 19: {
			monster = new Monster19(type, x, y, tileMap, this);
			break;
		}
		case 22: {
			monster = new Monster22(type, x, y, tileMap, this);
			break;
		}
		case 23: {
			monster = new Monster23(type, x, y, tileMap, this);
			break;
		}
		case 6: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/khieng"), 5, 1, 5);
			monster.setGearOffset(23, 32);
			sprite.setHp(8);
			monster.wearGear(sprite);
			break;
		}
		case 31: {
			monster = new ArrivalUnit(type, x, y, tileMap, this);
			break;
		}
		case 5: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/non1"), 2, 1, 3);
			monster.setGearOffset(10, 4);
			sprite.setHp(55);
			monster.wearGear(sprite);
			break;
		}
		case 9: {
			monster = new MinionSpawner(type, x, y, tileMap, this);
			break;
		}
		case 27: {
			monster = new SummonMonster2(type, x, y, tileMap, this);
			break;
		}
		case 3: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/non"), 2, 1, 3);
			sprite.setHp(18);
			monster.wearGear(sprite);
			monster.setGearOffset(10, 4);
			break;
		}
		case 29: {
			monster = new CloudBoss(type, x, y, tileMap, this);
			break;
		}
		case 7: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/giap"), 5, 1, 5);
			monster.setGearOffset(20, 32);
			sprite.setHp(55);
			monster.wearGear(sprite);
			break;
		}
		case 21: {
			monster = new Monster21(type, x, y, tileMap, this);
			// centerOffset is 20 for type 21 and 2 for types 11 to 14; the other types keep their
			// own default.
			monster.centerOffset = 20;
			break;
		}
		case 8: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/giap1"), 2, 1, 3);
			monster.setGearOffset(17, 4);
			sprite.setHp(55);
			monster.wearGear(sprite);
			break;
		}
		case 10: {
			monster = new Monster10(type, x, y, tileMap, this);
			break;
		}
		case 16: {
			monster = new Monster29Sd(type, x, y, tileMap, this);
			break;
		}
		case 25: {
			monster = new StaticEnemy(type, x, y, tileMap, this);
			break;
		}
		case 28: {
			monster = new ExplodingMonster(type, x, y, tileMap, this);
			break;
		}
		case 11: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			monster.centerOffset = 2;
			break;
		}
		case 26: {
			monster = new SmokeShooter(type, x, y, tileMap, this);
			break;
		}
		case 30: {
			monster = new WalkerMonster(type, x, y, tileMap, this);
			break;
		}
		case 13: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/non2"), 2, 1, 3);
			sprite.setHp(18);
			monster.wearGear(sprite);
			monster.setGearOffset(22, -6);
			monster.centerOffset = 2;
			break;
		}
		case 14: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/non3"), 2, 1, 3);
			sprite.setHp(55);
			monster.wearGear(sprite);
			monster.setGearOffset(22, -6);
			monster.centerOffset = 2;
			break;
		}
		case 12: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			sprite = new TrackingSprite(ImageCache.instance.getOrLoad("/images/monster/co"), 4, 1, 1);
			// Type 12 loads the same image as type 2 but sets kind 1 and uses a different effect
			// offset.
			sprite.setKind(1);
			monster.setEffectOffset(43, -5);
			monster.attachEffect(sprite);
			monster.centerOffset = 2;
			break;
		}
		default: {
			monster = new AnimatedEnemy(type, x, y, tileMap, this);
			break;
		}
		}
		return monster;
	}

	/**
	 * The required terrain is taken from column 9 of the monster table row of kind. Lanes are
	 * drawn at random without replacement until one whose tile at column 7 has that terrain is
	 * found; when no lane has it, the last lane drawn is returned.
	 */
	public int pickRandomLane(int kind) {
		int lane;
		int pick = -1;
		// lanes aliases this fresh array, so the removal shifts below only change this call's
		// local data.
		int[] allLanes = new int[] { 0, 1, 2, 3, 4 };
		int[] lanes = allLanes;
		int terrain = MonsterData.monsterStats[kind][9];
		int count = allLanes.length;
		if (terrain == 1) {
			// Example: lanes {0,1,2,3,4} with count 5; drawing index 2 on a lane of the wrong
			// terrain shifts the array to {0,1,3,4,4} with count 4, so lane 2 cannot be drawn
			// again.
			do {
				pick = RandomUtil.nextInt(count);
				lane = lanes[pick];
				if (this.view.getTileType(lane, 7) != terrain) {
					for (int k = pick; k < count - 1; k++) {
						lanes[k] = lanes[k + 1];
					}
					count--;
				}
				// A matching lane is returned at once; when count reaches 0 the last lane drawn is
				// returned even though it does not match.
				if (this.view.getTileType(lane, 7) != terrain && count > 0) continue;
				return lane;
			} while (true);
		}
		do {
			pick = RandomUtil.nextInt(count);
			lane = lanes[pick];
			if (this.view.getTileType(lane, 7) != terrain) {
				for (int k = pick; k < count - 1; k++) {
					lanes[k] = lanes[k + 1];
				}
				count--;
			}
			// For terrains other than 1, a lane of terrain 3 is accepted once only one candidate
			// remains after the draw.
			if (this.view.getTileType(lane, 7) == 3 && count == 1) {
				return lane;
			}
		} while (this.view.getTileType(lane, 7) != terrain && count > 0);
		return lane;
	}

	/**
	 * A lane is clear at x when no monster in it stands within 30 pixels; a monster at 120 blocks
	 * any x from 91 to 149.
	 */
	public boolean isLaneClear(int row, int x) {
		if (this.rows == null) {
			return true;
		}
		if (this.rows[row] == null) {
			return true;
		}
		for (int i = 0; i < this.rows[row].size(); i++) {
			if (this.rows[row].get(i) == null) {
				continue;
			}
			if (Math.abs(this.rows[row].get(i).getX() - x) < 30) {
				return false;
			}
		}
		return true;
	}

	public boolean addItem(Projectile item, ActorList list) {
		// A null item is refused; otherwise the result of the list's add is returned.
		if (item == null) {
			return false;
		}
		if (list == null) {
			list = new ActorList();
		}
		return list.add(item);
	}

	/**
	 * Every coin is pointed at the same screen corner: 20 and 10 pixels in, counted against the
	 * view offset.
	 */
	public void addCoin(GoldSlime coin) {
		if (coin == null) {
			return;
		}
		if (coins == null) {
			coins = new Vector();
		}
		coin.setTarget(-view.offsetX + 20, -view.offsetY + 10);
		coins.addElement(coin);
	}

	/**
	 * Returns the smallest column at or after col that a live monster in this lane occupies, or -2
	 * when there is none or the arguments are out of range. Types 20 and 15 are ignored; type 18
	 * counts only at column 8, and type 21 counts only while isActivated holds.
	 */
	public int firstMonsterColumn(int row, int col) {
		Monster monster;
		int i;
		// 8 is one past the last column and means nothing was found; it becomes -2 at the end.
		int lowestCol = 8;
		if (row >= 5) return -2;
		if (row < 0) return -2;
		if (col < 0) return -2;
		if (col >= 8) {
			return -2;
		}
		if (this.rows[row] == null) {
			return -2;
		}
		if (this.rows[row].size() > 0) {
			i = 0;
		} else {
			return -2;
		}
		while (i < this.rows[row].size()) {
			if (this.rows[row].get(i) != null) {
				// Turned monsters are skipped. Example: col 3 with live monsters at columns 2, 5
				// and 4 returns 4.
				if (!this.rows[row].get(i).isTurned()) {
					monster = this.rows[row].get(i);
					switch (monster.typeId) {
						case 20:
						case 15: {
							break;
						}
						case 18: {
							// For type 18 the test is getLayer() == 8, on top of the column range.
							if (monster.getLayer() == 8 && monster.computeColumn() >= col && monster.computeColumn() < lowestCol) {
								lowestCol = monster.computeColumn();
							}
							break;
						}
						case 21: {
							if (((Monster21) monster).isActivated() && monster.computeColumn() >= col && monster.computeColumn() < lowestCol) {
								lowestCol = monster.computeColumn();
							}
							break;
						}
						default: {
							if (monster.computeColumn() >= col && monster.computeColumn() < lowestCol) {
								lowestCol = monster.computeColumn();
							}
						}
					}
				}
			}
			++i;
		}
		if (lowestCol >= 8) {
			lowestCol = -2;
		}
		return lowestCol;
	}

	/**
	 * Mirror of firstMonsterColumn: returns the largest live-monster column at or before col, or -2.
	 * Type 21 counts only while isActivated holds.
	 */
	public int lastMonsterColumn(int row, int col) {
		Monster monster;
		int i;
		// Starts at -2, so no match returns -2. Unlike firstMonsterColumn, types 20, 15 and 18 get
		// no special case. Example: col 5 with monsters at columns 2, 6 and 4 returns 4.
		int highestCol = -2;
		if (row >= 5) return -2;
		if (row < 0) return -2;
		if (col < 0) return -2;
		if (col >= 8) {
			return highestCol;
		}
		if (this.rows[row] == null) {
			return -2;
		}
		if (this.rows[row].size() > 0) {
			i = 0;
		} else {
			return -2;
		}
		while (i < this.rows[row].size()) {
			if (this.rows[row].get(i) != null) {
				if (!this.rows[row].get(i).isTurned()) {
					monster = this.rows[row].get(i);
					if (monster.typeId == 21) {
						if (((Monster21) monster).isActivated() && monster.computeColumn() <= col && monster.computeColumn() > highestCol) {
							highestCol = monster.computeColumn();
						}
					} else if (monster.computeColumn() <= col && monster.computeColumn() > highestCol) {
						highestCol = monster.computeColumn();
					}
				}
			}
			++i;
		}
		if (highestCol >= 8) {
			highestCol = -2;
		}
		return highestCol;
	}

	public SlotSet getTileAt(int row, int col) {
		// No range check: row must be 0 to 4 and col 0 to 7.
		if (this.cells != null && this.cells[row] != null && this.cells[row][col] != null) {
			return this.cells[row][col];
		}
		return null;
	}

	public void applySlimeShots() {
		int i = 0;
		while (i < this.slimeShots.size()) {
			Projectile shot = this.slimeShots.get(i);
			// Disabled shots and shots on layer 1 are skipped; a shot must also be on a valid row
			// and have computeCol at most 8.
			if (shot != null && shot.getEnabled() && shot.getLayer() != 1) {
				int row = shot.getRow();
				if (row >= 0 && row < 5 && this.rows[row] != null && shot.computeCol() <= 8) {
					int j = 0;
					while (j < this.rows[row].size()) {
						Monster monster = this.rows[row].get(j);
						if (monster == null) {
						} else if (shot.getBounds().intersects(monster.getHitBox())) {
							monster.onHit(shot);
							// A slime shot hits at most one monster per frame: the first in list
							// order whose hit box meets the shot's bounds.
							break;
						}
						++j;
					}
				}
			}
			++i;
		}
	}

	/**
	 * A monster shot whose row is out of range ends the whole pass for this frame, so the shots
	 * after it in the list are not checked.
	 */
	public void applyMonsterShots() {
		int i = 0;
		while (i < this.monsterShots.size()) {
			Projectile shot = this.monsterShots.get(i);
			if (shot != null) {
				if (shot.row < 0) return;
				if (shot.row >= 5) return;
				int j = 0;
				// Unlike slime shots, a monster shot is tested against every column and can touch
				// several active slimes in one pass.
				while (j < 8) {
					if (this.cells[shot.row] != null && this.cells[shot.row][j] != null) {
						Slime cur = this.cells[shot.row][j].getActive();
						if (cur != null && cur.getBounds().intersects(shot.getBounds())) {
							cur.onCollide(shot);
						}
					}
					++j;
				}
			}
			++i;
		}
	}

	public void paintCoins(Graphics g) {
		if (this.coins == null) {
			return;
		}
		int e = 0;
		// Coins are drawn in list order with the view offset.
		while (e < this.coins.size()) {
			((GoldSlime) this.coins.elementAt(e)).render(g, this.view.offsetX, this.view.offsetY);
			++e;
		}
	}

	/**
	 * Once a monster has broken through only the intruder is drawn. Otherwise cells are drawn from
	 * column 7 down to 0 in each lane, so the lower columns are painted on top.
	 */
	public void paintAll(Graphics g) {
		if (GameBoard.monsterBrokeThrough) {
			if (this.intruder != null) {
				this.intruder.draw(g, this.view.offsetX, this.view.offsetY);
			}
			return;
		}
		// Layering from bottom to top: the lanes' drawAll, then per lane its cells and drawOthers,
		// then the world-5 bosses, slime shots, monster shots, effects and last the fog.
		for (int j = 0; j < 5; j++) {
			for (int k = 0; k < 8; ++k) {
				if (this.rows == null || this.rows[j] == null) {
					continue;
				}
				this.rows[j].drawAll(g, this.view.offsetX, this.view.offsetY);
			}
		}
		int lane = 0;
		while (lane < 5) {
			int col = 7;
			while (col >= 0) {
				// Cells are drawn before that lane's drawOthers, so those monsters appear above
				// the lane's tiles.
				if (this.cells[lane][col] != null) {
					this.cells[lane][col].draw(g, this.view.offsetX, this.view.offsetY);
				}
				--col;
			}
			if (this.rows != null && this.rows[lane] != null) {
				MonsterList list = this.rows[lane];
				// World 5 remembers the type-32 and type-29 monsters so they can be drawn
				// after every lane, above the other lanes' monsters.
				if (this.worldId == 5) {
					if (list.findByType(32) != null) {
						this.bossCloud = (Monster29) list.findByType(32);
					}
					if (list.findByType(29) != null) {
						this.cloudBoss = (CloudBoss) list.findByType(29);
					}
				}
				list.drawOthers(g, this.view.offsetX, this.view.offsetY);
			}
			++lane;
		}
		if (this.bossCloud != null) {
			this.bossCloud.draw(g, this.view.offsetX, this.view.offsetY);
		}
		if (this.cloudBoss != null) {
			this.cloudBoss.draw(g, this.view.offsetX, this.view.offsetY);
		}
		if (this.slimeShots != null) {
			this.slimeShots.drawAll(g, this.view.offsetX, this.view.offsetY);
		}
		if (this.monsterShots != null) {
			this.monsterShots.drawAll(g, this.view.offsetX, this.view.offsetY);
		}
		if (this.effectManager != null) {
			this.effectManager.paintEffects(g, this.view.offsetX, this.view.offsetY);
		}
		if (this.hasFog && this.fog != null) {
			this.fog.paint(g, this.view.offsetX, this.view.offsetY);
		}

	}

	/**
	 * Each part of the board goes to its own record number in the same save: 5 for cells, 7 for
	 * slimeShots, 8 for monsterShots, 12 for rows, 6 for effects, 17 for gifts and 18 for the
	 * fog. loadGame reads back the same numbers.
	 */
	public void saveGame() {
		// One 99999-byte buffer is reused for every record; each writer starts at 0 and returns
		// the length it filled, which put receives as the size. An overflow throws and is only
		// logged, while the records already put remain.
		byte[] data = new byte[99999];
		int offset = 0;
		
		try {
			int size = this.writeCells(data, 0, this.cells);
			RecordCache.put(GameState.levelStore, 5, data, offset, size);
			
			offset = this.writeItems(data, 0, this.slimeShots);
			RecordCache.put(GameState.levelStore, 7, data, 0, offset);
			
			offset = this.writeItems(data, 0, this.monsterShots);
			RecordCache.put(GameState.levelStore, 8, data, 0, offset);
			
			offset = this.writeRows(data, 0);
			RecordCache.put(GameState.levelStore, 12, data, 0, offset);

			// The effect record is only written when some effect exists, and loadGame skips it when
			// the record is absent.
			if (this.effectManager != null && this.effectManager.getCount() > 0) {
				offset = this.writeEffects(data, 0);
				RecordCache.put(GameState.levelStore, 6, data, 0, offset);
			}
			
			if (this.gifts != null) {
				offset = this.gifts.save(data, 0);
				RecordCache.put(GameState.levelStore, 17, data, 0, offset);
			}
			
			if (this.fog != null) {
				offset = this.fog.save(data, 0);
				RecordCache.put(GameState.levelStore, 18, data, 0, offset);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.message("bug save == " + e);
		}
		
		System.out.println("======================================save===========countRemoveMonster== " + this.liveMonsterCount);
	}

	public int writeEffects(byte[] out, int off) {
		int offset = off;
		if (this.effectManager != null) {
			offset = this.effectManager.writeEffects(out, offset);
		}
		return offset;
	}

	/**
	 * Creates the manager when needed, so effects can be restored before any were added.
	 */
	public int readEffects(byte[] in, int off) {
		int offset = off;
		if (this.effectManager == null) {
			this.effectManager = new EffectManager(this);
		}
		offset = this.effectManager.readEffects(in, offset);
		return offset;
	}

	public void loadGame() {
		byte[] buffer;
		// The grid is replaced with an empty one first, so tiles exist after loading only if
		// record 5 was present.
		this.cells = new SlotSet[5][8];
		try {
			int offset = 0;
			// Each record is removed from the cache after it has been read; flushAll runs once at
			// the end.
			if (RecordCache.contains(GameState.levelStore, 5)) {
				buffer = RecordCache.get(GameState.levelStore, 5);
				offset = this.readCells(buffer, 0, this.cells);
				RecordCache.remove(GameState.levelStore, 5);
			}
			if (RecordCache.contains(GameState.levelStore, 7)) {
				buffer = RecordCache.get(GameState.levelStore, 7);
				offset = this.readItems(buffer, 0, this.slimeShots);
				RecordCache.remove(GameState.levelStore, 7);
			}
			if (RecordCache.contains(GameState.levelStore, 8)) {
				buffer = RecordCache.get(GameState.levelStore, 8);
				offset = this.readItems(buffer, 0, this.monsterShots);
				RecordCache.remove(GameState.levelStore, 8);
			}
			if (RecordCache.contains(GameState.levelStore, 12)) {
				buffer = RecordCache.get(GameState.levelStore, 12);
				offset = this.readRows(buffer, 0);
				// refreshRows runs right after readRows, so each restored monster calls
				// loadPendingAttackers once every lane has been read.
				this.refreshRows();
				RecordCache.remove(GameState.levelStore, 12);
			}
			if (RecordCache.contains(GameState.levelStore, 6)) {
				buffer = RecordCache.get(GameState.levelStore, 6);
				offset = this.readEffects(buffer, 0);
				RecordCache.remove(GameState.levelStore, 6);
			}
			if (RecordCache.contains(GameState.levelStore, 17)) {
				buffer = RecordCache.get(GameState.levelStore, 17);
				// A new GiftList replaces any current one before loading.
				this.gifts = new GiftList(this.view);
				this.gifts.load(buffer, 0);
				RecordCache.remove(GameState.levelStore, 17);
			}
			if (RecordCache.contains(GameState.levelStore, 18)) {
				buffer = RecordCache.get(GameState.levelStore, 18);
				// The constructor values here are placeholders; load then fills in the real fog
				// state from the record.
				this.fog = new SlidingGrid(0, 0, this.view);
				this.fog.load(buffer, 0);
				RecordCache.remove(GameState.levelStore, 18);
			}
			RecordCache.flushAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cells are written lane by lane, column by column, skipping empty ones; there is no count or
	 * position header, so each tile record must carry its own row and col for loadTile.
	 */
	protected int writeCells(byte[] out, int off, SlotSet[][] slots) {
		int offset = off;
		if (slots == null) {
			return offset;
		}
		for (int i = 0; i < 5; ++i) {
			for (int j = 0; j < 8; ++j) {
				if (slots[i][j] == null) continue;
				offset = slots[i][j].save(out, offset);
			}
		}
		return offset;
	}

	protected int readCells(byte[] in, int off, SlotSet[][] slots) {
		int offset = off;
		if (in == null) {
			return -1;
		}
		// Reads tiles up to the end of the array, so the buffer must hold only the saved tile
		// records.
		while (offset < in.length) {
			offset = this.loadTile(slots, in, offset);
		}
		return offset;
	}

	protected int writeItems(byte[] out, int off, ActorList list) {
		int offset = off;
		if (list == null || list.size() == 0) {
			return offset;
		}
		offset = list.save(out, 0);
		return offset;
	}

	protected int readItems(byte[] in, int off, ActorList list) {
		int offset = off;
		if (list == null) {
			list = new ActorList();
		}
		// Each record starts with a type byte and a 4-byte id at offset+1, and type 0 also has a
		// target id at offset+5. The object is built with fixed arguments and its load reads the
		// record from its start, returning the next offset.
		while (offset < in.length) {
			byte type = in[offset];
			int id = ByteUtil.readInt(in, offset + 1);
			switch (type) {
			case 0: {
				int targetId = ByteUtil.readInt(in, offset + 5);
				SeekingProjectile seeker = new SeekingProjectile(this, id, 0, (byte) 1, 1, targetId, 0, 0, this.view);
				offset = seeker.load(in, offset);
				this.addItem(seeker, list);
				break;
			}
			case 1: {
				ArcMissile arc = new ArcMissile(this, id, 0, (byte) 1, 1, 20, 7, 10, 50, 1, this.view);
				offset = arc.load(in, offset);
				this.addItem(arc, list);
				break;
			}
			case 2: {
				PathMover path = new PathMover(this, id, 0, (byte) 1, 1, 1, this.view, 0, 0, 10, 50);
				offset = path.load(in, offset);
				this.addItem(path, list);
				break;
			}
			}
		}
		return offset;
	}

	protected int writeRows(byte[] out, int off) {
		int offset = off;
		if (this.rows == null || this.rows.length == 0) {
			return offset;
		}

		// Each of the 5 slots gets a 4-byte lane index followed by the lane's data, or -1 with
		// nothing after it. With only lane 2 filled: -1, -1, 2 plus its data, -1, -1.
		for (int i = 0; i < this.rows.length; ++i) {
			if (this.rows[i] != null) {
				// Track row index for restore order
				System.arraycopy(ByteUtil.intToBytes(i), 0, out, offset, 4);
				offset += 4;
				offset = this.rows[i].save(out, offset);
			} else {
				System.arraycopy(ByteUtil.intToBytes(-1), 0, out, offset, 4);
				offset+=4;
			}
		}
		System.out.println("================================save "+offset);
		return offset;
	}

	protected int readRows(byte[] in, int off) {
		int offset;
		// Both labelled exits return offset; after an exception it holds the position reached
		// before the failure.
		readFailed: {
			rowsRead: {
				offset = off;
				try {
					// Exactly 5 index slots are read, matching what writeRows produces for a
					// 5-lane array.
					for (int i = 0; i < 5; ++i) {
						// Read row index; -1 indicates empty record
						int rowIndex = ByteUtil.readInt(in, offset);
						offset += 4;
						if (rowIndex == -1) continue;
						System.out.println("=============================load row Monster "+rowIndex);
						if (this.rows == null) {
							this.rows = new MonsterList[5];
						}
						if (this.rows[rowIndex] == null) {
							this.rows[rowIndex] = new MonsterList(this);
						}
						offset = this.rows[rowIndex].load(in, offset);
					}
					// In world 5, when a CloudBoss (29) was restored but no monster of type
					// 32 was, the boss's cloud is added back to its lane; otherwise the method
					// falls through and returns the offset reached.
					if (this.worldId != 5 || this.findMonster(32) != null || this.findMonster(29) == null) break rowsRead;
					System.out.println("=============================phai add lai");
					this.addMonster(((CloudBoss) this.findMonster(29)).cloud);
					break rowsRead;
				} catch (Exception e) {
					Log.message("devx test========================bug load monster" + e.getMessage());
					e.printStackTrace();
				}
				break readFailed;
			}
			return offset;
		}
		return offset;
	}

	protected void refreshRows() {
		// Calls loadPendingAttackers on every restored monster in every lane, skipping empty lanes
		// and null entries.
		for (int i = 0; i < 5; ++i) {
			if (this.rows[i] == null) continue;
			MonsterList laneQueue = this.rows[i];
			for (int j = 0; j < laneQueue.size(); ++j) {
				if (laneQueue.get(j) == null) continue;
				laneQueue.get(j).loadPendingAttackers();
			}
		}
	}
}
