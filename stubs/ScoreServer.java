// Stand-in for the game's score and catalogue server (hs.scores.example, which can't be had).
// Run from the project folder: java stubs/ScoreServer.java <port> [data folder, default stubs]
// It listens on 127.0.0.1; the emulator reaches it as its HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so requests come with absolute URLs.
//   /highscore/?ctrl=gameinfo                   the config SplashScreen.parseConfig reads
//   /highscore/?ctrl=list&from=N                a page of catalogue.txt (5 games from N)
//   /highscore/?ctrl=search&from=N&q=TEXT       the same, only games whose name holds TEXT
//   /highscore/icon/ID.png                      icons/ID.png
// A page is the number of games that match, then one "id|name|keyword|number|description" line a game.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static final String GAMEINFO = "NGOCRONG#8077:0:stub:0:0:1";
    static final int PAGE = 5;

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ex -> {
            try {
                answer(ex, dir);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", new byte[0]);
            }
        });
        server.start();
        System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
    }

    static void answer(HttpExchange ex, Path dir) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String ctrl = q.getOrDefault("ctrl", "");
        if (path.matches("/highscore/icon/[A-Za-z0-9_-]+\\.png") && Files.exists(dir.resolve("icons").resolve(path.substring(16)))) {
            send(ex, 200, "image/png", Files.readAllBytes(dir.resolve("icons").resolve(path.substring(16))));
        } else if (!path.equals("/highscore/")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (ctrl.equals("gameinfo")) {
            send(ex, 200, "text/plain", GAMEINFO.getBytes(StandardCharsets.UTF_8));
        } else if (ctrl.equals("list") || ctrl.equals("search")) {
            String text = ctrl.equals("search") ? q.getOrDefault("q", "").trim().toLowerCase() : "";
            List<String> found = new ArrayList<>();
            for (String line : Files.readAllLines(dir.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|");
                if (!line.startsWith("#") && f.length == 5 && f[1].toLowerCase().contains(text))
                    found.add(line);
            }
            int from = Math.max(0, Integer.parseInt(q.getOrDefault("from", "0")));
            StringBuilder page = new StringBuilder().append(found.size()).append('\n');
            for (int i = from; i < found.size() && i < from + PAGE; i++)
                page.append(found.get(i)).append('\n');
            send(ex, 200, "text/plain; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        System.out.println(status + " " + ex.getRequestURI());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
