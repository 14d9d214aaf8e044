package unnamed;

import com.mg.smsgame.main.TileMap;
import javax.microedition.lcdui.Graphics;

/**
 * Monster variant whose hit box, frame and attached gear/effect follow its state, with
 * per-typeId offsets read from TrackingSprite tables.
 */
public class AnimatedEnemy extends Monster {
	public AnimatedEnemy(int id, int x, int y, TileMap map, GameBoard board) {
		super(id, x, y, map, board);
		this.stepLimit = 3;
		this.centerOffset = 7;
	}

	protected void updateAttacking() {
		// Counts ticks; the shift happens once every stepLimit ticks, so with stepLimit 3 the
		// enemy moves walkSpeed pixels on every third call.
		this.hitCooldown += 1;
		if (this.hitCooldown >= this.stepLimit) {
			this.hitCooldown = 0;
			moveBy(this.walkSpeed, 0);
		}
	}

	protected void onLayerChanged(int oldLayer, int oldPivot, int newLayer, int newPivot) {
		// The base layer change runs first; the box values below overwrite whatever it set.
		super.onLayerChanged(oldLayer, oldPivot, newLayer, newPivot);
		switch (this.layer) {
		case 0:
			if (this.gear != null)
				this.gear.setLayer(1);
			if (this.specialEffect != null)
				this.specialEffect.setLayer(1);
			switch (this.typeId) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
				// Types 1-3 and 5-8 share one hit box; types 11-14 use a wider box and a vertical
				// offset derived from the frame height.
				this.boxX = 15;
				this.boxY = 10;
				this.boxW = 25;
				this.boxH = 38;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				// With a 50-pixel frame this gives offsetY 15.
				this.offsetY = (getHeight() - 35);
				this.boxX = 24;
				this.boxY = 0;
				this.boxW = 44;
				this.boxH = 42;
				break;
			}

			// The gear is set to the frame delay only after setFrame, so it reads the delay
			// of the new frame.
			setFrameDelay(5);
			if (this.gear != null)
				this.gear.setFrameDelay(getFrameDelay());
			break;
		case 8:
			if (this.gear != null)
				this.gear.setLayer(2);
			if (this.specialEffect != null)
				this.specialEffect.setLayer(2);
			switch (this.typeId) {
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 8:
				this.boxX = 15;
				this.boxY = 10;
				this.boxW = 25;
				this.boxH = 38;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				// Same box as state 0 for types 11-14 except a y of 3 and a width of 36.
				this.boxX = 24;
				this.boxY = 3;
				this.boxW = 36;
				this.boxH = 42;
				this.offsetY = (getHeight() - 35);
			}

			setFrameDelay(2);
			if (this.gear != null)
				this.gear.setFrameDelay(getFrameDelay());
			break;
		case 4:
		// States 4, 6 and 7 only reset the attached sprites to state 0 and keep the current box.
		case 6:
		case 7:
			if (this.gear != null)
				this.gear.setLayer(0);
			if (this.specialEffect != null) {
				this.specialEffect.setLayer(0);
			}
			break;
		case 5:
		}
		// When turned the box is mirrored horizontally. Example: width 60, boxX 15, boxW 25 gives
		// boxX 20.
		if (isTurned())
			this.boxX = (this.width - (this.boxW + this.boxX));
	}

	protected void updateIdle() {
		// Type 6 without gear switches to frame 3 and takes a fixed speed.
		if ((this.typeId == 6) && (this.gear == null)) {
			setFrameDelay(3);
			this.walkSpeed = GameTables.RAGE_SPEED;
		}
		// pendingMove -1 means no queued move, so an enemy that has not turned keeps drifting back.
		if ((this.pendingMove == -1) && (!isTurned()))
			moveBack(this.walkSpeed, 0);
		// The gear follows the current animation frame. The turned branch reads the mirrored
		// table, and types 14 and 5 are shifted one pixel up and left from types 13 and 3.
		if (this.gear != null) {
			if (this.typeId == 13) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type13X[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type13TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]]);
				}
			}
			if (this.typeId == 14) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type13X[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]] - 1);
				else {
					setGearOffset(TrackingSprite.type13TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]] - 1);
				}
			}
			if (this.typeId == 3) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type3X[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type3TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				}
			}
			if (this.typeId == 5) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type3X[this.frames[this.frameIndex]] - 1,
							TrackingSprite.type3Y[this.frames[this.frameIndex]] - 1);
				else {
					setGearOffset(TrackingSprite.type3TurnedX[this.frames[this.frameIndex]] - 1,
							TrackingSprite.type3Y[this.frames[this.frameIndex]] - 1);
				}
			}
			if (this.typeId == 8) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type8X[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type8TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				}
			}
		}
		// Only type 12 carries a special effect whose offset follows the frame.
		if ((this.specialEffect != null) && (this.typeId == 12))
			if (!isTurned())
				setEffectOffset(TrackingSprite.type12X[this.frames[this.frameIndex]],
						TrackingSprite.type12Y[this.frames[this.frameIndex]]);
			else
				setEffectOffset(TrackingSprite.type12TurnedX[this.frames[this.frameIndex]],
						TrackingSprite.type12Y[this.frames[this.frameIndex]]);
	}

	public void drawShadow(Graphics g, int cameraX, int cameraY) {
		// Type 17 draws its own two-row shadow: a 29-wide bar with a 33-wide line one pixel under
		// it, 10 pixels above the sprite's bottom.
		if (this.typeId == 17) {
			g.setColor(9803157);
			g.fillRect(this.x - this.offsetX + cameraX + 11, this.y + cameraY + this.height - 10, 29, 3);
			g.fillRect(this.x - this.offsetX + cameraX + 9, this.y + cameraY + 1 + this.height - 10, 33, 1);
		} else {
			super.drawShadow(g, cameraX, cameraY);
		}
	}

	/**
	 * Same gear and effect tracking as updateIdle, so the attachments stay aligned during
	 * combat as well.
	 */
	public void updateFighting() {
		if (this.gear != null) {
			if (this.typeId == 13) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type13X[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type13TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]]);
				}
			}
			if (this.typeId == 14) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type13X[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]] - 1);
				else {
					setGearOffset(TrackingSprite.type13TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type13Y[this.frames[this.frameIndex]] - 1);
				}
			}
			if (this.typeId == 3) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type3X[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type3TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				}
			}
			if (this.typeId == 5) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type3X[this.frames[this.frameIndex]] - 1,
							TrackingSprite.type3Y[this.frames[this.frameIndex]] - 1);
				else {
					setGearOffset(TrackingSprite.type3TurnedX[this.frames[this.frameIndex]] - 1,
							TrackingSprite.type3Y[this.frames[this.frameIndex]] - 1);
				}
			}
			if (this.typeId == 8) {
				if (!isTurned())
					setGearOffset(TrackingSprite.type8X[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				else {
					setGearOffset(TrackingSprite.type8TurnedX[this.frames[this.frameIndex]],
							TrackingSprite.type3Y[this.frames[this.frameIndex]]);
				}
			}
		}
		if ((this.specialEffect != null) && (this.typeId == 12))
			if (!isTurned())
				setEffectOffset(TrackingSprite.type12X[this.frames[this.frameIndex]],
						TrackingSprite.type12Y[this.frames[this.frameIndex]]);
			else
				setEffectOffset(TrackingSprite.type12TurnedX[this.frames[this.frameIndex]],
						TrackingSprite.type12Y[this.frames[this.frameIndex]]);
	}

	public void hitTarget(Slime target) {
		// A hit lands only on animation frame 3, not on every call.
		if (this.frameIndex == 3) {
			this.readyToHit = true;
			super.hitTarget(target);
		}
	}

	public void battleMonster(Monster target) {
		if (this.frameIndex == 3) {
			this.readyToHit = true;
			super.battleMonster(target);
		}
	}
}
