/*
 * Runs as a ScrollHandler callback for a FightScreen, sending the revive SMS with
 * ScoreScreen.gameName and a text built around owner.continueCount.
 */
package unnamed;

import Core.ScrollHandler;

final class ConfirmCallback implements ScrollHandler {
    private final FightScreen owner;

    ConfirmCallback(FightScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // pays for the revive by SMS
        FightScreen.sendReviveSms(
                owner,
                ScoreScreen.gameName,
                "8" + owner.continueCount + "77");
    }
}
