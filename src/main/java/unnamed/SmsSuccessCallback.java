package unnamed;

import Core.GameCanvas2;
import Core.ScrollHandler;
import Core.SmsSender;

final class SmsSuccessCallback implements ScrollHandler {
    SmsSuccessCallback(FightScreen owner) {
    }

    // Handles behavior when SMS is sent successfully
    public final void execute() {
        if (!SmsSender.sending) {
            FightScreen.player.hp = FightScreen.player.maxHp; // Restore player if not sending
            FightScreen.player.setState(0);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("send sms Suscc ");
        sb.append("id Slide = ");
        sb.append(GameCanvas2.instance.currentScreen.screenId);
        String str = sb.toString();

        // Close dialog if current screen is id 26
        if (GameCanvas2.instance.currentScreen.screenId == 26) {
            PopupDialog.instance.close();
        }
    }
}
