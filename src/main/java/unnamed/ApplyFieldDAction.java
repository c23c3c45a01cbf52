package unnamed;

final class ApplyFieldDAction implements Core.ScrollHandler {
    private final ScoreScreen target;

    ApplyFieldDAction(ScoreScreen s) {
        target = s;
    }

    public final void execute() {
        ScoreScreen.showMessage(target, target.title);
    }
}
