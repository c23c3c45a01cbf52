/*
 * Checks taps at fixed points against the menu, avatar select, world map, popup and fight screens,
 * with each test asserting the screen or state that the tap leads to.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;
import Core.SoundManager;

// taps on a 320x240 screen do what the keys do
public class TouchTest {

	@Test
	public void theMenuButtonsAndTabs() throws Exception {
		Emulator.drive(() -> {
			MenuScreen2.serverOnline = false;
			Emulator.state(1);
			Emulator.tap(290, 210);
			assertEquals(1, MenuScreen2.state);
			assertTrue(SoundManager.instance.isEnabled());
			SoundManager.instance.setEnabled(false);

			// A tap at (250, 200) slides one item right, and after the 12-frame wait a tap at
			// bottom centre fires it, the item that opens avatar select with gameMode 1.
			Emulator.tap(250, 200);
			Emulator.frames(12);
			Emulator.tap(160, 200);
			assertTrue(Emulator.current() instanceof AvatarSelectScreen);
			assertEquals(1, FightScreen.gameMode);

			AvatarSelectScreen select = (AvatarSelectScreen) Emulator.current();
			Emulator.frames(1);
			Emulator.tap(40, 20);
			assertEquals(0, select.selectedIndex);
			Emulator.tap(270, 120);
			assertEquals(1, select.selectedIndex);
			Emulator.tap(300, 225);
			assertTrue(Emulator.current() instanceof MenuScreen2);
		});
	}

	@Test
	public void theMapHalvesItsBackButtonAndThePopupButtons() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			Emulator.state(22);
			Emulator.frames(1);
			// A right-half tap then a left-half tap lands back on level 0; a second right tap and
			// FIRE on a stage without progress opens popup 26.
			Emulator.tap(240, 120);
			Emulator.tap(120, 120);
			assertEquals(0, Emulator.field(Emulator.current(), "currentLevel"));
			Emulator.tap(240, 120);
			Emulator.key(Emulator.FIRE);
			assertEquals(26, Emulator.current().screenId);
			Emulator.frames(45);
			// After 45 frames, a tap at the lower right acts as the back button and returns to the
			// main menu.
			Emulator.tap(300, 220);
			assertTrue(Emulator.current() instanceof MenuScreen2);

			FightScreen.stageBestHp[0] = 10;
			Emulator.key(Emulator.FIRE);
			Emulator.key(Emulator.FIRE);
			assertEquals(26, Emulator.current().screenId);
			// With progress set, two FIREs from the menu open the wipe confirmation, and a tap at
			// (230, 160) accepts it, clearing stageBestHp[0].
			Emulator.tap(230, 160);
			assertTrue(Emulator.current() instanceof WorldMapScreen);
			assertEquals(0, FightScreen.stageBestHp[0]);
		});
	}

	@Test
	public void theFightControlsAndThePauseCorner() throws Exception {
		Emulator.drive(() -> {
			FightScreen screen = FightTest.fight(1, 1, 0, 4);
			Fighter player = FightScreen.player;
			player.setState(0);
			Emulator.tap(270, 215);
			assertEquals(7, player.state);
			Emulator.tap(20, 215);
			assertTrue(Core.KeyState.isKeyDown((short) 14));

			// A tap in the top right corner opens the pause MenuScreen, and a tap at (160, 75)
			// resumes the same FightScreen instance.
			Emulator.tap(300, 20);
			assertTrue(Emulator.current() instanceof MenuScreen);
			Emulator.tap(160, 75);
			assertSame(screen, Emulator.current());
		});
	}
}
