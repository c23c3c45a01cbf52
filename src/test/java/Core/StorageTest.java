/*
 * Checks the record that SaveData writes to the store "7VienNgocRong". It holds 8 names, 8 scores,
 * 22 unlocked flags, 22×5 skill flags and then the stages' best HP. The record survives a restart
 * of the MIDlet. A store with nothing in it reads as defaults.
 */
package Core;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.FightScreen;
import unnamed.Fighter;

public class StorageTest {

	@Test
	public void whatSaveDataSavesANewDataStreamReadsBack() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			SaveData.names[7] = "An";
			SaveData.scores[7] = 990000;
			Fighter.charUnlocked[12] = true;
			Fighter.unlockFlags[3][2] = true;
			FightScreen.stageBestHp[30] = 42;
			SaveData.save();

			DataStream stream = new DataStream("7VienNgocRong");
			stream.reset(false);
			assertEquals("An", stream.readString());
			// Skips the other seven names, since fields can only be read in order.
			for (int i = 1; i < 8; i++)
				stream.readString();
			assertEquals(990000, stream.readInt());
			for (int i = 1; i < 8; i++)
				stream.readInt();
			for (int i = 0; i < 22; i++)
				assertEquals(Fighter.charUnlocked[i], stream.readBoolean());
			for (int i = 0; i < 22; i++)
				for (int j = 0; j < 5; j++)
					assertEquals(i == 3 && j == 2 || j == 0, stream.readBoolean());
			for (int i = 0; i < 30; i++)
				assertEquals(0, stream.readInt());
			assertEquals(42, stream.readInt());
		});
	}

	@Test
	public void progressSurvivesQuittingAndStartingAgain() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen.stageBestHp[2] = 55;
			Fighter.charUnlocked[9] = true;
			SaveData.save();
			// Destroys the MIDlet; Emulator.start then builds a new one on the same in-memory
			// store.
			Screen.goBack();
		});
		Emulator.start();
		Emulator.drive(() -> {
			// Clears the values first so that only the load done by screen 0 can bring them back.
			FightScreen.stageBestHp[2] = 0;
			Fighter.charUnlocked[9] = false;
			Emulator.state(0);
			assertEquals(55, FightScreen.stageBestHp[2]);
			assertTrue(Fighter.charUnlocked[9]);
			assertTrue(Fighter.charUnlocked[0] && Fighter.unlockFlags[5][0]);
		});
	}

	@Test
	public void anEmptyStoreReadsAsEmptyZeroAndFalse() throws Exception {
		Emulator.drive(() -> {
			DataStream stream = new DataStream("nothing saved");
			stream.reset(false);
			assertEquals("", stream.readString());
			assertEquals(0, stream.readInt());
			assertFalse(stream.readBoolean());
			stream.close();
		});
	}
}
