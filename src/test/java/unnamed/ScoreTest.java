/*
 * Tests the screen reached through emulator state 12. score() opens it and sets a result and
 * points, and kept() reloads SaveData and searches its eight slots for one name and score pair.
 * The cases are a name entered by multi-tap that is saved, an empty name that is refused, and a
 * zero score that returns to the menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;
import Core.SaveData;

public class ScoreTest {

	static ScoreScreen score(int result, int points) {
		Emulator.state(12);
		ScoreScreen screen = (ScoreScreen) Emulator.current();
		screen.setResult(result, points);
		return screen;
	}

	static boolean kept(String name, int points) {
		SaveData.load();
		for (int i = 0; i < 8; i++)
			if (name.equals(SaveData.names[i]) && SaveData.scores[i] == points)
				return true;
		return false;
	}

	@Test
	public void aNameTypedByMultiTapIsKeptWithTheScoreAndSentBySms() throws Exception {
		Emulator.drive(() -> {
			ScoreScreen screen = score(1, 4321);
			// In phone multi-tap, 666 gives o, 22 gives b, 66 gives n and 4 gives g, one letter
			// for each run of the same key.
			for (int key : new int[] { '6', '6', '6', '2', '2', '6', '6', '4' })
				Emulator.key(key);
			Emulator.key('1');
			Emulator.key(-8);
			assertEquals("obng", ((Core.Dialog) Emulator.field(screen, "nameField")).getText());
			Emulator.key(Emulator.FIRE);
			assertTrue(kept("obng", 4321));
			assertTrue(Emulator.until(() -> (Integer) Emulator.field(screen, "state") == 2));
			assertEquals(screen.defaultMessage, Emulator.field(screen, "message"));
			assertTrue(Emulator.until(() -> Emulator.current() instanceof MenuScreen2));
		});
	}

	@Test
	public void anEmptyNameIsRefused() throws Exception {
		Emulator.drive(() -> {
			ScoreScreen screen = score(1, 777);
			Emulator.frames(100);
			Emulator.key(Emulator.FIRE);
			assertFalse(kept("", 777));
			assertEquals(50, Emulator.field(screen, "timer"));
			Emulator.frames(60);
			assertSame(screen, Emulator.current());
		});
	}

	@Test
	public void withScoreZeroTheScreenGoesBackToTheMenu() throws Exception {
		Emulator.drive(() -> {
			score(0, 0);
			Emulator.frames(31);
			assertTrue(Emulator.current() instanceof MenuScreen2);
		});
	}
}
