/*
 * Runs an HTTP server on a free loopback port and answers every path. Each request body is parsed
 * as a JSON object and stored before a reply is chosen, so a test can inspect what was sent.
 * Replies are a flat array of (Integer status, String body) pairs; reply() swaps the array, resets
 * the counter and clears the stored requests, all under the same lock the handler uses to read a
 * reply.
 */
package com.dorravik;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

/** A brain that a test runs itself on 127.0.0.1: answers each request with the next of its replies, status then
 *  body (the last one repeats), and keeps what it was sent. */
final class OwnBrain implements AutoCloseable {
    /**
     * A copy-on-write list, because the server thread adds to it while the test thread reads it.
     */
    final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final HttpServer http;
    /**
     * Entries at even indexes must be Integer statuses and entries at odd indexes String bodies;
     * the length must be even and at least 2.
     */
    private Object[] replies;
    private int served;

    OwnBrain(Object... replies) throws Exception {
        // The replies are set before the server starts, so the first request always finds them.
        reply(replies);
        // Port 0 lets the system pick a free port; url() reads it back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            // The body must be a JSON object; it is recorded before the reply is picked.
            requests.add(JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            int status;
            byte[] body;
            // The same monitor as the synchronized reply(), so a swap cannot land between reading
            // the status and the body.
            synchronized (this) {
                // With two pairs, length / 2 − 1 is 1: request 0 gets index 0, and request 1 and
                // every later one get index 2.
                int i = Math.min(served++, this.replies.length / 2 - 1) * 2;
                status = (int) this.replies[i];
                body = ((String) this.replies[i + 1]).getBytes(StandardCharsets.UTF_8);
            }
            // Under HttpServer's rules, a length of 0 (an empty body) means chunked encoding,
            // which closing the stream ends.
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        http.start();
    }

    synchronized void reply(Object... replies) {
        this.replies = replies;
        served = 0;
        // Clearing here makes requests.size() count only what follows this call.
        requests.clear();
    }

    String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /**
     * Stops the server at once, without waiting for exchanges still running.
     */
    @Override
    public void close() { http.stop(0); }
}
