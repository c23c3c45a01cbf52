/*
 * Shows a centred loading message on black. Once scheduleSwitch is called, it waits five ticks and
 * then asks the canvas for the requested state through setStateWithParam; enter cancels any
 * pending switch and measures the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.GameCanvas2;
import Core.Screen;

public final class LoadingScreen extends Screen {
    private String loadingText = "\u0110ang t\u1ea3i game.....";
    private int textX;
    private int textY;
    private int textWidth;
    private short nextScreenId;
    private boolean switchPending;
    private int switchDelay;

    public final void enter() {
        this.switchPending = false;
        this.textWidth = GameCanvas2.instance.mediumFont.stringWidth(this.loadingText);
        this.layout();
    }

    public final void layout() {
        // Shifts halve the sizes; e.g. a 240-wide screen and text 100 wide give textX 120 - 50 =
        // 70.
        this.textX = (GameCanvas2.screenWidth >> 1) - (this.textWidth >> 1);
        this.textY = (GameCanvas2.screenHeight >> 1) - (GameCanvas2.instance.mediumFont.size >> 1);
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
        Screen.drawText(g, this.loadingText, this.textX, this.textY, 0);
    }

    public final void tick() {
        // Example: scheduleSwitch sets 5, and the pre-decrement reaches 0 on the fifth tick, which
        // fires the switch.
        if (this.switchPending && --this.switchDelay <= 0) {
            this.switchPending = false;
            GameCanvas2.instance.setStateWithParam(this.nextScreenId, false, 0);
        }
    }

    public final void scheduleSwitch(short screenId) {
        this.nextScreenId = screenId;
        this.switchPending = true;
        this.switchDelay = 5;
    }

    public final void release() {
        this.loadingText = null;
    }
}
