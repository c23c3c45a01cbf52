package unnamed;

final class PauseCallback implements Core.Callback
{

    PauseCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        GameScreen.setWaiting(game, false);
    }

    private final GameScreen game;
}
