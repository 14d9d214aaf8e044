package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

/** Choosing the units before a water level (world 2 level 0), with the keys. */
public class ChooseUnitsJobTest {

	private static LevelScreen level() {
		return (LevelScreen) current();
	}

	/**
	 * One character per bar slot: the unit's slimeId, or "-" for an empty slot.
	 */
	private static String bar() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			SlotReel r = level().units.items[i];
			sb.append(r == null ? "-" : String.valueOf(r.slimeId));
		}
		return sb.toString();
	}

	/** The buttons of the top dialog or screen, as "left/right/centre" ids. */
	private static String buttons() {
		Action a = top();
		return id(a.leftButton) + "/" + id(a.rightButton) + "/" + id(a.centerButton);
	}

	private static String id(SoftButton f) {
		return f == null ? "" : String.valueOf(f.getId());
	}

	/**
	 * Key presses act over several frames, so this polls until both the buttons and the bar match.
	 */
	private static void expect(final String what, final String wantButtons, final String wantBar) {
		waitFor(what, new Condition() {
			public boolean holds() {
				return buttons().equals(wantButtons) && bar().equals(wantBar);
			}
		}, 5000);
	}

	@Test
	public void chooseDetailsAndPlay() {
		startToMenu();
		press(FIRE);
		waitForScreen(14, 10000);
		PauseResumeJobTest.storyToMap();
		// a player who has won worlds 0 and 1
		SaveData.setWorld((byte) 2);
		SaveData.saveValues();
		PauseResumeJobTest.mapPlay();
		waitForScreen(4, 10000);
		// the game's frame time, shortened to keep the test short
		GameConfig.frameTime = 10;
		waitFor("the unit chooser", new Condition() {
			public boolean holds() {
				// State -2 is the chooser here; -1, further on, is the battle.
				return level().state == -2;
			}
		}, 20000);
		// Ids are left/right/centre; an empty id means that button is absent.
		expect("the chooser's buttons", "-12/-1/-3", "------");
		press(FIRE);
		// Fire with nothing chosen opens a dialog with only a centre button; Fire again closes it.
		expect("none chosen", "//-13", "------");
		press(FIRE);
		expect("the chooser", "-12/-1/-3", "------");

		press(SOFT_LEFT);
		waitFor("the unit card's demo unit in its cell", new Condition() {
			public boolean holds() {
				DemoBoard demo = top() instanceof CurtainScreen ? ((CurtainScreen) top()).demoBoard : null;
				return demo != null && demo.cells[demo.row][demo.col] != null && demo.cells[demo.row][demo.col].findById(0) != null;
			}
		}, 5000);
		assertTrue(((CurtainScreen) top()).panel.lines.length > 0);
		press(FIRE);
		expect("the chooser", "-12/-1/-3", "------");

		press(SOFT_RIGHT);
		// SOFT_RIGHT adds the highlighted unit. On a unit already in the bar it removes it, and
		// the right button then turns back from -2 to -1.
		expect("0 added", "-12/-2/-3", "0-----");
		press(RIGHT);
		press(SOFT_RIGHT);
		expect("1 added", "-12/-2/-3", "01----");
		press(SOFT_RIGHT);
		expect("1 removed", "-12/-1/-3", "0-----");

		// the last row holds 3 cells: a tap past its end, with column 4 selected, keeps the selection
		press(UP);
		ShopSlimeIcon last = level().unitChooser.getCurrentSlot();
		press(UP);
		press(RIGHT, 3);
		ShopSlimeIcon held = level().unitChooser.getCurrentSlot();
		// the dialog adds 21 to a tap's y
		tap(last.getX() + 3 * 32 + 10, last.getY());
		assertEquals(held, level().unitChooser.getCurrentSlot());
		expect("the chooser", "-12/-1/-3", "0-----");

		press(FIRE);
		// Play with a part-filled bar asks first, then warns about the missing raft. SOFT_RIGHT on
		// the warning returns to the chooser.
		expect("bar not full", "-4/-5/", "0-----");
		press(SOFT_LEFT);
		expect("no raft", "-23/-24/", "0-----");
		press(SOFT_RIGHT);
		expect("the chooser", "-12/-1/-3", "0-----");
		press(FIRE);
		expect("bar not full", "-4/-5/", "0-----");
		press(SOFT_LEFT);
		expect("no raft", "-23/-24/", "0-----");
		// A second SOFT_LEFT on the raft warning starts the battle with the one chosen unit.
		press(SOFT_LEFT);
		waitFor("the battle", new Condition() {
			public boolean holds() {
				return level().state == -1;
			}
		}, 20000);
		assertNull(topDialog());
		assertEquals("0-----", bar());

		// a tap off the board drops the unit in hand; the cancel button it leaves restores the buttons
		final LevelScreen l = level();
		// the gold the coins bring in time
		BattleScreen.gold = 500;
		waitFor("unit 0 ready", new Condition() {
			public boolean holds() {
				return l.units.getItem(0).isLanded();
			}
		}, 20000);
		press(SOFT_LEFT);
		assertTrue(l.placing);
		// (2, 2) lies outside the board.
		tap(2, 2);
		assertFalse(l.placing);
		assertEquals("-1/-1/-2", buttons());
		press(FIRE);
		expect("the battle's buttons", "-1/-1/-18", "0-----");
		press(SOFT_LEFT);
		assertTrue(l.placing);
		assertNoErrors();
	}
}
