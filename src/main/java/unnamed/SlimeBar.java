/*
 * Runs the item bar as a conveyor: slimes from the current world's spawn table fly in from the
 * right and land in the next free slot. While a slime is flying, update moves it 2 pixels left per
 * call until it reaches slotPositions[count], where addItem places it. Otherwise update counts
 * spawnTimer up to spawnDelay and pickSlime launches a new slime. waiting halts spawning once six
 * reels are held and is cleared by either removal. The save layout adds the timer, the waiting
 * flag and the flying slime, and leaves out slot cells, which loadState recomputes from the
 * origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SlimeBar extends ItemBar
{
			
	/**
	 * One prebuilt reel per table pair. pickSlime returns these shared instances, so the flying
	 * slime is a template reel.
	 */
	private SlotReel[] slimes;		
	/**
	 * Number of update calls between spawns. The timer starts at 100, so the first slime comes
	 * after 100 calls.
	 */
	private final int spawnDelay=200;
	private int[] slimeWeights;	
	private int spawnTimer = 100;
	private SlotReel flyingSlime;

	private boolean waiting = false;  //if reached end and cant load more slimes
	private int slimeCount = 0;

	
	/**
	 * The spawn table for the current world holds id, weight pairs, so an odd-length table would
	 * read past its end at i+1.
	 */
	public SlimeBar() {
		
		
		try {
			// Type 3 makes addItem give conveyor reels a cost of 0.
			type = 3;
			//pairs of slime id and spawn weight
			int[] spawnTable =GameTables.conveyorUnits[SaveData.getWorld()];
			slimeCount = spawnTable.length;
			slimes = new SlotReel[slimeCount/2];
			slimeWeights = new int[slimeCount/2];

			for (int i=0,t=0; i< slimeCount;i+=2,t++){
				int slime = spawnTable[i];
				slimes[t] = new SlotReel(slime,getSlotX(), originY);
				slimes[t].affordable = true;
				slimes[t].setLanded(true);
				slimes[t].cost = 0;
				ImageCache.instance.getOrLoad("/images/slime/"+slime, -22);
				slimeWeights[t] = spawnTable[i+1];
			}	
			//worlds 2 and 3 start with two slimes
			if (SaveData.getWorld()==2 || SaveData.getWorld()==3) {
				addItem(0x0010,false); //slime
				addItem(0x0010,false); //slime
			}
		} catch (OutOfMemoryError e) {
			System.out.println("=====================out off in SvMManagerSlotMiniGame3");
			e.printStackTrace();
		}

	}
	
	//weighted random pick, falls back to the first slime
	public SlotReel pickSlime() {
	
		int slot = -1;
		// Slime i owns the values above the running total before it and up to the total after it.
		// With weights 50 and 50, r from 1 to 50 picks slime 0 and 51 to 100 picks slime 1.
		int r = RandomUtil.nextInt(100);
		int total = 0;

		for (int i=0;i< slimeWeights.length;i++) {
			total += slimeWeights[i];
			
			if (r > total-slimeWeights[i] && r <= total) {
				slot = i;
				slimes[slot].setPosition(getSlotX(),originY);
				return slimes[slot];
			}
		}

		

		// Reached only when r fell in no band, so slot is -1 here and becomes 0.
		if (slot<0 || items[slot]==null) {
			slot=0;
		}
		
		slimes[slot].setPosition(getSlotX(),originY);
		return slimes[slot];

	}


	
	public boolean removeById(int id) {
		boolean removed = super.removeById(id);
		if (removed) {
			// Freeing a slot clears waiting so spawning resumes.
			waiting = false;
			return true;
		}
		return false;
	}

	public void removeAt(int i) {
		super.removeAt(i);
		waiting = false;
		
	}	
	
	
	
	public int saveState(byte[] block, int pos)	{
		// Layout: the timer int, the waiting byte, four ints (origin x, origin y, selected, type),
		// an active byte, the flying slime or a -1 marker, then each reel. loadState reads in this
		// order.
		System.arraycopy(ByteUtil.intToBytes(spawnTimer),0,block,pos,4);
		pos+=4;

		if (waiting) {
			block[pos++]=1;
		} else block[pos++]=0;

		System.arraycopy(ByteUtil.intToBytes(originX),0,block,pos,4);
		pos+=4;
		System.arraycopy(ByteUtil.intToBytes(originY),0,block,pos,4);
		pos+=4;

		System.arraycopy(ByteUtil.intToBytes(selected),0,block,pos,4);
		pos+=4;
		
		System.arraycopy(ByteUtil.intToBytes(type),0,block,pos,4);
		pos+=4;

		if (active) {
			block[pos++]=1;
		} else block[pos++]=0;



//Write flying slime info
		if (flyingSlime!=null) {
			pos = flyingSlime.writeState(block,pos);
		} else {
			// Four bytes of -1 fill the flying slime's place; loadState reads the first int to
			// tell them apart from a slime id.
			System.arraycopy(ByteUtil.intToBytes(-1),0,block,pos,4);
			pos+=4;
		}


		for (int i=0;i< items.length;i++)	{
			if (items[i]!=null) {
				pos = items[i].writeState(block,pos);
			}
		}


		return pos;
	}

	public int loadState(byte[] block, int pos)	{

		// Clearing first lets insertItem refill from slot 0.
		reset();

		spawnTimer = ByteUtil.readInt(block,pos);
		pos+=4;

		if (block[pos++]==1) {
			waiting = true;
		} else waiting = false;

		originX = ByteUtil.readInt(block,pos);
		pos+=4;
		originY = ByteUtil.readInt(block,pos);
		pos+=4;


		// baseY, the cells and the clip are recomputed from the restored origin, because they are
		// not part of the saved layout.
		baseY = originY + 4;

		for (int i = 0; i < 6; i++)	{
			slotPositions[i] = new Cell(
				originX + foodImage.getWidth() +
				i*(SlotReel.getSlotWidth() + 1) + 5 + 1, baseY);
		}
		if (GameConfig.fullKeyRange)
			clipRect = new Rect(originX + foodImage.getWidth() + 5, originY, items.length * SlotReel.getSlotWidth(), 45);
		else
			clipRect = new Rect(originX + foodImage.getWidth() + 5, originY, GameConfig.viewWidth - (foodImage.getWidth() + 35) , 48);


		selected = ByteUtil.readInt(block,pos);
		pos+=4;


		type = (byte)ByteUtil.readInt(block,pos);
		pos+=4;

		if (block[pos++]==1) active = true;
		else active = false;


//Read flying slime info
		int flyingId = ByteUtil.readInt(block,pos);
			
		if (flyingId >= 0) {
			flyingSlime = new SlotReel(flyingId,0,0);  //position will be set later too.				
			pos = flyingSlime.readState(block,pos);
		} else {
			// Skips the four bytes of the -1 marker.
			pos+=4;
		}


		while (pos<block.length-1) {

			byte[] id = new byte[4];
			System.arraycopy(block,pos,id,0,4);
			int slimeId = ByteUtil.readInt(id);

			SlotReel s = new SlotReel(slimeId,0,0);
			pos = s.readState(block,pos);
	
			insertItem(s);
		}

		select(selected);

		return pos;
	}

	

	public void update()	{

		if (flyingSlime != null) {
//Add slime to list
			if (flyingSlime.getX() <= slotPositions[count].x) {
				flyingSlime.setPosition(slotPositions[count].x, baseY);
				// If addItem fails, the slime stays in flight and keeps moving left.
				if (addItem(flyingSlime.slimeId, false)) {
					if (count >= 6)
						waiting = true;
					flyingSlime = null;
				}		
			}

			if (flyingSlime != null) {
				flyingSlime.setPosition(flyingSlime.getX() - 2,baseY); //flys 2 pixels at a time
			}
		} else {
			if (waiting) return;
			spawnTimer++;
			// spawnTimer is reset only when a slime launches.
			if (spawnTimer>=spawnDelay && count <= 6) {
				flyingSlime = pickSlime();
				spawnTimer = 0;
			}
		}

	}//End update()

	/**
	 * Unselected reels are drawn first, and the selected reel and its highlight after them, so the
	 * selection is on top; the flying slime and its frame come last. No food icon or gold counter
	 * is drawn.
	 */
	public void render(Graphics g)	{
		if (visible) {
			g.drawImage(background, originX + foodImage.getWidth() - 2, originY, Graphics.TOP | Graphics.LEFT);

			DrawUtil.saveClip(g, DrawUtil.savedClip);
			g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		
			for (int i = 0; i < itemStates.length; i++)	{
				if (itemStates[i] == 0 && i != selected && items != null && items[i] != null) {
					g.drawImage(slotImage, slotPositions[i].x, slotPositions[i].y, Graphics.TOP | Graphics.LEFT);
					items[i].paintAt(g, slotPositions[i].x, slotPositions[i].y);
				}
			}

			if(selected >= 0 && items[selected] != null) {
				g.drawImage(slotImage, slotPositions[selected].x, slotPositions[selected].y, Graphics.TOP | Graphics.LEFT);
				items[selected].paintAt(g, slotPositions[selected].x, slotPositions[selected].y);
				g.drawImage(selectImage, slotPositions[selected].x - 1, slotPositions[selected].y - 1, Graphics.TOP | Graphics.LEFT);
			}

			if (flyingSlime != null) {
				g.drawImage(slotImage, flyingSlime.getX(), baseY, Graphics.TOP | Graphics.LEFT);
				flyingSlime.draw(g);
			}

			DrawUtil.restoreClip(g, DrawUtil.savedClip);
		}
	}

}//end SlimeBar
