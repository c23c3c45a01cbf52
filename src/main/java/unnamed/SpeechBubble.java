/*
 * Text bubble owned by a GameScreen. setText wraps the text to the owner's view width and shows it
 * for 50 ticks, showText keeps it until hide, and tickTimer counts the timed case down. paint
 * draws a panel clipped to the owner's area with one centred line per wrapped row, 18 pixels
 * apart.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;

import Core.CipherDecoder;
import Core.GameCanvas2;

public class SpeechBubble {
    /**
     * Positive values count ticks left, -1 means shown until hidden and 0 means hidden; tickTimer
     * only lowers positive values.
     */
    public int displayTimer;
    private int posX;
    private int posY;
    private int width;
    private int height;
    private String text;
    private String[] lines;
    private GameScreen owner;

    public SpeechBubble() {
    }

    /**
     * Returns the UTF-8 text that CipherDecoder produces from the embedded bytes, or null if the
     * encoding is unsupported.
     */
    public static String decodeString() {
        try {
            return new String(new CipherDecoder().decode("AAAAEO4JDWj3R6gqfAEkaFphzcU=".getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    SpeechBubble(GameScreen owner) {
        this.owner = owner;
        this.displayTimer = 0;
    }

    public void setText(String text) {
        this.text = text;
        this.displayTimer = 50;
        this.layout();
    }

    // shows the text until hidden
    public void showText(String s) {
        this.setText(s);
        // Applied after setText because layout skips its work when the timer is 0.
        this.displayTimer = -1;
    }

    public void hide() {
        this.displayTimer = 0;
    }

    public void tickTimer() {
        if (this.displayTimer > 0) {
            this.displayTimer--;
        }
    }

    public void paint(Graphics graphics) {
        if (this.displayTimer == 0 || this.lines == null) {
            return;
        }
        graphics.setClip(this.owner.clipX, this.owner.clipY, this.owner.viewWidth, this.owner.clipHeight);
        GameScreen.drawPanel(this.owner, graphics, this.posX, this.posY,
                this.width, this.height,
                GameScreen.getBubbleColor(this.owner), 18, 16, 11, 9, 20, 70, 16, 20, true);
        for (int i = 0; i < this.lines.length; i++) {
            GameScreen.drawBubbleLine(this.owner, graphics, this.lines[i],
                    GameCanvas2.screenWidth >> 1,
                    this.posY + 13 + i * 18,
                    2, 13056);
        }
    }

    public void layout() {
        // Skipped when hidden or empty, so lines keep their previous value.
        if (this.displayTimer == 0 || this.text == null || this.text.length() == 0) {
            return;
        }
        this.width = this.owner.viewWidth - 50;
        this.lines = GameCanvas2.instance.mediumFont.wrapLines(this.text, this.width - 10);
        // Example: three wrapped lines give a height of 3*18 + 20 = 74.
        this.height = this.lines.length * 18 + 20;
        // The shift binds after the subtraction, so posX is (screenWidth - width) / 2.
        this.posX = GameCanvas2.screenWidth - this.width >> 1;
        // Places the bubble's bottom 70 pixels above the screen bottom, also offset by the owner's
        // clipY.
        this.posY = GameCanvas2.screenHeight - this.owner.clipY - this.height - 70;
    }
}
