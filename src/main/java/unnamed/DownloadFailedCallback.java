package unnamed;

final class DownloadFailedCallback implements Core.ScrollHandler
{

    DownloadFailedCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        game.dialog.showText("G\u00E1\u00BB\u00ADi tin nh\u00E1\u00BA\u00AFn \u00C4\u2018\u00E1\u00BB\u0192 download game kh\u00C3\u00B4ng th\u00C3\u00A0nh c\u00C3\u00B4ng.");
    }

    private final GameScreen game;
}
