/*
 * Scroll-handler callback that clears FightScreen progress and then starts the game through
 * MenuScreen2 with code 22.
 */
package unnamed;

import Core.ScrollHandler;

final class ResetCallback implements ScrollHandler {
    private final MenuScreen2 owner;

    ResetCallback(MenuScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        FightScreen.resetProgress();
        MenuScreen2.startGame(owner, (short) 22);
    }
}
