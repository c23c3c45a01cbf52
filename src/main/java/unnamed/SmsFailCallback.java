package unnamed;

import Core.GameCanvas2;
import Core.ScrollHandler;

final class SmsFailCallback implements ScrollHandler {
    private final FightScreen owner;

    SmsFailCallback(FightScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Handles behavior when sending SMS fails
        owner.playerLost = true;
        owner.phase = 3;
        owner.phaseTimer = 0;

        // Close dialog if current screen is id 26
        if (GameCanvas2.instance.currentScreen.screenId == 26) {
            PopupDialog.instance.close();
        }
    }
}
