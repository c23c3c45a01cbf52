package unnamed;

final class BuySuccessAction implements Core.ScrollHandler {
    private final Navigator target;

    BuySuccessAction(Navigator n) {
        target = n;
    }

    public final void handle() {
        if (!Core.SmsSender.sending) {
            if (target.previousMode == 0) {
                Navigator.showMessageAt(target, "Mua nhân vật thành công!", 1);
                Fighter.unlockedCharacters[target.selectedIndex] = true;
            } else if (target.previousMode == 1) {
                Navigator.showMessageAt(target, "Mua kỹ năng thành công!", 1);
                Fighter.unlockedSkills[GameState.playerCharacter][target.selectedIndex] = true;
            }
            Core.SaveData.save();
        }
    }
}
