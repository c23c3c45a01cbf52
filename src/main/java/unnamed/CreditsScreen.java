/*
 * Shows a scrolling credits and help text inside a framed panel. The constructor fills a table of
 * title and body pairs. enter loads the images, sets where scrolling starts and calls layout,
 * which wraps each body to fit the screen. render draws the panel and the clipped text, then moves
 * the text up one pixel per frame unless paused. tick only advances the slide-in counter. Keys and
 * taps either toggle the pause or return to the main menu. release drops images and wrapped text,
 * so enter must run again before the next render.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends Core.Screen {

    private Image background = null;
    /**
     * Screen y of the first section title on the next frame; render lowers it by one each unpaused
     * frame, so the text rises.
     */
    private int scrollY;
    /**
     * Toggled by key 18 and by tap id -1; while true, scrollY stays fixed.
     */
    private boolean paused = false;
    /**
     * One wrapped-line array per entry of sections, in the same order; render indexes both
     * together, so layout must have run first.
     */
    private String[][] wrappedLines = null;
    private int slideIn = 0;
    /**
     * Frame pieces as render uses them: 0 is the corner, 1 the vertical edge and 2 the horizontal
     * edge.
     */
    private Image[] tabImages;
    private Image[] bgImages;
    private Image introImage;
    /**
     * Each row holds the title at index 0 and the body text at index 1.
     */
    private String[][] sections;

    public CreditsScreen() {
        // enter replaces this start value with mid-height before anything is drawn.
        this.scrollY = super.y + super.height - 30;
        this.sections = new String[][]{{"7 viên ngọc rồng", new StringBuffer().append("Phiên bản ").append(Core.GameCanvas2.instance.version).toString()}, {"Cách chơi", "Người chơi dùng phím mũi tên trái phải(phím 4, 6) để di chuyển, phím lên(phím 2) để nhảy, phím Ok(phím 5) để ra đòn, phím lùi để thủ, phím 1 để gồng năng lượng, phím trái + phải + Ok để sử dụng skill"}, {"Giới thiệu chung", "Được thành lập từ năm 2010 từ một bộ phận của Tập đoàn Ánh Dương, Orbit Games ra đời với mục tiêu cung cấp những sản phẩm game và ứng dụng trên điện thoại di động, game trên nền Flash, wap phục vụ nhu cầu giải trí của người Việt. Với đội ngũ không ngừng phát triển về chất lượng cũng như số lượng, Orbit Games chọn cho mình hướng đi riêng trước việc ngày càng nhiều đơn vị nhảy vào thị trường game, đó là xây dựng game gắn với truyền thống văn hóa, lịch sử, xã hội của người Việt. Cho đến nay, Orbit Games đã vươn lên thành một trong những nhà cung cấp game và ứng dụng hàng đầu cho các Công ty viễn thông tại Việt Nam như StarTel, NovaFone...."}, {"Lập trình", "Trần Văn An"}, {"Đồ họa", "Lê Minh Quân"}, {"Tester", "Phạm Thị Hoa"}, {"Kịch bản", "Vũ Quốc Bảo"}, {"Bản quyền", "Orbit Games"}};
    }

    public final void enter() {
        this.scrollY = super.y + (super.height >> 1);
        // A failed load is only logged, so any image not yet loaded stays null and render would
        // throw on it.
        try {
            this.background = Image.createImage("/back.png");
            (this.bgImages = new Image[2])[0] = Image.createImage("/menu/bg0.png");
            this.bgImages[1] = Image.createImage("/menu/bg1.png");
            this.tabImages = new Image[3];
            for (int i = 0; i < 3; ++i) {
                this.tabImages[i] = Image.createImage(new StringBuffer().append("/tab_tb/").append(i).append(".png").toString());
            }
            this.introImage = Image.createImage("/gioi-thieu.png");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        this.layout();
    }

    public final void layout() {
        this.wrappedLines = new String[this.sections.length][];
        for (int i = 0; i < this.wrappedLines.length; ++i) {
            // Wraps each body to the screen width less 80 pixels, leaving a margin on each side.
            this.wrappedLines[i] = Core.GameCanvas2.instance.mediumFont.wrapLines(this.sections[i][1], super.width - 80);
        }
    }

    public final void release() {
        this.background = null;
        // Only the entries are cleared; layout builds a new array anyway.
        for (int i = 0; i < this.wrappedLines.length; ++i) {
            this.wrappedLines[i] = null;
        }
        this.bgImages = null;
        this.tabImages = null;
    }

    public final void prepare() {
        // Registers a 50x50 tap area at the bottom-right with id -11, which onPointerTapped turns
        // into key 17.
        Core.GameFlags.addButton(-11, Core.GameCanvas2.screenWidth - 50, Core.GameCanvas2.screenHeight - 50, 50, 50);
    }

    public final void handleKey(final int key) {
        switch (key) {
            case 17:
            case 20: {
                // The cast relies on goTo having made currentScreen a MenuScreen2; otherwise it
                // throws ClassCastException.
                goTo((short) 1);
                ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
                return;
            }
            case 18: {
                this.paused = !this.paused;
            }
        }
    }

    public final void onPointerTapped(final int key, final int x, final int y) {
        if (key == -1) {
            this.paused = !this.paused;
        }
        else if (key == -11) {
            this.handleKey(17);
        }
    }

    public final void tick() {
        if (this.slideIn < 150) {
            // Addition binds tighter than the shift, so each step is (4 + remaining) >> 2. From 0:
            // 154>>2 = 38, then 116>>2 = 29 gives 67, then 87>>2 = 21 gives 88. The step shrinks
            // to 1 near the end and lands exactly on 150.
            this.slideIn += 4 + (150 - this.slideIn) >> 2;
        }
    }

    public final void render(final Graphics graphics) {
        graphics.setColor(8900346);
        graphics.drawImage(this.bgImages[0], Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2, 3);
        final Image[] tabs = this.tabImages;
        // Top-left corner of a 220x200 panel centred on the screen.
        final int left = Core.GameCanvas2.screenWidth / 2 - 110;
        final int top = Core.GameCanvas2.screenHeight / 2 - 100;
        // 220x200 panel: tiled edges first, then the four corners
        graphics.setColor(0);
        graphics.fillRect(left, top, 220, 200);
        int offsetX;
        // Steps by the corner width up to 180. The bottom copy is rotated 180 degrees (transform
        // 3) and bottom-anchored on the lower edge. Any gap left before 220 is closed by one piece
        // anchored to the right end.
        for (offsetX = 0; offsetX <= 180; offsetX += tabs[0].getWidth()) {
            graphics.drawImage(tabs[2], left + offsetX, top, 20);
            graphics.drawRegion(tabs[2], 0, 0, tabs[2].getWidth(), tabs[2].getHeight(), 3, left + offsetX, top + 200, 36);
        }
        if (offsetX < 220) {
            graphics.drawImage(tabs[2], left + 220, top, 24);
            graphics.drawRegion(tabs[2], 0, 0, tabs[2].getWidth(), tabs[2].getHeight(), 3, left + 220, top + 200, 40);
        }
        int offsetY;
        // Same tiling for the sides, up to 161; the right side uses the rotated piece anchored by
        // its top-right.
        for (offsetY = 0; offsetY <= 161; offsetY += tabs[1].getHeight()) {
            graphics.drawImage(tabs[1], left, top + offsetY, 20);
            graphics.drawRegion(tabs[1], 0, 0, tabs[1].getWidth(), tabs[1].getHeight(), 3, left + 220, top + offsetY, 24);
        }
        if (offsetY < 200) {
            graphics.drawImage(tabs[1], left, top + 200, 36);
            graphics.drawRegion(tabs[1], 0, 0, tabs[1].getWidth(), tabs[1].getHeight(), 3, left + 220, top + 200, 40);
        }
        // Corners: top-left as drawn, top-right mirrored (2), bottom-left flipped vertically (1)
        // and bottom-right rotated 180 degrees (3).
        graphics.drawImage(tabs[0], left, top, 20);
        graphics.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 2, left + 220, top, 24);
        graphics.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 1, left, top + 200, 36);
        graphics.drawRegion(tabs[0], 0, 0, tabs[0].getWidth(), tabs[0].getHeight(), 3, left + 220, top + 200, 40);
        // Keeps text 10 pixels inside the left, right and bottom edges of the frame and 20 pixels
        // below its top.
        graphics.setClip(Core.GameCanvas2.screenWidth / 2 - 100, Core.GameCanvas2.screenHeight / 2 - 80, 200, 170);
        int n = this.scrollY;
        for (int i = 0; i < this.sections.length; ++i) {
            // A title or line is drawn only if its y lies strictly between y+20 and y+height-40.
            // Hidden rows still advance the running y.
            if (n > super.y + 20 && n < super.y + super.height - 40) {
                Core.Screen.drawTextBorder(graphics, this.sections[i][0], super.x + (super.width >> 1), n, 2);
            }
            // The body starts one small-font line plus 10 pixels below its title.
            int n2 = n + (Core.GameCanvas2.instance.smallYellowFont.getGlyphHeight() + 10);
            for (int j = 0; j < this.wrappedLines[i].length; ++j) {
                if (n2 > super.y + 20 && n2 < super.y + super.height - 40) {
                    Core.Screen.drawText(graphics, this.wrappedLines[i][j], super.x + (super.width >> 1), n2, 2);
                }
                n2 += Core.GameCanvas2.instance.plainFont.getGlyphHeight();
            }
            // Leaves one blank plain-font line between sections. After the loop, n is just below
            // the last section.
            n = n2 + Core.GameCanvas2.instance.plainFont.getGlyphHeight();
        }
        resetClip(graphics);
        // Drawn after the clip is reset, so it can sit over the top of the panel. It is 90 pixels
        // above centre on screens up to 240 tall, otherwise 125.
        graphics.drawImage(this.introImage, Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2 - ((Core.GameCanvas2.screenHeight <= 240) ? 90 : 125), 3);
        if (!this.paused) {
            // Once the end of all text has risen above y+20, scrolling restarts from height-20, so
            // the credits loop.
            if (n < super.y + 20) {
                this.scrollY = super.height - 20;
            }
            else {
                --this.scrollY;
            }
        }
        // Anchor 40 pins the image's bottom-right corner 5 pixels in from the screen corner.
        graphics.drawImage(this.background, Core.GameCanvas2.screenWidth - 5, Core.GameCanvas2.screenHeight - 5, 40);
    }
}
