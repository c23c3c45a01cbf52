/*
 * Shows a dialog saying that sending the message to download the game did not succeed.
 */
package unnamed;

final class DownloadFailedCallback implements Core.ScrollHandler
{

    DownloadFailedCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText("Gửi tin nhắn để download game không thành công.");
    }

    private final GameScreen game;
}
