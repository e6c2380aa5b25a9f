// Stand-in for the game's score server (not rebuilt): in memory, today's best per player per mode.
package com.bribenix.api.scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /submit (version, name, mode, score, hash: ignored) answers "ok".
 * GET /scores (version, mode, offset, limit, showme, name) answers "total offset myRank myScore"
 * (myRank 0: no score today) and one "rank score name" line per row; showme=1 gives the page
 * around the player's rank. A version below the minimum gets status 426.
 */
public class ScoreServer {
    private final int minVersion;
    private final Map<String, Integer>[] best = new Map[4];
    private LocalDate day;
    private HttpServer server;

    public ScoreServer(int minVersion) {
        this.minVersion = minVersion;
    }

    /** @param port 0: any free port; @return the port */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestMethod().equals("POST")
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        if (!LocalDate.now().equals(day)) {
            day = LocalDate.now();
            for (int i = 0; i < best.length; i++) best[i] = new HashMap<>();
        }
        int status = 200;
        StringBuilder out = new StringBuilder();
        Map<String, Integer> board = best[Integer.parseInt(p.get("mode"))];
        if (Integer.parseInt(p.get("version")) < minVersion) {
            status = 426;
        } else if (ex.getRequestURI().getPath().endsWith("/submit")) {
            board.merge(p.get("name"), Integer.parseInt(p.get("score")), Math::max);
            out.append("ok\n");
        } else {
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(board.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            int offset = Integer.parseInt(p.get("offset")), limit = Integer.parseInt(p.get("limit"));
            int myRank = 0, myScore = 0;
            for (int i = 0; i < ranked.size(); i++) {
                if (ranked.get(i).getKey().equals(p.get("name"))) {
                    myRank = i + 1;
                    myScore = ranked.get(i).getValue();
                }
            }
            if ("1".equals(p.get("showme")) && myRank > 0) offset = (myRank - 1) / limit * limit;
            out.append(ranked.size()).append(' ').append(offset).append(' ').append(myRank).append(' ').append(myScore).append('\n');
            for (int i = offset; i < Math.min(offset + limit, ranked.size()); i++) {
                out.append(i + 1).append(' ').append(ranked.get(i).getValue()).append(' ').append(ranked.get(i).getKey()).append('\n');
            }
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** args: port [minVersion] */
    public static void main(String[] args) throws IOException {
        int port = new ScoreServer(args.length > 1 ? Integer.parseInt(args[1]) : 1).start(Integer.parseInt(args[0]));
        System.out.println("Score server on http://127.0.0.1:" + port + "/");
    }
}
