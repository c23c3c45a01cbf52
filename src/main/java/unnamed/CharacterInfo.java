/*
 * Holds one character's display data, price and rarity, with an icon fetched over HTTP. Its
 * private timer, counter, cooldown, skills and tag are read and written through static accessors.
 * load() queues the icon request on the owning GameScreen, then blocks until that screen is idle
 * or is no longer the current screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import Core.GameCanvas2;

final class CharacterInfo {
    String name;
    private int counter;
    private int cooldown;
    /**
     * Starts at 10, while resetTimer sets it to 24.
     */
    private int timer = 10;
    String description;
    String info;
    String extra;
    String detail;
    private String[] skills;
    int rarity;
    int price;
    Image icon = null;
    private String tag;
    private final GameScreen owner;

    CharacterInfo(GameScreen g) {
        owner = g;
    }

    // fetches the icon (AnimationThread runs it), one at a time: HttpManager has only two slots
    final void load() {
        // Marks this entry on the owner as the one being loaded, before its request is queued.
        owner.loading = this;
        // The URL is built from SplashScreen.host and tag, so setTag must run before load.
        owner.http.queueUrl((short) 1, "http://" + SplashScreen.host + "/highscore/icon/" + tag + ".png");
        // Polls every 20 ms. Leaving the owner screen ends the wait even if the download has not
        // finished.
        while (!owner.idle() && GameCanvas2.instance.currentScreen == owner) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
            }
        }
    }

    static int getCooldown(CharacterInfo c) {
        return c.cooldown;
    }

    static int getTimer(CharacterInfo c) {
        return c.timer;
    }

    static int decrementTimer(CharacterInfo c) {
        // Post-decrement returns the old value: a timer of 10 returns 10 and leaves 9.
        return c.timer--;
    }

    // The value argument is ignored; the counter always resets to zero.
    static int resetCounter(CharacterInfo c, int value) {
        c.counter = 0;
        return 0;
    }

    static int getCounter(CharacterInfo c) {
        return c.counter;
    }

    static int decrementCounter(CharacterInfo c) {
        // Like decrementTimer, this returns the value from before the decrement.
        return c.counter--;
    }

    // The value argument is ignored; the timer always resets to 24.
    static int resetTimer(CharacterInfo c, int value) {
        c.timer = 24;
        return 24;
    }

    static String[] getSkills(CharacterInfo c) {
        return c.skills;
    }

    static String[] setSkills(CharacterInfo c, String[] skills) {
        c.skills = skills;
        return skills;
    }

    static String getTag(CharacterInfo c) {
        return c.tag;
    }

    static int setCooldown(CharacterInfo c, int cooldown) {
        c.cooldown = cooldown;
        return cooldown;
    }

    static String setTag(CharacterInfo c, String tag) {
        c.tag = tag;
        return tag;
    }
}
