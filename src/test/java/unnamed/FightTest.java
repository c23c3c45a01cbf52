/*
 * Starts fights the way the select and loading screens do and plays them through the engine. A
 * landed hit lowers HP, and a key sequence starts the special skill. Story wins save the best HP
 * in percent and unlock characters, and the last stage sends the total to the score screen.
 * Declined or refused revives lose the fight. The pause menu's items work. Versus mode goes back
 * to character select.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;
import Core.SaveData;

public class FightTest {

	// as the select screen and the loading screen start a fight
	static FightScreen fight(int mode, int stage, int player, int enemy) {
		FightScreen.gameMode = mode;
		FightScreen.stage = stage;
		FightScreen.playerCharacter = player;
		FightScreen.enemyCharacter = enemy;
		FightScreen.createFighters();
		// Screen 5 is the loading screen; 150 frames take it through to the fight screen in phase
		// 2.
		Emulator.engine.setStateWithParam((short) 5, false, 0);
		Emulator.frames(150);
		FightScreen screen = (FightScreen) Emulator.current();
		assertEquals(2, screen.phase);
		return screen;
	}

	static void knockOut(Fighter fighter) throws Exception {
		fighter.applyDamage(fighter.hp);
		// the bar drains 6 every fifth frame: the last stage's enemy has 1200
		Emulator.frames(fighter.hp * 5 / 6 - 50);
		// It stops once the screen is no longer id 4 or the fight has reached phase 3.
		assertTrue(Emulator.until(() -> Emulator.current().screenId != 4 || ((FightScreen) Emulator.current()).phase == 3));
	}

	@Test
	public void anAttackThatLandsLowersTheEnemysHp() throws Exception {
		Emulator.drive(() -> {
			fight(0, 1, 0, 4);
			Fighter player = FightScreen.player, enemy = FightScreen.enemy;
			// the first stage's column of the table, not the enemy character's (4)
			assertEquals(FightScreen.charStats[1][0], enemy.maxHp);
			int hp = enemy.hp;
			// Each try puts the player 40 pixels left of the enemy, so the attack lands within
			// range, and gives it 3 frames; up to 40 tries.
			for (int i = 0; i < 40 && enemy.hp == hp; i++) {
				player.x = enemy.x - 40;
				Emulator.key(Emulator.FIRE);
				Emulator.frames(3);
			}
			assertTrue(enemy.hp < hp);
			// hit (11, 12, 18 on every fifth) or guarded (1: a third of the damage)
			assertTrue(enemy.comboCount > 0 || enemy.state == 1 || enemy.state == 18 || enemy.state == 11 || enemy.state == 12);
		});
	}

	@Test
	public void leftRightOkAfterOtherKeysStartsTheSkill() throws Exception {
		Emulator.drive(() -> {
			fight(1, 1, 0, 4);
			Fighter player = FightScreen.player;
			// State 0 and full energy so that nothing blocks the skill.
			player.setState(0);
			player.energy = 100;
			for (int i = 0; i < 5; i++)
				Emulator.key(Emulator.DOWN);
			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.RIGHT);
			Emulator.key(Emulator.FIRE);
			// The skill's state is 13 plus the player's special level.
			assertEquals(13 + player.specialLevel, player.state);
		});
	}

	@Test
	public void aStoryWinKeepsTheBestHpUnlocksAndSavesThenGoesToTheMap() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			// Stage 5 keeps its best HP at index 4; the enemy is the fifth entry of charStats[0].
			fight(0, 5, 0, FightScreen.charStats[0][4]);
			knockOut(FightScreen.enemy);
			// Best HP is kept as a percentage: for example 90 HP left of 120 gives 75.
			int best = FightScreen.player.hp * 100 / FightScreen.player.maxHp;
			assertTrue(Emulator.until(() -> Emulator.current() instanceof WorldMapScreen));
			assertEquals(best, FightScreen.stageBestHp[4]);
			assertTrue(Fighter.charUnlocked[7]);

			Fighter.charUnlocked[7] = false;
			FightScreen.stageBestHp[4] = 0;
			// Clearing the values and loading them again shows that the win was also saved.
			SaveData.load();
			assertTrue(Fighter.charUnlocked[7]);
			assertEquals(best, FightScreen.stageBestHp[4]);
		});
	}

	@Test
	public void afterTheLastStageTheScoreScreenGetsTheTotal() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen.stageBestHp[0] = 40;
			fight(0, 31, 0, FightScreen.charStats[0][30]);
			knockOut(FightScreen.enemy);
			// The total is the sum of the stage percentages: the 40 set by hand plus the last
			// stage's.
			int total = 40 + FightScreen.player.hp * 100 / FightScreen.player.maxHp;
			assertTrue(Emulator.until(() -> Emulator.current() instanceof ScoreScreen));
			assertEquals(total, Emulator.field(Emulator.current(), "points"));
			assertTrue(Fighter.charUnlocked[21]);
		});
	}

	@Test
	public void aDeclinedReviveLosesTheFight() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen screen = fight(0, 1, 0, 4);
			knockOut(FightScreen.player);
			// Screen 26, the revive question, opens over the fight, which is its returnScreen.
			assertEquals(26, Emulator.current().screenId);
			assertSame(screen, Emulator.current().returnScreen);

			// Left soft declines: the fight comes back as lost, and stage 1 keeps no best HP.
			Emulator.key(Emulator.LEFT_SOFT);
			assertSame(screen, Emulator.current());
			assertTrue(screen.playerLost);
			assertTrue(Emulator.until(() -> Emulator.current() instanceof WorldMapScreen));
			assertEquals(0, FightScreen.stageBestHp[0]);
		});
	}

	@Test
	public void aReviveByRefusedSmsLosesTheFight() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen screen = fight(0, 1, 0, 4);
			Fighter player = FightScreen.player;
			knockOut(player);
			// Right soft asks for the revive by SMS; the refusal leaves HP at 0 and loses the
			// fight.
			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.until(() -> screen.playerLost));
			assertEquals(0, player.hp);
			assertTrue(Emulator.until(() -> Emulator.current() instanceof WorldMapScreen));
		});
	}

	@Test
	public void continueInThePauseMenuReturnsToTheSameFight() throws Exception {
		Emulator.drive(() -> {
			FightScreen screen = fight(0, 1, 0, 4);
			Fighter player = FightScreen.player;
			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.current() instanceof MenuScreen);
			assertSame(screen, Emulator.current().returnScreen);

			// FIRE on the first item returns to the same fight, with the same Fighter objects.
			Emulator.key(Emulator.FIRE);
			assertSame(screen, Emulator.current());
			assertSame(player, FightScreen.player);
			Emulator.frames(5);
			assertEquals(2, screen.phase);
		});
	}

	@Test
	public void thePauseMenuOpensWhenHiddenAndItsItemsWork() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			FightScreen.stageBestHp[0] = 30;
			FightScreen.stageBestHp[1] = 20;
			fight(0, 3, 0, 6);
			Emulator.hide();
			assertTrue(Emulator.current() instanceof MenuScreen);

			boolean sound = Core.SoundManager.instance.isEnabled();
			// The second item toggles sound; the third ends the story and shows the points.
			Emulator.key(Emulator.DOWN);
			Emulator.key(Emulator.FIRE);
			assertEquals(!sound, Core.SoundManager.instance.isEnabled());

			Emulator.key(Emulator.DOWN);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof ScoreScreen);
			// 30 + 20 from the first two stages; the unfinished third stage adds nothing.
			assertEquals(50, Emulator.field(Emulator.current(), "points"));

			fight(0, 3, 0, 6);
			Emulator.key(Emulator.RIGHT_SOFT);
			// UP from the first item, then OK, goes back to the main menu.
			Emulator.key(Emulator.UP);
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.current() instanceof MenuScreen2);
			assertEquals(1, MenuScreen2.state);
		});
	}

	@Test
	public void afterAVersusFightCharacterSelectComesBack() throws Exception {
		Emulator.drive(() -> {
			fight(1, 1, 5, 9);
			knockOut(FightScreen.enemy);
			assertTrue(Emulator.until(() -> Emulator.current() instanceof AvatarSelectScreen));
			// The mode stays versus, so the select screen offers a new versus fight.
			assertEquals(1, FightScreen.gameMode);
		});
	}
}
