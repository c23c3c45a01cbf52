/*
 * Shows the saved high scores inside a framed panel. enter loads the images, sorts the scores and
 * runs layout; prepare registers a bottom-right touch button with id -11. Tapping that button, or
 * key 17 or 20, switches to screen 1 and opens its main menu. tick slides slideOffset up to 160,
 * and render draws the background, the tiled frame, the title icon and up to six name and score
 * rows.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends Core.Screen {

    private Image backImage = null;
    /**
     * Recomputed by layout as (height - 50) / 30, capped at 7; e.g. a height of 200 gives 5.
     */
    private int tileCount = 7;
    private int slideOffset = 0;
    private Image[] blockTiles;
    private Image[] backgroundImages;
    private Image scoreIcon;

    public final void enter() {
        try {
            this.backImage = Image.createImage("/back.png");
            Image.createImage("/icon1.png");
            this.scoreIcon = Image.createImage("/diem-cao.png");

            this.backgroundImages = new Image[2];
            this.backgroundImages[0] = Image.createImage("/menu/bg0.png");
            this.backgroundImages[1] = Image.createImage("/menu/bg1.png");

            this.blockTiles = new Image[3];
            for (int i = 0; i < 3; i++) {
                this.blockTiles[i] = Image.createImage("/tab_tb/" + i + ".png");
            }
            Image.createImage("/score_buton.png");

            // Scores are sorted before any row is drawn.
            Core.SaveData.sortScores();
            this.layout();
        } catch (IOException e) {
        }
    }

    /**
     * Drops two images, so enter must run again before render.
     */
    public final void release() {
        this.backgroundImages = null;
        this.backImage = null;
    }

    public final void prepare() {
        // A 50x50 hit area in the bottom-right corner, where render draws backImage.
        Core.GameFlags.addButton(-11, Core.GameCanvas2.screenWidth - 50, Core.GameCanvas2.screenHeight - 50, 50, 50);
    }

    public final void onPointerTapped(int id, int x, int y) {
        if (id == -11) {
            this.handleKey(17);
        }
    }

    public final void handleKey(int action) {
        switch (action) {
            case 20:
            // Key 20 falls through to 17. The cast assumes goTo has already made screen 1 current
            // and that it is a MenuScreen2.
            case 17: {
                Core.Screen.goTo((short) 1);
                ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
            }
        }
    }

    public final void layout() {
        this.tileCount = (this.height - 50) / 30;
        if (this.tileCount > 7) {
            this.tileCount = 7;
        }
    }

    public final void tick() {
        if (this.slideOffset < 160) {
            // Adds (160 - slideOffset + 4) / 4 each tick: from 0 it goes to 41, then 71, then 94,
            // and so on. The +4 keeps each step at least 1 and never past 160, so it settles
            // exactly on 160.
            this.slideOffset += 160 - this.slideOffset + 4 >> 2;
        }
    }

    public final void render(Graphics g) {
        g.setColor(8900346);
        g.fillRect(0, 0, Core.GameCanvas2.screenWidth, Core.GameCanvas2.screenHeight);
        g.drawImage(this.backgroundImages[0], Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2, 3);

        // The panel is 220x210, starting 110 left of and 100 above the screen centre.
        final int x2 = Core.GameCanvas2.screenWidth / 2 - 110;
        final int y2 = Core.GameCanvas2.screenHeight / 2 - 100;
        final int dw = 220;
        final int dh = 210;
        g.setColor(0);
        g.fillRect(x2, y2, dw, dh);
        int n2;
        // Tiles the top edge and a 180-degree-rotated bottom edge, stepping by the corner tile's
        // width.
        for (n2 = 0; n2 <= 180; n2 += this.blockTiles[0].getWidth()) {
            g.drawImage(this.blockTiles[2], x2 + n2, y2, 20);
            g.drawRegion(this.blockTiles[2], 0, 0, this.blockTiles[2].getWidth(), this.blockTiles[2].getHeight(), 3, x2 + n2, y2 + 210, 36);
        }
        // Fills the gap left at the right end with one tile anchored to the right edge; e.g. a
        // 40-pixel step ends the loop at n = 200, which is below 220.
        if (n2 < dw) {
            g.drawImage(this.blockTiles[2], x2 + dw, y2, 24);
            g.drawRegion(this.blockTiles[2], 0, 0, this.blockTiles[2].getWidth(), this.blockTiles[2].getHeight(), 3, x2 + dw, y2 + dh, 40);
        }
        int n;
        // Tiles the left edge and a 180-degree-rotated right edge, stepping by the side tile's
        // height.
        for (n = 0; n <= 171; n += this.blockTiles[1].getHeight()) {
            g.drawImage(this.blockTiles[1], x2, y2 + n, 20);
            g.drawRegion(this.blockTiles[1], 0, 0, this.blockTiles[1].getWidth(), this.blockTiles[1].getHeight(), 3, x2 + dw, y2 + n, 24);
        }
        if (n < dh) {
            g.drawImage(this.blockTiles[1], x2, y2 + dh, 36);
            g.drawRegion(this.blockTiles[1], 0, 0, this.blockTiles[1].getWidth(), this.blockTiles[1].getHeight(), 3, x2 + dw, y2 + dh, 40);
        }
        // Corners use one image: unchanged top-left, mirrored top-right, vertically flipped
        // bottom-left and rotated 180 degrees bottom-right.
        g.drawImage(this.blockTiles[0], x2, y2, 20);
        g.drawRegion(this.blockTiles[0], 0, 0, this.blockTiles[0].getWidth(), this.blockTiles[0].getHeight(), 2, x2 + dw, y2, 24);
        g.drawRegion(this.blockTiles[0], 0, 0, this.blockTiles[0].getWidth(), this.blockTiles[0].getHeight(), 1, x2, y2 + dh, 36);
        g.drawRegion(this.blockTiles[0], 0, 0, this.blockTiles[0].getWidth(), this.blockTiles[0].getHeight(), 3, x2 + dw, y2 + dh, 40);

        // On screens 300 pixels or taller the title icon sits 20 pixels higher.
        g.drawImage(this.scoreIcon, Core.GameCanvas2.screenWidth / 2,
                Core.GameCanvas2.screenHeight / 2 - ((Core.GameCanvas2.screenHeight < 300) ? 100 : 120), 3);
        g.drawImage(this.backImage, Core.GameCanvas2.screenWidth - 5,
                Core.GameCanvas2.screenHeight - 5, 40);

        // Six rows 25 pixels apart, starting 70 above centre. Only positive scores are drawn, with
        // names left-aligned at centre-90 and scores at centre+40.
        for (int i = 0; i < 6; i++) {
            if (Core.SaveData.scores[i] > 0) {
                Core.GameCanvas2.instance.smallYellowFont.drawString(g, Core.SaveData.names[i], Core.GameCanvas2.screenWidth / 2 - 90, Core.GameCanvas2.screenHeight / 2 - 70 + i * 25, 0);
                Core.GameCanvas2.instance.smallYellowFont.drawString(g, Core.SaveData.scores[i] + "", Core.GameCanvas2.screenWidth / 2 + 40, Core.GameCanvas2.screenHeight / 2 - 70 + i * 25, 0);
            }
        }
    }
}
