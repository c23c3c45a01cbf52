/*
 * Shows a SHOP label centred on the screen and reacts only to command 19, which closes it. Taps
 * are turned into commands first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.GameCanvas2;
import Core.GameFlags;

public final class ShopScreen extends Core.Screen {
    public final void prepare() {
        GameFlags.clearTouch();
    }

    public final void enter() {
    }

    public final void release() {
    }

    public final void layout() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onPointerPressed(int key, int x, int y) {
    }

    public final void onPointerEnded(int key, int x, int y) {
    }

    public final void onSwipe(int key, int x, int y, int elapsed, int downX, int downY) {
    }

    public final void onPointerTapped(int id, int x, int y) {
        // Tap ids 10 and 11 become commands 14 and 15, which handleKey leaves without effect.
        if (id == 10) {
            this.handleKey(14);
            return;
        }
        if (id == 11) {
            this.handleKey(15);
            return;
        }
    }

    public final void tick() {
    }

    public final void render(Graphics g) {
        // The clip is reset to the full screen before the label is drawn; nothing is cleared
        // first.
        g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

        GameCanvas2.instance.plainFont.drawString(g, "----------------SHOP---------------", GameCanvas2.screenWidth/2, GameCanvas2.screenHeight/2, 2);
	
    }


    public final void handleKey(int command) {
        switch (command) {
            // Command 19 closes the screen. Execution then runs into the empty cases, so nothing
            // more happens.
            case 19: {
                this.close();
            }
            default: {
            }
            case 14:
            case 15: {
            }
        }
    }
}
