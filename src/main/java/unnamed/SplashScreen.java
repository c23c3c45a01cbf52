/*
 * Shows the startup splash. enter loads save data, reads the bundled /code.dat configuration, then
 * blocks on a game-info request to the highscore host and parses the reply with the same parser,
 * setting MenuScreen2.serverOnline to false on any failure. tick waits more than a second after
 * enter finishes and then switches to screen 1, while render draws the splash image centred on
 * black.
 */
package unnamed;

import Core.GMain;
import Core.GameCanvas2;
import Core.SaveData;
import Core.Screen;

import javax.microedition.io.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

	private int phase = 0;
	private long lastUpdate;
	private Image background = null;
	private static String serverName = null;
	/**
	 * Host used here and by HttpManager to build the highscore URLs.
	 */
	public static String host = "hs.scores.example";

	public final void enter() {
		SaveData.load();
		// Assumes the server is online; each failure path below switches this off.
		MenuScreen2.serverOnline = true;
		
        try {
            parseConfig(readCodeFile());
            String url = "http://" + host + "/highscore/?ctrl=gameinfo";
            HttpConnection connection;
            try {
                connection = (HttpConnection) Connector.open(url, Connector.READ);
                connection.setRequestProperty("User-Agent",
                        "J2ME;" + ScoreScreen.gameCode + "-" + GameCanvas2.instance.version + ";" + serverName);
                if (connection.getResponseCode() == 200) {
                    InputStream input = connection.openInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int b;
                    while ((b = input.read()) != -1) {
                        buffer.write(b);
                    }
                    byte[] bytes = buffer.toByteArray();
                    buffer.close();

                    String config = new String(bytes);
                    // A reply starting with "R:" or an empty reply counts as server unavailable;
                    // any other reply is parsed and overrides values taken from /code.dat.
                    if (config.startsWith("R:") || "".equals(config)) {
                        MenuScreen2.serverOnline = false;
                    } else {
                        parseConfig(config);
                    }
                } else {
                    MenuScreen2.serverOnline = false;
                }
            } catch (SecurityException e) {
                MenuScreen2.serverOnline = false;
            } catch (IOException e) {
                MenuScreen2.serverOnline = false;
            } catch (Exception e) {
                MenuScreen2.serverOnline = false;
            }

            // Loaded after the network attempt, and only reached if readCodeFile and the request
            // returned; an IOException here is only printed.
            background = Image.createImage("/jamo.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
		// Taken after the network call, so the one-second splash delay counts from the end of
		// enter.
		lastUpdate = System.currentTimeMillis();
	}

	public final void release() { this.background = null; }

	public final void tick() {
		switch (phase) {
		case 0:
			long now = System.currentTimeMillis();
			// Phase 0 lasts until more than 1000 ms have passed; the next tick in phase 1 goes to
			// screen 1.
			if (now - lastUpdate > 1000) {
				phase++;
				return;
			}
			return;
		default:
			Screen.goTo((short) 1);
		}
	}

	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		// The clip is set after the full-screen fill, so the black fill always covers the whole
		// screen.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		switch (phase) {
		case 0: default:
			g.drawImage(background, GameCanvas2.screenWidth >> 1, GameCanvas2.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	private static String readCodeFile() {
		String code = "";
		try {
			InputStream resourceAsStream = GMain.gMidlet.getClass().getResourceAsStream("/code.dat");
			int b;
			while ((b = resourceAsStream.read()) != -1) {
				// Drops line feed, carriage return and tab bytes; every other byte becomes one
				// char, with no charset decoding.
				if (b == 10 || b == 13 || b == 9) continue;
				code += (char) b;
			}
			resourceAsStream.close();
			code = code.trim();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * Splits the text into ':'-separated parts and each part on '#'. Part 0 gives gameName and
	 * endpoint, part 2 gives serverName, and part 5 is only checked as an integer, with the result
	 * thrown away; other parts are ignored.
	 */
	private static void parseConfig(String response) {
        if (response.equals("") || response == null) return;
        String[] parts;
        try {
            parts = ImageHolder.split(response, ":");
            for (int i = 0; i < parts.length; i++) {
                String[] values = ImageHolder.split(parts[i], "#");
                switch (i) {
                
                case 0:
                	ScoreScreen.gameName = values[0];
                	// A part 0 without a '#' value throws here; the outer catch prints it and
                	// stops parsing the remaining parts.
                	ScoreScreen.endpoint = values[1];
                	break;

                case 2:
                    serverName = values[0];
                    break;

                case 5:
                	try {
                        Integer.parseInt(values[0]);
                        break;

                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
