/*
 * A scroll handler that passes the score screen it was built with to the static ScoreScreen.submit
 * when executed.
 */
package unnamed;

final class SubmitAction implements Core.ScrollHandler {
        private final ScoreScreen scoreScreen;

        SubmitAction(final ScoreScreen scoreScreen) {
            this.scoreScreen = scoreScreen;
        }

        public final void execute() {
            ScoreScreen.submit(this.scoreScreen);
        }
    }
