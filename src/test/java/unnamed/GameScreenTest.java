/*
 * Runs screen 9's list of other games against a local server started from stubs/ScoreServer.java.
 * The test sets that server as the HTTP proxy, so the game's requests go there. It checks paging,
 * searching, the chosen game's details and its SMS request. It also checks the error shown when
 * nothing answers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Core.Emulator;

// "Game khác" against the score-server stand-in of stubs/, reached as the HTTP proxy as run.sh does
public class GameScreenTest {
	static Process stub;
	static String port;

	@BeforeClass
	public static void startTheStandIn() throws Exception {
		// Binding port 0 finds a free port, which is closed again at once so the server process
		// can take it.
		ServerSocket free = new ServerSocket(0);
		port = String.valueOf(free.getLocalPort());
		free.close();
		stub = new ProcessBuilder("java", "stubs/ScoreServer.java", port).redirectErrorStream(true)
				.redirectOutput(new java.io.File("target/stub.log")).start();
		// Tries to connect up to 300 times, 50 ms apart, so the tests wait at most about 15
		// seconds for the server.
		for (int i = 0; i < 300; i++) {
			try {
				new Socket("127.0.0.1", Integer.parseInt(port)).close();
				break;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	@AfterClass
	public static void stopTheStandIn() {
		stub.destroy();
		// Clears the proxy so that later test classes connect directly again.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	static GameScreen open() throws Exception {
		Emulator.state(9);
		GameScreen screen = (GameScreen) Emulator.current();
		// Loading runs on another thread; the first page is complete at 5 items.
		assertTrue(Emulator.until(() -> GameScreen.getItems(screen).size() == 5));
		return screen;
	}

	@Test
	public void theListComesFromTheServerAndTheNextPageLoadsAtItsEnd() throws Exception {
		Emulator.drive(() -> {
			GameScreen screen = open();
			assertEquals(12, GameScreen.getItemTotal(screen));
			// Four DOWNs reach the last of the five items, which makes the screen ask for the next
			// page.
			for (int i = 0; i < 4; i++)
				Emulator.key(Emulator.DOWN);
			assertTrue(Emulator.until(() -> GameScreen.getItems(screen).size() == 10));
		});
	}

	@Test
	public void aSearchSendsTheTypedName() throws Exception {
		Emulator.drive(() -> {
			GameScreen screen = open();
			// The keypad works as multi-tap: '6' twice gives n and '4' gives g.
			for (int key : new int[] { '6', '6', '4' })
				Emulator.key(key);
			assertEquals("ng", screen.inputField.getText());
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.until(() -> GameScreen.getSearchResults(screen).size() > 0));
			assertTrue(screen.showingSearchResults);
			assertEquals(GameScreen.getSearchResults(screen).size(), GameScreen.getSearchResultTotal(screen));
			for (int i = 0; i < GameScreen.getSearchResults(screen).size(); i++)
				assertTrue(((CharacterInfo) GameScreen.getSearchResults(screen).elementAt(i)).name.toLowerCase().indexOf("ng") >= 0);
			assertTrue(GameScreen.getSearchResultTotal(screen) < GameScreen.getItemTotal(screen));
		});
	}

	@Test
	public void aChosenGameAskedForBySmsEndsInTheRefusal() throws Exception {
		Emulator.drive(() -> {
			GameScreen screen = open();
			CharacterInfo game = (CharacterInfo) GameScreen.getItems(screen).elementAt(0);
			// Waits for the icon, since the detail view must take it as its first image.
			assertTrue(Emulator.until(() -> game.icon != null));
			Emulator.key(Emulator.FIRE);
			assertEquals(1, screen.viewState);
			assertEquals(game.name, screen.shownGame.title);
			assertSame(game.icon, screen.shownGame.images[0]);
			assertEquals(game.description, Emulator.joined(ResourceBank.getLines(screen.shownGame)));
			// The second FIRE asks for the game by SMS; a displayTimer of -1 means the result
			// dialog stays open.
			Emulator.key(Emulator.FIRE);
			assertTrue(Emulator.until(() -> screen.dialog.displayTimer == -1));
			// The dialog says that sending the message to download the game failed.
			assertEquals("Gửi tin nhắn để download game không thành công.", Emulator.field(screen.dialog, "text"));
			Emulator.key(Emulator.LEFT);
			Emulator.key(Emulator.LEFT);
			assertEquals(0, screen.viewState);
			// Leaving the detail view drops its images.
			assertNull(screen.shownGame.images);
		});
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheErrorText() throws Exception {
		Emulator.drive(() -> {
			ServerSocket closed = new ServerSocket(0);
			// A port whose socket was just closed, so the request finds nothing listening there.
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
			closed.close();
			try {
				Emulator.state(9);
				GameScreen screen = (GameScreen) Emulator.current();
				assertTrue(Emulator.until(() -> screen.dialog.displayTimer == -1));
				// The error text shown when the request fails begins with "L".
				assertTrue(((String) Emulator.field(screen.dialog, "text")).startsWith("L"));
				assertEquals(0, GameScreen.getItems(screen).size());
			} finally {
				// The real port is put back even if an assertion fails, so later tests still reach
				// the server.
				System.setProperty("http.proxyPort", port);
			}
		});
	}
}
