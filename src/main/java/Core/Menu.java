package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a bar of up to three image buttons at the bottom of a touch screen: the left one runs the first callback, the right one the second
public final class Menu {
	/**
	 * Slot 0 is left, 1 middle, 2 right; any of them may be null.
	 */
	private Image[] images = new Image[3];
	private ScrollHandler first;
	private ScrollHandler second;
	private boolean visible;
	private int barX, barY, barWidth, barHeight;
	private int pressed = -1;

	// x and y of -1: the bar sits at the bottom of the screen
	public final void setPosition(int x, int y, boolean visible) {
		this.barX = x;
		this.barY = y;
		this.visible = visible;
	}

	public final void setButtons(Image left, Image middle, Image right) {
		images[0] = left;
		images[1] = middle;
		images[2] = right;
		// The bar is as tall as its tallest button, or 0 with no buttons.
		barHeight = 0;
		for (int i = 0; i < 3; i++)
			if (images[i] != null && images[i].getHeight() > barHeight)
				barHeight = images[i].getHeight();
	}

	public final void setCallbacks(ScrollHandler first, ScrollHandler second) {
		this.first = first;
		this.second = second;
	}

	// -1 keeps the default (for the width, the screen's); a width over the screen's is cut to it; align 2 centres the bar
	public final void setLayout(int x, int y, int height, int width, byte align) {
		if (height != -1)
			barHeight = height;
		// A width of 400 on a 320 screen gives 320.
		barWidth = width == -1 ? GameCanvas2.screenWidth : Math.min(width, GameCanvas2.screenWidth);
		if (x == -1)
			barX = align == 2 ? (GameCanvas2.screenWidth - barWidth) >> 1 : 0;
		else
			barX = x;
		// Uses barHeight as it stands, so setButtons or a height must come first for the bar to
		// sit flush at the bottom.
		barY = y == -1 ? GameCanvas2.screenHeight - barHeight : y;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final int getHeight() {
		return barHeight;
	}

	/**
	 * The left button is flush left, the middle centred, the right flush right. Image i must not
	 * be null.
	 */
	private int buttonX(int i) {
		if (i == 0)
			return barX;
		if (i == 1)
			return barX + ((barWidth - images[1].getWidth()) >> 1);
		return barX + barWidth - images[2].getWidth();
	}

	/**
	 * If buttons overlap, the last one under the point wins. A press outside every button clears
	 * the choice.
	 */
	public final void press(int px, int py) {
		pressed = -1;
		for (int i = 0; i < 3; i++)
			if (images[i] != null && px >= buttonX(i) && px < buttonX(i) + images[i].getWidth()
					&& py >= barY && py < barY + barHeight)
				pressed = i;
	}

	/**
	 * Runs the pressed button's callback wherever the release lands. The middle button runs
	 * nothing.
	 */
	public final void release() {
		int button = pressed;
		pressed = -1;
		if (button == 0 && first != null)
			first.execute();
		else if (button == 2 && second != null)
			second.execute();
	}

	public final void paint(Graphics g) {
		if (!visible)
			return;
		for (int i = 0; i < 3; i++)
			if (images[i] != null)
				g.drawImage(images[i], buttonX(i), barY + (i == pressed ? 2 : 0), Graphics.TOP | Graphics.LEFT);
	}
}
