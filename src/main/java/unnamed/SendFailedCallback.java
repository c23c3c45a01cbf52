package unnamed;

final class SendFailedCallback implements Core.ScrollHandler
{

    SendFailedCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText("Kh\u00C3\u00B4ng g\u00E1\u00BB\u00ADi \u00C4\u2018\u00C6\u00B0\u00E1\u00BB\u00A3c tin nh\u00E1\u00BA\u00AFn. Vui l\u00C3\u00B2ng ki\u00E1\u00BB\u0192m tra l\u00E1\u00BA\u00A1i.");
    }

    private final GameScreen game;
}
