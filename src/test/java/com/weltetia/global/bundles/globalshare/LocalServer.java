/*
 * Serves fixed bodies from a JDK HttpServer bound to a free localhost port. Tests fill answers
 * through answer and point ngw.host or icon URLs at address. They read requests afterwards and
 * close the server through try-with-resources.
 */
package com.weltetia.global.bundles.globalshare;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A server on this machine for the tests: answers paths it was given, 404 else, and records each request (JSON escapes of / undone). */
class LocalServer implements AutoCloseable {
    final List<String> requests = new ArrayList<String>();
    private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which address then reports; backlog 0 takes the
        // default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String key = exchange.getRequestURI().toString();
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The handler runs on a server thread while the tests read the list, hence the lock.
            synchronized (requests) {
                // The key is path plus query, e.g. "/api?functionId=toShortUrl"; an empty body
                // leaves a trailing space.
                requests.add(key + " " + new String(body, StandardCharsets.UTF_8).replace("\\/", "/"));
            }
            byte[] answer = answers.get(key);
            // Length -1 sends the 404 with no body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (answer != null) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    LocalServer answer(String path, byte[] body) {
        answers.put(path, body);
        return this;
    }

    String address() {
        return "localhost:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
