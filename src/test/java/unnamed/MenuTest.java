/*
 * Drives the main menu through the emulator: each test reaches it with menu(), slides to an item,
 * fires it and checks the screen or flag that follows. One test covers every item with the server
 * online, one the last item without the server, and one the new game and continue choices around
 * saved stage progress.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;
import Core.SoundManager;

public class MenuTest {

	// the main menu, past the sound question, with the item `slides` places to the right picked
	static MenuScreen2 menu(int slides) {
		Emulator.state(1);
		Emulator.key(Emulator.LEFT_SOFT);
		for (int i = 0; i < slides; i++) {
			Emulator.key(Emulator.RIGHT);
			// Every RIGHT on the menu is followed by twelve frames before the next key or the
			// cast, the same wait the tests use after each slide.
			Emulator.frames(12);
		}
		return (MenuScreen2) Emulator.current();
	}

	@Test
	public void theItemsSlideAndOpenTheirScreens() throws Exception {
		Emulator.drive(() -> {
			// The server flag changes what slide 5 opens: a GameScreen when online, while the
			// offline test shows the same slide ending the MIDlet.
			MenuScreen2.serverOnline = true;
			menu(0);
			Emulator.key(Emulator.FIRE);
			assertEquals(2, MenuScreen2.state);

			menu(1);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof AvatarSelectScreen);
			assertEquals(1, FightScreen.gameMode);

			menu(2);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof CreditsScreen);

			menu(3);
			Emulator.key(Emulator.FIRE);
			assertTrue(SoundManager.instance.isEnabled());
			Emulator.key(Emulator.FIRE);
			assertFalse(SoundManager.instance.isEnabled());

			menu(4);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof HighScoreScreen);

			menu(5);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof GameScreen);
		});
	}

	@Test
	public void withoutTheServerThereIsNoOtherGamesItemAndQuitEndsTheMidlet() throws Exception {
		Emulator.drive(() -> {
			MenuScreen2.serverOnline = false;
			menu(5);
			Emulator.key(Emulator.FIRE);
			assertNull(SoundManager.instance);
			assertNull(Emulator.engine.saveStore);
		});
		// Quitting clears SoundManager.instance and the save store, so the emulator is started
		// again before later tests run.
		Emulator.start();
	}

	@Test
	public void newGameAsksBeforeWipingProgressAndContinueNeedsProgress() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			menu(0);
			Emulator.key(Emulator.FIRE);
			// Inside the item opened by the first FIRE, sliding right and firing stays on the menu
			// while no stage has progress, and the same FIRE reaches the world map once
			// stageBestHp[0] is set.
			Emulator.key(Emulator.RIGHT);
			Emulator.frames(12);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof MenuScreen2);

			FightScreen.stageBestHp[0] = 70;
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof WorldMapScreen);

			menu(0);
			Emulator.key(Emulator.FIRE);
			Emulator.key(Emulator.FIRE);
			// With progress present, the first sub-item opens screen 26: LEFT_SOFT backs out with
			// progress kept, while FIRE then RIGHT_SOFT wipes stageBestHp[0] to 0 and opens the
			// world map.
			assertEquals(26, Emulator.current().screenId);
			Emulator.key(Emulator.LEFT_SOFT);
			assertTrue(Emulator.current() instanceof MenuScreen2);
			assertEquals(70, FightScreen.stageBestHp[0]);

			Emulator.key(Emulator.FIRE);
			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.current() instanceof WorldMapScreen);
			assertEquals(0, FightScreen.stageBestHp[0]);
		});
	}
}
