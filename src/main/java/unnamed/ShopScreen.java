package unnamed;

import javax.microedition.lcdui.Graphics;

import Core.GameCanvas2;
import Core.GameFlags;

public final class ShopScreen extends Core.Screen {
    public final void setupButtons() {
        GameFlags.clearButtons();
    }

    public final void loadImages() {
    }

    public final void releaseImages() {
    }

    public final void onHide() {
    }

    public final void onPointerPressed(int arg0, int arg1) {
    }

    public final void onPointerReleased(int arg0, int arg1, int arg2) {
    }

    public final void onPointerDragged(int arg0, int arg1, int arg2) {
    }

    public final void onIdle(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }

    public final void handleClick(int id, int button, int action) {
        if (id == 10) {
            this.handleCommand(14);
            return;
        }
        if (id == 11) {
            this.handleCommand(15);
            return;
        }
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

        GameCanvas2.instance.spriteLoaderA.drawText(g, "----------------SHOP---------------", GameCanvas2.screenWidth/2, GameCanvas2.screenHeight/2, 2);
	
    }


    public final void handleCommand(int command) {
        switch (command) {
            case 19: {
                this.enterState();
            }
            default: {
            }
            case 14:
            case 15: {
            }
        }
    }
}
