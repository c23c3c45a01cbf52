/*
 * Runs the in-fight pause menu with continue, sound, save-score and exit entries; in gameMode 1
 * the save-score entry is dropped. Keys 12 and 13 move selectedIndex with wrap-around, 18
 * activates the selected entry and 17 jumps straight to continue. When debugEnabled is set,
 * prepare also registers one touch button per row. render draws a tiled panel and a highlight bar
 * placed by selectedIndex, and activateSelected performs the chosen action and switches screens.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends Core.Screen {

    /**
     * Positions must match the cases in activateSelected: 0 resumes, 1 toggles sound, 2 opens the
     * score screen and 3 returns to the main menu.
     */
    private String[] labels = new String[]{"Ch\u01a1i ti\u1ebfp", "\u00c2m thanh", "L\u01b0u \u0111i\u1ec3m", "Tho\u00e1t"};
    private Image[] tabImages;
    private Image[] playerTabImages;
    private Image soundOffImage;
    private Image menuShadowImage;
    private int selectedIndex = 0;
    private int barHeight = 40;
    private int originX;
    private int originY;
    /**
     * Cycles through 0, 1 and 2 in tick.
     */
    private int tickCounter;

    public final void enter() {
        Core.SoundManager.instance.stopAll();
        this.originX = this.originY = 160;
        try {
            if (FightScreen.gameMode == 1) {
                // The three-entry list puts exit at index 2; activateSelected remaps that to case
                // 3.
                this.labels = new String[]{"Ch\u01a1i ti\u1ebfp", "\u00c2m thanh", "Tho\u00e1t"};
            }
            this.tabImages = new Image[2];
            this.tabImages[0] = Image.createImage("/menu/tab0.png");
            this.tabImages[1] = Image.createImage("/menu/tab1.png");
            this.playerTabImages = new Image[3];
            this.playerTabImages[0] = Image.createImage("/select-player/tab0.png");
            this.playerTabImages[1] = Image.createImage("/select-player/tab1.png");
            this.playerTabImages[2] = Image.createImage("/select-player/tab2.png");
            this.soundOffImage = Image.createImage("/menu/tat-am-thanh.png");
            this.menuShadowImage = Image.createImage("/menu/bong-menu.png");
            this.selectedIndex = 0;
            Core.SoundManager.instance.stopAll();
            this.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void prepare() {
        // Without debugEnabled no touch buttons are cleared or added.
        if (!Core.GameCanvas2.debugEnabled) {
            return;
        }
        Core.GameFlags.clearTouch();
        for (int i = 0; i < this.labels.length; ++i) {
            // Button ids equal row indices. Each hit rectangle is 60x30, 30 pixels apart from 60
            // above centre, matching the label rows.
            Core.GameFlags.addButton(i,
                    Core.GameCanvas2.screenWidth / 2 - 30, Core.GameCanvas2.screenHeight / 2 - 60 + i * 30, 60, 30);
        }
    }

    public final void release() {
    }

    /**
     * The first press on a row only selects it; pressing the already selected row activates it.
     */
    public final void onPointerPressed(int id, int x, int y) {
        if (id >= 0 && id < this.labels.length) {
            if (id != this.selectedIndex) {
                this.selectedIndex = id;
            } else {
                this.handleKey(18);
            }
        }
    }

    /**
     * Re-registers the buttons so their rectangles follow the current screen size.
     */
    public final void layout() {
        this.prepare();
    }

    public final void render(Graphics g) {
        final Image[] tabs = this.playerTabImages;
        int x = Core.GameCanvas2.screenWidth / 2 - 60;
        int y = Core.GameCanvas2.screenHeight / 2 - 75;
        // Limits drawing to the 120x150 panel plus one corner-tile margin on every side, where the
        // frame sits.
        g.setClip(x - tabs[0].getWidth(), y - tabs[0].getHeight(), 120 + (tabs[0].getWidth() << 1),
                150 + (tabs[0].getHeight() << 1));
        g.setColor(0);
        g.fillRect(x - 10, y, 140, 150);
        int pos = x;
        // Top edge tiles sit just above the panel, and the 180-degree-rotated bottom copies sit
        // just below it.
        for (; pos < x + 120; pos += tabs[2].getHeight()) {
            g.drawImage(tabs[2], pos, y, 36);
            g.drawRegion(tabs[2], 0, 0, tabs[2].getWidth(), tabs[2].getHeight(), 3, pos, y + 150, 20);
        }
        pos = y;
        // Left tiles end 8 pixels left of the panel, and the mirrored right tiles start 8 pixels
        // past its right edge.
        for (; pos < y + 150; pos += tabs[1].getWidth()) {
            g.drawImage(tabs[1], x - 8, pos, 24);
            g.drawRegion(tabs[1], 0, 0, tabs[1].getWidth(), tabs[1].getHeight(), 2, x + 120 + 8, pos, 20);
        }
        g.drawImage(tabs[0], x, y, 40);
        g.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 1, x, y + 150, 24);
        g.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 2, x + 120, y, 36);
        g.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 3, x + 120, y + 150, 20);
        // The clip is reset so the highlight bar and labels are not cut off.
        Core.Screen.resetClip(g);
        final Image[] tabs2 = this.tabImages;
        final int barX = Core.GameCanvas2.screenWidth / 2 - 45;
        // Labels sit at centre - 60 + 30 per row, so the 90x30 bar starts 2 pixels above its
        // label; e.g. with row 2 selected, the bar is at centre - 2.
        final int barY = Core.GameCanvas2.screenHeight / 2 - 62 + this.selectedIndex * 30;
        g.setColor(0);
        g.fillRect(barX + 4, barY + 4, 82, 22);
        g.drawImage(this.menuShadowImage, barX + 45, barY + 3, 17);
        g.drawImage(tabs2[0], barX, barY, 20);
        g.drawRegion(tabs2[0], 0, 0, tabs2[0].getWidth(), tabs2[0].getHeight(), 6, barX, barY + 30, 36);
        g.drawRegion(tabs2[0], 0, 0, tabs2[0].getWidth(), tabs2[0].getHeight(), 2, barX + 90, barY, 24);
        // On isNokia501 the bottom-right corner moves 1 pixel left, and the bottom edge tiles move
        // 5 pixels down.
        g.drawRegion(tabs2[0], 0, 0, tabs2[0].getWidth(), tabs2[0].getHeight(), 7, barX + 90 + (Core.GameCanvas2.instance.isNokia501 ? -1 : 0), barY + 30, 40);
        x = barX + tabs2[0].getWidth();
        // Fills the bar's top and bottom edges between the corners with rotated copies of the edge
        // tile.
        for (int i = 0; i < 90 - (tabs2[0].getHeight() << 1); i += tabs2[1].getHeight()) {
            g.drawRegion(tabs2[1], 0, 0, tabs2[1].getWidth(), tabs2[1].getHeight(), 5, x, barY, 20);
            g.drawRegion(tabs2[1], 0, 0, tabs2[1].getWidth(), tabs2[1].getHeight(), 7, x, barY + 30 + (Core.GameCanvas2.instance.isNokia501 ? 5 : 0), 36);
            x += tabs2[1].getHeight();
        }
        x = barY + tabs2[0].getHeight();
        // Fills the bar's left and right sides between the corners.
        for (int i = 0; i < 30 - (tabs2[0].getHeight() << 1); i += tabs2[1].getHeight()) {
            g.drawImage(tabs2[1], barX, x, 20);
            g.drawRegion(tabs2[1], 0, 0, tabs2[1].getWidth(), tabs2[1].getHeight(), 2, barX + 90, x, 24);
            x += tabs2[1].getHeight();
        }
        for (y = 0; y < this.labels.length; ++y) {
            // Anchor 2 takes BitmapFont's default branch, so labels are centred 10 pixels right of
            // screen centre.
            if (y != 1 || (y == 1 && Core.SoundManager.instance.isEnabled())) {
                Core.GameCanvas2.instance.yellowFont.drawString(g, this.labels[y],
                        Core.GameCanvas2.screenWidth / 2 + 10,
                        Core.GameCanvas2.screenHeight / 2 + -60 + y * 30,
                        2);
            }
            // When sound is off, row 1's label is replaced by the sound-off image.
            if (y == 1 && !Core.SoundManager.instance.isEnabled()) {
                g.drawImage(this.soundOffImage, Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2 - 20, 3);
            }
        }
    }

    public final void tick() {
        ++this.tickCounter;
        if (this.tickCounter > 2) {
            this.tickCounter = 0;
        }
    }

    public final void handleKey(int action) {
        switch (action) {
            case 18: {
                if (this.selectedIndex < 0) {
                    return;
                }
                this.activateSelected();
                return;
            }
            // Resets to row 0 and activates it, which resumes the fight.
            case 17: {
                this.selectedIndex = 0;
                this.activateSelected();
                return;
            }
            case 12: {
                --this.selectedIndex;
                if (this.selectedIndex >= 0) {
                    return;
                }
                // Moving up from the first row wraps to the last.
                this.selectedIndex = this.labels.length - 1;
                return;
            }
            case 13: {
                ++this.selectedIndex;
                if (this.selectedIndex <= this.labels.length - 1) {
                    return;
                }
                // Moving down past the last row wraps to the first.
                this.selectedIndex = 0;
                return;
            }
        }
    }

    private void activateSelected() {
        if (FightScreen.gameMode == 1 && this.selectedIndex == 2) {
            // In gameMode 1, index 2 is the exit label, so it runs the exit case.
            this.selectedIndex = 3;
        }
        switch (this.selectedIndex) {
            case 0: {
                // Copies the current sound setting to Fighter.soundManager before closing the
                // menu.
                if (FightScreen.player != null) {
                    Fighter.soundManager.setEnabled(Core.SoundManager.instance.isEnabled());
                }
                if (FightScreen.enemy != null) {
                    Fighter.soundManager.setEnabled(Core.SoundManager.instance.isEnabled());
                }
                this.close();
                return;
            }
            case 1: {
                // Toggles sound. Player 1 is started only when sound has just been turned on.
                Core.SoundManager.instance.setEnabled(!Core.SoundManager.instance.isEnabled());
                if (!Core.SoundManager.instance.isEnabled()) {
                    return;
                }
                Core.SoundManager.instance.startPlayer(1);
                return;
            }
            case 3: {
                try {
                    System.gc();
                    // scoreCount keeps the highest stage reached.
                    if (FightScreen.stage > Core.SaveData.scoreCount) {
                        Core.SaveData.scoreCount = FightScreen.stage;
                    }
                    // The cast assumes goTo makes screen 1, a MenuScreen2, current at once. Any
                    // exception here is swallowed.
                    Core.Screen.goTo((short) 1);
                    ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
                    if (Core.SoundManager.instance.isEnabled()) {
                        Core.SoundManager.instance.play(0, -1);
                    }
                } catch (Exception e) {
                    // failures while leaving to the main menu are ignored
                }
                return;
            }
            case 2: {
                // Sums the best HP of all 31 stages; e.g. stage scores of 80, 100 and 50 with the
                // rest at 0 pass 230 to the score screen.
                int total = 0;
                int i = 0;
                while (i < 31) {
                    total += FightScreen.stageBestHp[i];
                    ++i;
                }
                Core.Screen.goTo((short) 12);
                ((ScoreScreen) Core.GameCanvas2.instance.currentScreen).setResult(0, total);
                return;
            }
        }
    }
}
