/*
 * Shows a dialog confirming that the message was sent, naming the selected item's text, so
 * selectedItem must be set before execute.
 */
package unnamed;

final class SendSuccessCallback implements Core.ScrollHandler
{

    SendSuccessCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText((new StringBuffer()).append("Bạn đã gửi tin nhắn đến ").append(game.selectedItem.text).append(" thành công.").toString());
    }

    private final GameScreen game;
}
