package unnamed;

final class BuyFailAction implements Core.ScrollHandler {
    private final Navigator target;

    BuyFailAction(Navigator n) {
        target = n;
    }

    public final void handle() {
        if (target.previousMode == 0) {
            Navigator.showMessageAt(target, "Mua nhân vật thất bại!", 1);
        } else {
            Navigator.showMessageAt(target, "Mua kỹ năng thất bại!", 1);
        }
    }
}
