/*
 * Loads each of the 22 characters into a fresh Fighter and checks its sprite against NEEDED, one
 * row per character. It also checks that each of the first 25 animIndex entries is below the
 * animation count, and that no frame of any animation has a duration under 2.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;

public class SpriteTest {
	// per character: the animations its code draws directly (projectiles, beams) need that many animations,
	// and "animation:frames" the frames that its boxes (Cell state, frame) and frameIndex tests look for
	static final String[] NEEDED = {
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:10 13:2 14:2 15:17 17:2 18:2",
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:7 13:2 14:4 15:13 17:2 18:2",
			"26 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:7 13:2 14:2 15:4 16:15 18:2 19:2 20:2",
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:10 13:2 14:4 15:14 17:2 18:2",
			"27 0:2 3:3 4:3 5:3 6:2 7:3 8:2 9:12 13:3 14:2 15:7 16:6 18:2 19:2 20:2",
			"22 0:2 3:3 4:3 5:3 6:3 7:2 8:2 9:8 13:2 14:8 15:9 17:2",
			"25 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:9 13:2 14:5 15:2 16:8 17:8 19:2",
			"24 0:2 3:3 4:3 5:3 6:2 7:2 8:3 9:8 13:2 14:3 15:15 16:14",
			"24 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:10 13:2 14:4 15:12 17:2 18:2 19:2",
			"24 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:9 13:4 14:3 15:2 16:12 18:2",
			"23 0:2 3:3 4:3 5:3 6:2 7:3 8:3 9:13 13:4 14:13 15:4 17:3 18:2",
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:12 13:2 15:4 16:17 17:14",
			"27 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:9 13:5 15:3 16:13 17:14 19:2",
			"21 0:2 3:3 4:3 5:3 6:3 7:2 8:3 9:10 13:3 14:3 15:3 17:3",
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:12 13:2 14:4 15:2 17:2 18:2",
			"23 0:2 3:3 4:3 5:3 6:3 7:2 8:3 9:3 13:2 14:2 15:10 16:4 18:2 19:2",
			"27 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:9 13:2 14:4 15:2 16:3 17:5 19:2 20:2",
			"21 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:7 13:2 14:6 15:3",
			"22 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:12 13:3 14:2 15:3 16:6",
			"22 0:2 3:3 4:3 5:3 6:2 7:2 8:3 9:10 13:6 14:3 15:4 16:7",
			"23 0:2 3:3 4:3 5:3 6:2 7:2 8:2 9:13 13:2 14:10 15:3 17:2 18:3",
			"25 0:2 3:3 4:3 5:3 6:2 7:3 8:3 9:12 10:2 13:3 14:8 15:10 17:2 18:5 19:3 20:3",
	};

	@Test
	public void everyCharactersSpriteHoldsTheAnimationsAndFramesItsCodeUses() throws Exception {
		Emulator.drive(() -> {
			for (int id = 0; id < 22; id++) {
				Fighter fighter = new Fighter();
				fighter.loadCharacter(id);
				String[] need = NEEDED[id].split(" ");
				// The count check runs first, so a short array fails with the character number
				// before the index lookups below could go out of bounds.
				assertTrue("character " + id, fighter.animations.length >= Integer.parseInt(need[0]));
				for (int i = 1; i < need.length; i++) {
					String[] n = need[i].split(":");
					assertTrue("character " + id + " animation " + n[0],
							fighter.animations[Integer.parseInt(n[0])].frames.length >= Integer.parseInt(n[1]));
				}
				// animIndex is private and read by reflection; only its upper bound is checked,
				// not that entries are non-negative.
				int[] animIndex = (int[]) Emulator.field(fighter, "animIndex");
				for (int state = 0; state < 25; state++)
					assertTrue(animIndex[state] < fighter.animations.length);
				for (int i = 0; i < fighter.animations.length; i++)
					for (int f = 0; f < fighter.animations[i].frames.length; f++)
						assertTrue(fighter.animations[i].frames[f].duration >= 2);
			}
		});
	}
}
