/*
 * Runs highscore HTTP requests for GameScreen one at a time through a RequestThread, using a
 * two-slot queue where slot 0 is the request being processed and slot 1 the one waiting.
 * startRequest (state 0, text reply) and queueUrl (state 1, byte reply) both go through queue, and
 * a new thread starts only when the request lands in slot 0. The thread reads and writes these
 * fields through the static accessors. busy, cancelled, the connection and the stream are shared
 * by the game thread and the request thread; stop sets cancelled and closes them so the thread
 * abandons its request at its next check.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import Core.GameCanvas2;

final class HttpManager {
    private final GameScreen owner;

    /**
     * An empty string marks a free slot; the request thread keeps looping while urls[0] is
     * non-empty.
     */
    private String[] urls;
    private short[] requestCodes;
    public int[] requestIds;
    /**
     * One field for both slots, and it is set before queuing, so a later call also changes how the
     * reply of a request already running is delivered.
     */
    private short state;
    public boolean busy;
    private boolean cancelled;
    private InputStream inputStream;
    private HttpConnection connection;

    HttpManager(GameScreen owner) {
        this.owner = owner;

        urls = new String[]{"", ""};
        requestCodes = new short[]{-1, -1};
        requestIds = new int[]{-1, -1};
        busy = false;
        cancelled = false;
        inputStream = null;
        connection = null;
    }


    public final void startRequest(int id, short requestCode, String path) {
        state = 0;

        String url = "http://" + SplashScreen.host + "/highscore" + path;
        if (queue(id, requestCode, url)) {
            startThread();
        }
    }

    public final void queueUrl(short requestCode, String url) {
        state = 1;

        if (queue(-1, requestCode, url)) {
            startThread();
        }
    }
    
    // Returns true when the request took the first slot and a thread must be started
    private boolean queue(int id, short requestCode, String url) {
        // Not busy: the request goes to slot 0 and a thread is started. Busy in state 1: the
        // waiting request in slot 1 is replaced. Busy in state 0: a URL equal to the running one
        // is dropped; otherwise it goes to slot 1 and the running request is stopped so the thread
        // moves on.
        int slot = 0;
        if (busy) {
            if (state == 1) {
                slot = 1;
            } else {
                if (url.equals(urls[0])) return false;
                slot = 1;
                stop();
            }
        }
        requestCodes[slot] = requestCode;
        requestIds[slot] = id;
        urls[slot] = url;

        return slot == 0;
    }
    
    /**
     * Empties both slots before stopping, so the thread finds nothing left to run.
     */
    public final void clearQueue() {
		urls[1] = "";
    	urls[0] = "";
		stop();
    }
    
    public final void stop() {
        try {
            // Only acts while a request is running; close failures are swallowed, and cancelled
            // stays set so the thread's checkpoints notice it.
            if (busy) {
                cancelled = true;
                if (connection != null) {
                    connection.close();
                    connection = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            }
        } catch (IOException e) {
        }
    }
    
    private void startThread() { (new RequestThread(this)).start(); }

    static String[] getUrls(HttpManager manager) {
        return manager.urls;
    }

    static short[] getRequestCodes(HttpManager manager) {
        return manager.requestCodes;
    }
    
    static HttpConnection setConnection(HttpManager manager, HttpConnection connection) {
        manager.connection = connection;
        return connection;
    }

    static HttpConnection getConnection(HttpManager manager) {
        return manager.connection;
    }

    static boolean isCancelled(HttpManager manager) {
        return manager.cancelled;
    }

    static boolean setCancelled(HttpManager manager, boolean cancelled) {
        manager.cancelled = cancelled;
        return cancelled;
    }

    static InputStream setInputStream(HttpManager manager, InputStream inputStream) {
        manager.inputStream = inputStream;
        return inputStream;
    }
    
    static InputStream getInputStream(HttpManager manager) {
        return manager.inputStream;
    }

    /**
     * Called by the thread on failure. The message is shown unless state is 1, and only when
     * screen 9 is current does a state 0 request get handleResponse with a null body. The flags
     * are cleared afterwards so the next request starts clean.
     */
    static void notifyResult(HttpManager manager, String message) { 
        if (manager.state != 1) {
            manager.owner.dialog.showText(message);
        }
        if (GameCanvas2.instance.currentScreen.screenId == 9) {
            GameScreen gameScreen = (GameScreen) GameCanvas2.instance.currentScreen;
            if (manager.state == 0) gameScreen.handleResponse(manager.requestCodes[0], (String) null);
        }
        manager.busy = false;
        manager.cancelled = false;
    }

	static short getState(HttpManager manager) {
		return manager.state;
	}
}
