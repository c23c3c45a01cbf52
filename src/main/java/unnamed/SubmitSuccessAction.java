/*
 * Scroll handler that, when executed, passes the score screen's title to ScoreScreen.showMessage.
 */
package unnamed;

final class SubmitSuccessAction implements Core.ScrollHandler {
    private final ScoreScreen target;

    SubmitSuccessAction(ScoreScreen s) {
        target = s;
    }

    public final void execute() {
        ScoreScreen.showMessage(target, target.title);
    }
}
