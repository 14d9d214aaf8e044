/*
 * Keeps a row of up to six slot reels beside a food icon and a gold counter, with at most one reel
 * selected. Reels fill the first empty slot, and removal shifts later reels left. A selection
 * change runs layoutItems, which drops the chosen slot 3 pixels, then adjustScroll, which shifts
 * every slot so the chosen one sits inside clipRect. update marks each reel affordable against
 * BattleScreen.gold, and onKey steps the selection or spends gold on the selected reel. Per-slot
 * states persist in record 1 of the profile store, while saveState and loadState pack position,
 * selection, type, slot cells and reels into a byte block.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemBar
{
	public SlotReel[] items;
	/**
	 * One byte per slot: render draws a slot only when its byte is 0, and addItem stops at an
	 * empty slot whose byte is 1.
	 */
	protected byte[] itemStates;
	protected Image slotImage, background;
	/**
	 * Index into items of the highlighted reel, or -1 when none is selected.
	 */
	protected int selected= -1;	

	public int originX, originY;	//local coordinates for items
	public int totalWidth; //width of item row
	public int itemHeight; //height of item
	public int baseY; //position of slot graphics

	public boolean visible = true;
	public Cell[] slotPositions;

	protected Image selectImage;
	protected Image foodImage;
	protected int count;


	public ImageNumber goldCounter;
	public Rect clipRect;

	protected final int typeLimit = 3;
	/**
	 * addItem gives new reels a cost of 0 when type is 1, 2 or 3.
	 */
	protected byte type = 0;
	protected boolean active = false;

	public ItemBar()
	{
		items = new SlotReel[6];
		itemStates = new byte[6];
		slotPositions = new Cell[6];
//Load Images
		loadImages();
		goldCounter = new ImageNumber(ImageLoader.loadImage("/images/shop/so1"));
		goldCounter.setValue(BattleScreen.gold);

		originX = 6;
		originY = 0;
		baseY = originY + 4;

	//Set positions
		for (int i = 0; i < 6; i++)	{
			// Slots sit one slot width plus 1 pixel apart, starting 6 pixels past the food icon;
			// with a 30-pixel icon and 24-pixel slots, slot 0 is at x=42 and slot 1 at x=67.
			slotPositions[i] = new Cell(
				originX + foodImage.getWidth() +
				i*(SlotReel.getSlotWidth() + 1) + 5 + 1, baseY);
		}

		totalWidth = SlotReel.getSlotWidth() * items.length;
		itemHeight = SlotReel.getSlotHeight();
		// With the full key range the clip spans all six slots plus 6 pixels; otherwise it is the
		// view width less the icon and 35 pixels, and adjustScroll brings hidden slots into it.
		if (GameConfig.fullKeyRange)
			clipRect = new Rect(originX + foodImage.getWidth() + 5, originY, items.length * SlotReel.getSlotWidth() + 6, 48);
		else
			clipRect = new Rect(originX + foodImage.getWidth() + 5, originY, GameConfig.viewWidth - (foodImage.getWidth() + 35) , 48);

		// Record 1 holds the per-slot state bytes.
		if (RecordCache.contains(GameState.profileStore, 1))
			loadItems();
		else
			itemStates = new byte[6];

		// Selecting must wait until slotPositions is filled, because select lays out and scrolls
		// using those cells.
		if (items[0] != null) {
			selected = 0;
			select(selected);
		}
		
//Menu Background
			int w = clipRect.width + 10;
			int h = 50;


			background = Image.createImage(w, h);
			Graphics bg = background.getGraphics();

			bg.setColor(0x007131);
			bg.fillRect(0 ,0 ,w ,h);
			bg.setColor(0x91FD00);
			bg.fillRect(1 ,1 ,w - 2 ,h - 2);
			bg.setColor(0x73CE00);
			bg.fillRect(2 ,2 ,w - 4 ,h - 4);
			bg.setColor(0xCEFF8C);
			bg.fillRect(3 ,3 ,w - 6 ,h - 6);
			System.gc();
	}//End Constructor
	

	public byte getType() {
		return type;
	}

	public int getSlotX() {
		// Lies 15 pixels in from the clip's right edge; SlimeBar uses it as the x where new slimes
		// appear.
		return clipRect.x+clipRect.width-15;
	}

	public int getSlotWidth() {
		return 10;
	}

	public int getTextY() {
		return originY + 7;
	}


	public void loadItems() {
	
		// The record must hold at least six bytes, one per slot.
		byte[] bytes = RecordCache.get(GameState.profileStore,1);
		for (int i=0; i <itemStates.length;i++) {
			itemStates[i]=bytes[i];
		}

	}

	
	public void saveItems() {
		// put only updates the cache; flush writes the store.
		RecordCache.put(GameState.profileStore,1,itemStates);
		RecordCache.flush(GameState.profileStore);
	}



	
	public void setSelectedEnabled(boolean enabled) {
		// Needs a selected reel, because getSelectedItem returns null when there is none.
		getSelectedItem().setSelected(enabled);
	}




	public void resetFlag() {
		// Clears only the first slot whose state is 1.
		for(int i = 0; i < itemStates.length; i++) {
			if(itemStates[i]==1) {
				itemStates[i]=0;
				return;
			}
		}
	}


	public void loadImages()	{
		slotImage = ImageLoader.loadImage("/images/shop/sl2a");
		foodImage = ImageLoader.loadImage("/images/shop/food");
		selectImage = ImageLoader.loadImage("/images/shop/bdsl");
		System.gc();
	}

	public void selectAt(int x, int y) {
		// The first reel whose rectangle, edges included, holds the point is selected; a miss
		// leaves the selection as it was.
		for (int i=0;i < items.length;i++) {
			if (items[i] != null) {
		//collision
			if (items[i].getX() <= x && x <= items[i].getX()+SlotReel.getSlotWidth() 
				&& items[i].getY() <= y  && y <= items[i].getY()+SlotReel.getSlotHeight()) {
					select(i);
					return;
				}
			}
		}
	}

	public boolean isActive() {
		return active;
	}

	public void select(int i) {

		// i must be below six. A negative index or an empty slot clears the selection and returns
		// before layoutItems runs.
		if (items == null) {
			selected = -1;
			return;
		}

		if (i < 0 || items[i] == null) {
			selected = -1; //nothing to select
			return;
		}

		int prev = selected;
		selected = i;

		if(selected>=0 && items[selected] == null) {
			selected = prev;
		}

		// Layout rebuilds the cells unscrolled, so adjustScroll always scrolls from the base
		// positions.
		layoutItems();
		adjustScroll();
	}


	/**
	 * Needs selected >= 0. If the clip's right edge is 150 and the selected slot spans 140 to 164,
	 * every slot moves 14 pixels left; a slot left of the clip moves everything right by its
	 * shortfall.
	 */
	public void adjustScroll()
	{
//Check Right side
		if (slotPositions[selected].x + SlotReel.getSlotWidth() >
			clipRect.x + clipRect.width) {
			int diff = (slotPositions[selected].x + SlotReel.getSlotWidth()) -
				(clipRect.x + clipRect.width);

//Move to the left
			for (int i = 0; i < 6; i++)	{
				slotPositions[i].x -= diff;
				if (items[i] != null)
					items[i].setPosition(slotPositions[i].x, slotPositions[i].y);
			}
		}
//Check Left Side
		if (slotPositions[selected].x < clipRect.x) {
			int diff = clipRect.x - slotPositions[selected].x;
//Move to the right
			for (int i = 0; i < 6; i++)	{
				slotPositions[i].x += diff;
				if (items[i] != null)
					items[i].setPosition(slotPositions[i].x, slotPositions[i].y);
			}
		}
	}


	public void update()
	{
		if (!visible) return;

		for(int i = 0; i < items.length; i++) {
			if (items[i] != null) {
			
				// Reels compare their cost against the shared gold every frame before they
				// animate.
				if (items[i].cost <= BattleScreen.gold)
					items[i].affordable = true;
				else items[i].affordable = false;
		
				items[i].update();
			}
		}
		goldCounter.setValue(BattleScreen.gold);


	}

	/**
	 * Sets the same affordable flags as update without animating the reels.
	 */
	public void refreshCosts() {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				items[i].affordable = items[i].cost <= BattleScreen.gold;
		}
	}

	//-1: bar is empty, 0: an item is missing for a used slot, 1: otherwise
	public int getFillState() {
		// Counts the non-negative entries in SlotDialog.slotMapping. With three such entries and
		// reels only in slots 0 and 1, slot 2 is empty below that count, so the result is 0.
		int free = 0;
		for (int i=0;i < SlotDialog.slotMapping.length;i++) {
			if (SlotDialog.slotMapping[i] >= 0)
				free++;
		}
		for (int i=0;i < items.length;i++) {
			if (items[0] == null) return -1;
			if (items[i] == null) {
				if (i< free) {
					return 0;
				} 
			}
		}
		
		return 1;
	}

	/**
	 * When unique is true, a duplicate id is refused and the new reel is selected; otherwise it
	 * is selected only if nothing is.
	 */
	public boolean addItem(int slimeId, boolean unique) {
		SlotReel item = null;

		if (unique) {
//check for duplicate
			for (int i=0;i < items.length;i++) {
				if (items[i] != null) {
					if (slimeId == items[i].slimeId) 
						return false;
				}
			}
		}

		// The reel goes into the first empty slot. A missing GameTables row, a state of 1 on that
		// slot, or a full bar returns false without placing it.
		for(int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				int[] row = GameTables.findSlimeRow(slimeId);
				if (row==null) return false;


				item = new SlotReel(slimeId, slotPositions[i].x, baseY);

				if (this.type == 1 ||this.type == 2 || this.type == 3 ) {
					item.cost = 0;
				}
				
				if(itemStates[i]==1)
					return false;
				item.selected=false;
				item.affordable=false;
				item.setLanded(true);
				items[i] = item;
				count++;

				if (!unique) {
					if (selected<0)
						select(i);
				} else {
					select(i);
				}
				return true;	
			}
		}
		return false;
	}


	/**
	 * Fills the first empty slot but changes neither the selection nor the layout, so the caller
	 * must position the reel.
	 */
	public boolean insertItem(SlotReel item) {

		if (item == null) return false;
		for (int i=0;i<items.length;i++) {
			if (items[i]==null) {
				items[i]=item;
				count++;
				return true;
			}
		}
		return false;
	}

	public int getSelected()
	{
		return selected;
	}

	public SlotReel getItem(int i) {
		if (items[i] != null)
			return items[i];
		return null;
	}


	public SlotReel findItemById(int id) {
		for(int i = 0; i < items.length; i++) {
			if (items[i]!=null&&items[i].slimeId==id)
				return items[i];
		}
		return null;
	}

	public int getSelectedId()
	{
		if(selected<0)return -1;
		if (items[selected] != null)
			return items[selected].slimeId;
		return -1;
	}
	

	public void removeAt(int i) {

		int removed = 0;

		// Indexes above count are rejected. The loop below pulls each later reel down one slot.
		if (i < 0 || i > count || items[i]==null) 
			return;

		int total = 6;

		// With reels in slots 0 to 3, removeAt(1) moves reel 2 into 1 and reel 3 into 2, calling
		// select(1) each time, then empties slot 3; count goes from 4 to 3.
		for (int t = i; t < total; t++) {
			if (t+1 >= total) {
				items[t]=null;
				removed=1;

				if (t==selected) {
					select(t-1);
				}
			} else if (items[t+1]!=null) {
				items[t]=items[t+1];
				removed=1;
				items[t+1]=null;
				select(i);
			} else {
				items[t]=null;
				removed=1;

				if (t==selected) {
					select(t-1);
				}
			}

		}

		if (removed!=0) {
			count--;
		}


	}
	/**
	 * Empties every slot and zeroes count; itemStates is left as it is.
	 */
	public void reset() {
		for(int i=0; i<items.length;i++) {
			items[i] = null;
		}
		layoutItems();
		select(-1);
		count=0;
	}

	public boolean removeById(int id) {
		boolean removed = false;
		// Removes the first matching reel and shifts the rest down. The selection moves only when
		// the selected reel itself shifts, so it stays on the same reel, and count drops by one
		// per call.
		for (int i=0;i <items.length;i++) {
			if (items[i] != null && items[i].slimeId == id) {

				for (int t=i; t < items.length;t++) {
					if (t+1 >= items.length) {
						items[t]=null;
						removed=true;

						if (t==selected) {
							select(t-1);
						}
					} else if (items[t+1]!=null) {
						items[t]=items[t+1];
						removed=true;
						items[t+1]=null;
						if (selected == t+1)
							select(t);
					} else {
						items[t]=null;
						removed=true;

						if (t==selected) {
							select(t-1);
						}

					}

				}

			}
		}

		if (removed) {
			count--;
			layoutItems();
		}
		return removed;
	}

	/**
	 * Rebuilding the cells discards any offset from adjustScroll; only the selected slot sits 3
	 * pixels lower.
	 */
	public void layoutItems()
	{
		for (int i = 0; i < 6; i++)	{
			slotPositions[i] = new Cell(
				originX + foodImage.getWidth() +
				i*(SlotReel.getSlotWidth() + 1) + 5 + 1, baseY);
		}

		for (int i = 0; i < 6; i++)	{
			if (i == selected) 
				slotPositions[i].y = baseY + 3;
			else slotPositions[i].y = baseY;
			
			if (items[i] != null) 
			items[i].setPosition(slotPositions[i].x, slotPositions[i].y);

			
		}
	}


	public SlotReel getSelectedItem()
	{
		if (selected < 0) return null;
		if (items[selected] != null)
			return items[selected];
		return null;
	}


	public void render(Graphics g)	{

		if (!visible) return;
		g.drawImage(background, originX + foodImage.getWidth() - 2, originY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(foodImage, 0, originY, 0);

	goldCounter.draw(g,0 + (foodImage.getWidth() - goldCounter.getWidth()) / 2, originY + foodImage.getHeight() - 9);

		// The clip is saved before the reels are drawn and restored after, so the caller keeps its
		// own clip.
		DrawUtil.saveClip(g, DrawUtil.savedClip);
		g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		
		for (int i = 0; i < itemStates.length; i++)	{
			// A slot with a non-zero state draws neither its frame nor its reel.
			if (itemStates[i] == 0) {
				g.drawImage(slotImage, slotPositions[i].x, slotPositions[i].y, 0);
				if (items != null && items[i] != null) 
					items[i].draw(g);
			}
		}

		if(selected>=0 && items[selected] != null) {
			g.drawImage(selectImage, slotPositions[selected].x - 1,  slotPositions[selected].y- 1, Graphics.TOP | Graphics.LEFT);
		}

		
		DrawUtil.restoreClip(g, DrawUtil.savedClip);

	}

	public void onKey(int key)
	{
		int n = -1;

		if (count <= 0) return;
		if (items == null) return;
		
		// Keys 97 and 96 step the selection back and forward modulo count. With count 4 and
		// selected 0, key 97 gives (0+3)%4=3, or the last index 5 if slot 3 is empty.
		if (key == 97) {
			n = items[(selected + count - 1) % count] != null ? (selected + count - 1) % count : items.length-1;
			select(n);
		} else if (key == 96) {
			n = items[(selected + 1) % count] != null ? (selected + 1) % count : 0;
			select(n);	
		}
		if (key == 95) {
			if (selected < 0) return;
			// A purchase needs the selected reel to have landed and gold to cover its cost; the
			// reel is unlanded and offset by one cell height before the gold is taken.
			if (this.getSelectedItem().isLanded() && BattleScreen.gold >= this.getSelectedItem().cost) {
				items[selected].setLanded(false);
				items[selected].setOffset(ShopSlimeIcon.getCellHeight());
				BattleScreen.gold -= this.getSelectedItem().cost;
			}
		}
	}

	public int saveState(byte[] block, int pos)	{
		// Writes the layout, then four 4-byte ints (origin x, origin y, selected, type), an active
		// byte, x and y of each existing cell, and each reel's own state. The block must be large
		// enough for all of it.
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

		for (int i=0;i<slotPositions.length;i++) {
			if (slotPositions[i] != null) {
				System.arraycopy(ByteUtil.intToBytes(slotPositions[i].x),0,block,pos,4);
				pos+=4;
				System.arraycopy(ByteUtil.intToBytes(slotPositions[i].y),0,block,pos,4);
				pos+=4;
			}
		}


		if (this.items != null) {
			for (int i=0;i< items.length;i++)	{
				if (items[i]!=null) {
					pos = items[i].writeState(block,pos);
				}
			}

			return pos;
		}
		return pos;

	}

	public int loadState(byte[] block, int pos)	{
		
		originX = ByteUtil.readInt(block,pos);
		pos+=4;

		originY = ByteUtil.readInt(block,pos);
		pos+=4;

		selected = ByteUtil.readInt(block,pos);
		pos+=4;


		type = (byte)ByteUtil.readInt(block,pos);
		pos+=4;

		if (block[pos++]==1) active = true;
		else active = false;

		// Reads six cells, so it expects all six were present when saved.
		for (int i=0;i<6;i++) {
			if (slotPositions[i] == null) slotPositions[i] = new Cell();
			slotPositions[i].x = ByteUtil.readInt(block,pos);
			pos+=4;
			slotPositions[i].y = ByteUtil.readInt(block,pos);
			pos+=4;
		}


		// Every byte up to the last is read as reels. Each reel's id is read from its first four
		// bytes before readState consumes from the same position.
		while (pos < block.length - 1) {
			byte[] id = new byte[4];
			System.arraycopy(block,pos,id,0,4);
			int itemId = ByteUtil.readInt(id);
			SlotReel reel = new SlotReel(itemId,0,0); 

			pos = reel.readState(block,pos);

			// insertItem appends after any reels already present, so the bar should be empty
			// before loading.
			insertItem(reel);
		}
		
		// A valid selection runs layoutItems, which replaces the cells just read.
		select(selected);

			
		
		return pos;
	}
}//End class
