package unnamed;

final class SendSuccessCallback implements Core.ScrollHandler
{

    SendSuccessCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText((new StringBuffer()).append("B\u00E1\u00BA\u00A1n \u00C4\u2018\u00C3\u00A3 g\u00E1\u00BB\u00ADi tin nh\u00E1\u00BA\u00AFn \u00C4\u2018\u00E1\u00BA\u00BFn ").append(game.selectedItem.text).append(" th\u00C3\u00A0nh c\u00C3\u00B4ng.").toString());
    }

    private final GameScreen game;
}
