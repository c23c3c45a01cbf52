/*
 * Drives the start menu as three states held in the static state: 0 asks whether to turn sound on,
 * 1 is the main item carousel and 2 is the play submenu. enter loads images and starts in state 0.
 * enterMainMenu and activateSelected change state, rebuilding items, the slots window and the
 * touch buttons through prepare. A key press only starts a slide; tick moves it on and updates
 * selected, and render draws five tabs from slots, shifted by slideOffset.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Core.GameCanvas2;
import Core.GameFlags;

public final class MenuScreen2 extends Core.Screen {

	private Image checkButton = null;
	private Image cancelButton = null;
	/**
	 * 0 sound prompt, 1 main menu, 2 play submenu. It is static, so all instances share it, and
	 * prepare, handleKey and render branch on it.
	 */
	public static int state;
	/**
	 * When true, "Game khác" is added at index 5, which moves "Thoát" to index 6.
	 */
	public static boolean serverOnline;
	private Image[] backgrounds;
	private Image nameImage;
	private Image[] tabImages;
	private Image[] focusImages;
	private Image bubbleImage;
	private Image soundOffImage;
	private Image continueOffImage;
	private int selected;
	private String[] items;
	/**
	 * True while a slide runs. Slide keys and activation are ignored meanwhile.
	 */
	private boolean moving;
	/**
	 * Pixel shift of every tab during a slide, changed by slideSpeed (+10 or -10) each tick.
	 */
	private int slideOffset;
	private int slideSpeed;
	/**
	 * Item indices shown in the five tab positions; slots[2] is the centred, selected item.
	 */
	private int[] slots;
	/**
	 * Animation step from 0 to 6 that shrinks the centre tab and grows the incoming one.
	 */
	private int slideFrame;

	/**
	 * An IOException stops loading at the failing image, so every image after it stays null.
	 */
	public final void enter() {
		state = 0;

		this.slots = new int[5];

		try {
			this.selected = 0;

			this.cancelButton = Image.createImage("/bt_cancel.png");
			this.checkButton = Image.createImage("/bt_check.png");

			this.backgrounds = new Image[2];
			this.backgrounds[0] = Image.createImage("/menu/bg0.png");
			this.backgrounds[1] = Image.createImage("/menu/bg1.png");

			this.tabImages = new Image[2];
			this.tabImages[0] = Image.createImage("/menu/tab0.png");
			this.tabImages[1] = Image.createImage("/menu/tab1.png");

			this.focusImages = new Image[2];
			this.focusImages[0] = Image.createImage("/menu/focus0.png");
			this.focusImages[1] = Image.createImage("/menu/focus1.png");

			// Screens narrower than 450 pixels get the smaller title image.
			if (GameCanvas2.screenWidth < 450) {
				this.nameImage = Image.createImage("/menu/name0.png");
			} else {
				this.nameImage = Image.createImage("/menu/name1.png");
			}

			Image.createImage("/menu/mui-ten.png");
			this.bubbleImage = Image.createImage("/menu/bong-menu.png");
			this.soundOffImage = Image.createImage("/menu/tat-am-thanh.png");
			this.continueOffImage = Image.createImage("/choi-tiep-off.png");

		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Puts the two items before and after index around it, wrapping at both ends. For example,
	 * count 6 and index 0 give 4, 5, 0, 1, 2, while count 3 and index 0 repeat items: 1, 2, 0, 1,
	 * 2.
	 */
	private void rotateSlots(int count, int index) {
		// set the center item
		this.slots[2] = index;

		int prev = index - 1;
		if (prev < 0)
			prev = count - 1;

		this.slots[1] = prev;

		prev--;
		if (prev < 0)
			prev = count - 1;

		this.slots[0] = prev;

		prev = index + 1;
		if (prev > count - 1)
			prev = 0;

		this.slots[3] = prev;

		prev += 1;
		if (prev > count - 1)
			prev = 0;

		this.slots[4] = prev;
	}

	/**
	 * selected is reset before rotateSlots so the first item is centred, and prepare swaps in the
	 * navigation buttons.
	 */
	public final void enterMainMenu() {
		this.selected = 0;
		state = 1;
		if (serverOnline)
			this.items = new String[] { "Đi cảnh", "Đối kháng", "Giới thiệu", "Âm thanh", "Điểm cao", "Game khác",
					"Thoát" };
		else
			this.items = new String[] { "Đi cảnh", "Đối kháng", "Giới thiệu", "Âm thanh", "Điểm cao", "Thoát" };

		this.rotateSlots(this.items.length, this.selected);
		this.prepare();
	}

	public final void layout() {
	}

	public final void release() {
		this.checkButton = null;
		this.cancelButton = null;
		this.backgrounds = null;
		this.focusImages = null;
		this.nameImage = null;
		this.tabImages = null;
		this.bubbleImage = null;
		this.continueOffImage = null;
	}

	/**
	 * Clears the touch buttons and registers those of the current state, so callers run it after
	 * each state change. The negative ids come back through onPointerTapped.
	 */
	public final void prepare() {
		GameFlags.clearTouch();

		if (state == 0) {
			// NO / YES buttons
			GameFlags.addButton(-10, 0, GameCanvas2.screenHeight - 70, 70, 70);
			GameFlags.addButton(-11, GameCanvas2.screenWidth - 70, GameCanvas2.screenHeight - 70, 70, 70);
		} else {
			// tabs / navigation
			GameFlags.addButton(-22, GameCanvas2.screenWidth / 2 - 45, GameCanvas2.screenHeight / 2 + 60, 90, 50);
			GameFlags.addButton(-21, GameCanvas2.screenWidth / 2 - 135, GameCanvas2.screenHeight / 2 + 60, 90, 50);
			GameFlags.addButton(-20, GameCanvas2.screenWidth / 2 + 45, GameCanvas2.screenHeight / 2 + 60, 90, 50);
		}
	}

	/**
	 * Maps button ids to the key commands of handleKey: -10 to 19, -11 to 20, -21 to 14, -20 to 15
	 * and -22 to 18. Other ids are ignored.
	 */
	public final void onPointerTapped(int actionId, int px, int py) {
		if (state == 0) {
			// NO / YES
			if (actionId == -10) {
				this.handleKey(19);
				return;
			}
			if (actionId == -11) {
				this.handleKey(20);
				return;
			}
		} else {
			// navigation
			if (actionId == -20) {
				this.handleKey(15);
				return;
			}
			if (actionId == -21) {
				this.handleKey(14);
				return;
			}
			if (actionId == -22) {
				this.handleKey(18);
				return;
			}
		}
	}

	/**
	 * 19 and 20 answer the sound prompt, 14 and 15 start a slide to the previous or next item, and
	 * 18 activates the centred item.
	 */
	public final void handleKey(int cmd) {
		if (state == 0) {
			switch (cmd) {
			case 19: // no sound
				Core.SoundManager.instance.setEnabled(false);
				enterMainMenu();
				break;
			case 20: // sound on
				Core.SoundManager.instance.setEnabled(true);
				if (Core.SoundManager.instance.isEnabled()) {
					Core.SoundManager.instance.play(0, -1);
				}
				enterMainMenu();
				break;
			default:
				return;
			}
		} else if (state == 1) { // state1: main menu navigation / selection
			switch (cmd) {
			case 14: // left
				// A press during a running slide is dropped, so one press moves exactly one item.
				if (!this.moving) {
					this.moving = true;
					this.slideSpeed = 10;
				}
				break;
			case 15: // right
				if (!this.moving) {
					this.moving = true;
					this.slideSpeed = -10;
				}
				break;
			case 18: // activate / confirm
				this.activateSelected();
				break;
			default:
				return;
			}
		} else if (state == 2) { // state2: play submenu
			switch (cmd) {
			case 14:
				if (!this.moving) {
					this.moving = true;
					this.slideSpeed = 10;
				}
				break;
			case 15:
				if (!this.moving) {
					this.moving = true;
					this.slideSpeed = -10;
				}
				break;
			case 18:
				this.activateSelected();
				break;
			}
		}
	}

	/**
	 * The tabs move 10 pixels per tick. slideOffset is always a multiple of 10, so slideFrame
	 * rises every tick until it stops at 6. The slide ends when the offset passes 100 either way,
	 * on the 11th tick at 110.
	 */
	public final void tick() {
		if (this.moving) {
			int delta = this.slideSpeed;
			this.slideOffset += delta;

			if (this.slideOffset % 10 == 0 && this.slideFrame < 6) {
				this.slideFrame++;
			}

			if (this.slideOffset > 100 || this.slideOffset < -100) {
				this.moving = false;
				this.slideOffset = 0;
				this.slideFrame = 0;

				// A positive speed moves the tabs right and centres the previous item; with 6
				// items, selected 0 becomes 5.
				if (this.slideSpeed > 0) {
					this.selected--;
					if (this.selected < 0)
						this.selected = this.items.length - 1;
				} else {
					this.selected++;
					if (this.selected > this.items.length - 1)
						this.selected = 0;
				}

				this.rotateSlots(this.items.length, this.selected);
			}
		}
	}

	public final void render(Graphics g) {
		// clear background
		g.setColor(0x87CEFA);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);

		g.drawImage(this.backgrounds[0], GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2, 3);

		if (state != 0) {
			g.drawImage(this.backgrounds[1], GameCanvas2.screenWidth / 2, GameCanvas2.screenHeight / 2 - 20, 3);
			// The title top is H/2 - 120 when H/2 - 180 exceeds 20, else 20. For example, height
			// 640 gives 200 and height 320 gives 20.
			int nameY = (GameCanvas2.screenHeight / 2 - 180) > 20 ? (GameCanvas2.screenHeight / 2 - 120) : 20;
			g.drawImage(this.nameImage, GameCanvas2.screenWidth / 2, nameY, 17);
		}

		if (state == 0) {
			final MenuScreen2 screen = this;
			Core.Screen.resetClip(g);
			Core.Screen.drawText(g, "Bạn muốn bật âm thanh?", GameCanvas2.screenWidth >> 1,
					GameCanvas2.screenHeight >> 1,
					2);
			g.drawImage(screen.cancelButton, 5, GameCanvas2.screenHeight - 5, 36);
			g.drawImage(screen.checkButton, GameCanvas2.screenWidth - 5, GameCanvas2.screenHeight - 5, 40);
		} else if (state == 1 || state == 2) {
			final MenuScreen2 screen = this;
			// tab that grows while sliding towards the center
			int focusTab = 0;
			if (screen.moving) {
				if (screen.slideSpeed < 0) {
					focusTab = 3;
				} else {
					focusTab = 1;
				}
			}
			for (int i = 0; i < 5; ++i) {
				// set clip region for this tab
				g.setClip(GameCanvas2.screenWidth / 2 - 145, GameCanvas2.screenHeight / 2 + 72, 300, 50);
				// Over six frames the centre tab shrinks from height 40 to 28 while the incoming
				// tab grows from 28 to 40, so at frame 6 the two have swapped sizes.
				if (i == 2) {
					screen.drawTab(screen.tabImages,
							GameCanvas2.screenWidth / 2 - 245 + i * 100 + screen.slideOffset,
							GameCanvas2.screenHeight / 2 + 72 + screen.slideFrame, 90,
							40 - (screen.slideFrame << 1), true, g);
				} else if (screen.moving && i == focusTab) {
					screen.drawTab(screen.tabImages,
							GameCanvas2.screenWidth / 2 - 245 + i * 100 + screen.slideOffset,
							GameCanvas2.screenHeight / 2 + 78 - screen.slideFrame, 90,
							28 + (screen.slideFrame << 1), true, g);
				} else {
					screen.drawTab(screen.tabImages,
							GameCanvas2.screenWidth / 2 - 245 + i * 100 + screen.slideOffset,
							GameCanvas2.screenHeight / 2 + 78, 90, 28, true, g);
				}
				if (state == 1) {
					// Item 3 (sound) gets a label only while sound is enabled; otherwise
					// soundOffImage is drawn in its place below.
					if (screen.slots[i] != 3 || (screen.slots[i] == 3 && Core.SoundManager.instance.isEnabled())) {
						GameCanvas2.instance.yellowFont.drawString(g, screen.items[screen.slots[i]],
								GameCanvas2.screenWidth / 2 - 200 + i * 100 + 11 + screen.slideOffset, GameCanvas2.screenHeight / 2 + 80,
								2);
					}
				} else if (state == 2) {
					// In the submenu, item 1 gets a label only when FightScreen.stageBestHp[0] is
					// positive; otherwise continueOffImage is drawn.
					if (screen.slots[i] != 1 || FightScreen.stageBestHp[0] > 0) {
						GameCanvas2.instance.yellowFont.drawString(g, screen.items[screen.slots[i]],
								GameCanvas2.screenWidth / 2 - 200 + i * 100 + 11 + screen.slideOffset, GameCanvas2.screenHeight / 2 + 80,
								2);
					}
				}
				if (screen.slots[i] == 3 && !Core.SoundManager.instance.isEnabled() && state == 1) {
					g.drawImage(screen.soundOffImage,
							GameCanvas2.screenWidth / 2 - 200 + i * 100 + screen.slideOffset, GameCanvas2.screenHeight / 2 + 90, 3);
				}
				if (screen.slots[i] == 1 && state == 2 && FightScreen.stageBestHp[0] <= 0) {
					g.drawImage(screen.continueOffImage,
							GameCanvas2.screenWidth / 2 - 199 + i * 100 + screen.slideOffset, GameCanvas2.screenHeight / 2 + 91, 3);
				}
			}
			Core.Screen.resetClip(g);
		}
	}

	/**
	 * Draws a frame 90 pixels wide. It has a black fill, the bubble centred at the top, images[0]
	 * as four corners turned by drawRegion, and images[1] tiled along the edges. The top and
	 * bottom edges use images[1] turned a quarter turn, so they step by its height.
	 */
	private void drawTab(Image[] images, int x, int y, int totalWidth, int totalHeight, boolean rounded, Graphics g) {
		g.setColor(0);
		g.fillRect(x + 4, y + 4, 82, totalHeight - 8);

		g.drawImage(bubbleImage, x + 45, y + 3, 17);
		g.drawImage(images[0], x, y, 20);
		g.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 6, x,
				y + totalHeight, 36);
		g.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 2, x + 90, y,
				24);
		g.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), 7,
				x + 90 + (GameCanvas2.instance.isNokia501 ? -1 : 0), y + totalHeight, 40);
		int endX = x + images[0].getWidth();
		for (int i = 0; i < 90 - (images[0].getHeight() << 1); i += images[1].getHeight()) {
			g.drawRegion(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 5, endX, y, 20);
			g.drawRegion(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 7, endX,
					y + totalHeight + (GameCanvas2.instance.isNokia501 ? 5 : 0), 36);
			endX += images[1].getHeight();
		}

		// startX holds a y coordinate. The side edges start below the top corner and tile down to
		// totalHeight minus both corners.
		int startX = y + images[0].getHeight();
		for (int j = 0; j < totalHeight - (images[0].getHeight() << 1); j += images[1].getHeight()) {
			g.drawImage(images[1], x, startX, 20);
			g.drawRegion(images[1], 0, 0, images[1].getWidth(), images[1].getHeight(), 2, x + 90,
					startX, 24);
			startX += images[1].getHeight();
		}
	}

	public final void onPointerDragged(int x, int y) {
	}

	public final void onPointerPressed(int key, int x, int y) {
	}

	public final void onPointerEnded(int key, int x, int y) {
	}

	/**
	 * Returns at once during a slide, so it never acts on an item that is still moving. In state
	 * 1, index 5 leaves the menu when serverOnline is false, because that item is then "Thoát".
	 */
	private void activateSelected() {
		if (this.moving) {
			return;
		}
		if (state == 1) {
			if (this.selected == 0) {
				state = 2;
				this.selected = 0;
				this.items = new String[] { "Chơi mới", "Chơi tiếp", "Về menu" };
				this.rotateSlots(this.items.length, this.selected);
				this.prepare();
				return;
			}
			if (this.selected == 1) {

				// The cast needs goTo to have already made currentScreen an AvatarSelectScreen;
				// otherwise it throws ClassCastException.
				Core.Screen.goTo((short) 28);
				((AvatarSelectScreen) GameCanvas2.instance.currentScreen).setTab(1, 1);

			} else {
				if (this.selected == 2) {
					Core.Screen.goTo((short) 10);
					return;
				}
				if (this.selected == 3) {
					// Toggles sound: turning it on starts playback again, and turning it off stops
					// all sounds.
					Core.SoundManager.instance.setEnabled(!Core.SoundManager.instance.isEnabled());
					if (Core.SoundManager.instance.isEnabled()) {
						Core.SoundManager.instance.play(0, -1);
						return;
					}
					Core.SoundManager.instance.stopAll();
					return;
				}
				if (this.selected == 4) {
					Core.Screen.goTo((short) 8);
					return;
				}
				if (this.selected == 5) {
					if (!serverOnline) {
						Core.Screen.goBack();
						return;
					}
					Core.Screen.goTo((short) 9);
					return;
				} else {
					if (this.selected == 6) {
						Core.Screen.goBack();
						return;
					}
				}
			}
		} else {
			if (state == 2) {
				if (this.selected == 0) {
					// A new game after stage 1 is cleared opens popup screen 26 to confirm wiping
					// saved data, with EmptyAction and ResetCallback as its callbacks.
					if (FightScreen.isStageCleared(1)) {
						Core.Screen.enterNext((short) 26);
						PopupDialog.instance.setMessage("Dữ liệu game sẽ bị xóa, bạn có đồng ý không?",
								100);
						PopupDialog.instance.setCallbacks(new EmptyAction(this), new ResetCallback(this));
					} else {
						Core.Screen.goTo((short) 22);
					}

					return;
				}
				if (this.selected == 1) {
					// Continue only goes ahead once stage 1 is cleared; otherwise the press has no
					// effect.
					if (FightScreen.isStageCleared(1)) {
						Core.Screen.goTo((short) 22);
						return;
					}
				} else if (this.selected == 2) {
					this.enterMainMenu();
					return;
				}
			}
		}
	}

	// Opens screen 22; both arguments are ignored.
	static void startGame(MenuScreen2 screen, short id) {
		Core.Screen.goTo((short) 22);
	}

}
