/*
 * Owns the active Screen and passes the platform's lifecycle, key, pointer, tick and paint
 * callbacks to it. setState builds a screen from a numeric state id. It either releases the old
 * screens or links the old screen as a return screen, then runs enterState, enter and start in
 * that order. The transitioning flag is raised during each switch so gameTick and paint skip a
 * half-built screen. initPlatform loads assets and sets the platform code before initScreen opens
 * state 0, and releases and drags are ignored when the screen changed since the matching press.
 */
package Core;

import javax.microedition.lcdui.Graphics;

import unnamed.LoadingScreen;
import unnamed.MenuScreen;
import unnamed.HighScoreScreen;
import unnamed.WorldMapScreen;
import unnamed.YellowBall;
import unnamed.YellowFont;
import unnamed.FightScreen;
import unnamed.ScoreScreen;
import unnamed.CreditsScreen;
import unnamed.AvatarSelectScreen;
import unnamed.SplashScreen;
import unnamed.FontInfo;
import unnamed.GameUtil;
import unnamed.ShopScreen;
import unnamed.GameScreen;
import unnamed.PopupDialog;

public final class GameCanvas2 {
    public static int platform = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean debugEnabled = false;
    public static boolean slowDevice = false;
    /**
     * Set by the constructor; other classes reach the canvas, its fonts and its store through this
     * static field.
     */
    public static GameCanvas2 instance = null;
    /**
     * Set true by enterState and cleared by stopUpdating; nothing in this class reads it.
     */
    public boolean updating = true;
    private String platformName = "VmE";
    public String version = "1.0";
    public boolean isNokia202 = false;
    public boolean isNokia210 = false;
    public boolean isNokia306 = false;
    public boolean isNokia501 = false;
    public boolean nokia5230 = false;
    public boolean nokia3230 = false;
    public boolean soundDisabled = false;
    private boolean isNokiaE52 = false;
    public Screen currentScreen = null;
    private Screen previousScreen = null;
    public DataStream saveStore = new DataStream("7VienNgocRong");
    public BitmapFont mediumFont = new BitmapFont("/font/medium.pak");
    public BitmapFont bigFont = new BitmapFont("/font/big.pak");
    public unnamed.BitmapFont plainFont = new unnamed.BitmapFont(new FontInfo());
    public unnamed.BitmapFont smallYellowFont = new unnamed.BitmapFont(new YellowBall());
    public unnamed.BitmapFont yellowFont = new unnamed.BitmapFont(new YellowFont());
    /**
     * Screen id captured on each key or pointer press. Releases and drags compare it with the
     * current id, so an event that began on an earlier screen is dropped; -3 matches no id set
     * here.
     */
    private short previousScreenId = -3;
    /**
     * While true, gameTick and paint return at once. The three switch methods set it at their
     * start and clear it at their end; shutdown leaves it set.
     */
    private boolean transitioning = false;
    /**
     * Time of the last pointer press, used to work out the gesture duration given to onSwipe.
     */
    private long touchPressTime = 0;
    /**
     * Counts down once per tick until it reaches zero; nothing in this class raises it.
     */
    private int frameDelay;

    /**
     * Publishes itself as instance, creates the sound manager muted and turns on outline drawing
     * for bigFont.
     */
    public GameCanvas2() {
        instance = this;
        SoundManager.instance = new SoundManager();
        SoundManager.instance.setEnabled(false);
        this.bigFont.useOutline = true;
    }

    /**
     * Runs in dependency order: transitioning goes up first so ticks and paints stop using
     * screens, then assets, touch state and screens are released. Sound and the save store are
     * closed and nulled last, so neither may be used afterward.
     */
    protected final void shutdown() {
        this.transitioning = true;
        GameUtil.releaseAssets();
        GameFlags.clearTouch();
        this.releaseState();
        SoundManager.instance.releaseAll();
        SoundManager.instance = null;
        this.saveStore.close();
        this.saveStore = null;
    }

    /**
     * Frees the linked next screen, the current one and the previous one, then requests garbage
     * collection; does nothing before the first screen exists, as on the first initScreen call.
     */
    private void releaseState() {
        if (instance != null && instance.currentScreen != null) {
            if (instance.currentScreen.nextScreen != null) {
                instance.currentScreen.nextScreen.release();
            }
            instance.currentScreen.release();
            if (this.previousScreen != null) {
                this.previousScreen.release();
            }
            System.gc();
        }
    }

    /**
     * Builds the screen for stateId and makes it current. With keepPrevious false, the existing
     * screens are released first. With true, the old screen stays alive and the two are linked
     * both ways, so paint draws the old one beneath the new. An id with no case, such as 2, leaves
     * currentScreen null and returns early; exceptions are printed and transitioning cleared.
     */
    public final void setState(short stateId, boolean keepPrevious) {
        try {
            this.transitioning = true;
            if (!keepPrevious) {
                this.releaseState();
            }
            // Taken before the new screen is built so the keepPrevious links below point at the
            // screen being left.
            this.previousScreen = this.currentScreen;
            Screen screen;
            switch (stateId) {
                case 0:
                    screen = new SplashScreen();
                    break;
                case 1:
                    screen = new unnamed.MenuScreen2();
                    break;
                case 3:
                    screen = new MenuScreen();
                    break;
                case 4:
                case 5:
                case 6:
                    // Three ids share one screen class; the id is passed in so the screen can tell
                    // them apart.
                    screen = new FightScreen(stateId);
                    break;
                case 7:
                case 11:
                case 14:
                    screen = new LoadingScreen();
                    break;
                case 8:
                    screen = new HighScoreScreen();
                    break;
                case 9:
                    screen = new GameScreen();
                    break;
                case 10:
                    screen = new CreditsScreen();
                    break;
                case 12:
                    screen = new ScoreScreen();
                    break;
                case 21:
                    screen = new FightScreen(21, 1);
                    break;
                case 22:
                    screen = new WorldMapScreen();
                    break;
                case 25:
                    screen = new ShopScreen();
                    break;
                case 26:
                    screen = new PopupDialog();
                    break;
                case 28:
                    screen = new AvatarSelectScreen();
                    break;
                default:
                    screen = null;
            }
            this.currentScreen = screen;
            if (this.currentScreen == null) {
                return;
            }
            // states 5 and 6 are stored as state 4
            if (stateId == 6 || stateId == 5) {
                stateId = 4;
            }
            // Example: id 6 builds FightScreen(6) but stores screenId 4, so onHide's test for 4
            // also matches it.
            this.currentScreen.screenId = stateId;
            if (keepPrevious) {
                // The forward link lets releaseState free the overlay along with its owner; the
                // back link is what paint and sizeChanged use to redraw the screen underneath.
                this.previousScreen.nextScreen = this.currentScreen;
                this.currentScreen.returnScreen = this.previousScreen;
            }
            // enterState clears input and calls prepare before the screen's own enter and start.
            this.enterState();
            this.currentScreen.enter();
            this.currentScreen.start();
            this.transitioning = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.transitioning = false;
        }
    }

    /**
     * Builds a fight screen that takes an extra parameter; LoadingScreen calls it with 0 after its
     * countdown. Existing screens are released unconditionally and no return link is made, and ids
     * other than 4, 5, 6, 21 and 27 produce no screen.
     */
    public final void setStateWithParam(short stateId, boolean keepPrevious, int param) {
        this.transitioning = true;
        this.releaseState();
        this.previousScreen = this.currentScreen;
        FightScreen fightScreen;
        switch (stateId) {
            case 4:
            case 5:
            case 6:
                fightScreen = new FightScreen(stateId, param);
                break;
            case 21:
                fightScreen = new FightScreen(stateId, param);
                break;
            case 27:
                fightScreen = new FightScreen(stateId, param);
                break;
            default:
                fightScreen = null;
        }
        this.currentScreen = fightScreen;
        if (this.currentScreen == null) {
            return;
        }
        if (stateId == 6 || stateId == 5) {
            stateId = 4;
        }
        this.currentScreen.screenId = stateId;
        this.enterState();
        this.currentScreen.enter();
        this.currentScreen.start();
        this.transitioning = false;
    }

    /**
     * Installs a screen the caller already built, releasing the current one first. Unlike setState
     * it does not call enter and assigns no screen id, so the screen must be ready for prepare and
     * start alone.
     */
    public final void switchScreen(Screen screen, boolean keepPrevious) {
        this.currentScreen.release();
        System.gc();
        this.transitioning = true;
        this.previousScreen = this.currentScreen;
        this.currentScreen = screen;
        this.enterState();
        this.currentScreen.start();
        this.transitioning = false;
    }

    /**
     * Shared by every switch path: clears key and touch state so a press made on the old screen
     * does not carry into the new one, then lets the screen prepare.
     */
    private void enterState() {
        KeyState.reset();
        GameFlags.clearTouch();
        this.currentScreen.prepare();
        this.updating = true;
    }

    /**
     * Records the debug and slow-device settings, sets device flags from substrings of the
     * upper-cased name, picks a numeric platform code and loads assets last. Code -20 first gives
     * platform 5, but a non-empty name matching a branch below overwrites it.
     */
    protected final void initPlatform(boolean debug, String name, int code, String versionName, boolean slow) {
        debugEnabled = debug;
        this.version = versionName;
        slowDevice = slow;
        String upper = name.toUpperCase();
        this.platformName = upper;
        if (upper.indexOf("NOKIA200") == -1 && upper.indexOf("NOKIA202") == -1 && upper.indexOf("NOKIA205") == -1
                && upper.indexOf("NOKIA300") == -1 && upper.indexOf("NOKIA302") == -1 && upper.indexOf("NOKIA303") == -1
                && upper.indexOf("NOKIA305") == -1 && upper.indexOf("NOKIA306") == -1 && upper.indexOf("NOKIA308") == -1
                && upper.indexOf("NOKIA309") == -1 && upper.indexOf("NOKIA311") != -1) {
        }
        if (upper.indexOf("NOKIA202") != -1) {
            this.isNokia202 = true;
        }
        if (upper.indexOf("NOKIA210") != -1) {
            this.isNokia210 = true;
        }
        if (upper.indexOf("NOKIA501") != -1) {
            this.isNokia501 = true;
        }
        if (upper.indexOf("NOKIA306") != -1) {
            this.isNokia306 = true;
        }
        if (upper.indexOf("NOKIAE52") != -1) {
            this.isNokiaE52 = true;
        }
        this.nokia5230 = upper.indexOf("NOKIA5230") != -1;
        this.nokia3230 = upper.indexOf("NOKIA3230") != -1;
        if (code == -20) {
            platform = 5;
        }
        // The first matching test decides the code, and a name matching no branch keeps the
        // earlier value; an empty name resets it to 0.
        if (upper != null && upper.length() != 0) {
            if (upper.indexOf("NOKIA") != -1) {
                platform = 1;
            } else {
                if (upper.indexOf("SAMSUNG") == -1 && upper.indexOf("S8300") == -1) {
                    if (upper.indexOf("SONY") != -1) {
                        platform = 2;
                    } else if (upper.indexOf("RIM") != -1) {
                        platform = 3;
                    } else if (upper.indexOf("LG") != -1) {
                        platform = 45;
                    } else if (upper.indexOf("SIE-EL71") != -1) {
                        platform = 6;
                    } else if (upper.indexOf("MAUI") != -1) {
                        platform = 4;
                        slowDevice = true;
                    }
                } else {
                    platform = 7;
                }
            }
        } else {
            platform = 0;
        }
        // Marks the device slow when its name holds one model substring but not another, unless
        // platform 4 already did so.
        if (upper.indexOf("NOKIAE63") == -1 && platform != 4 && upper.indexOf("NOKIAE61") != -1) {
            slowDevice = true;
        }
        GameUtil.loadAssets();
    }

    /**
     * Stores the display size and opens state 0 with no screen kept.
     */
    protected final void initScreen(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        this.setState((short) 0, false);
    }

    public final void stopUpdating() {
        this.updating = false;
    }

    /**
     * Codes 114, 121 and 109 are sent as fixed actions 1, 3 and 0, and 114 and 121 also latch
     * their keyStates slots. Every code is then mapped through KeyState.mapKey with -2 and sent
     * again, so a special code reaches handleKey twice.
     */
    protected final void keyPressed(int keyCode) {
        this.previousScreenId = this.currentScreen.screenId;
        if (keyCode == 114) {
            KeyState.keyStates[1] = 1;
            this.currentScreen.handleKey(1);
        }
        if (keyCode == 121) {
            KeyState.keyStates[3] = 1;
            this.currentScreen.handleKey(3);
        }
        if (keyCode == 109) {
            this.currentScreen.handleKey(0);
        }
        this.currentScreen.handleKey(KeyState.mapKey(keyCode, (short) -2));
    }

    /**
     * A release after a screen change is ignored so it never clears state for a different screen;
     * otherwise the mapped key and the slots latched for 114 and 121 are cleared.
     */
    protected final void keyReleased(int keyCode) {
        if (this.previousScreenId != this.currentScreen.screenId) {
            return;
        }
        KeyState.mapKey(keyCode, (short) -3);
        if (keyCode == 114) {
            KeyState.keyStates[1] = 0;
        }
        if (keyCode == 121) {
            KeyState.keyStates[3] = 0;
        }
    }

    /**
     * Records the press position, time and the key region under the point, which pointerReleased
     * compares against to classify the gesture.
     */
    protected final void pointerPressed(int x, int y) {
        GameFlags.touchHeld = true;
        this.previousScreenId = this.currentScreen.screenId;
        this.touchPressTime = System.currentTimeMillis();
        GameFlags.downX = x;
        GameFlags.downY = y;
        GameFlags.downKey = GameFlags.keyAt(x, y);
        this.currentScreen.onPointerPressed(GameFlags.downKey, x, y);
    }

    /**
     * Drags are forwarded only while the screen that saw the press is still current.
     */
    protected final void pointerDragged(int x, int y) {
        if (this.previousScreenId != this.currentScreen.screenId) {
            return;
        }
        this.currentScreen.onPointerDragged(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        GameFlags.touchHeld = false;
        if (this.previousScreenId != this.currentScreen.screenId) {
            return;
        }
        GameFlags.pressedKey = GameFlags.keyAt(x, y);
        int dx;
        if ((dx = x - GameFlags.downX) < 0) {
            dx = -dx;
        }
        int dy;
        if ((dy = y - GameFlags.downY) < 0) {
            dy = -dy;
        }
        // Press duration in milliseconds, passed to onSwipe together with the start point.
        GameFlags.elapsed = (int) (System.currentTimeMillis() - this.touchPressTime);
        // A tap is a release on the same key region as the press, or, with no region (-1), a move
        // of at most 1 pixel each way. Example: press at (10,10) and release at (11,10), both
        // regions -1, is a tap; release at (14,10) gives dx 4 and a swipe. onPointerEnded follows
        // in every case.
        if (GameFlags.pressedKey == GameFlags.downKey && (GameFlags.pressedKey != -1 || (GameFlags.pressedKey == -1 && dx <= 1 && dy <= 1))) {
            this.currentScreen.onPointerTapped(GameFlags.pressedKey, x, y);
        } else {
            if (dx > 1 || dy > 1) {
                this.currentScreen.onSwipe(GameFlags.pressedKey, x, y, GameFlags.elapsed, GameFlags.downX, GameFlags.downY);
            }
        }
        this.currentScreen.onPointerEnded(GameFlags.pressedKey, x, y);
    }

    /**
     * Stops sound and, when a fight screen (id 4, which covers 5 and 6) is active and no switch is
     * running, asks Screen to move to state 3.
     */
    protected final void onHide() {
        if (SoundManager.instance != null) {
            SoundManager.instance.stopAll();
        }
        if (!this.transitioning && this.currentScreen.screenId == 4) {
            Screen.enterNext((short) 3);
        }
    }

    /**
     * Sound resumes on return except on screens with id 3 or 9.
     */
    protected final void onShow() {
        if (!(this.currentScreen.screenId == 3 || this.currentScreen.screenId == 9)) {
            if (SoundManager.instance != null) {
                SoundManager.instance.resume();
            }
        }
    }

    /**
     * The return screen is prepared and laid out first because paint draws it underneath. Touch
     * state is cleared around the current screen's prepare and layout so touches made on the old
     * layout are dropped.
     */
    protected final void sizeChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        if (this.currentScreen != null) {
            if (this.currentScreen.returnScreen != null) {
                this.currentScreen.returnScreen.prepare();
                this.currentScreen.returnScreen.layout();
            }
            GameFlags.clearTouch();
            this.currentScreen.prepare();
            this.currentScreen.layout();
            GameFlags.clearTouch();
            this.currentScreen.start();
        }
    }

    /**
     * Skipped during a switch; an exception is printed and transitioning cleared so the next tick
     * runs again.
     */
    protected final void gameTick() {
        try {
            if (this.transitioning) {
                return;
            }
            KeyState.tickKeys();
            this.currentScreen.tick();
            if (this.frameDelay > 0) {
                this.frameDelay--;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.transitioning = false;
        }
    }

    /**
     * The return screen is drawn first so an overlay appears on top of it.
     */
    protected final void paint(Graphics graphics) {
        try {
            if (this.transitioning) {
                return;
            }
            if (this.currentScreen.returnScreen != null) {
                this.currentScreen.returnScreen.render(graphics);
            }
            this.currentScreen.render(graphics);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
