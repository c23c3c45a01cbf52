/*
 * Walks the story flow from the world map with only the first stage cleared. A stage three places
 * right gives a locked-stage popup that returns by itself to the map, and the stage two places
 * back opens an avatar select limited to one character, which then loads into the fight.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;

public class StoryTest {

	@Test
	public void aLockedStageGivesThePopupAnOpenOneTheSelectScreenThenTheFight() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen.stageBestHp[0] = 60;
			Emulator.state(22);
			Emulator.frames(1);
			for (int i = 0; i < 3; i++)
				Emulator.key(Emulator.RIGHT);
			Emulator.key(Emulator.FIRE);
			assertEquals(26, Emulator.current().screenId);
			assertTrue(Emulator.current().returnScreen instanceof WorldMapScreen);
			// The popup text says, in Vietnamese, that the conditions for playing this stage are
			// not yet met.
			assertEquals("Bạn chưa có đủ điều kiện để chơi màn này", Emulator.joined(Emulator.field(Emulator.current(), "lines")));
			assertTrue(Emulator.until(() -> Emulator.current() instanceof WorldMapScreen));

			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.FIRE);
			AvatarSelectScreen select = (AvatarSelectScreen) Emulator.current();
			assertEquals(3, FightScreen.stage);
			// The enemy comes from charStats[0][2], and only character 4 is unlocked and
			// preselected.
			assertEquals(FightScreen.charStats[0][2], FightScreen.enemyCharacter);
			boolean[] allowed = (boolean[]) Emulator.field(select, "unlocked");
			for (int i = 0; i < 22; i++)
				assertEquals(i == 4, allowed[i]);
			assertEquals(4, select.selectedIndex);

			Emulator.frames(1);
			Emulator.key(Emulator.RIGHT);
			// Firing on a locked character leaves mode at 0, while firing on character 4 sets it
			// to 1; after 40 frames the next FIRE starts loading.
			Emulator.key(Emulator.FIRE);
			assertEquals(0, Emulator.field(select, "mode"));
			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.FIRE);
			assertEquals(1, Emulator.field(select, "mode"));
			Emulator.frames(40);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof LoadingScreen);
			assertTrue(Emulator.until(() -> Emulator.current() instanceof FightScreen));
			assertEquals(4, FightScreen.player.characterId);
			assertEquals(FightScreen.charStats[0][2], FightScreen.enemy.characterId);
		});
	}
}
