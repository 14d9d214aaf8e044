/*
 * Base behaviour for lane-bound enemy sprites on a grid of five 35-pixel lanes and nine 30-pixel
 * columns, with subclasses supplying the idle, attacking and fighting steps. The layer value
 * serves as the state: onLayerChanged swaps frame sets and resets per-state data on entry, and
 * update dispatches on it after ticking the flash, slow, gear, trap and aura timers. Collisions
 * with Slime (onCollide), with other monsters (engage) and with projectiles (onHit) lead to
 * takeDamage or state changes, and hp at zero sends the monster to layer 2, where prepareShade
 * snapshots a frame that step fades out before disabling it. The attackers array is kept mutual
 * through addAttacker. save and load write and read the same fields in the same order, and
 * loadPendingAttackers must run after the lane's monster list is rebuilt, since it resolves stored
 * list indices.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Monster extends TiledSprite{
	public GameBoard game;
	private int hp;//luong mau hien t?i
	public int attack;// s? lu?ng t?n c?ng
	public byte kind;// ki?u
	public int walkSpeed;// t?c
	public int armor;//giáp
	public int typeId;
	public int reach;
	protected int timer = 0;// th?i gian dem
	public int terrain;
	/**
	 * Holds the layer that was left on the last processed layer change, so the stun timer,
	 * fighting and layer 6 can return to it.
	 */
	public int nextState;//tr?ng thái ti?p theo
	public byte[] idleFrames;
	public byte[] fightFrames;
	public byte[] hitFrames;
	public byte[] heldFrames;
	public byte[] fallFrames;
	public byte[] extraFrames;
	public byte[] specialFrames;
	public byte[] spawnFrames;
	/**
	 * Fixed 50 slots, where null marks a free slot; links are made in both directions by
	 * addAttacker.
	 */
	public Monster[] attackers;
	/**
	 * Lane-list indices read by load; they are turned back into monsters by loadPendingAttackers
	 * and then cleared.
	 */
	public int[] pendingAttackerIds;
	public TileMap level;
	protected  Rect hitBox;

	/**
	 * Position in FixedMath fixed-point units; moveBy and moveBack change these and derive x and y
	 * from them, so every direct move of x or y must re-sync them.
	 */
	protected int fixedX;
	protected int fixedY;
	/**
	 * Draw offsets from x,y to the sprite's top-left corner: with a 50x60 frame, offsetX is
	 * (50-30)/2 = 10 and offsetY is 60-35+10 = 35.
	 */
	protected int offsetX;
	protected int offsetY;
	protected int limit;
	protected int multiplier = 1;
	public Trap trap;
	public boolean hasTrap= false;
	public ConfusingEffect effect;
	public Trigger aura;
	public boolean readyToHit = false;
	public TrackingSprite gear;
	public TrackingSprite specialEffect;
	/**
	 * Length in updates of the slow and stun timers; onHit raises it to 50 or 75 before starting
	 * them.
	 */
	public int effectDuration = 30;
	public int frameCounter;
	public boolean slowed = false;
	public boolean silenced = false;
	public boolean turned = false;
	private int column;
	public int lane;
	/**
	 * -1 means no scripted move; 0 and 1 are the two legs of a hop over a target, and 2 and 3 are
	 * a lane change up or down, each finished in onArrive.
	 */
	public int pendingMove = -1;
	public int gearOffsetX;
	public int gearOffsetY;
	public int effectOffsetX;
	public int effectOffsetY;
	public Image stunIcon;
	public Image shadowImage;
	public Image overlayImage;
	protected boolean stunned = false;
	protected boolean slowedDown = false;
	protected boolean flashing = false;
	/**
	 * Counts updates while flashing; the flash ends once it reaches flashDuration.
	 */
	private int flashTimer;
	private int flashDuration = 2;
	protected int stepLimit = 2;
	/**
	 * Counts waiting calls in battleMonster between hits on another monster.
	 */
	protected int hitCooldown;
	public int centerOffset;
	/**
	 * ARGB snapshot of one frame, drawn in place of the sprite while fading (layers 2 and 3).
	 */
	int[] pixels;
	int shadeStart;
	boolean pixelsReady;
	/**
	 * Hit box relative to the sprite's drawn top-left corner; getHitBox turns it into level
	 * coordinates.
	 */
	public int boxX;
	public int boxY;
	public int boxW;
	public int boxH;
	/**
	 * Number of updates the fade waits, counted down by fadeDone.
	 */
	private int fadeTimer = 6;
	/**
	 * Y before a hop starts, used as the target of the hop's second leg.
	 */
	private int lastY;
	private final int detectRange = 50;
	protected boolean hasEffect = false;
	/**
	 * Frame delay saved when a slow starts, restored when it ends.
	 */
	protected int storedDelay;


	public Monster(int id, int x, int y, TileMap level, GameBoard game) {
		// Stats entries 6 and 7 are passed to the sprite constructor with the image for this id.
		super(ImageCache.instance.getOrLoad("/images/monster/" + MonsterData.canonicalIndex(id), -22), MonsterData.monsterStats[id][6], MonsterData.monsterStats[id][7]);
		
		loadStats(id);		
		this.x = x;
		this.y = y;
		this.level = level;
		loadImages();
		// Offsets depend on frame size, so they are computed after super has set it; loadSprites
		// recomputes them when the sheet changes.
		offsetY = getHeight() - 35 + 10;
		offsetX = (getWidth() - 30) / 2;
		setLayer(4);
		this.game = game;
		hasTrap = false;
		// Lane comes from the spawn y: y = topImageHeight + 70 gives 70/35 = lane 2. Out-of-range
		// results fall back to lane 0, and columns outside 0..8 fall back to 8.
		lane = (y - level.topImageHeight) / 35;
		column = computeColumn();
		if (lane < 0 || lane > 4) {
			lane = 0;
		}
		if (column < 0 || column > 8) {
			column = 8;
		}
		// Derived from the frame height, which super has already set.
		limit = height - 3;
	}

	
	public void setGearOffset(int x, int y) {
		gearOffsetX = x;
		gearOffsetY = y;
	}

	
	public void setEffectOffset(int x, int y) {
		effectOffsetX = x;
		effectOffsetY = y;
	}

	
	public void attachEffect(TrackingSprite item) {
		
		if (item == null)
			return;
		
		// Placed relative to the monster's own position using the effect offsets set by
		// setEffectOffset or setTurned.
		item.setPosition2(x + effectOffsetX, y + effectOffsetY);
		item.setEnabled(true);
		specialEffect = item;
		if (layer == 4)
			setLayer(4);
	}

	public void wearGear(TrackingSprite item) {
		if (item == null)
			return;
		item.setPosition2(x + gearOffsetX, y + gearOffsetY);
		item.setEnabled(true);
		// Matches the gear's animation speed to the monster's so their frames stay in step.
		item.setFrameDelay(getFrameDelay());
		gear = item;
		if (layer == 4)
			setLayer(4);
	}

	/**
	 * In the fade layer the gear is discarded and hp is forced to 0; otherwise the
	 * gear is detached once and dropped after it arrives.
	 */
	public void updateGear() {
		if (layer != 2) {
			if (gear == null)
				return;
			// On the first call the gear is switched to active, given the monster's facing, put in
			// layer 3 and placed at its world position; later calls only wait for arrived and then
			// drop it.
			if(!gear.active){
				gear.active = true;
				gear.setTweenDirection(isTurned());
				gear.setLayer(3);
				gear.setPosition2(x + gearOffsetX, y + gearOffsetY );
			}
			if(gear.arrived)
				gear = null;
		}else{
			hp =0;
			gear = null;
		}		
	}

	/**
	 * Reloads the sprite sheet as a rowCount x colCount grid; each dimension must divide evenly or an
	 * IllegalArgumentException is thrown. Only the first 'rowCount' cells become frames.
	 */
	public void loadSprites(String path, int rowCount, int colCount) {
		// Non-positive counts are logged and ignored, leaving the current sheet and frames
		// unchanged.
		if (colCount <= 0 || rowCount <= 0) {
			System.out.println("...khong hop le");
			return;
		}
		image = ImageCache.instance.getOrLoad(path, -22);
		if (image.getWidth() % colCount != 0) {
			throw new IllegalArgumentException(" Chieu dai khong phu hop voi so cot");
		}
		if (image.getHeight() % rowCount != 0) {
			throw new IllegalArgumentException(" Chieu rong khong phu hop voi so hang");
		}
		this.columns = colCount;
		this.rows = rowCount;
		// Frame size is the sheet split evenly: a 240-pixel-wide sheet with 4 columns gives
		// 60-pixel frames.
		this.width = image.getWidth() / columns;
		this.height = image.getHeight() / rows;
		frameIndex = 0;
		// The frames array is reused when it already has rowCount entries and otherwise
		// reallocated; entries are refilled as 0..rowCount-1 in both cases.
		if(frames!= null){
			if(frames.length!= rowCount)
				frames= new byte[rowCount];
		}else
			frames= new byte[rowCount];
		for(int i =0;i<rowCount;i++){
			frames[i]=(byte)i;
		}		
		setFrames(frames);
		loadOverlay(path);
		// Frame size may have changed, so the draw offsets are rebuilt with the same formula as
		// the constructor.
		offsetY = getHeight() - 35 + 10;
		offsetX = (getWidth() -30)/ 2;
			
		
	}

	/**
	 * Takes hp, attack, kind, walkSpeed and armor from stats entries 1 to 5, reach and terrain
	 * from entries 8 and 9; animation rows 0..5 map to idle, fight, special, hit, extra and held
	 * in that order of index.
	 */
	public void loadStats(int id) {
		typeId = id;
		int[] settings = MonsterData.monsterStats[id];

		hp = settings[1];
		attack = settings[2];
		kind = (byte) settings[3];
		walkSpeed = settings[4];
		armor = settings[5];
		reach = settings[8];
		terrain = settings[9];
		// set animation
		idleFrames = MonsterData.animationFrames[id][0];
		fightFrames = MonsterData.animationFrames[id][1];
		hitFrames = MonsterData.animationFrames[id][3];
		heldFrames = MonsterData.animationFrames[id][5];
		specialFrames = MonsterData.animationFrames[id][2];
		extraFrames = MonsterData.animationFrames[id][4];
		// A new byte array holds zeros, so the spawn animation shows frame 0 three times.
		spawnFrames = new byte[3];
		
	}
	/**
	 * Builds a second copy of the sheet through loadDecodedImage and caches it under the path plus
	 * a suffix, so the decode runs once per path. It is drawn over the sprite while flashing. If
	 * memory runs out, the plain sheet at the same path is used instead.
	 */
	public void loadOverlay(String path){
		Image img = null;
		try {
			if(ImageCache.instance.get(path+"lingt") != null){
				overlayImage = ImageCache.instance.get(path+"lingt");
			}else{
				img =loadDecodedImage(path, 50);			
				ImageCache.instance.put(path+"lingt", img);
				overlayImage = ImageCache.instance.get(path+"lingt");
			}
		} catch (OutOfMemoryError e) {
			System.out.println("=====================loadimgshoot========================OutOfMemoryError    "+typeId);
			
			ImageCache.instance.release(img);
			overlayImage = ImageCache.instance.getOrLoad(path);
		}	

	}
	public void loadImages(){
		stunIcon = ImageCache.instance.getOrLoad("/images/effect/14ef");
		shadowImage = ImageCache.instance.getOrLoad("/images/monster/bong");
		loadOverlay("/images/monster/" + MonsterData.canonicalIndex(typeId));
		// When no hit box is defined for the type, the box fields keep their current values (zero
		// for a new monster).
		int[]box = MonsterData.hitBoxFor(typeId);
		if(box != null){
			boxX = box[0];
			boxY = box[1];
			boxW =box[2];
			boxH =box[3];
		}

	}

	/**
	 * The result of decode is not used; the image is created from the same byte array after decode
	 * has run on it.
	 */
	public static Image loadDecodedImage(String path, int blend) {
		byte[] data = ImageLoader.readBytes(path);
		ImageDecoder.decode(data, blend);
		return ImageLoader.createImage(data);
	}
	/**
	 * Only true shows the effect; false just clears hasEffect, which stops draw from painting it.
	 */
	public void setEffectVisible(boolean enable){
		hasEffect =enable ;
		if(hasEffect){
			if(effect == null)
				effect = new ConfusingEffect();
			// getHitBox adds the level offsets, so subtracting them gives monster-local
			// coordinates for the effect.
			effect.showAt(getHitBox().x -level.offsetX, getHitBox().y - level.offsetY);
			effect.setEnabled(true);
			
		}

	}
	public void setTurned(boolean value) {
		turned = value;
		mode = Sprite.TRANS_MIRROR;
		if (gear != null)
			gear.setMode(mode);
		if (specialEffect != null)
			specialEffect.setMode(mode);

		// Per-type offsets keep attachments lined up with the mirrored sprite.
		switch (typeId) {
		case 2:
			setEffectOffset(-14, 0);
			break;
		case 6:
			setGearOffset(16, 32);
			break;
		case 7:
			setGearOffset(20, 32);
			break;
		}
		// Turning mirrors the hit box and releases attackers that are themselves
		// turned, sending any attacker left with none back to idle.
		if (turned) {
			// Counter bookkeeping on the game; it runs on every setTurned(true), so calling it twice
			// for the same monster counts twice.
			game.liveMonsterCount--;

			game.killCount++;
			// Mirrors the hit box for the flipped sprite: with width 60, boxX 10 and boxW 20, boxX
			// becomes 30.
			boxX = width - (boxW + boxX);
			if (attackers != null)
				for (int i = 0; i < attackers.length; i++) {
					if (	 attackers[i] != null) {
						if(attackers[i].isTurned()){
							// Both sides of the link are cleared; an attacker left with no one to
							// fight is sent back to layer 0.
							attackers[i].removeAttacker(this);
							if (attackers[i].hasNoAttackers())
								attackers[i].setLayer(0);
							removeAttacker(attackers[i]);
						}
					}
				}
		}
		// Keeps the gear's animation speed in step with the monster's.
		if (gear != null) {
			gear.setFrameDelay(getFrameDelay());
		}
	}

	public boolean isTurned() {
		return turned;
	}

	/**
	 * Called when a moveTo finishes. It re-syncs the fixed-point position from x,y, disables a
	 * monster that was in layer 11, and runs the next leg of any pending move. For a hop that
	 * starts at x=200, the first leg ends at x=175 above the target, the second lands at x=160
	 * back on lastY, and the monster then returns to idle.
	 */
	protected void onArrive() {
		fixedX = FixedMath.toFixed(x);
		fixedY = FixedMath.toFixed(y);
		if (layer == 11) {
			setEnabled(false);
			return;
		}
		switch (pendingMove) {

		case 0:
			setSpeed(2);
			moveTo(x - 15, lastY);
			pendingMove = 1;
			break;
		case 1:
			setLayer(0);
			pendingMove = -1;
			break;
		case 2:
			// The sprite has already moved up 35 pixels; moveToLane moves it into the new lane's
			// list and snaps y to that lane.
			moveToLane(lane - 1);
			setLayer(0);
			pendingMove = -1;
			break;
		case 3:
			moveToLane(lane + 1);
			setLayer(0);
			pendingMove = -1;
			break;
		}

	}

	/**
	 * Keeps the fixed-point coordinates in step, so later moveBy calls continue from the new
	 * point.
	 */
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		fixedX = FixedMath.toFixed(x);
		fixedY = FixedMath.toFixed(y);
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		if (layer == newLayer)
			return;
		// While fading, a request for fighting (8) or special (9) re-asserts layer 2 instead.
		if((newLayer == 9 || newLayer ==8)&&layer==2)
		{
			setLayer(2);
			return;
		}
		// Layers 2, 3 and 11 are final: once in them, or when leaving 2, no entry logic runs.
		if(layer ==2 || oldLayer == 2|| layer ==11 || layer ==3){
			return;
		}
		// frameIndex is reset so the new frame set starts at its first frame.
		nextState = oldLayer;
		layer = newLayer;
		frameIndex = 0;
		switch (layer) {
		case 0:
			fixedX = FixedMath.toFixed(x);
			fixedY = FixedMath.toFixed(y);
			if(effect!= null && effect.getEnabled())
				effect.setEnabled(false);
			setEnabled(true);
			setFrames(idleFrames);
			if(gear !=null)
				gear.setLayer(1);
			break;
		// Entering the fade layer drops the gear, zeroes hp and captures the current frame
		// into pixels; fadeTimer sets how many updates the fade lasts before the monster is
		// disabled.
		case 2:
			gear = null;
			hp = 0;
			fadeTimer = 6;
			prepareShade();
			setEnabled(true);
			break;
		case 3:
			gear = null;
			hp = 0;
			fadeTimer = 3;
			prepareShade();
			break;
		case 4:
		case 7:
			frameCounter = 0;
			setEnabled(true);
			setFrames(heldFrames);
			if (gear != null)
				gear.setLayer(0);
			break;

		case 5:
			setEnabled(true);
			setFrames(fallFrames);
			break;
		// Layer 6 goes back to the previous state when it was not idle; otherwise it keeps the
		// current frames, or idle frames if none are set.
		case 6:
			if(nextState!= 0)
				setLayer(nextState);
			else{
				if(getFrames()!= null)
					setFrames(getFrames());
				else
					setFrames(idleFrames);
				setEnabled(true);
			}
			break;
		case 8:
			if(hasEffect)
				hasEffect = false;
			if(stunned)
				stunned = false;
			setFrames(fightFrames);
			setEnabled(true);
			if(gear!=null)
				gear.setLayer(2);
			break;
		case 9:
			if(hasEffect)
				hasEffect = false;
			if(stunned)
				stunned = false;
			setFrames(specialFrames);
			setEnabled(true);
			break;
		// Spawn shows the effect just above the sprite's drawn top edge.
		case 10:
			setFrames(spawnFrames);
			setEnabled(true);
			if (effect == null)
				effect = new ConfusingEffect();
			effect.showAt(x, y- getHeight() + offsetY);
			break;
		// Starts a 5-pixel leftward move; onArrive disables the monster when it completes.
		case 11:
			moveTo(getX() - 5, getY());
			break;

		}
		// While turned the sprite is mirrored, so the hit box x offset is mirrored as well: with
		// width 60, boxX 10 and boxW 20 it becomes 60 - 30 = 30.
		if (turned)
			boxX = width - (boxW + boxX);
	}
	/**
	 * Per-frame tick. Timers and attachments are updated before the state dispatch, so a trap or
	 * aura can move the monster into the fade in the same update.
	 */
	public void update()
	{
		// A stunned monster keeps its current frame, but the rest of the update still runs.
		if(!stunned)
			super.update();
		if(!getEnabled()){
			return;
		}
		if(isTurned()){
			if(layer == 8&&hasNoAttackers()){
				setLayer(0);
			}
			// A turned monster fades once it passes the right edge at offsetX + totalWidth +
			// leftImageWidth.
			if(getX()>level.offsetX+ level.totalWidth+ level.leftImageWidth)
				setLayer(2);
		}
		if(flashing)
		{
			flashTimer++;
			if(flashTimer>= flashDuration)
			{
				setFlashing(false);
				
			}
		}
		// Slow effect: when effectDuration frames have passed, the saved frame delay is restored
		// and walkSpeed is doubled, undoing the halving done in onHit.
		if(slowedDown)
		{
			frameCounter++;
			if(frameCounter>= effectDuration)
			{
				frameCounter= 0;
				slowedDown= false;
				setFrameDelay(storedDelay);
				if(gear!= null){
					gear.setFrameDelay(storedDelay);
				}
				walkSpeed+= walkSpeed;
			}
		}
		// The gear is dropped once it has reached its target; a disabled or depleted gear is
		// detached through updateGear.
		if(gear!=null){
			gear.update();
			if(gear.reached)
				gear =null;
			if(gear!=null) {
				if(!gear.getEnabled() || gear.hp <=0)
					updateGear();
			}
				
		}
		if(specialEffect!= null)
		{
			specialEffect.update();
			if(!specialEffect.getEnabled())
				specialEffect= null;
		}
		// A triggered trap or a finished aura ends the monster through the fade layer.
		if(hasTrap && trap!=null&&trap.isTriggered())
		{
			setLayer(2);
		}
		if(aura!=null&&aura.isReady())
		{
			aura.fire();
			if(aura.isDone())
				setLayer(2);
		}
		if(effect!=null && effect.getEnabled()){
			effect.update();
		}
		switch (layer) {
		case 11:
			doNothing();
			break;
		case 0:
			if (!turned) {
				updateIdle();
				break;
			}

			// A turned monster walks by walkSpeed each update as well as running its idle step.
			updateIdle();
			moveBy(walkSpeed, 0);
			break;
		case 5:
			updateAttacking();
			if (hp <= 0)
				setLayer(2);
			break;
		case 6:
			updateMoving();
			break;
		case 8:
			// Fighting ends when no attackers remain and there is no tile at the monster's lane
			// and column; types 15 and 26 keep fighting.
			if(hasNoAttackers() && game.getTileFrom(lane, column, game.cells)==null && typeId !=15 &&typeId!=26)
				setLayer(nextState);
			updateFighting();
			break;
		case 9:
			updateSpecial();
			break;
		case 7:
			updateStunned();
			break;
		case 2:
		case 3:
			// Fading: step disables the monster once the fade timer runs out.
			step();
			break;
		}	
		
	}
	public void setFlashing(boolean flash)
	{
		flashing= flash;
		flashTimer=0;
	}
	/**
	 * Live gear absorbs damage first; only the overflow past its remaining value reaches
	 * hp. With gear hp 5 and damage of 8, the gear goes to -3 and hp loses 3.
	 */
	public void takeDamage(int damage) {
		if (gear != null) {
				int absorbed= gear.hp;
				gear.hp -= damage;
				if (gear.hp <= 0)
					hp -= damage -absorbed;
		} else
			hp -= damage;
		// Starts a flash that lasts flashDuration updates.
		setFlashing(true);
	}

	/**
	 * Gear hp can be negative after an overflowing hit, which lowers the total.
	 */
	public int getTotalHp() {
		int total = 0;
		if (gear != null)
			total = hp + gear.hp;
		else
			total = hp;
		return total;
	}

	/**
	 * Moving back also clears any stun. The step is given in fixed-point units and subtracted, so
	 * a positive walkSpeed moves the monster toward smaller x.
	 */
	public void moveBack(int stepX, int stepY) {
		if(stunned)
			stunned= false;
		fixedX -= stepX;
		fixedY -= stepY;
		x = FixedMath.fromFixed(fixedX);
		y = FixedMath.fromFixed(fixedY);

	}

	public void moveBy(int stepX, int stepY) {
		fixedX += stepX;
		fixedY += stepY;
		x = FixedMath.fromFixed(fixedX);
		y = FixedMath.fromFixed(fixedY);

	}

	/**
	 * Only monsters with terrain 0 get a shadow. Its y comes from the lane rather than from y, so
	 * it stays on the lane floor during hops: in lane 2 the centre sits at 2*35+35-11 = 94 below
	 * topImageHeight. Anchor 20 is TOP|LEFT.
	 */
	public void drawShadow(Graphics g, int offX, int offY) {
		if (terrain != 0)
			return;
		if (layer == 2)
			return;
		 g.drawImage(shadowImage, x - offsetX + (width - shadowImage.getWidth()) / 2+ offX+3,
				lane * 35 + 35 - 11 - shadowImage.getHeight() / 2 + level.topImageHeight + offY,
				20);
	}

	public void drawPixels(Graphics g, int offX, int offY) {
		if (pixels != null) {
			DrawUtil.drawRGB(g, pixels, x + offX - offsetX, y + offY
					- offsetY, width, height);
		}

	}

	public void drawSprite(Graphics g, int offX, int offY) {
		if (frames != null){
		
			try {

				// A frame number maps to a sheet cell by column = frame % columns and row = frame
				// / columns: with 4 columns, frame 6 is cell (2,1), read from (2*width, height).
				byte frame = frames[frameIndex];
				g.drawRegion(image, (frame % columns) * width, (frame / columns) * height, width, height, mode, x
						- offsetX + offX, y - offsetY + offY, 20);
				// While flashing, the same cell of the overlay sheet is drawn on top.
				if (flashing && overlayImage != null)
					g.drawRegion(overlayImage, (frame % columns) * width, (frame / columns) * height, width, height, mode, x
							- offsetX + offX, y - offsetY + offY, 20);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception monster =  " + frameIndex + " , lengh ==  " + frames.length+" ,  "+layer+""+typeId);
			}

		}
		
	}

	/**
	 * Paint order: special effects of kind 1 or 4 go behind the body, then the trap replaces the
	 * body when set, then the body or fade pixels, the stun icon, the gear, the effect and the
	 * aura on top.
	 */
	public void draw(Graphics g, int offsetX, int offsetY) {
		if(!enabled) {
			return;
		}
		if(specialEffect!= null&& (specialEffect .getKind() == 1|| specialEffect .getKind()== 4)){
			specialEffect.paint(g, x + offsetX - this.offsetX+ effectOffsetX, y + offsetY- this.offsetY+ effectOffsetY );
		}
		if (trap != null&&hasTrap) {

			trap.draw(g, offsetX, offsetY);
		} else {
			switch (layer) {
			case 2:
			case 3:
				drawPixels(g, offsetX, offsetY);
				break;
			default:
				drawSprite(g, offsetX, offsetY);
			}
			if (stunned)
	            g.drawImage(stunIcon, x + offsetX, y - this.offsetY + offsetY + height - stunIcon.getHeight(), 20);
		}
	
		if (gear != null) {
			// An inactive gear is drawn at the attach offset; an active gear has its own world
			// position, so only the camera offsets are passed.
			if(!gear.active)
				gear.paint(g, x + offsetX - this.offsetX + gearOffsetX, y + offsetY - this.offsetY + gearOffsetY);
			else
				gear.paint(g, offsetX - this.offsetX , offsetY - this.offsetY );
		}
					
		if(hasEffect&& effect!= null)
		{
			effect.paint(g, level.offsetX, level.offsetY);
		}
		if(aura!= null&& aura.isReady())
			aura.draw(g, offsetX, offsetY);

	}
	public Rect getHitBox() {
		// A new Rect is built on each call in level coordinates: x=100, boxX=5, offsetX=10 and
		// level.offsetX=20 give left edge 115.
		hitBox = new Rect(x + boxX - offsetX + level.offsetX, y + boxY - offsetY + level.offsetY, boxW, boxH);
		return hitBox;

	}

	public int computeColumn() 
	{
		
		// Also stores the result in column. With centerOffset 0 and x = leftImageWidth + 95,
		// column = 95/30 = 3; negative results become 0, and there is no upper clamp here.
		column = (x +centerOffset - level.leftImageWidth) / 30;
		if(column <0)
		{
			column =0;
		}
		return column;
	}
	public int getLane() {
		return lane;
	}

	/**
	 * Negative columns are ignored and anything from 8 up becomes 8; x snaps to the left edge of
	 * the column.
	 */
	public void setColumn(int column) {
		if (column < 0)
			return;
		if (column >= 8)
			this.column = 8;
		else
			this.column = column;
		x = this.column * 30 + level.leftImageWidth;
	}

	public void moveToLane(int newLane) {
		int oldLane = lane;

		// Out-of-range lanes and the current lane are ignored.
		if (newLane < 0 || newLane >= 5 || newLane == lane) {

			return;
		}
		// Lane lists are created on demand; the move happens only when the old lane has a list and
		// the add succeeds, and the monster leaves the old list only after it is in the new one.
		if (game.rows == null) {
			game.rows = new MonsterList[5];
		}
		if (game.rows[newLane] == null) {
			game.rows[newLane] = new MonsterList(game);
		}
		if (game.rows != null && game.rows[oldLane] != null) {
			if (game.rows[newLane].add(this)) {
				lane = newLane;
				setPosition(x, newLane * 35 + level.topImageHeight);
				game.rows[oldLane].remove(this);
			} else {
				System.out.println("=================set row khong thanh cong   "+typeId);
			}

		}
	}


	/**
	 * Registers this monster as the target's attacker on every call, but damage is dealt only when
	 * readyToHit is set, and each hit consumes the flag.
	 */
	public void hitTarget(Slime target) {
		if (target == null || hp==0|| target.hp<=0) {
			System.out.println("***************************************slime null");
			setLayer (0);
			return;
		}
		target.addAttacker(this);
		if(readyToHit)
		{
			target.setBubble(true);
			if(target.type == 3||target.type ==23)
				target.setShaking(true);
			target.hp-= attack;
			readyToHit =false;
		}
	}

	/**
	 * If the target is gone this monster returns to idle; if this monster is gone the target is
	 * released to idle.
	 */
	public void battleMonster(Monster target) {
		if (target == null || target.hp <= 0 || !target.getEnabled()
				|| target.layer == 2 || target.layer == 11) {
			setLayer(0);
			return;
		}
		if (hp <= 0 || layer == 2 || layer == 11) {
			target.setLayer(0);
			return;
		}
		if (!readyToHit)
			return;
		// Spaces hits by the frame delay: with frameDelay 3 and readyToHit set, four calls only
		// count hitCooldown up from 0 to 4, and the fifth deals the damage and resets it.
		if(hitCooldown<= frameDelay){
			hitCooldown++;
			return;
		} 
		hitCooldown =0;
		readyToHit = false;
		target.takeDamage(attack);
	}

	protected abstract void updateIdle();
	/**
	 * Without a pixel buffer (the snapshot failed) the monster is disabled at once; otherwise only
	 * after fadeDone reports true.
	 */
	protected void step() {
		if(pixels != null)
		{
			if (fadeDone())
			{
				hp=0;
				setEnabled(false);
			}		
		}else
		{
			setEnabled(false);
			hp=0;
		}
	}
	/**
	 * Captures the current frame into an ARGB buffer for the fade. It is mirrored when mode is 2
	 * so it matches the flipped drawing; on OutOfMemoryError pixels stays null and step()
	 * then disables the monster at once.
	 */
	public void prepareShade() {
		try {
			setFrameDelay(10);
			gear = null;
			specialEffect = null;
			pixels = new int[width * height];
			// Source cell of the current frame, found the same way drawSprite finds it.
			byte frameToDraw = frames[frameIndex];
			int row = (frameToDraw) / columns;
			int col = (frameToDraw) % columns;
			
			image.getRGB(pixels, 0, width, width * col, row * height, width, height);
			if(mode == Sprite.TRANS_MIRROR)
			{
				// mirror each pixel row to match the flipped sprite
				int[]mirrored= new int[pixels.length];
		        for(int i=0;i<height;i++)
		        {
		        	int idx=0;
		        	int start= i* width;
		        	for(int j=width-1;j>=0;j--)
		        	{
		        		mirrored[start+idx]= pixels[start+j];
		        		idx++;
		        	}
		        }
		        pixels = mirrored;
			}
			
			// blank every second column to get a faded look
			shadeStart =  1;
			for (int i = 0; i < height; i++) {
				int start = i * width;
				for (int j = shadeStart; j < width; j += 2) {
					// 0xFFFFFF has alpha 0 in ARGB, so these pixels become transparent.
					pixels[start + j] = 0xFFFFFF;
				}
			}
			pixelsReady= true;
		} catch (OutOfMemoryError e) {
			System.out.println("==============================OutOfMemoryError + changeStatusDieHP");
			System.gc(); 
			setEnabled(true);
			e.printStackTrace();
			pixels = null;
		}
	}

	/**
	 * Counts down fadeTimer once per call and reports true once it reaches zero; it is always
	 * false without a pixel buffer.
	 */
	private boolean fadeDone() {
		if(pixels == null)
			return false;
		// With fadeTimer 6, the first six calls return false and the seventh returns true.
		if(fadeTimer>0)
		{
			fadeTimer--;
			return false;
		}else
			return true;
		
	}

	/**
	 * Compares fields instead of references, so two distinct monsters with the same type,
	 * position, layer, stats, lane, column and attackers array reference count as the same.
	 */
	public boolean isSameAs(Monster other) {
		
		if(other== null)
			return false;
		if (other.typeId == typeId && other.getX() == getX() && other.getY() == getY()
				&& getLayer() == other.getLayer() 
				&& attack == other.attack && walkSpeed == other.walkSpeed
				&& attackers == other.attackers && column == other.column && lane == other.lane)
			return true;
		else
			return false;
	}

	/**
	 * A null attacker sends the monster back to nextState. Linking is mutual and ends after one
	 * round trip: A.addAttacker(B) stores B and calls B.addAttacker(A), which stores A and calls
	 * A.addAttacker(B), and that call finds B already present. When all 50 slots are full, nothing
	 * is stored.
	 */
	public void addAttacker(Monster monster) {
		if (monster == null) {
			setLayer(nextState);
			return;
		}
		if (attackers == null)
			attackers = new Monster[50];
		for (int i = 0; i < attackers.length; i++) {
			if ( attackers[i] != null
					&& attackers[i].isSameAs(monster))
				return;
		}
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] == null) {
				attackers[i] = monster;
				monster.addAttacker(this);
				break;
			}
		}
	}
	/**
	 * Clears every matching slot, on this side only; the other monster keeps its link unless it is
	 * removed there too.
	 */
	public void removeAttacker(Monster monster) {
		if( attackers == null || monster == null)
			return;
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] !=null  &&  attackers[i].isSameAs(monster)) {

				attackers[i] = null;
			}
		}
	}
	public void doNothing() {

	}

	/**
	 * Counts stunned updates: with effectDuration 50, on the 50th update the stun and the effect
	 * are cleared and the previous state is restored.
	 */
	protected void updateStunned() {
		frameCounter++;
		if (frameCounter >= effectDuration) {
			frameCounter = 0;
			if(isStunned())
				setStunned(false);
			setEffectVisible(false);
			setLayer(nextState);
		}
	}
	protected abstract void updateAttacking();
	public void onCollide(Slime other) {
		// Collisions are ignored while fading, in layer 11, turned, stunned, mid-step (pendingMove
		// set) or at zero hp, so a monster takes no further action in those states.
		if (layer == 2 || layer == 11||turned ||stunned ||pendingMove!=-1 || hp<=0 ) {
			return;
		}
		// Only a Slime in the same lane (getRow equals this lane) affects the monster.
		if (other == null || this.getLane() !=other.getRow()) {
			return;
		}
		
		switch (other.type) {
		case 21:
		case 44:
			// These types hurt only when flipped; shot damage goes to the gear when one is worn,
			// with no overflow to hp.
			if (!other.flipped)
				break;
			if (gear != null) {
					gear.hp -= other.shotDamage;
			} else
				hp -= other.shotDamage;
			break;
		case 2:
		case 17:
		case 20:
			break;
		case 23:
		case 3:
			// A non-empty collector is hopped over (25 pixels left and up by its height), and
			// onArrive finishes the hop; an empty one is attacked like other targets.
			if (!((ItemCollector) other).isEmpty()) {
				if (pendingMove == -1) {
					if (layer != 0)
						setLayer(0);
					
						setSpeed(2);
						lastY = y;
						moveTo(x - 15 -10, y - other.getHeight());
						pendingMove=0;
					

				}
				break;
			}
			if (layer != 8)
				setLayer(8);
			// Hits land only on updates where frameTick has reached the frame delay.
			if(frameTick < getFrameDelay()){
				break;
			}
			hitTarget(other);
			break;
		case 36:
			// Prefers switching to the lane above, then the lane below, when that tile's type
			// equals terrain; otherwise the monster is stunned (layer 7) with the visible effect.
			if(lane-1>= 0 && level.getTileType(lane-1, column)==terrain){
				if(pendingMove==-1){
					setSpeed(2);
					// Moves 35 pixels up (one lane) and marks move 2, so onArrive changes the lane
					// list when the move completes.
					moveTo(getX()-1, getY()-35);
					pendingMove=2;
				}
				break;
			}
			if(lane+1<5 && level.getTileType(lane+1, column)==terrain){
				if(pendingMove==-1){
					setSpeed(2);
					moveTo(getX()-1, getY()+35);
					pendingMove=3;
				}
				break;
			}
			if(getLayer() != 7){
			setLayer(7);
			setEffectVisible(true);
			}
			
			break;
		case 4:
			// A collector in layer 4 is armed instead of being attacked.
			if (other.getLayer() == 4){
				((Collector)other).armed=true;
			}
			else {
				if (layer != 8)
					setLayer(8);
				if(frameTick < getFrameDelay()){

					break;
				}
				hitTarget(other);
			}
			break;
		case 12:
			
			if (layer != 8)
				setLayer(8);
			// Targets in layers 5 or 3 are attacked; otherwise, on the last animation frame, this
			// monster turns and puts the target in layer 4.
			if (other.getLayer() == 5 || other.getLayer() == 3) {
				if(frameTick < getFrameDelay()){
					break;
				}				
				hitTarget(other);
				break;
			}
			if (frameTick < getFrameDelay()||frameIndex != lastFrame) {
				break;
			}

			setTurned(true);
			if (other.getLayer() != 4)
				other.setLayer(4);

			break;
		case 19:
			// The target is forced into layer 4 before being attacked.
			if (other.getLayer() != 4)
				((DashMonster) other).setLayer(4);
			if (layer != 8)
				setLayer(8);
			if(frameTick < getFrameDelay()){
				break;
			}
			hitTarget(other);
			break;
		case 14:
		case 15:
			// Types 14 and 15 can be attacked only while in layer 5.
			if ( other.getLayer() != 5)
				break;
			if (layer != 8)
				setLayer(8);
			if(frameTick < getFrameDelay()){
				break;
			}
			hitTarget(other);
			break;
		default:
			if (layer != 8)
				setLayer(8);
			if(frameTick < getFrameDelay()){
				break;}
			hitTarget(other);
			break;
		}
		// Shot damage above can drop hp to zero, so the fade check runs after the switch.
		if (hp <= 0&& layer!= 11) {
			setLayer(2);
		}
	}	
	/**
	 * Monsters on opposite sides (turned vs. not) fight only when their hit boxes overlap and each
	 * faces the other; column 8 or beyond is treated as not yet on the board.
	 */
	public void engage(Monster other) {
		if (other == null||other.getLayer() == 2 || other.getLayer() ==11 || pendingMove !=-1|| stunned ) {
			return;
		}
		if (layer == 2 || layer == 11||this.computeColumn() >= 8||other.computeColumn() >= 8 ) {
			return;
		}

		// A type 21 monster that is not activated cannot be engaged.
		if(other.typeId == 21&&!((Monster21)other).isActivated())
			return;
		if(!other.getHitBox().intersects( getHitBox()))
			return;
		if(other.isTurned()== isTurned())
			return;
		// A turned monster fights only monsters to its right, and an unturned one only monsters to
		// its left.
		if(isTurned()&& other.getX()< getX())
			return;
		if(!isTurned()&& other.getX()>getX())
			return;

		addAttacker(other);
		if(getLayer() != 8)
			setLayer(8);

		battleMonster(other);
	}
	public void updateSpecial() {
		// Steps back by walkSpeed only on updates where the frame tick has reached the delay.
		if (frameTick < getFrameDelay()) {
			return;
		}
		moveBack(walkSpeed, 0);
	}
	public abstract void updateFighting();
	public boolean hasNoAttackers() {
		if (attackers == null || attackers.length == 0)
			return true;
		for (int i = 0; i < attackers.length; i++) {
			if (attackers[i] != null ) {
				return false;
			}
		}
		return true;
	}

	public void updateMoving() {
	}
	public void onHit(Projectile p) {
		// Turned, fading and layer-11 monsters are not hit; projectiles with tag 1 do not affect
		// types 15, 18 and 20.
		if (isTurned() || layer == 2 ||layer == 11  ) {
			return;
		}
		if(p== null)
				return;
		if(p.tag == 1&& (typeId ==15 || typeId==18||typeId==20))
				return;

		switch (p.type) {
		case -1:
			break;
		// Shows the projectile's effect at the monster and deals damage; a monster in layer 0 is
		// also stunned for 50 updates, except types 29 and 32.
		case 38:
			((ArcMissile)p).effect.setPosition(x, y - this.offsetY);
			((ArcMissile)p).effect.setEnabled(true);
			game.addEffect(((ArcMissile)p).effect);
			p.setEnabled(false);
			takeDamage(p.damage);
			if (typeId == 29 ||typeId == 32)
				break;
			if(getLayer()==0)
			{
				effectDuration=50;
				setEffectVisible(true);
				setLayer(7);
			}
			break;
		// Same as 38, but the stun goes through setStunned, which also sets the stunned flag.
		case 43:
			((ArcMissile)p).effect.setPosition(x, y - this.offsetY);
			((ArcMissile)p).effect.setEnabled(true);	p.setEnabled(false);
			game.addEffect(((ArcMissile)p).effect);	
			takeDamage(p.damage);
			if (typeId == 29 ||typeId == 32)
				break;
			if(getLayer()==0)
			{
				effectDuration=50;
				setEffectVisible(true);
				setStunned(true);
			}
			break;
		// No damage: the effect is shown once and detached from the projectile, so later hits by
		// it do nothing.
		case 45:
			if(((ArcMissile)p).effect !=null)
			{
				Banner b=((ArcMissile)p).effect;
				b.setPosition(x, y - offsetY);
				b.setEnabled(true);
				game.addEffect(b);
				 ((ArcMissile)p).effect=null;
				p.setEnabled(false);
			}
			break;
		case 31:
			// Damage equal to the gear's hp strips the gear exactly: with gear hp 7, the gear
			// drops to 0 and hp loses 7 - 7 = 0.
			if(gear!= null){
				p.setLayer(1);
				takeDamage(gear.hp);
			}
			break;
		case 39:
			p.setLayer(1);
			takeDamage(p.damage);
			break;
			
		default:
			switch (p.hitEffect) {
			case 1:
				p.setLayer(1);
				takeDamage(p.damage);
				if(!slowedDown){
					slowedDown= true;
					storedDelay= getFrameDelay();
					setFrameDelay( 15);
					if(gear!= null)
						gear.setFrameDelay(15);
					// Halves speed in the fixed-point format used by FixedMath; update doubles it
					// again when the slow wears off.
					walkSpeed=FixedMath.divide(walkSpeed,FixedMath.toFixed(2));
				}
				// Type 5 projectiles make the effect timer 75 updates instead of its current
				// value.
				if(p.type == 5)
					effectDuration=75;
				break;
			case 2:
				// Damage is dealt only when addHitMonster returns true.
				if(p.addHitMonster(this))
					takeDamage(p.damage);
				break;
			case 3:
				p.setLayer(1);
				if(typeId == 29 ||typeId == 32)
					break;
				// Stun without damage; types 29 and 32 are not stunned.
				effectDuration=50;
				setEffectVisible(true);
				setLayer(7);
				break;
			case 4:
				p.setLayer(1);
					
				takeDamage(p.damage);
				if(typeId == 29 ||typeId == 32)
					break;
				effectDuration=50;
				setEffectVisible(true);
				setLayer(7);
				break;
			case 0:
					p.setLayer(1);
					takeDamage(p.damage);

			break;
			}
			break;
		}
	}

	public boolean isStunned() {
		return stunned;
	}


	/**
	 * true also moves the monster into layer 7; false only clears the flag.
	 */
	public void setStunned(boolean stunned) {
		this.stunned = stunned;
		if(stunned)
		setLayer(7);
	}

	/**
	 * Writes the monster's state at offset i and returns the offset just past it. The buffer must
	 * hold at least 1 + 4*20 + 2 + flags + 4*attackerCount bytes plus whatever the gear and effect
	 * write; there is no bounds check, so a short buffer throws ArrayIndexOutOfBoundsException.
	 */
	public int save(byte[] buffer, int i){
		
		buffer[i++] = (byte)this.typeId;
		
		System.arraycopy( ByteUtil.intToBytes(this.layer), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.x), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.y), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.frameIndex), 0, buffer, i, 4);
		i += 4;
		
		buffer[i++] = boolToByte(this.enabled);
		
		System.arraycopy( ByteUtil.intToBytes(this.hp), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.walkSpeed), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.armor), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.timer), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.nextState), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.fixedX), 0, buffer, i, 4); 
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.fixedY), 0, buffer, i, 4); 
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.offsetX), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.offsetY), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.limit), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.centerOffset), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.boxX), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.boxY), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.boxW), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.boxH), 0, buffer, i, 4);
		i += 4;
		
		buffer[i++] = boolToByte(this.hasTrap);
		
		buffer[i++] = boolToByte(this.readyToHit);
		
		// A flag byte marks whether gear state follows, so load knows whether to read it.
		if(gear != null){
			buffer[i++] = 1; //include
			i = gear.writeState(buffer, i);
		}else{
			buffer[i++] = 0; //not include
		}
		
		if(specialEffect != null){
			buffer[i++] = 1; //include
			i = specialEffect.writeState(buffer, i);
		}else{
			buffer[i++] = 0; //not include
		}
		
		
		System.arraycopy( ByteUtil.intToBytes(this.frameCounter), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.effectDuration), 0, buffer, i, 4);
		i += 4;
		
		buffer[i++] = boolToByte(this.slowed);
		buffer[i++] = boolToByte(this.silenced);
		buffer[i++] = boolToByte(this.turned);
		
		System.arraycopy( ByteUtil.intToBytes(this.column), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.lane), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.pendingMove), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.gearOffsetX), 0, buffer, i, 4);
		i += 4;
		System.arraycopy( ByteUtil.intToBytes(this.gearOffsetY), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.effectOffsetX), 0, buffer, i, 4);
		i += 4;
		System.arraycopy( ByteUtil.intToBytes(this.effectOffsetY), 0, buffer, i, 4);
		i += 4;
		
		buffer[i++] = boolToByte(this.stunned);
		
		System.arraycopy( ByteUtil.intToBytes(this.hitCooldown), 0, buffer, i, 4);
		i += 4;
		
		
		
		System.arraycopy( ByteUtil.intToBytes(this.fadeTimer), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.shadeStart), 0, buffer, i, 4);
		i += 4;
		
		buffer[i++] = boolToByte(this.pixelsReady);
		
		System.arraycopy( ByteUtil.intToBytes(this.mode), 0, buffer, i, 4);
		i += 4;
		buffer[i++] = boolToByte(this.slowedDown);
		System.arraycopy( ByteUtil.intToBytes(this.storedDelay), 0, buffer, i, 4);
		i += 4;
		
		// The frame delay is saved through its getter, so a slowed monster stores the slowed delay
		// and storedDelay keeps the normal one.
		System.arraycopy( ByteUtil.intToBytes(this.getFrameDelay()), 0, buffer, i, 4);
		i += 4;
		
		System.arraycopy( ByteUtil.intToBytes(this.lastY), 0, buffer, i, 4);
		i += 4;
		buffer[i++] = boolToByte(this.hasEffect);
		
		// attackers are stored by their index in the lane's monster list
		int attackerCount = 0;
		if(attackers !=null){
			for(int j=0;j<attackers.length;j++){
				if(attackers[j]!=null){
					attackerCount++;
				}
			}
		}
		
		// The count is written before the indices so load can size pendingAttackerIds.
		System.arraycopy( ByteUtil.intToBytes( attackerCount ), 0, buffer, i, 4);
		i += 4;
		if(attackers !=null){
			
			for(int j=0;j<attackers.length;j++){
				if(attackers[j]!=null )
				{
					int idx=this.game.rows[lane].indexOf(attackers[j]);
					System.arraycopy( ByteUtil.intToBytes(idx), 0, buffer, i, 4);
					i += 4;
					System.out.println("=====================save monsterActack== "+idx+", id "+attackers[j].typeId );
				}
				
			}
		}		

		
		return i;
	}
	
	
	/**
	 * Reads fields in exactly the order save writes them and returns the offset past the last byte
	 * read; changing one method without the other shifts every later field.
	 */
	public int load(byte[] data, int i){
		
		typeId = data[i++];
		
		int savedLayer = ByteUtil.readInt(data, i);
		i += 4;
		
		int savedX = ByteUtil.readInt(data, i);
		i += 4;
		
		int savedY = ByteUtil.readInt(data, i);
		i += 4;
		
		int savedFrameIndex = ByteUtil.readInt(data, i);
		i += 4;
		
		boolean savedEnabled = byteToBool(data[i++]);
		
		// The layer is set before the other fields because entering a layer resets per-state data.
		setLayer(savedLayer);
		
		setPosition(savedX, savedY);
		
		setEnabled(savedEnabled);
		
		// Re-applied because entering a layer resets frameIndex to 0.
		this.frameIndex = savedFrameIndex;
		
		this.hp = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.walkSpeed = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.armor = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.timer = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.nextState = ByteUtil.readInt(data, i);
		i += 4;
		this.fixedX = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.fixedY = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.offsetX = ByteUtil.readInt(data, i); 
		i += 4;
		
		this.offsetY = ByteUtil.readInt(data, i);
		i += 4;
		
		this.limit = ByteUtil.readInt(data, i);
		i += 4;
		
		this.centerOffset = ByteUtil.readInt(data, i);
		i += 4;
		
		this.boxX = ByteUtil.readInt(data, i);
		i += 4;
		
		this.boxY = ByteUtil.readInt(data, i);
		i += 4;
		
		this.boxW = ByteUtil.readInt(data, i);
		i += 4;
		
		this.boxH = ByteUtil.readInt(data, i);
		i += 4;
		
		this.hasTrap = byteToBool(data[i++]);
		
		this.readyToHit = byteToBool(data[i++]);
		
		boolean present = false;
		present = byteToBool(data[i++]);
		
		// The gear's state is read into the existing gear object, so a gear must
		// already be attached before load when the flag is 1.
		if(present){
			i = gear.readState(data, i);
		}else{
			gear = null;
		}
		
		present = byteToBool(data[i++]);
		
		if(present){
			// an effect a unit attached in play (DashMonster) is not rebuilt by createMonster
			if(specialEffect == null)
				specialEffect = new Banner(0, 0, (byte) 9, game).getEffect();
			i = specialEffect.readState(data, i);
		}else{
			specialEffect = null;
		}
		
		this.frameCounter = ByteUtil.readInt(data, i);
		i += 4;
		
		this.effectDuration = ByteUtil.readInt(data, i);
		i += 4;
		
		this.slowed = byteToBool(data[i++]);
		this.silenced = byteToBool(data[i++]);
		this.turned = byteToBool(data[i++]);
		
		this.column = ByteUtil.readInt(data, i);
		i += 4;
		
		this.lane = ByteUtil.readInt(data, i);
		i += 4;
		
		this.pendingMove = ByteUtil.readInt(data, i);
		i += 4;

		
		this.gearOffsetX = ByteUtil.readInt(data, i);
		i += 4;
		this.gearOffsetY = ByteUtil.readInt(data, i);
		i += 4;
		
		this.effectOffsetX = ByteUtil.readInt(data, i);
		i += 4;
		this.effectOffsetY = ByteUtil.readInt(data, i);
		i += 4;
		
		this.stunned = byteToBool(data[i++]);
		
		// A stunned save re-enters layer 7 through setStunned.
		setStunned(stunned);
		
		this.hitCooldown = ByteUtil.readInt(data, i);
		i += 4;
		
		
		this.fadeTimer = ByteUtil.readInt(data, i);
		i += 4;
		
		this.shadeStart = ByteUtil.readInt(data, i);
		i += 4;
		
		this.pixelsReady = byteToBool(data[i++]);
		
		this.mode = ByteUtil.readInt(data, i);
		i += 4;
		
		// Set again in case the calls above reset it.
		this.frameIndex = savedFrameIndex;
		
		this.slowedDown = byteToBool(data[i++]);
		this.storedDelay = ByteUtil.readInt(data, i);
		i += 4;
		
		int savedFrameDelay = ByteUtil.readInt(data, i);
		i += 4;
		setFrameDelay(savedFrameDelay);
		
		this.lastY = ByteUtil.readInt(data, i);
		i += 4;
		
		boolean savedHasEffect = byteToBool(data[i++]);
		// Re-creates and shows the effect when it was visible at save time.
		setEffectVisible(savedHasEffect);
		
		int attackerCount = ByteUtil.readInt(data, i);
		i += 4;
		
		int index = 0;
		
		if(attackerCount >0){
			// With a zero count the array is not created and the loop below does not run.
			pendingAttackerIds = new int[attackerCount];
			
		}
		
		for(int k=0;k<attackerCount;k++){
			
			pendingAttackerIds[index++] = ByteUtil.readInt(data, i);
			i += 4;
		}
		
		// For a monster saved while fading, the column blanking is re-applied to any existing
		// pixel buffer.
		if(savedLayer == 2){
			if(pixels!= null){
				int k= shadeStart;
				while(k>=0){
					for(int l=0;l<height;l++){
						int start= l* width;
						for(int j=shadeStart;j< width;j+=2){
							pixels[start+j]= 0xffffff;
						}
						
					}
					k--;
				}
			}
		}
		
		
		return i;
	}
	
	/**
	 * Must run after the lane's monster list is fully rebuilt, since the stored numbers are
	 * indexes into game.rows[lane]; each resolved monster is linked through addAttacker.
	 */
	public void loadPendingAttackers(){
		if(pendingAttackerIds== null)
			return;
		for(int i=0;i< pendingAttackerIds.length;i++){
			Monster m = this.game.rows[this.lane].get(pendingAttackerIds[i]);
			System.out.println("=========================loadMonterActack==  "  +m.typeId + " index == "+pendingAttackerIds[i]);
			addAttacker(m);
		}
		pendingAttackerIds = null;
	}
	
	public static final byte boolToByte(boolean b){
		byte result = 0;
		
		if(b){
			result = 1;
		}else{
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * Only the exact value 1 reads as true; any other byte is false.
	 */
	public static final boolean byteToBool(byte b){
		boolean result = false;
		
		if(b == 1){
			result = true;
		}else{
			result = false;
		}
		
		return result;
	}
}
