/*
 * Runs the end-of-match screen: it counts the score up, lets the player enter a name, stores and
 * sends the result, then returns to the main menu. The caller sets the result with setResult.
 * enter decodes the on-screen labels, loads images, builds the menu and name field and lays them
 * out. state drives the flow: 0 while the name is edited, 1 for a submit prompt, and 2 after
 * setMessage. In state 2, the timer reaching zero returns to the menu. Submitting writes the name
 * and points to save slot 7, then either shows the default message or sends an SMS. Static helpers
 * expose submitting, leaving and setMessage to other classes in the package.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreScreen extends Core.Screen {

    private Image saveImage = null, turnImage = null, background = null;
    /**
     * slideOffset eases toward 111; shownPoints is the displayed score and climbs toward points.
     */
    private int slideOffset = 0, points, shownPoints = 0;
    /**
     * Tick countdown. Once it reaches zero, tick acts on points and state. Its value modulo 10
     * also makes the message and placeholder blink.
     */
    private int timer = 100;
    /**
     * 0 means name entry, 1 a submit prompt, 2 a message about to return to the menu.
     */
    private int state = 0;
    private String message = "";
    private String hint = "";
    /**
     * While positive, render blinks the hint; tick counts it down.
     */
    private int blinkTimer;
    private Core.Dialog nameField;
    private Core.Menu menu;
    public static String gameName;
    /**
     * Destination for the SMS. An empty value makes submitScore save locally and show
     * defaultMessage instead. It must not be null when a named score is submitted.
     */
    public static String endpoint;
    public String title;
    public String defaultMessage;
    public static String gameCode = "YOUR_GAME_CODE";
    public static String decodedText;
    private String placeholderHint;
    private String softKeyLeftLabel;
    private String softKeyRightLabel;
    private String titleShadow;
    private String bottomRightLabel;
    private String bottomLeftLabel;

    /**
     * A zero result with zero points gets a 30-tick countdown, otherwise 100. With zero points,
     * tick leaves for the menu when it runs out.
     */
    public final void setResult(int result, int points) {
        this.points = points;
        if (result == 0 && points == 0) {
            this.timer = 30;
        } else {
            this.timer = 100;
        }
        try {
            if (result == 0) {
                Image.createImage("/lose.png");
            } else {
                Image.createImage("/win.png");
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public final void enter() {
        try {
            // Each label is decoded by Core.CipherDecoder from a constant and read as UTF-8; a
            // failure is only logged and leaves the remaining labels unset.
            this.title = new String(new Core.CipherDecoder().decode("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF".getBytes("UTF-8")), "UTF-8");
            this.defaultMessage = new String(new Core.CipherDecoder().decode("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8")), "UTF-8");
            this.placeholderHint = new String(new Core.CipherDecoder().decode("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")), "UTF-8");
            this.softKeyLeftLabel = new String(new Core.CipherDecoder().decode("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
            this.softKeyRightLabel = new String(new Core.CipherDecoder().decode("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
            this.titleShadow = new String(new Core.CipherDecoder().decode("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
            this.bottomRightLabel = new String(new Core.CipherDecoder().decode("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
            new String(new Core.CipherDecoder().decode("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
            this.bottomLeftLabel = new String(new Core.CipherDecoder().decode("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            this.saveImage = Image.createImage("/IGP/save.png");
            this.turnImage = Image.createImage("/IGP/turn.png");
            this.background = Image.createImage("/menu/bg0.png");
            this.menu = new Core.Menu();
            this.menu.setPosition(-1, -1, true);
            this.nameField = new Core.Dialog("", 15, 0);
            Core.GameCanvas2.instance.stopUpdating();
            this.menu.setButtons(this.saveImage, null, this.turnImage);
            this.menu.setCallbacks(new SubmitAction(this), new ResetAndRefreshAction(this));
            // layout needs menu and nameField, so it runs only when every load succeeded. An
            // IOException can leave nameField null, which submitScore checks.
            this.layout();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    private void submitScore() {
        if (this.nameField == null) {
            return;
        }
        // An empty name resets the timer to 50 and stays in the current state.
        if (this.nameField.getText().length() == 0) {
            this.timer = 50;
            return;
        }
        // Slot 7 is overwritten on every submit and saved at once.
        Core.SaveData.names[7] = this.nameField.getText();
        Core.SaveData.scores[7] = this.points;
        Core.SaveData.save();
        if (endpoint.length() == 0) {
            this.setMessage(this.defaultMessage);
            return;
        }
        // The message is gameName, gameCode and a signature over name and points, separated by
        // spaces. The two actions are passed to the sender for success and failure.
        final String signMessage = GameUtil.signMessage(this.nameField.getText(), this.points);
        Core.SmsSender.send(new StringBuffer().append(gameName).append(" ").append(gameCode).append(" ").append(signMessage).toString(), endpoint, new SubmitSuccessAction(this), new SubmitFailAction(this));
    }

    public final void layout() {
        // Menu layout value is 185 on screens under 360 tall, else 252. The last argument is 2
        // when the width is at most 360, else 0.
        this.menu.setLayout(-1, -1, -1, (Core.GameCanvas2.screenHeight < 360) ? 185 : 252, (byte) ((Core.GameCanvas2.screenWidth <= 360) ? 2 : 0));
        // Without debug, the field sits 70 pixels above the area's bottom. With debug, it is at
        // y+30 on screens under 300 tall, else y+90.
        int n = super.y + (!Core.GameCanvas2.debugEnabled ? super.height - 70 : (Core.GameCanvas2.debugEnabled && Core.GameCanvas2.screenHeight < 300 ? 30 : 90));
        // Lifts the field above a visible menu. For example, with screen height 320, a 185-pixel
        // menu and n = 120: 146 > 135, so n becomes 109.
        if (this.menu.isVisible() && n + 26 > Core.GameCanvas2.screenHeight - this.menu.getHeight()) {
            n = Core.GameCanvas2.screenHeight - this.menu.getHeight() - 26;
        }
        // A 150x25 field whose right edge is 10 pixels inside the screen area.
        this.nameField.setBounds(super.x + super.width - 160, n, 150, 25, 16711680);
        this.nameField.layout();
    }

    public final void release() {
        this.saveImage = null;
        this.turnImage = null;
        this.background = null;
    }

    public final void prepare() {
        // Tap areas 70x40 in the bottom-left (id -14) and bottom-right (id -11) corners.
        Core.GameFlags.addButton(-14, 0, Core.GameCanvas2.screenHeight - 40, 70, 40);
        Core.GameFlags.addButton(-11, Core.GameCanvas2.screenWidth - 70, Core.GameCanvas2.screenHeight - 40, 70, 40);
    }

    public final void onPointerTapped(final int key, final int x, final int y) {
    }

    public final void handleKey(final int key) {
        if (this.state == 0) {
            // With a score, every key reaches the field first, including 18 and 19.
            if (this.points != 0) {
                this.nameField.handleKey(key);
                this.nameField.active = true;
            }
            switch (key) {
                // 18 submits; 19 sets the menu state to 2 and goes straight to the main menu.
                case 18: {
                    this.submitScore();
                    break;
                }
                case 19: {
                    Core.Screen.goTo((short) 1);
                    MenuScreen2.state = 2;
                    ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
                    break;
                }
            }
        }
        else {
            switch (key) {
                case 19: {
                    // Key 19 submits only in state 1; in state 2 it does nothing.
                    if (this.state == 1) {
                        this.submitScore();
                        break;
                    }
                    break;
                }
                case 20: {
                    Core.Screen.goTo((short) 1);
                    MenuScreen2.state = 2;
                    ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
                    break;
                }
            }
        }
    }

    public final void onPointerPressed(final int key, final int x, final int y) {
        // Touch reaches the menu only in debug mode with a score and a visible menu; release also
        // forwards to the field.
        if (Core.GameCanvas2.debugEnabled && this.points != 0 && this.menu.isVisible()) {
            this.menu.press(x, y);
        }
    }

    public final void onPointerEnded(final int key, final int x, final int y) {
        if (Core.GameCanvas2.debugEnabled && this.points != 0 && this.menu.isVisible()) {
            this.menu.release();
            this.nameField.pointerReleased(x, y);
        }
    }

    public final void tick() {
        if (this.slideOffset < 111) {
            // Same easing as a shift of (4 + remaining): 0 goes to 28, then 49, then 65, narrowing
            // to exactly 111.
            this.slideOffset += 4 + (111 - this.slideOffset) >> 2;
        }
        // Climbs 200 per tick and is clamped: for 450 points it shows 200, 400, then 450.
        if (this.shownPoints < this.points) {
            this.shownPoints += 200;
            if (this.shownPoints > this.points) {
                this.shownPoints = this.points;
            }
        }
        if (this.timer > 0) {
            --this.timer;
        }
        else {
            // A zero score leaves for the menu automatically.
            if (this.points == 0) {
                MenuScreen2.state = 2;
                Core.Screen.goTo((short) 1);
                ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
            }
            if (this.state == 2) {
                Core.Screen.goTo((short) 1);
                MenuScreen2.state = 2;
                ((MenuScreen2) Core.GameCanvas2.instance.currentScreen).enterMainMenu();
            }
            // The field animates only after the countdown has finished.
            if (this.points != 0) {
                this.nameField.tick();
            }
        }
        if (this.blinkTimer > 0) {
            --this.blinkTimer;
        }
    }

    public final void render(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Core.GameCanvas2.screenWidth, Core.GameCanvas2.screenHeight);
        graphics.setColor(8900346);
        graphics.drawImage(this.background, Core.GameCanvas2.screenWidth / 2, Core.GameCanvas2.screenHeight / 2, 3);
        if (this.points != 0 && this.state == 0) {
            // The hint shows on 7 of every 10 ticks while blinkTimer is positive.
            if (this.blinkTimer > 0 && this.blinkTimer % 10 < 7) {
                Core.Screen.drawText(graphics, this.hint, this.nameField.x + 10, this.nameField.y - 25, 0);
            }
            this.nameField.paint(graphics);
            // The placeholder shows for an empty name when timer % 10 is 3 to 9.
            if (this.nameField.getText().length() == 0 && this.timer % 10 > 2) {
                Core.Screen.drawText(graphics, this.placeholderHint, this.nameField.x + 10, this.nameField.y + this.nameField.height / 2 - 7, 0);
            }
            // Without debug, soft-key labels are shown; in debug, the touch menu is painted
            // instead.
            if (!Core.GameCanvas2.debugEnabled && this.state == 0) {
                Core.Screen.drawTextBorder(graphics, this.softKeyLeftLabel, Core.GameCanvas2.screenWidth >> 1, Core.GameCanvas2.screenHeight - 15, 2);
                Core.Screen.drawTextBorder(graphics, this.softKeyRightLabel, Core.GameCanvas2.screenWidth - 5, Core.GameCanvas2.screenHeight - 15, 1);
            }
            if (Core.GameCanvas2.debugEnabled) {
                this.menu.paint(graphics);
            }
        }
        // The message blinks in state 2, centred at the field's height.
        if (this.state == 2 && this.timer % 10 > 2) {
            Core.Screen.drawText(graphics, this.message, Core.GameCanvas2.screenWidth >> 1, this.nameField.y, 2);
        }
        if (this.state == 1) {
            Core.Screen.drawTextBorder(graphics, this.bottomRightLabel, Core.GameCanvas2.screenWidth - 5, Core.GameCanvas2.screenHeight - 15, 1);
            Core.Screen.drawTextBorder(graphics, this.bottomLeftLabel, 5, Core.GameCanvas2.screenHeight - 15, 0);
            // The same text is drawn twice, one pixel apart, which thickens it.
            Core.Screen.drawText(graphics, this.titleShadow, super.x + 5, super.y + 3, 0);
            Core.Screen.drawText(graphics, this.titleShadow, super.x + 6, super.y + 3, 0);
        }
        else {
            if (!Core.GameCanvas2.debugEnabled) {
                Core.Screen.drawTextBorder(graphics, this.bottomRightLabel, 5, Core.GameCanvas2.screenHeight - 15, 0);
            }
        }
        // Uses shownPoints so the count-up is visible at the top right.
        Core.Screen.drawTextBorder(graphics, new StringBuffer().append("Điểm: ").append(this.shownPoints).toString(), Core.GameCanvas2.screenWidth - 10, 5, 1);
    }

    /**
     * Switches to state 2 for 50 ticks; tick then returns to the menu.
     */
    private void setMessage(final String message) {
        this.message = message;
        this.timer = 50;
        this.state = 2;
    }

    static void submit(final ScoreScreen screen) {
        screen.submitScore();
    }

    /**
     * Both arguments are ignored; it always switches to screen 1.
     */
    static void changeStateFor(final ScoreScreen screen, final short state) {
        Core.Screen.goTo((short) 1);
    }

    static void showMessage(final ScoreScreen screen, final String message) {
        screen.setMessage(message);
    }
}
