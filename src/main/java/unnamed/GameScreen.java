/*
 * Shows a paged list of games fetched over HTTP, with a search field, a detail view and an SMS
 * request. sendRequest only records a page; tick sends it once HttpManager is idle and no icon
 * thread runs. handleResponse, on the request thread, appends up to 5 rows to the vector list()
 * picks and sets iconsDue, after which tick starts AnimationThread. Taps are turned into key codes
 * for handleKey, which drives viewState. generation and sentGeneration let a reset drop an answer
 * still on its way.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas2;
import Core.GameFlags;
import Core.ScrollViewport;

// "Game khác": the score server's catalogue of other games, a page of 5 at a time, searchable by name;
// OK on a game shows it, OK again asks for it by SMS. Page: "total\nid|name|keyword|number|description\n..."
// (CharacterInfo: tag, name, info, price, description)
public final class GameScreen extends Core.Screen {
    private static final int ROW = 30; // one list row; ScrollViewport.scrollStep adds one while a page loads
    private static final String WAIT = "... vui lòng đợi ...";

    // the row picked in the list, and the list's scroll position
    final class ListView {
        /**
         * An index into list(); handleKey clamps it, so it is 0 on an empty list.
         */
        int selectedIndex;

        /**
         * Scrolls so that y pixels of the list sit above the view: row 0 is drawn at screenY, so y
         * = 0 puts row 0 at the top and y = 30 puts row 1 there.
         */
        void scrollTo(int x, int y) {
            viewport.setScreenY(viewport.getViewY() - y);
        }
    }

    // the pages asked for: reset drops any page still on its way and starts again from the first
    final class Pager {
        /**
         * Set showingSearchResults first: the scroll height is taken from list(). Bumping
         * generation makes handleResponse drop a page already sent; requestCode -1 cancels one not
         * yet sent.
         */
        void reset() {
            generation++;
            waiting = false;
            requestCode = -1;
            // Pages ask for the text as trimmed at the reset, not as typed since.
            query = inputField.getText().trim();
            viewport.expanding = false;
            viewport.worldHeight = list().size() * ROW;
        }
    }

    CharacterInfo[] headerItems = new CharacterInfo[2];
    /**
     * Rebuilt for each page answer; holds that page's rows, at most 5.
     */
    CharacterInfo[] listItems = new CharacterInfo[5];
    /**
     * Picks both the vector list() returns and the ctrl of the path tick builds.
     */
    boolean showingSearchResults;
    SpeechBubble dialog = new SpeechBubble(this);
    Core.Dialog inputField = new Core.Dialog("", 20, 0);
    ScrollViewport viewport = new ScrollViewport(GameCanvas2.screenWidth, 0, 0);
    ListView listView = new ListView();
    Pager pager = new Pager();
    SlotItem selectedItem;
    String statusMessage = WAIT;
    int viewState = 2; // 0 the list, 1 the chosen game, 2 the status message instead of the list
    int statusY, viewWidth, viewHeight;
    HttpManager http = new HttpManager(this);
    CharacterInfo loading;
    ResourceBank shownGame; // the game on show (viewState 1)

    private Vector items = new Vector();
    private Vector searchResults = new Vector();
    private int itemTotal, searchResultTotal;
    /**
     * waiting is set by sendRequest and cleared by handleResponse or a reset; iconsDue is set by a
     * parsed page and cleared when tick starts the icon thread.
     */
    private boolean waiting, iconsDue;
    private short requestCode = -1; // a page to ask for once HttpManager is idle
    private int requestId;
    private int generation, sentGeneration; // a page asked for before the list was reset is dropped
    private String query = "";
    /**
     * The icon thread; tick sends nothing while it is alive.
     */
    private Thread loader;
    private Image background, backButton;

    public final void enter() {
        GameCanvas2.instance.stopUpdating(); // digit keys type into the search field
        try {
            background = Image.createImage("/menu/bg0.png");
            backButton = Image.createImage("/back.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        viewport.setHandler(new CapacityCheckCallback(this));
        layout();
        // The first catalogue page; only recorded here, tick sends it.
        sendRequest(this, (short) 0, 1);
    }

    public final void prepare() {
        setupTouchAreas();
    }

    /**
     * Areas: -11 is the back button at the bottom right, -12 the search field's box, -13 a strip
     * above the bottom. On a 240x320 screen the back area starts at 200,290.
     */
    void setupTouchAreas() {
        GameFlags.clearTouch();
        int w = GameCanvas2.screenWidth, h = GameCanvas2.screenHeight;
        GameFlags.addButton(-11, w - 50, h - 30, 50, 30);
        GameFlags.addButton(-12, 10, 26, w - 20, 22);
        GameFlags.addButton(-13, 10, h - 60, w - 70, 30);
    }

    public final void layout() {
        int w = GameCanvas2.screenWidth;
        viewWidth = w;
        // The list runs from y 54, under the field (26 to 48), to 30 pixels above the bottom: on a
        // 320-high screen viewHeight is 236 and statusY is 113.
        viewHeight = GameCanvas2.screenHeight - 84;
        statusY = (viewHeight >> 1) - 5;
        inputField.setBounds(10, 26, w - 20, 22, 0x808080);
        inputField.layout();
        viewport.worldWidth = w;
        viewport.setViewport(0, 54, w, viewHeight);
        dialog.layout();
        // On the game view the description is wrapped again to the new width and the line count
        // kept for render.
        if (viewState == 1)
            ResourceBank.setLineCount(shownGame, ResourceBank.setLines(shownGame,
                    GameCanvas2.instance.mediumFont.wrapLines(shownGame.text, w - 40)).length);
    }

    public final void release() {
        background = backButton = null;
        http.clearQueue();
        if (shownGame != null)
            shownGame.release();
    }

    public final void tick() {
        inputField.tick();
        dialog.tickTimer();
        viewport.updateScroll();
        // A pending page goes before the icons.
        if (!idle() || loader != null && loader.isAlive())
            return;
        if (requestCode >= 0) {
            StringBuffer path = new StringBuffer(showingSearchResults ? "/?ctrl=search&from=" : "/?ctrl=list&from=")
                    .append(list().size());
            if (showingSearchResults) {
                path.append("&q=");
                try {
                    byte[] b = query.getBytes("UTF-8");
                    for (int i = 0; i < b.length; i++)
                        path.append('%').append(Integer.toHexString(b[i] & 255 | 256).substring(1));
                } catch (IOException e) {
                }
            }
            // A reset before the answer arrives makes generation differ from this mark.
            sentGeneration = generation;
            http.startRequest(requestId, requestCode, path.toString());
            requestCode = -1;
        } else if (iconsDue) {
            iconsDue = false;
            (loader = new AnimationThread(this)).start();
        }
    }

    public final void render(Graphics g) {
        int w = GameCanvas2.screenWidth, h = GameCanvas2.screenHeight;
        resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.drawImage(background, w >> 1, h >> 1, 3);
        drawTextBorder(g, "Game khác", w >> 1, 4, 2);
        inputField.paint(g);
        // The hint shows only while the field is empty and not being edited.
        if (!inputField.active && inputField.getText().length() == 0)
            drawText(g, "Tìm theo tên", 16, inputField.y + 4, 0, 0x808080);
        int top = viewport.getViewY();
        if (viewState == 1) {
            ResourceBank it = shownGame;
            String[] lines = ResourceBank.getLines(it);
            drawPanel(this, g, 10, top, w - 20, viewHeight, 0x203050, 12, 12, 10, 10, 0, 0, 0, 0, false);
            if (it.images[0] != null)
                g.drawImage(it.images[0], 20, top + 8, 20);
            drawText(g, it.title, 52, top + 12, 0);
            // Lines are drawn while top + 56 + 16i stays at or above h - 74, the keyword line.
            for (int i = 0; i < ResourceBank.getLineCount(it) && top + 56 + i * 16 <= h - 74; i++)
                drawText(g, lines[i], 20, top + 40 + i * 16, 0);
            drawText(g, "Soạn " + it.character.info + " gửi " + it.character.price, 20, h - 74, 0, 0xFFFF00);
            drawText(g, "OK: tải game", 20, h - 54, 0, 0xFFFF00);
        } else {
            Vector list = list();
            int n = list.size(), y = viewport.getScreenY();
            for (int i = 0; i < n; i++, y += ROW) {
                if (y < top || y + ROW > top + viewHeight) // only whole rows: drawRGB text ignores the clip
                    continue;
                CharacterInfo it = (CharacterInfo) list.elementAt(i);
                if (i == listView.selectedIndex)
                    drawPanel(this, g, 4, y + 1, w - 8, ROW - 2, 0x4060A0, 12, 12, 10, 10, 0, 0, 0, 0, false);
                if (it.icon != null)
                    g.drawImage(it.icon, 10, y + 3, 20);
                drawText(g, it.name, 40, y + 8, 0);
            }
            // While a page loads, "..." fills the row after the last one if that row fits.
            if (viewport.expanding && n > 0 && y + ROW <= top + viewHeight)
                drawText(g, "...", w >> 1, y + 8, 2);
            if (viewState == 2)
                drawText(g, statusMessage, w >> 1, top + statusY, 2);
        }
        // Anchor 40 is bottom-right, so the button sits 5 pixels in from the corner.
        g.drawImage(backButton, w - 5, h - 5, 40);
        dialog.paint(g);
    }

    public final void handleKey(int key) {
        // While the bubble shows, any key only hides it.
        if (dialog.displayTimer != 0) {
            dialog.hide();
            return;
        }
        if (key == 19 || key == 20) {
            // goTo runs first so that currentScreen is the menu the cast expects.
            goTo((short) 1);
            ((MenuScreen2) GameCanvas2.instance.currentScreen).enterMainMenu();
        } else if (viewState == 1) {
            // On the game view, OK sends the SMS with the keyword and the price text kept in
            // selectedItem.
            if (key == 18)
                Core.SmsSender.send(shownGame.character.info, selectedItem.text, new SendSuccessCallback(this),
                        new DownloadFailedCallback(this));
            else if (key == 14 || key == 16) {
                viewState = 0;
                shownGame.release();
            }
        } else if (key == 12 || key == 13) {
            inputField.active = false;
            // With 5 rows and row 4 chosen, key 13 stays at 4; on an empty list the clamp gives 0.
            listView.selectedIndex = Math.max(0, Math.min(list().size() - 1, listView.selectedIndex + (key == 13 ? 1 : -1)));
            viewport.scrollBy(listView.selectedIndex * ROW, ROW);
        } else if (key == 18 && (inputField.active || list().isEmpty())) {
            if (inputField.getText().trim().length() > 0) {
                new ResetCallback2(this).execute();
            } else {
                showingSearchResults = false;
                listView.selectedIndex = 0;
                listView.scrollTo(0, 0);
                pager.reset();
                viewState = 0;
                // If the catalogue was never loaded, the wait message shows and its first page is
                // requested.
                if (items.isEmpty()) {
                    viewState = 2;
                    statusMessage = WAIT;
                    sendRequest(this, (short) 0, 1);
                }
            }
        } else if (key == 18) {
            CharacterInfo c = (CharacterInfo) list().elementAt(listView.selectedIndex);
            selectedItem = new SlotItem(this);
            selectedItem.text = String.valueOf(c.price);
            shownGame = new ResourceBank(this);
            shownGame.character = c;
            shownGame.title = c.name;
            shownGame.text = c.description;
            shownGame.images = new Image[] { c.icon };
            ResourceBank.setImagePaths(shownGame, new String[] { CharacterInfo.getTag(c) });
            viewState = 1;
            layout();
        } else {
            // Any other key types into the field and makes it active.
            inputField.active = true;
            inputField.handleKey(key);
        }
    }

    public final void onPointerPressed(int key, int x, int y) {
        viewport.pressAt(x, y);
    }

    public final void onPointerDragged(int x, int y) {
        viewport.dragTo(x, y);
    }

    public final void onSwipe(int key, int x, int y, int elapsed, int downX, int downY) {
        viewport.dragBy(x, y, elapsed, downX, downY);
    }

    public final void onPointerTapped(int key, int x, int y) {
        // Rows count from the list's top: a local y of 65 gives row 2.
        int row = viewport.toLocalY(y) / ROW, top = viewport.getViewY();
        // The first tap on the field only activates it; later taps there become OK. On the game
        // view a tap on -13 becomes OK and any other tap goes back (14).
        if (key == -12 && !inputField.active) {
            inputField.active = true;
        } else if (key == -11) {
            handleKey(20);
        } else if (key == -12 || viewState == 1 || dialog.displayTimer != 0) {
            handleKey(viewState == 1 && key != -13 ? 14 : 18);
        } else if (y >= top && y < top + viewHeight && row < list().size()) {
            inputField.active = false;
            // A tap on the chosen row opens it; a tap on another row only chooses it.
            if (row == listView.selectedIndex)
                handleKey(18);
            listView.selectedIndex = row;
        }
    }

    // the answer to a page request (null: it failed, HttpManager has shown why); runs on RequestThread
    void handleResponse(short code, String text) {
        // A page sent before a reset is dropped, and waiting stays as the reset left it.
        if (sentGeneration != generation)
            return;
        waiting = false;
        if (viewport.expanding)
            viewport.shrink();
        Vector list = list();
        try {
            // A null text throws here and is caught: nothing is added and the retry message shows.
            // Rows parsed before a bad line stay.
            String[] lines = ImageHolder.split(text.trim(), "\n");
            if (showingSearchResults)
                searchResultTotal = Integer.parseInt(lines[0]);
            else
                itemTotal = Integer.parseInt(lines[0]);
            listItems = new CharacterInfo[5];
            for (int i = 1; i < lines.length && i <= 5; i++) {
                String[] f = ImageHolder.split(lines[i], "|");
                CharacterInfo c = listItems[i - 1] = new CharacterInfo(this);
                CharacterInfo.setTag(c, f[0]);
                c.name = f[1];
                c.info = f[2];
                c.price = Integer.parseInt(f[3]);
                c.description = f[4];
                list.addElement(c);
            }
            iconsDue = true;
        } catch (Exception e) {
        }
        // A first row switches the status view back to the list.
        viewport.worldHeight = list.size() * ROW;
        if (list.isEmpty())
            statusMessage = text == null ? "OK: thử lại" : "Không có game nào";
        else if (viewState == 2)
            viewState = 0;
    }

    // an icon asked for by CharacterInfo.load()
    void handleResponse(short code, byte[] bytes) {
        try {
            // A bad image leaves icon null, and render skips null icons.
            loading.icon = Image.createImage(bytes, 0, bytes.length);
        } catch (Exception e) {
        }
    }

    boolean idle() {
        return !http.busy && HttpManager.getUrls(http)[0].length() == 0;
    }

    private Vector list() {
        return showingSearchResults ? searchResults : items;
    }

    // asks for the next page of the list on show (tick() sends it), unless one is on its way
    static void sendRequest(GameScreen s, short code, int id) {
        // Later calls do nothing until the answer or a reset arrives, so each page is asked for
        // once.
        if (s.waiting)
            return;
        s.waiting = true;
        s.requestCode = code;
        s.requestId = id;
        s.viewport.expand();
    }

    static Vector getItems(GameScreen s) {
        return s.items;
    }

    static int getItemTotal(GameScreen s) {
        return s.itemTotal;
    }

    static Vector getSearchResults(GameScreen s) {
        return s.searchResults;
    }

    static int getSearchResultTotal(GameScreen s) {
        return s.searchResultTotal;
    }

    static void setWaiting(GameScreen s, boolean waiting) {
        s.waiting = waiting;
    }

    static void setSearching(GameScreen s, boolean searching) {
        s.showingSearchResults = searching;
    }

    // a box with a dark border of round corners (arcW, arcH) and a fill of round corners (fillArcW, fillArcH);
    // with a tail: a triangle under it, its base from x + tailX, tailWidth wide, its tip at x + tipX, tailHeight below
    static void drawPanel(GameScreen s, Graphics g, int x, int y, int w, int h, int color, int arcW, int arcH,
            int fillArcW, int fillArcH, int tailX, int tipX, int tailWidth, int tailHeight, boolean tail) {
        // The fill goes one pixel inside the border shape, leaving a one-pixel dark edge; the
        // border triangle is one pixel larger on each side for the same reason.
        g.setColor(0x101010);
        g.fillRoundRect(x, y, w, h, arcW, arcH);
        if (tail)
            g.fillTriangle(x + tailX - 1, y + h, x + tailX + tailWidth + 1, y + h, x + tipX, y + h + tailHeight + 1);
        g.setColor(color);
        g.fillRoundRect(x + 1, y + 1, w - 2, h - 2, fillArcW, fillArcH);
        if (tail)
            g.fillTriangle(x + tailX, y + h - 2, x + tailX + tailWidth, y + h - 2, x + tipX, y + h + tailHeight);
    }

    static int getBubbleColor(GameScreen s) {
        return 0xFFF4C0;
    }

    static void drawBubbleLine(GameScreen s, Graphics g, String line, int x, int y, int anchor, int color) {
        drawText(g, line, x, y, anchor, color);
    }
}
