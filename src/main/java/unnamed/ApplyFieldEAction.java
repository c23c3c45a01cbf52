package unnamed;

final class ApplyFieldEAction implements Core.ScrollHandler {
    private final ScoreScreen target;

    ApplyFieldEAction(ScoreScreen s) {
        target = s;
    }

    public final void execute() {
        ScoreScreen.showMessage(target, target.defaultMessage);
    }
}
