/*
 * Holds and edits the text of a one-line field and draws it with a blinking cursor. handleKey
 * changes the text, tick counts down the multi-tap window and the blink, and paint draws the
 * field. Call layout after setBounds, since layout centres the text vertically in the box.
 */
package Core;

import javax.microedition.lcdui.Graphics;

// a one-line text field: phone keys 0-9 by multi-tap, a keyboard's characters as typed, key 16 deletes
public final class Dialog {
	private static final String[] KEY_CHARS = { " 0", ".,1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/**
	 * Ticks during which pressing the same digit key again cycles the last character instead of
	 * adding one.
	 */
	private static final int TAP_TIME = 15;

	public int x, y, width, height;
	public boolean active = false;
	private int color;
	private int textY;
	private int maxLength;
	private StringBuffer text;
	private int lastKey = -1;
	private int tapIndex;
	private int tapTimer;
	private int blink;

	public Dialog(String text, int maxLength, int mode) {
		this.text = new StringBuffer(text);
		this.maxLength = maxLength;
	}

	public final String getText() {
		return text.toString();
	}

	public final void setBounds(int x, int y, int width, int height, int color) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.color = color;
	}

	public final void layout() {
		textY = y + ((height - GameCanvas2.instance.mediumFont.size) >> 1);
	}

	public final void handleKey(int key) {
		if (key >= 0 && key <= 9) {
			String chars = KEY_CHARS[key];
			// A repeat within the window cycles: key 2 pressed three times gives 'a', 'b', then
			// 'c'; a fourth press gives '2' and a fifth 'a' again.
			if (key == lastKey && tapTimer > 0 && text.length() > 0) {
				tapIndex = (tapIndex + 1) % chars.length();
				text.setCharAt(text.length() - 1, chars.charAt(tapIndex));
			} else if (text.length() < maxLength) {
				tapIndex = 0;
				text.append(chars.charAt(0));
			} else {
				// A full field ignores a new key and keeps lastKey, so the key still pending can
				// go on cycling.
				return;
			}
			lastKey = key;
			tapTimer = TAP_TIME;
			return;
		}
		// Any non-digit key ends multi-tap, so the next digit starts a new character.
		lastKey = -1;
		if (key == 16) {
			if (text.length() > 0)
				text.setLength(text.length() - 1);
		} else if (key == -1 && KeyState.lastChar >= 32 && text.length() < maxLength) {
			text.append(KeyState.lastChar);
		}
	}

	public final void pointerReleased(int px, int py) {
		active = px >= x && px <= x + width && py >= y && py <= y + height;
	}

	public final void tick() {
		if (tapTimer > 0 && --tapTimer == 0)
			lastKey = -1;
		blink++;
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		g.setColor(color);
		g.drawRect(x, y, width, height);
		String shown = getText();
		GameCanvas2.instance.mediumFont.drawString(g, shown, x + 4, textY, 0, 0);
		// The cursor shows for 5 of every 10 ticks, one pixel past the end of the text.
		if (active && blink % 10 < 5) {
			int cursorX = x + 5 + GameCanvas2.instance.mediumFont.stringWidth(shown);
			g.drawLine(cursorX, y + 3, cursorX, y + height - 3);
		}
	}
}
