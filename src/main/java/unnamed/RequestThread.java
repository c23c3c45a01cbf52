/*
 * Performs the request in HttpManager's slot 0 on a background thread: it opens a GET with a
 * User-Agent header, reads the whole body, and hands it to GameScreen.handleResponse as a UTF-8
 * String (state 0) or raw bytes (state 1). Then it moves slot 1 into slot 0 and loops. Failures go
 * through HttpManager.notifyResult, and a cancel from HttpManager.stop is checked after opening
 * the connection, after opening the stream, and after reading. Both continue and return inside try
 * run the finally block first, so delivery, cleanup and the queue shift happen before the loop
 * re-checks slot 0 or the thread exits.
 */
package unnamed;

import javax.microedition.io.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;

import Core.GameCanvas2;

final class RequestThread extends Thread {
    private final HttpManager manager;

    RequestThread(HttpManager manager) {
        this.manager = manager;
    }

    public final synchronized void run() {
        while (HttpManager.getUrls(manager)[0].length() > 0) {
            // Leaves as soon as screen 9 is not current, because the cast below needs a
            // GameScreen; slot 0 is left as it is.
            if (GameCanvas2.instance.currentScreen.screenId != 9) return;
            GameScreen gameScreen = (GameScreen) GameCanvas2.instance.currentScreen;
            byte[] bytes = null;
            // Kept true while this request runs, so HttpManager.queue places new requests in slot
            // 1 instead of starting a second thread.
            manager.busy = true;
            try {
                HttpManager.setConnection(manager, (HttpConnection) Connector.open(HttpManager.getUrls(manager)[0], Connector.READ));
                HttpManager.getConnection(manager).setRequestProperty("User-Agent", "J2ME;" + ScoreScreen.gameCode + "-" + GameCanvas2.instance.version);
                // First cancel checkpoint: stop may have run while the connection was opening. The
                // return still runs finally, which shifts the queue.
                if (HttpManager.getConnection(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setCancelled(manager, false);
                    return;
                }
                // A non-200 reply leaves bytes null, so finally delivers nothing more than
                // notifyResult already did; 404 gets its own message and other codes a general
                // one.
                if (HttpManager.getConnection(manager).getResponseCode() != 200) {
                    boolean isNonExistent = HttpManager.getConnection(manager).getResponseCode() == 404;
                    if (isNonExistent) {
                        HttpManager.notifyResult(manager,
                                "Yêu cầu không xác thực!");
                        continue;
                    }
                    HttpManager.notifyResult(manager,
                            "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
                    continue;
                }
                HttpManager.setInputStream(manager, HttpManager.getConnection(manager).openInputStream());
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Second checkpoint, after the stream is opened.
                if (HttpManager.getInputStream(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setCancelled(manager, false);
                    return;
                }
                int b;
                // Reads one byte at a time until end of stream; a stream closed by stop during the
                // read surfaces as an IOException caught below.
                while ((b = HttpManager.getInputStream(manager).read()) != -1) {
                    buffer.write(b);
                }
                // Third checkpoint, after reading, because stop may have run while the body was
                // arriving.
                if (HttpManager.getInputStream(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setCancelled(manager, false);
                    return;
                }
                bytes = buffer.toByteArray();
                buffer.close();
                // The success path: continue goes through finally, which delivers bytes and loads
                // the next queued request.
                if (HttpManager.getInputStream(manager) != null && !HttpManager.isCancelled(manager)) continue;
                manager.busy = false;
                HttpManager.setCancelled(manager, false);
            } catch (SecurityException e) {
                HttpManager.notifyResult(manager,
                        "Không thể kết nối!\nBạn cần cho phép ứng dụng này được phép truy cập mạng!");
                continue;
            } catch (IOException e) {
                HttpManager.notifyResult(manager,
                        "Lỗi truy cập! Vui lòng thử lại sau!");
                continue;
            } catch (Exception e) {
                manager.busy = false;
                HttpManager.setCancelled(manager, false);
                continue;
            } finally {
                // Closes the stream before the connection, then nulls both so a later stop finds
                // nothing to close.
                if (HttpManager.getInputStream(manager) != null || HttpManager.getConnection(manager) != null) {
                    try {
                        if (HttpManager.getInputStream(manager) != null) HttpManager.getInputStream(manager).close();
                        if (HttpManager.getConnection(manager) != null) HttpManager.getConnection(manager).close();
                    } catch (IOException ignored) {
                    }
                }
                HttpManager.setInputStream(manager, null);
                HttpManager.setConnection(manager, null);
                if (bytes != null) {
                    // Delivery depends on the state value at this moment, which a newer call to
                    // startRequest or queueUrl may have changed.
                    if (HttpManager.getState(manager) == 0) {
                        try {
                            gameScreen.handleResponse(HttpManager.getRequestCodes(manager)[0], new String(bytes, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (HttpManager.getState(manager) == 1) {
                        gameScreen.handleResponse(HttpManager.getRequestCodes(manager)[0], bytes);
                    }
                }
                // Move the queued request into the first slot, if there is one
                if (HttpManager.getUrls(manager)[1].length() > 0) {
                    HttpManager.getRequestCodes(manager)[0] = HttpManager.getRequestCodes(manager)[1];
                    manager.requestIds[0] = manager.requestIds[1];
                    HttpManager.getUrls(manager)[0] = HttpManager.getUrls(manager)[1];
                    HttpManager.getUrls(manager)[1] = "";
                } else {
                    // Emptying slot 0 ends the while loop on its next check.
                    HttpManager.getUrls(manager)[0] = "";
                }
                manager.busy = false;
                HttpManager.setCancelled(manager, false);
            }
            // Reached only when the try block finishes without continue or return, that is, after
            // the fall-through in which the stream was gone or the request was cancelled.
            return;
        }
    }
}
