/*
 * Runs on its own thread to call load on each non-null entry in the screen's first two header
 * items and first five list items.
 */
package unnamed;

final class AnimationThread extends Thread
{

    AnimationThread(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void run()
    {
        for(int i = 0; i < 2; i++)
            if(game.headerItems[i] != null)
                game.headerItems[i].load();

        for(int j = 0; j < 5; j++)
            if(game.listItems[j] != null)
                game.listItems[j].load();

    }

    private final GameScreen game;
}
