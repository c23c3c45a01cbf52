/*
 * When executed, asks for one more batch through sendRequest, but only if the list on show (search
 * results or the full item list) holds fewer entries than its total.
 */
package unnamed;

final class CapacityCheckCallback implements Core.ScrollHandler
{

    CapacityCheckCallback(GameScreen gamescreen)
    {
        game = gamescreen;
    }

    public final void execute()
    {
        boolean flag = false;
        if(!game.showingSearchResults)
        {
            if(GameScreen.getItems(game).size() < GameScreen.getItemTotal(game))
                flag = true;
        } else
        if(GameScreen.getSearchResults(game).size() < GameScreen.getSearchResultTotal(game))
            flag = true;
        // Once the loaded count reaches the total, no request is sent.
        if(flag)
        {
            Core.KeyState.clearKey((short)13);
            GameScreen.sendRequest(game, (short)0, 1);
        }
    }

    private final GameScreen game;
}
