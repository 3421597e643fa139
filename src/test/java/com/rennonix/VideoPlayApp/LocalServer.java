/*
 * Runs one handler for every path. It records the request, then sends the answer registered for
 * that path. Tests register answers on their own thread while the server's threads read them, and
 * tests take recorded requests from a blocking queue, which waits for the handler when needed.
 */
package com.rennonix.VideoPlayApp;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An HTTP server on 127.0.0.1 for the tests: keeps each request as "METHOD uri body" and answers
 * each path as set, other paths with 404.
 */
class LocalServer {
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            // getPath drops the query, so "/ok?param=x" finds the answer set for "/ok".
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(),
                    new Object[]{404, "text/plain", new byte[0]});
            byte[] body = (byte[]) answer[2];
            exchange.getResponseHeaders().set("Content-Type", (String) answer[1]);
            // A length of -1 tells the server there is no body, whereas 0 would mean chunked.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    void answer(String path, int code, String contentType, byte[] body) {
        answers.put(path, new Object[]{code, contentType, body});
    }

    /**
     * Answers path with the server's envelope around the status code, reason and result.
     */
    void envelope(String path, int code, String reason, String result) {
        // For example, envelope("/fail", 7, "bad", "null") serves
        // {"status":{"status_code":7,"status_reason":"bad"},"result":null} with HTTP code 200.
        answer(path, 200, "application/json", ("{\"status\":{\"status_code\":" + code + ",\"status_reason\":\""
                + reason + "\"},\"result\":" + result + "}").getBytes(StandardCharsets.UTF_8));
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }
}
