/*
 * Opens the story's select screen and asks to buy a character level or a skill. The refused SMS is
 * waited for, and afterwards nothing is unlocked. Cancelling the question sends nothing.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import Core.Emulator;

public class BuyTest {

	// the story's select screen, asked to buy Super Saiyan level 1
	static AvatarSelectScreen askToBuyLevel1() throws Exception {
		Emulator.state(28);
		AvatarSelectScreen select = (AvatarSelectScreen) Emulator.current();
		// Tab 0, item 1, then one frame to lay it out before the keys move right and press OK;
		// mode 2 is the purchase question.
		select.setTab(0, 1);
		Emulator.frames(1);
		Emulator.key(Emulator.RIGHT);
		Emulator.key(Emulator.FIRE);
		assertEquals(2, Emulator.field(select, "mode"));
		return select;
	}

	@Test
	public void aRefusedPurchaseUnlocksNothing() throws Exception {
		Emulator.drive(() -> {
			FightScreen.resetProgress();
			AvatarSelectScreen select = askToBuyLevel1();
			Emulator.key(Emulator.RIGHT_SOFT);
			// The answer comes from another thread, so frames are run until the wrapped message
			// reads "character purchase failed".
			assertTrue(Emulator.until(() -> "Mua nhân vật thất bại!".equals(Emulator.joined(Emulator.field(select, "messageLines")))));
			assertFalse(Fighter.charUnlocked[1]);

			// Mode 0 again means the message has closed and keys reach the list.
			assertTrue(Emulator.until(() -> (Integer) Emulator.field(select, "mode") == 0));
			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.FIRE);
			// Forty frames let the chosen character's view settle before DOWN picks its skill.
			Emulator.frames(40);
			Emulator.key(Emulator.DOWN);
			Emulator.key(Emulator.FIRE);
			assertEquals(2, Emulator.field(select, "mode"));
			Emulator.key(Emulator.RIGHT_SOFT);
			assertTrue(Emulator.until(() -> "Mua kỹ năng thất bại!".equals(Emulator.joined(Emulator.field(select, "messageLines")))));
			assertFalse(Fighter.unlockFlags[0][1]);
		});
	}

	@Test
	public void cancellingThePurchaseSendsNothing() throws Exception {
		Emulator.drive(() -> {
			AvatarSelectScreen select = askToBuyLevel1();
			Emulator.key(Emulator.LEFT_SOFT);
			assertEquals(0, Emulator.field(select, "mode"));
			// Left soft closes the question without a purchase, so no SMS is in progress.
			assertFalse(Core.SmsSender.sending);
		});
	}
}
