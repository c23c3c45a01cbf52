package unnamed;

import javax.microedition.io.Connector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import Core.GameCanvas2;

final class RequestThread extends Thread {
    private final HttpManager manager;

    RequestThread(HttpManager manager) {
        this.manager = manager;
    }

    public final synchronized void run() {
        while (HttpManager.getUrls(manager)[0].length() > 0) {
            if (GameCanvas2.instance.currentScreen.screenId != 9) return;
            GameScreen gameScreen = (GameScreen) GameCanvas2.instance.currentScreen;
            byte[] bytes = null;
            manager.busy = true;
            try {
                new StringBuffer().append("------> connect 0 - request ").append(HttpManager.getRequestCodes(manager)[0]).toString();
                HttpManager.setConnection(manager, (HttpConnection) Connector.open(HttpManager.getUrls(manager)[0], 1));
                HttpManager.getConnection(manager).setRequestProperty("User-Agent", "J2ME;" + ScoreScreen.gameCode + "-" + GameCanvas2.instance.version);
                new StringBuffer().append("-------> connect 1 :J2ME;").append(ScoreScreen.gameCode).append("-").append(GameCanvas2.instance.version)
                        .append(":").toString();
                if (HttpManager.getConnection(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setBusy(manager, false);
                    return;
                }
                if (HttpManager.getConnection(manager).getResponseCode() != 200) {
                    boolean isNonExistent = HttpManager.getConnection(manager).getResponseCode() == 404;
                    if (isNonExistent) {
                        HttpManager.notifyResult(manager,
                                "Y\u00c3\u00aau c\u00e1\u00ba\u00a7u kh\u00c3\u00b4ng x\u00c3\u00a1c th\u00e1\u00bb\u00b1c!");
                        continue;
                    }
                    HttpManager.notifyResult(manager,
                            "M\u00c3\u00a1y ch\u00e1\u00bb\u00a7 \u00c4\u2018ang r\u00e1\u00ba\u00a5t b\u00e1\u00ba\u00adn ho\u00e1\u00ba\u00b7c kh\u00c3\u00b4ng s\u00e1\u00ba\u00b5n s\u00c3\u00a0ng. Vui l\u00c3\u00b2ng th\u00e1\u00bb\u00ad l\u00e1\u00ba\u00a1i sau!");
                    continue;
                }
                HttpManager.setInputStream(manager, ((InputConnection) HttpManager.getConnection(manager)).openInputStream());
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (HttpManager.getInputStream(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setBusy(manager, false);
                    return;
                }
                int b;
                while ((b = HttpManager.getInputStream(manager).read()) != -1) {
                    buffer.write(b);
                }
                if (HttpManager.getInputStream(manager) == null || HttpManager.isCancelled(manager)) {
                    manager.busy = false;
                    HttpManager.setBusy(manager, false);
                    return;
                }
                bytes = buffer.toByteArray();
                buffer.close();
                if (HttpManager.getInputStream(manager) != null && !HttpManager.isCancelled(manager)) continue;
                manager.busy = false;
                HttpManager.setBusy(manager, false);
            } catch (SecurityException e) {
                HttpManager.notifyResult(manager,
                        "Kh\u00c3\u00b4ng th\u00e1\u00bb\u0192 k\u00e1\u00ba\u00bft n\u00e1\u00bb\u2018i!\nB\u00e1\u00ba\u00a1n c\u00e1\u00ba\u00a7n cho ph\u00c3\u00a9p \u00e1\u00bb\u00a9ng d\u00e1\u00bb\u00a5ng n\u00c3\u00a0y \u00c4\u2018\u00c6\u00b0\u00e1\u00bb\u00a3c ph\u00c3\u00a9p truy c\u00e1\u00ba\u00adp m\u00e1\u00ba\u00a1ng!");
                continue;
            } catch (IOException e) {
                HttpManager.notifyResult(manager,
                        "L\u00e1\u00bb\u2014i truy c\u00e1\u00ba\u00adp! Vui l\u00c3\u00b2ng th\u00e1\u00bb\u00ad l\u00e1\u00ba\u00a1i sau!");
                continue;
            } catch (Exception e) {
                manager.busy = false;
                HttpManager.setBusy(manager, false);
                new StringBuffer().append("HTTP Trigger Error: ").append(e.toString()).toString();
                continue;
            } finally {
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
                    HttpManager.getUrls(manager)[0] = "";
                }
                manager.busy = false;
                HttpManager.setBusy(manager, false);
            }
            return;
        }
    }
}
