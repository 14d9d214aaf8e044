/*
 * Slime that picks one of three sheets at random on creation and, on entering layer 4, runs across
 * the view with a column of ten followers behind it. Entering layer 4 steps it back by col columns
 * of 30 pixels and sends it one view width right at a random speed. It also points the fog
 * rightward and puts type-20 monsters into layer 3. Followers live in the fixed followers array:
 * act updates them, paint draws them while the parent is in layer 4, and writeState and readState
 * save each slot. onStep raises the speed every step, and onArrive moves the slime to layer 3.
 */
package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

public class Slime2 extends Slime {
	public Slime2[] followers = new Slime2[10];

	public Slime2(int type, int x, int y,
			TileMap map, GameBoard board) {
		super(type, x, y, map, board);
		int i = RandomUtil.nextInt(0, 3);
		switch (i) {
		case 0:
			setImage(ImageCache.instance.getOrLoad("/images/slime/27b"));
			break;
		case 1:
			setImage(ImageCache.instance.getOrLoad("/images/slime/27c"));
			break;
		case 2:
			setImage(ImageCache.instance.getOrLoad("/images/slime/27d"));
			break;
		}
		// The same random index picks the sheet and is the value given to setFrameDelay.
		setFrameDelay(i);
	}

	/**
	 * Each of the ten slots writes a flag byte, plus x and y as 4 bytes each when a follower is
	 * present, so this part takes 10 to 90 bytes; readState must read the same layout.
	 */
	public int writeState(byte[] data, int off) {
		off = super.writeState(data, off);
		for (int i = 0; i < this.followers.length; i++) {
			if (this.followers[i] != null) {
				data[off++] = 1;
				System.arraycopy(ByteUtil.intToBytes(this.followers[i].getX()), 0,
						data, off, 4);
				off += 4;
				System.arraycopy(ByteUtil.intToBytes(this.followers[i].getY()), 0,
						data, off, 4);
				off += 4;
			} else {
				data[off++] = 0;
			}
		}
		return off;
	}

	public int readState(byte[] data, int off) {
		off = super.readState(data, off);
		for (int i = 0; i < this.followers.length; i++) {
			// A failure in one slot is printed and the loop goes on to the next slot, with off
			// already past whatever that slot read.
			try {
				if (data[off++] == 1) {
					int childX = ByteUtil.readInt(data, off);
					off += 4;
					int childY = ByteUtil.readInt(data, off);
					off += 4;
					// A flag of 0 reads nothing more. An existing follower is moved rather than
					// rebuilt, and a missing one is made with a null board like the ones spawned
					// in onLayerChanged.
					if (this.followers[i] == null)
						this.followers[i] = new Slime2(27, childX, childY,
								this.map, this.board);
					else
						this.followers[i].setPosition(childX, childY);
				}
			} catch (Exception e) {
				System.out.println("==========index bug== " + i);
				e.printStackTrace();
			}
		}
		return off;
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);

		if (this.layer == 4) {
			// Example: col 2 moves the slime 60 pixels left before the run starts.
			setPosition(getX() - (this.col) * 30, getY());
			int i = RandomUtil.nextInt(7, 20);
			setSpeed(i);
			moveTo(getX() + GameConfig.viewWidth, getY());
			// Children are built with a null board, so they return here and do not spawn children
			// of their own.
			if (this.board == null)
				return;
			if (this.board.fog != null && this.board.hasFog)
				this.board.fog.movingRight = true;
			// Type-20 monsters are sent to layer 3 before the followers are spawned.
			killMonster20s();
			// Ten followers form two columns, 30 and 60 pixels behind this.x, and five rows 35
			// pixels apart starting at map.offsetY plus topImageHeight. Each is given layer 4, so
			// it also starts its run.
			this.followers[0] = new Slime2(27, this.x - 30, this.map.offsetY
					+ this.map.topImageHeight, this.map, null);
			this.followers[0].setLayer(4);
			this.followers[1] = new Slime2(27, this.x - 30, this.map.offsetY
					+ this.map.topImageHeight + 35, this.map, null);
			this.followers[1].setLayer(4);
			this.followers[2] = new Slime2(27, this.x - 30, this.map.offsetY
					+ this.map.topImageHeight + 70, this.map, null);
			this.followers[2].setLayer(4);
			this.followers[3] = new Slime2(27, this.x - 30, this.map.offsetY
					+ this.map.topImageHeight + 105, this.map, null);
			this.followers[3].setLayer(4);
			this.followers[4] = new Slime2(27, this.x - 30, this.map.offsetY
					+ this.map.topImageHeight + 140, this.map, null);
			this.followers[4].setLayer(4);
			this.followers[5] = new Slime2(27, this.x - 60, this.map.offsetY
					+ this.map.topImageHeight, this.map, null);
			this.followers[5].setLayer(4);
			this.followers[6] = new Slime2(27, this.x - 60, this.map.offsetY
					+ this.map.topImageHeight + 35, this.map, null);
			this.followers[6].setLayer(4);
			this.followers[7] = new Slime2(27, this.x - 60, this.map.offsetY
					+ this.map.topImageHeight + 70, this.map, null);
			this.followers[7].setLayer(4);
			this.followers[8] = new Slime2(27, this.x - 60, this.map.offsetY
					+ this.map.topImageHeight + 105, this.map, null);
			this.followers[8].setLayer(4);
			this.followers[9] = new Slime2(27, this.x - 60, this.map.offsetY
					+ this.map.topImageHeight + 140, this.map, null);
			this.followers[9].setLayer(4);
		}
	}

	public void act() {
		super.act();
		// Children are driven from the parent's act step, not by the board.
		for (int i = 0; i < this.followers.length; i++)
			if (this.followers[i] != null)
				this.followers[i].update();
	}

	public void killMonster20s() {
		if (this.board == null)
			return;
		if (this.board.rows == null) {
			return;
		}

		// Only rows 0 to 4 are scanned, so rows needs at least five entries; every monster there
		// with typeId 20 goes to layer 3.
		for (int i = 0; i < 5; i++)
			if (this.board.rows[i] != null)
				for (int j = 0; j < this.board.rows[i].size(); j++)
					if (this.board.rows[i].get(j) != null && this.board.rows[i].get(j) != null
							&& this.board.rows[i].get(j).typeId == 20)
						this.board.rows[i].get(j).setLayer(3);
	}

	public void paint(Graphics g, int x, int y) {
		super.paint(g, x, y);

		// Followers are drawn after the parent, so they appear on top of it.
		if (this.layer == 4)
			for (int i = 0; i < this.followers.length; i++)
				if (this.followers[i] != null)
					this.followers[i].paint(g, x, y);
	}

	protected void onStep() {
		// Speed rises by one on every step, so the slime speeds up toward targetX and targetY.
		setSpeed(getSpeed() + 1);
		moveTo(this.targetX, this.targetY);
	}

	protected void onArrive() {
		setLayer(3);
	}
}
