/*
 * Stand-in for the SDK's own server, which cannot be had here. A small HTTP server on loopback:
 * POST /user/floatInfo with the form field token answers that account's float info from
 * stubs/accounts.json, or refuses an unknown token with a message; GET /head.png serves the
 * placeholder head image stubs/head.png. "{server}" in the accounts file stands for its own address.
 */
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServer {
    private final HttpServer server;
    private final JsonObject accounts;

    /**
     * Listens on loopback at the given port, or a free one for 0.
     */
    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get("stubs/accounts.json")), StandardCharsets.UTF_8);
        accounts = JsonParser.parseString(text.replace("{server}", url())).getAsJsonObject();
        server.createContext("/user/floatInfo", this::floatInfo);
        server.createContext("/head.png", exchange ->
                send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/head.png"))));
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort();
    }

    private void floatInfo(HttpExchange exchange) throws IOException {
        String token = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("token=")) {
                token = URLDecoder.decode(field.substring("token=".length()), StandardCharsets.UTF_8);
            }
        }
        JsonElement account = accounts.get(token);
        JsonObject reply = new JsonObject();
        if (account == null) {
            reply.addProperty("code", 0);
            reply.addProperty("msg", "登录已失效，请重新登录");
        } else {
            reply.addProperty("code", 1);
            reply.add("data", account);
        }
        send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
