/*
 * Shows a dialog telling the user that the message could not be sent and asking them to check.
 */
package unnamed;

final class SendFailedCallback implements Core.ScrollHandler
{

    SendFailedCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }

    private final GameScreen game;
}
