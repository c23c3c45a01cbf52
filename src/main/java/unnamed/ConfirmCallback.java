package unnamed;

import Core.ScrollHandler;

final class ConfirmCallback implements ScrollHandler {
    private final FightScreen owner;

    ConfirmCallback(FightScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Show confirmation dialog
        FightScreen.showConfirmDialog(
                owner,
                ScoreScreen.gameName,
                "8" + owner.continueCount + "77");
    }
}
