/*
 * Handler that, when executed, shows a purchase-failed message on its AvatarSelectScreen, worded
 * for a character if previousMode is 0, otherwise for a skill.
 */
package unnamed;

final class BuyFailAction implements Core.ScrollHandler {
    private final AvatarSelectScreen target;

    BuyFailAction(AvatarSelectScreen n) {
        target = n;
    }

    public final void execute() {
        if (target.previousMode == 0) {
            AvatarSelectScreen.showMessageAt(target, "Mua nhân vật thất bại!", 1);
        } else {
            AvatarSelectScreen.showMessageAt(target, "Mua kỹ năng thất bại!", 1);
        }
    }
}
