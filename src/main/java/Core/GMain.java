/*
 * MIDlet entry point: the constructor publishes itself in a static field and builds the canvas,
 * startApp shows that canvas, and destroyApp stops the canvas's engine before telling the platform
 * the MIDlet has finished.
 */
package Core;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

public class GMain extends MIDlet 
{
	
	public static final short screenDefault = 0;
	public static final short screenLandScape = 1;
	public static final short screenPortrait = 2;

	public static short screenOrientationConfig = 0;
	public static short screenOrientationReal = 0;
	Graphics graphics ;
	Sprite sprite ;
	public static long time = 0 ;
	
	public GameCanvas m_canvas;
	
	public static GMain gMidlet = null ;

	public GMain()
	{
		gMidlet = this;
		m_canvas = new GameCanvas(this);
	}

	protected void startApp()
	{
		Display.getDisplay(this).setCurrent(m_canvas);
	}

	protected void pauseApp()
	{
		
	}

	public void destroyApp(boolean unconditional)
	{
		try {
			// If stop() throws, notifyDestroyed() is skipped and the exception is discarded.
			GameCanvas.getEngine(m_canvas).stop();
			notifyDestroyed();
		} catch (Exception ex) {
		
		}
	}
}
