package Core;

import java.io.InputStream;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game as MicroEmulator runs it, without a display (set up as org.microemu.app.Headless does, RMS in memory,
 * a 320x240 device): GMain creates GameCanvas, which creates GameCanvas2. A test holds the canvas's lock
 * (drive(...)) so the game loop waits, and steps the engine itself.
 */
public final class Emulator {
	/**
	 * The negative key codes the game receives for the navigation and soft keys.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	public static GMain midlet;
	public static GameCanvas canvas;
	public static GameCanvas2 engine;
	private static Image screen;

	static {
		// A context with no display component, so the game runs without a window.
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return displayComponent; }
			public InputMethod getDeviceInputMethod() { return inputMethod; }
			public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
			public FontManager getDeviceFontManager() { return fontManager; }
			public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		ArrayList<String> params = new ArrayList<String>();
		params.add("--rms");
		params.add("memory");
		params.add("--resizableDevice");
		params.add("320");
		params.add("240");
		// Parsed as command-line options: record stores in memory and a resizable 320x240 device.
		new Common(context).initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		// Static, so the MIDlet starts once per JVM and every test shares it.
		start();
	}

	// starts the MIDlet (again, after it quit): the record store in memory stays
	public static void start() {
		// The MIDlet context must be set on this thread before GMain is created.
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		midlet = new GMain();
		MIDletBridge.setCurrentMIDlet(midlet);
		canvas = midlet.m_canvas;
		// The engine made by GMain's canvas.
		engine = GameCanvas2.instance;
		// frames() paints into this image, which is the device's size.
		screen = Image.createImage(320, 240);
	}

	public interface Steps {
		void run() throws Exception;
	}

	// runs the steps while the game loop waits
	public static void drive(Steps steps) throws Exception {
		// The game loop and the canvas's event methods wait on this lock until the steps return,
		// so only the test drives the engine.
		synchronized (canvas) {
			steps.run();
		}
	}

	// n frames: tick and paint, as the loop does
	public static void frames(int n) {
		// Frames run back to back, with no sleep between them.
		Graphics g = screen.getGraphics();
		for (int i = 0; i < n; i++) {
			engine.gameTick();
			engine.paint(g);
		}
	}

	public static void key(int keyCode) {
		// Press and release arrive in the same frame.
		engine.keyPressed(keyCode);
		engine.keyReleased(keyCode);
	}

	// runs frames (up to 5 s) until the condition holds, also when another thread (SMS, HTTP) makes it true
	public static boolean until(Condition condition) throws Exception {
		// At most 500 frames with 10 ms sleeps, about 5 s.
		for (int i = 0; i < 500 && !condition.holds(); i++) {
			frames(1);
			Thread.sleep(10);
		}
		// Checked once more, so a change made during the last sleep counts.
		return condition.holds();
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	// the program is hidden (a call, another application)
	public static void hide() {
		// Goes through the canvas, so its running check applies.
		canvas.hideNotify();
	}

	public static void tap(int x, int y) {
		engine.pointerPressed(x, y);
		engine.pointerReleased(x, y);
	}

	public static void state(int id) {
		engine.setState((short) id, false);
	}

	// a private field of one of the game's objects
	public static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the owner's own class, not inherited ones.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	// wrapped lines, joined again
	public static String joined(Object lines) {
		StringBuffer sb = new StringBuffer();
		// The argument must be a String[]. Each line is trimmed and the lines are joined by single
		// spaces.
		for (String line : (String[]) lines)
			sb.append(sb.length() > 0 ? " " : "").append(line.trim());
		return sb.toString();
	}

	public static Screen current() {
		return engine.currentScreen;
	}
}
