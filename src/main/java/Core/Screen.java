package Core;

import javax.microedition.lcdui.Graphics;

// one state of the game: GameCanvas2 creates it in setState and calls its hooks
public class Screen {
	public short screenId;
	public Screen nextScreen = null;
	public Screen returnScreen = null;
	public int x, y, width, height;
	public int clipX, clipY, clipWidth, clipHeight;

	public Screen() {
		setViewport(GameCanvas2.screenWidth, GameCanvas2.screenHeight, 0);
	}

	// register the touch areas
	public void prepare() { }
	// load images and data
	public void enter() { }
	// after a screen change or a new screen size: the touch areas are cleared, register them again
	public void start() {
		GameFlags.clearTouch();
		prepare();
	}
	public void layout() { }
	public void tick() { }
	public void render(Graphics g) { }
	public void handleKey(int key) { }
	public void onPointerPressed(int key, int x, int y) { }
	public void onPointerDragged(int x, int y) { }
	public void onPointerTapped(int key, int x, int y) { }
	public void onSwipe(int key, int x, int y, int elapsed, int downX, int downY) { }
	public void onPointerEnded(int key, int x, int y) { }
	public void release() { }

	// the view: at most maxWidth x maxHeight, centred on the screen above a bottom margin
	public final void setViewport(int maxWidth, int maxHeight, int bottomMargin) {
		width = Math.min(maxWidth, GameCanvas2.screenWidth);
		height = Math.min(maxHeight, GameCanvas2.screenHeight - bottomMargin);
		x = (GameCanvas2.screenWidth - width) >> 1;
		y = (GameCanvas2.screenHeight - bottomMargin - height) >> 1;
		clipX = 0;
		clipY = 0;
		clipWidth = GameCanvas2.screenWidth;
		clipHeight = GameCanvas2.screenHeight;
	}

	// back to the screen beneath this overlay
	public final void close() {
		GameCanvas2.instance.switchScreen(returnScreen, false);
	}

	// replaces the current screen
	public static void goTo(short id) {
		GameCanvas2.instance.setState(id, false);
	}

	// opens over the current screen, which stays drawn beneath
	public static void enterNext(short id) {
		GameCanvas2.instance.setState(id, true);
	}

	public static void goBack() {
		GMain.gMidlet.destroyApp(true);
	}

	public static void drawText(Graphics g, String s, int x, int y, int anchor) {
		drawText(g, s, x, y, anchor, 0xFFFFFF);
	}

	public static void drawText(Graphics g, String s, int x, int y, int anchor, int color) {
		GameCanvas2.instance.mediumFont.drawString(g, s, x, y, anchor, color);
	}

	public static void drawTextBorder(Graphics g, String s, int x, int y, int anchor) {
		GameCanvas2.instance.bigFont.drawString(g, s, x, y, anchor, 0);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
	}
}
