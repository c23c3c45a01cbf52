/*
 * Reads and writes high-score names and scores, character unlocks, per-character unlock flags and
 * per-stage best HP through the canvas's saveStore stream. load and save must walk the same fields
 * in the same order and counts, because each value is read back by position. Both return without
 * doing anything when saveStore is null.
 */
package Core;

import unnamed.Fighter;
import unnamed.FightScreen;

public final class SaveData {
	
	public static String[] names = new String[8];
	public static int[] scores = new int[8];
	public static int scoreCount = 0;	
	
	public static void load() {
		DataStream stream = GameCanvas2.instance.saveStore;
		if (stream == null)
			return ;
		
		stream.reset(false);
		for (int i = 0; i < 8; i ++)
			names[i] = stream.readString();

		for (int i = 0; i < 8; i ++) {
			scores[i] = stream.readInt();
			if (scores[i] < 0)
				scores[i] = 0;
		}
		
		for (int i = 0; i < Fighter.charUnlocked.length; i ++) {
			Fighter.charUnlocked[i] = stream.readBoolean();
			// Slots 0, 4, 5 and 6 are forced unlocked whatever was stored.
			if (i == 0 || i == 4 || i == 5 || i == 6)
				Fighter.charUnlocked[i] = true;
		}

		for (int i = 0; i < 22; i ++)
			for (int j = 0; j < 5; j ++) {
				Fighter.unlockFlags[i][j] = stream.readBoolean();
				// Column 0 of every row is always unlocked after loading.
				if (j == 0)
					Fighter.unlockFlags[i][j] = true;
			}
		
		for (int i = 0; i < 31; i ++) {
			FightScreen.stageBestHp[i] = stream.readInt();
			if (FightScreen.stageBestHp[i] < 0)
				FightScreen.stageBestHp[i] = 0;
		}

		sortScores();
	}

	public static void save() {	
		sortScores();
		DataStream stream = GameCanvas2.instance.saveStore;
		if (stream == null)
			return;
		
		stream.reset(false);		
		for (int i = 0; i < 8; i ++)
			stream.writeString(names[i]);
		
		for (int i = 0; i < 8; i ++)
			stream.writeInt(scores[i]);
		
		for (int i = 0; i < Fighter.charUnlocked.length; i ++)
			stream.writeBoolean(Fighter.charUnlocked[i]);
		
		for (int i = 0; i < 22; i ++)
			for (int j = 0; j < 5; j ++)
				stream.writeBoolean(Fighter.unlockFlags[i][j]);
				
		for (int i = 0; i < 31; i ++)
			stream.writeInt(FightScreen.stageBestHp[i]);
		
		stream.commit();
	}
	
	public static void sortScores() {
		// Compares only the last slot with each earlier one and swaps when the last is higher, so
		// a new score placed in slot 7 sinks into a descending list: with 50, 40, 30 ahead and 45
		// last, the front becomes 50, 45, 40.
		for (int i = 0; i < 8 - 1; i ++)
			if (scores[8 - 1] > scores[i]) {
				String string = names[8 - 1];
				names[8 - 1] = names[i];
				names[i] = string;							
				int score = scores[8 - 1];
				scores[8 - 1] = scores[i];
				scores[i] = score;							
			}
	}
}
