package unnamed;

import Core.ScrollHandler;

final class DownloadSuccessCallback implements ScrollHandler {
    private final GameScreen owner;

    DownloadSuccessCallback(GameScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.dialog.setText("G\u00e1\u00bb\u00adi \u00e1\u00bb\u00a9ng d\u00e1\u00bb\u00a5ng \u00c4\u2018\u00e1\u00ba\u00bfn thu\u00c3\u00aa bao " + owner.selectedItem.text.trim()
                + " th\u00c3\u00a0nh c\u00c3\u00b4ng.");
    }
}
