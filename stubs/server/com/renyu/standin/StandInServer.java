/*
 * Stand-in for the servers the app talks to and that can't be had here: the config/API server,
 * the update and image download host, and the object storage for cloud archives. One HTTP
 * server on this machine (127.0.0.1, a free port): GET answers what the run put under that path
 * (path and query, or the path alone), PUT stores the body under its path. It knows no values of
 * its own; runs point the app's server settings (resource.* system properties) at url().
 */
package com.renyu.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private final HttpServer server;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** Every request as "METHOD path?query", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The headers of the last request, first value of each, by name in any case. */
    public volatile Map<String, String> lastHeaders = Collections.emptyMap();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves data at path ("/a/b" or "/a/b?x=1"). */
    public void put(String path, byte[] data) {
        objects.put(path, data);
    }

    public byte[] get(String path) {
        return objects.get(path);
    }

    /** An API answer: the envelope {"code":0,"msg":"ok","content":<contentJson>}. */
    public void putContent(String path, String contentJson) {
        put(path, ("{\"code\":0,\"msg\":\"ok\",\"content\":" + contentJson + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** A config entry as the config server sends it: the value Base64-encoded. */
    public void putConfig(String key, String value) {
        String encoded = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
        putContent("/api/config?key=" + key, "{\"key\":\"" + key + "\",\"value\":\"" + encoded + "\"}");
    }

    /** Forgets everything put or stored so far. */
    public void clear() {
        objects.clear();
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String full = query == null ? path : path + "?" + query;
        requests.add(exchange.getRequestMethod() + " " + full);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name, values.get(0)));
        lastHeaders = headers;
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(path, body);
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
        } else {
            answer = objects.getOrDefault(full, objects.get(path));
            if (answer == null) {
                status = 404;
                answer = new byte[0];
            }
        }
        exchange.getResponseHeaders().add("x-oss-request-id", String.valueOf(requests.size()));
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(answer);
        }
    }
}
