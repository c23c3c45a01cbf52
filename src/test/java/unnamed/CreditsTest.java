/*
 * Opens screen 10, checks that it scrolls one pixel a frame, that OK stops the scrolling, and that
 * the right soft key goes back to the main menu in state 1.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;

public class CreditsTest {

	@Test
	public void theSectionsScrollOkPausesBackReturnsToTheMenu() throws Exception {
		Emulator.drive(() -> {
			Emulator.state(10);
			int start = (Integer) Emulator.field(Emulator.current(), "scrollY");
			Emulator.frames(10);
			assertEquals(start - 10, Emulator.field(Emulator.current(), "scrollY"));

			Emulator.key(Emulator.FIRE);
			Emulator.frames(10);
			// The value is unchanged after ten more frames, so OK paused it.
			assertEquals(start - 10, Emulator.field(Emulator.current(), "scrollY"));

			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.current() instanceof MenuScreen2);
			assertEquals(1, MenuScreen2.state);
		});
	}
}
