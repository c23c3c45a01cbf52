/*
 * Handler that reports a successful purchase on its AvatarSelectScreen, unlocks what was bought
 * and saves progress.
 */
package unnamed;

final class BuySuccessAction implements Core.ScrollHandler {
    private final AvatarSelectScreen target;

    BuySuccessAction(AvatarSelectScreen n) {
        target = n;
    }

    public final void execute() {
        // Does nothing at all while an SMS is still being sent.
        if (!Core.SmsSender.sending) {
            if (target.previousMode == 0) {
                AvatarSelectScreen.showMessageAt(target, "Mua nhân vật thành công!", 1);
                Fighter.charUnlocked[target.selectedIndex] = true;
            } else if (target.previousMode == 1) {
                AvatarSelectScreen.showMessageAt(target, "Mua kỹ năng thành công!", 1);
                // Skill unlocks are stored per player character: the row is
                // FightScreen.playerCharacter and the column is the selected skill.
                Fighter.unlockFlags[FightScreen.playerCharacter][target.selectedIndex] = true;
            }
            // Saving runs whenever no SMS is being sent, even if previousMode is neither 0 nor 1.
            Core.SaveData.save();
        }
    }
}
