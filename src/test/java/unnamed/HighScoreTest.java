/*
 * Writes eight names and then eight scores to the save store out of order, and checks that after
 * emulator states 0 and 8 SaveData holds them ranked best first, and that the right soft key then
 * returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.DataStream;
import Core.Emulator;
import Core.SaveData;

public class HighScoreTest {

	@Test
	public void theHighScoresAreWhatStorageHoldsBestFirst() throws Exception {
		Emulator.drive(() -> {
			DataStream stream = Emulator.engine.saveStore;
			stream.reset(false);
			// The five empty slots score 0, so the ranking must put Minh 1200, then Hoa 800, then
			// Lan 300.
			String[] names = { "Minh", "Lan", "", "", "", "", "", "Hoa" };
			int[] scores = { 1200, 300, 0, 0, 0, 0, 0, 800 };
			for (int i = 0; i < 8; i++)
				stream.writeString(names[i]);
			for (int i = 0; i < 8; i++)
				stream.writeInt(scores[i]);
			stream.commit();

			Emulator.state(0);
			Emulator.state(8);
			assertEquals("Minh", SaveData.names[0]);
			assertEquals(1200, SaveData.scores[0]);
			assertEquals("Hoa", SaveData.names[1]);
			assertEquals("Lan", SaveData.names[2]);
			Emulator.frames(2);

			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.current() instanceof MenuScreen2);
		});
	}
}
