/*
 * When run, switches its ScoreScreen to state 1, then takes the current screen, which must be a
 * MenuScreen2, back to the main menu.
 */
package unnamed;

final class ResetAndRefreshAction implements Core.ScrollHandler {
    private final ScoreScreen target;

    ResetAndRefreshAction(ScoreScreen s) {
        target = s;
    }

    public final void execute() {
        ScoreScreen.changeStateFor(target, (short) 1);
        ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
    }
}
