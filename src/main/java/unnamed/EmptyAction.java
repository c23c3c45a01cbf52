/*
 * A scroll handler that does nothing when executed and ignores its menu screen.
 */
package unnamed;

final class EmptyAction implements Core.ScrollHandler {
    EmptyAction(final MenuScreen2 menuScreen2) {
    }

    public final void execute() {
    }
}
