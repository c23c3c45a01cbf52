/*
 * Starts the game at screen 0 and follows it to the menu's sound question. The right soft key
 * turns sound on. The left soft key, after state 1 is entered again, turns it off.
 */
package Core;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.MenuScreen2;
import unnamed.ScoreScreen;
import unnamed.SplashScreen;

public class StartTest {

	@Test
	public void splashReadsTheConfigThenTheMenuAsksAboutSound() throws Exception {
		Emulator.drive(() -> {
			Emulator.state(0);
			assertTrue(Emulator.current() instanceof SplashScreen);
			assertEquals("8077", ScoreScreen.endpoint);
			// The splash moves on by itself, so frames are run until the menu shows.
			assertTrue(Emulator.until(() -> Emulator.current() instanceof MenuScreen2));
			assertEquals(0, MenuScreen2.state);

			Emulator.key(Emulator.RIGHT_SOFT);
			assertEquals(1, MenuScreen2.state);
			assertTrue(SoundManager.instance.isEnabled());

			Emulator.state(1);
			Emulator.key(Emulator.LEFT_SOFT);
			assertEquals(1, MenuScreen2.state);
			assertFalse(SoundManager.instance.isEnabled());
		});
	}
}
