/*
 * Scroll handler that, when executed, passes the score screen's defaultMessage to
 * ScoreScreen.showMessage.
 */
package unnamed;

final class SubmitFailAction implements Core.ScrollHandler {
    private final ScoreScreen target;

    SubmitFailAction(ScoreScreen s) {
        target = s;
    }

    public final void execute() {
        ScoreScreen.showMessage(target, target.defaultMessage);
    }
}
