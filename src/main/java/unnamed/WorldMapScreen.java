/*
 * Runs a scrolling stage-select map with 31 stage markers. enter loads the images and points
 * currentLevel at the first stage whose best HP is 0 or less. Each tick scrolls the map toward the
 * selected marker, keeps the map covering the screen and bounces the selector icon. Key 12 or 14
 * and a left-half tap select the previous stage, key 13 or 15 and a right-half tap the next, 18 or
 * a press on the selector starts the stage if unlocked, and 20 returns to the main menu. Input is
 * ignored until the first tick has set active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WorldMapScreen extends Core.Screen {

    private Image mapImage;
    private Image[] levelIcons;
    private int mapX;
    private int mapY;
    private int currentLevel;
    /**
     * The upper bound levelCount - 2 is 30, the last index of levelPositions.
     */
    private int levelCount = 32;
    /**
     * Marker centres in map-image pixels; index i is stage i + 1.
     */
    private int[][] levelPositions = new int[][]{
        {365, 217}, {369, 240}, {368, 253}, {366, 269},
        {336, 270}, {330, 250}, {330, 222},
        {155, 229}, {175, 215}, {177, 197}, {152, 190},
        {116, 202}, {65, 132}, {63, 105}, {53, 80},
        {50, 60}, {117, 69}, {108, 91}, {150, 83},
        {170, 65}, {240, 65}, {318, 91}, {273, 94},
        {248, 120}, {284, 135}, {316, 148}, {410, 180},
        {435, 125}, {400, 120}, {440, 100}, {435, 80}
    };
    private Image selectIcon;
    private Image[] levelThumbs;
    private Image backImage;
    private Image arrowImage;
    private int bobOffset;
    private double bobSpeed;
    private boolean bobUp = true;
    private boolean active = false;
    private int frameCounter;

    public final void prepare() {
        Core.GameFlags.clearTouch();
        // Id 0 is a 40x40 back area in the bottom-right corner; -10 and -11 cover the left and
        // right halves of the screen.
        Core.GameFlags.addButton(0, Core.GameCanvas2.screenWidth - 40, Core.GameCanvas2.screenHeight - 40, 40, 40);
        Core.GameFlags.addButton(-10, 0, 0, Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight);
        Core.GameFlags.addButton(-11, Core.GameCanvas2.screenWidth / 2, 0, Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight);
    }

    public final void enter() {
        // The scroll restarts at 0,0, and tick moves it toward the selected marker.
        this.mapX = this.mapY = 0;
        try {
            this.backImage = Image.createImage("/back.png");
            this.mapImage = Image.createImage("/world-map.png");

            this.levelIcons = new Image[4];
            for (int i = 0; i < 4; i++) {
                this.levelIcons[i] = Image.createImage("/select-lv/" + i + ".png");
            }
            this.selectIcon = Image.createImage("/select-lv/icon-select-lv.png");

            this.levelThumbs = new Image[22];
            for (int i = 0; i < 22; i++) {
                this.levelThumbs[i] = Image.createImage("/icon-nv/" + i + ".png");
            }
            // If every stage has a positive score, currentLevel keeps its previous value, which is
            // 0 on first entry.
            for (int i = 0; i < 31; i++) {
                if (FightScreen.stageBestHp[i] <= 0) {
                    this.currentLevel = i;
                    break;
                }
            }
            this.arrowImage = Image.createImage("/menu/mui-ten.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void release() {
        this.mapImage = null;
        this.selectIcon = null;
        this.levelThumbs = null;
        this.levelIcons = null;
    }

    public final void layout() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onPointerPressed(int id, int x, int y) {
        if (id == 0) {
            // Presses on the back area are left to onPointerTapped.
            return;
        }
        int mapPointX = x - this.mapX;
        int mapPointY = y - this.mapY;
        int left = this.levelPositions[this.currentLevel][0] - 30;
        int top = this.levelPositions[this.currentLevel][1] - 60;
        // The hit box is 60 wide and 70 tall, covering the raised selector; e.g. a marker at
        // (365,217) is hit from x 335 to 395 and y 157 to 227 in map coordinates.
        boolean hit = mapPointX >= left && mapPointX <= left + 60 && mapPointY >= top && mapPointY <= top + 70;
        if (hit) {
            this.handleKey(18);
        }
    }

    public final void onPointerEnded(int id, int x, int y) {
    }

    public final void onSwipe(int id, int x, int y, int elapsed, int startX, int startY) {
    }

    public final void onPointerTapped(int id, int x, int y) {
        if (id == 0) {
            this.handleKey(20);
        } else if (id == -10) {
            this.handleKey(14);
        } else if (id == -11) {
            this.handleKey(15);
        }
    }

    public final void tick() {
        this.active = true;
        // Wraps after passing 1000 and drives the arrow blinking in render.
        if (frameCounter++ > 1000) {
            frameCounter = 0;
        }
        // Bounces between 0 and 6 and resets the speed at each end.
        if (this.bobOffset < 0) {
            this.bobOffset = 0;
            this.bobUp = true;
            this.bobSpeed = 0.0;
        } else if (this.bobOffset > 6) {
            this.bobOffset = 6;
            this.bobUp = false;
            this.bobSpeed = 0.0;
        }
        if (this.bobUp) {
            // The compound assignment truncates to int: with speeds 0, 0.5, 1, 1.5, 2 and 2.5 the
            // offset goes 0, 0, 1, 2, 4, 6.
            this.bobOffset += this.bobSpeed;
        } else {
            this.bobOffset -= this.bobSpeed;
        }
        this.bobSpeed += 0.5;
        // Scrolls 5 pixels per tick until the marker's screen x is within 40 to width - 60 and its
        // y within 60 to height - 30.
        if (this.mapX + this.levelPositions[this.currentLevel][0] < 40) {
            this.mapX += 5;
        } else if (this.mapX + this.levelPositions[this.currentLevel][0] > Core.GameCanvas2.screenWidth - 60) {
            this.mapX -= 5;
        }
        if (this.mapY + this.levelPositions[this.currentLevel][1] < 60) {
            this.mapY += 5;
        } else if (this.mapY + this.levelPositions[this.currentLevel][1] > Core.GameCanvas2.screenHeight - 30) {
            this.mapY -= 5;
        }
        // Clamps mapX to the range screenWidth - mapWidth to 0, with the right-edge fix applied
        // first; if the map is narrower than the screen, mapX ends at 0. mapY is clamped the same
        // way afterwards.
        if (this.mapX + this.mapImage.getWidth() < Core.GameCanvas2.screenWidth) {
            this.mapX = Core.GameCanvas2.screenWidth - this.mapImage.getWidth();
        }
        if (this.mapX > 0) {
            this.mapX = 0;
        }
        if (this.mapY > 0) {
            this.mapY = 0;
        }
        if (this.mapY + this.mapImage.getHeight() < Core.GameCanvas2.screenHeight) {
            this.mapY = Core.GameCanvas2.screenHeight - this.mapImage.getHeight();
        }
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Core.GameCanvas2.screenWidth, Core.GameCanvas2.screenHeight);
        g.drawImage(this.mapImage, this.mapX, this.mapY, 20);

        for (int i = 0; i < 31; i++) {
            // Stage numbers passed to isStageUnlocked are 1-based; unlocked stages use icon 1 and
            // locked ones icon 3.
            g.drawImage(this.levelIcons[FightScreen.isStageUnlocked(i + 1) ? 1 : 3], this.mapX + this.levelPositions[i][0], this.mapY + this.levelPositions[i][1], 3);
        }

        // The selector sits 16 pixels left of and 50 pixels above the marker, plus the bob offset.
        int iconX = this.mapX + this.levelPositions[this.currentLevel][0] - 16;
        int iconY = this.mapY + this.levelPositions[this.currentLevel][1] - 50 + this.bobOffset;
        Core.Screen.drawText(g, "\u0110i\u1ec3m: " + FightScreen.stageBestHp[this.currentLevel] + "/100", iconX + 15, iconY - 15, 2, 8912896);
        g.drawImage(this.selectIcon, iconX, iconY, 20);
        // The thumbnail comes from the same charStats entry that becomes enemyCharacter when the
        // stage starts.
        g.drawImage(this.levelThumbs[FightScreen.charStats[0][this.currentLevel]], iconX + 4, iconY + 4, 20);

        g.drawImage(this.backImage, Core.GameCanvas2.screenWidth - 5, Core.GameCanvas2.screenHeight - 5, 40);
        // The left arrow hides when frameCounter % 20 is 18 or 19, and the right arrow when it is
        // 0 to 2, so they blink at different moments.
        if (frameCounter % 20 < 18) {
            g.drawImage(this.arrowImage, 30, Core.GameCanvas2.screenHeight / 2, 10);
        }
        if (frameCounter % 20 > 2) {
            g.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 2, Core.GameCanvas2.screenWidth - 30, Core.GameCanvas2.screenHeight / 2, 6);
        }
    }

    public final void handleKey(int action) {
        // Input before the first tick is dropped.
        if (!this.active) {
            return;
        }
        // Keys 14 and 15 change the level here and match no case in the switch below.
        if (action == 14) {
            if (this.currentLevel > 0) {
                --this.currentLevel;
            }
        } else if (action == 15 && this.currentLevel < this.levelCount - 2) {
            ++this.currentLevel;
        }
        switch (action) {
            case 12: {
                if (this.currentLevel > 0) {
                    --this.currentLevel;
                }
                return;
            }
            case 13: {
                if (this.currentLevel < this.levelCount - 2) {
                    ++this.currentLevel;
                }
                return;
            }
            case 18: {
                // Sets the 1-based stage before switching to screen 28. The cast assumes that
                // screen is now current.
                if (FightScreen.areFirstStagesCleared(FightScreen.unlockStage[this.currentLevel])) {
                    FightScreen.stage = this.currentLevel + 1;
                    Core.Screen.goTo((short) 28);
                    ((AvatarSelectScreen) Core.GameCanvas2.instance.currentScreen).setTab(0, this.currentLevel + 1);
                    FightScreen.enemyCharacter = FightScreen.charStats[0][this.currentLevel];

                } else {
                    // A locked stage opens a popup over the map instead.
                    Core.Screen.enterNext((short) 26);
                    ((PopupDialog) Core.GameCanvas2.instance.currentScreen).setMessage("B\u1ea1n ch\u01b0a c\u00f3 \u0111\u1ee7 \u0111i\u1ec1u ki\u1ec7n \u0111\u1ec3 ch\u01a1i m\u00e0n n\u00e0y", 40);
                }
                return;
            }
            case 20: {
                // The cast assumes screen 1 is a MenuScreen2 and is current right after goTo.
                Core.Screen.goTo((short) 1);
                ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
            }
        }
    }
}
