/*
 * Drives the game from a full-screen MIDP canvas. The constructor sets up GameCanvas2 and starts a
 * thread whose loop ticks, repaints and sleeps, and the system's key, pointer, size and visibility
 * callbacks go to the same engine. Each tick and each callback holds this canvas's lock, so the
 * engine never sees two of them at once, and once stop has run none of them reaches it.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// the full-screen Canvas GMain shows: runs the game loop on its own thread and hands every event to GameCanvas2
public final class GameCanvas extends Canvas implements Runnable
{
	private static final int FRAME_TIME = 50;

	private GameCanvas2 engine;
	private volatile boolean running = true;

	public GameCanvas(GMain midlet)
	{
		setFullScreenMode(true);
		// A missing platform property becomes an empty string, and a missing MIDlet-Version falls
		// back to the engine's own version.
		String platformName = System.getProperty("microedition.platform");
		String version = midlet.getAppProperty("MIDlet-Version");
		engine = new GameCanvas2();
		engine.initPlatform(hasPointerEvents(), platformName == null ? "" : platformName, getKeyCode(FIRE),
				version == null ? engine.version : version, false);
		engine.initScreen(getWidth(), getHeight());
		// The loop starts only after initScreen, so its first tick already has the screen size.
		new Thread(this).start();
	}

	public static GameCanvas getEngine(GameCanvas canvas)
	{
		return canvas;
	}

	public final void stop()
	{
		synchronized (this)
		{
			// A second call returns here, so shutdown runs only once.
			if (!running)
				return;
			running = false;
			engine.shutdown();
		}
	}

	public final void run()
	{
		while (running)
		{
			long start = System.currentTimeMillis();
			// Only the tick takes the lock. paint is synchronized too and serviceRepaints waits
			// for it, so repainting inside this block would leave the two threads waiting on each
			// other.
			synchronized (this)
			{
				// This is checked again under the lock because stop may have run after the while
				// test.
				if (running)
					engine.gameTick();
			}
			repaint();
			serviceRepaints();
			// A frame that took 30 ms sleeps 20; one that took 48 ms or more still sleeps 5.
			long wait = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(wait > 5 ? wait : 5);
			}
			catch (InterruptedException e) { }
		}
	}

	protected final synchronized void paint(Graphics g)
	{
		if (running)
			engine.paint(g);
	}

	protected final synchronized void keyPressed(int keyCode)
	{
		if (running)
			engine.keyPressed(keyCode);
	}

	protected final synchronized void keyReleased(int keyCode)
	{
		if (running)
			engine.keyReleased(keyCode);
	}

	protected final synchronized void pointerPressed(int x, int y)
	{
		if (running)
			engine.pointerPressed(x, y);
	}

	protected final synchronized void pointerDragged(int x, int y)
	{
		if (running)
			engine.pointerDragged(x, y);
	}

	protected final synchronized void pointerReleased(int x, int y)
	{
		if (running)
			engine.pointerReleased(x, y);
	}

	protected final synchronized void sizeChanged(int w, int h)
	{
		// also called by setFullScreenMode, before the engine exists
		if (engine != null && running)
			engine.sizeChanged(w, h);
	}

	// hidden: sound stops and a fight opens its pause menu
	protected final synchronized void hideNotify()
	{
		if (running)
			engine.onHide();
	}

	// shown again: the sound goes on
	protected final synchronized void showNotify()
	{
		if (running)
			engine.onShow();
	}
}
