package unnamed;

import Core.GameCanvas2;
import Core.ScrollHandler;
import Core.SmsSender;

final class SmsSuccessCallback implements ScrollHandler {
    SmsSuccessCallback(FightScreen owner) {
    }

    // Handles behavior when SMS is sent successfully
    public final void execute() {
        // Restores full hp and state 0 only when no SMS is still sending. The dialog closes either
        // way if screen 26 is current.
        if (!SmsSender.sending) {
            FightScreen.player.hp = FightScreen.player.maxHp; // Restore player if not sending
            FightScreen.player.setState(0);
        }

        // Close dialog if current screen is id 26
        if (GameCanvas2.instance.currentScreen.screenId == 26) {
            PopupDialog.instance.close();
        }
    }
}
