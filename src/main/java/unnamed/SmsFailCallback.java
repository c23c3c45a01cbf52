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

        StringBuffer sb = new StringBuffer();
        sb.append("send sms fail ");
        sb.append("id Slide = ");
        sb.append(GameCanvas2.instance.currentScreen.screenId);
        String str = sb.toString();

        // Close dialog if current screen is id 26
        if (GameCanvas2.instance.currentScreen.screenId == 26) {
            PopupDialog.instance.close();
        }
    }
}
