/*
 * When executed, clears the screen's waiting flag by passing false to GameScreen.setWaiting.
 */
package unnamed;

final class PauseCallback implements Core.ScrollHandler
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
