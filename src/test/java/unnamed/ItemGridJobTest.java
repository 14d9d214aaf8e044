package unnamed;

import com.mg.smsgame.main.ItemMenu;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The item grid from the main menu's record: the cells are moved through and opened, Back returns. */
public class ItemGridJobTest {

	private static boolean[] opened(ItemMenu grid) throws Exception {
		// opened is private in GridMenu.
		java.lang.reflect.Field f = GridMenu.class.getDeclaredField("opened");
		f.setAccessible(true);
		return (boolean[]) f.get(grid);
	}

	@Test
	public void moveOpenAndBack() throws Exception {
		GameDriver.startToMenu();
		GameDriver.press(GameDriver.DOWN, 2);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitForScreen(-100004, 10000);
		ItemMenu grid = (ItemMenu) GameDriver.current();
		// from the first cell: right, down, left is the third; up from the first cell goes nowhere
		GameDriver.press(GameDriver.UP);
		GameDriver.press(GameDriver.RIGHT);
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.LEFT);
		GameDriver.press(GameDriver.FIRE);
		// a tap opens the last cell
		GameDriver.tap(grid.slotX[7] + 2, grid.slotY[7] + 2);
		assertArrayEquals(new boolean[] {false, false, true, false, false, false, false, true}, opened(grid));
		GameDriver.press(GameDriver.SOFT_RIGHT);
		GameDriver.waitForScreen(-100003, 10000);
		assertEquals(MainMenuScreen.class, GameDriver.current().getClass());
		GameDriver.assertNoErrors();
	}
}
