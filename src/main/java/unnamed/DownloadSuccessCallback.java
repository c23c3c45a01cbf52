/*
 * Scroll-handler callback that, when executed, sets the owning GameScreen's dialog text to a fixed
 * message containing the selected item's trimmed text.
 */
package unnamed;

import Core.ScrollHandler;

final class DownloadSuccessCallback implements ScrollHandler {
    private final GameScreen owner;

    DownloadSuccessCallback(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.dialog.setText("Gửi ứng dụng đến thuê bao " + owner.selectedItem.text.trim()
                + " thành công.");
    }
}
