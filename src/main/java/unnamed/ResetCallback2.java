/*
 * Starts a new search from the input field's text. Otherwise it clears the old results, moves the
 * list and pager back to the start, shows a wait message centred vertically and sends the request.
 */
package unnamed;

final class ResetCallback2 implements Core.ScrollHandler
{

    ResetCallback2(GameScreen gamescreen)
    {
        super();
        game = gamescreen;
    }

    public final void execute()
    {
        // Trimming first means input made only of spaces sends nothing.
        if(game.inputField.getText().trim().length() == 0)
        {
            return;
        } else
        {
            GameScreen.setSearching(game, true);
            GameScreen.getSearchResults(game).removeAllElements();
            game.listView.selectedIndex = 0;
            game.listView.scrollTo(0, 0);
            game.pager.reset();
            game.setupTouchAreas();
            game.statusMessage = "... vui lòng đợi ...";
            GameScreen.sendRequest(game, (short)0, 1);
            game.viewState = 2;
            game.statusY = (game.viewHeight >> 1) - 5;
            return;
        }
    }

    private final GameScreen game;
}
