/*
 * Stands in for the user centre (sign-in and account service) that com.wm.common.user calls: the SMS
 * code, phone verification and password reset endpoints of the phone screens. A small HTTP server on
 * 127.0.0.1; the app reaches it through CommonConfig.setBaseUrl. It keeps no paid state and grants none.
 */
package usercentre;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserCentreServer {
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code sent to each phone number. */
    public final Map<String, String> codes = new HashMap<>();
    /** Phone numbers whose code was confirmed. */
    public final Set<String> verified = new HashSet<>();
    /** Password set for each phone number. */
    public final Map<String, String> passwords = new HashMap<>();

    /** Port 0 takes a free one; returns the base URL, ending with a slash. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String mobile = body.has("mobile") ? body.get("mobile").getAsString() : "";
        JsonObject reply;
        synchronized (this) {
            switch (name) {
                case "getSecurityCode":
                case "genCode":
                    String code = String.valueOf(100000 + random.nextInt(900000));
                    codes.put(mobile, code);
                    verified.remove(mobile);
                    System.out.println("UserCentre: code for " + mobile + " is " + code);
                    reply = reply(true, 200, "The code was sent");
                    break;
                case "confirmSecurityCode":
                case "verifyCode":
                    boolean ok = codes.containsKey(mobile)
                            && codes.get(mobile).equals(body.get("securityCode").getAsString());
                    if (ok) {
                        verified.add(mobile);
                    }
                    reply = ok ? reply(true, 200, "Phone verified") : reply(false, 1002, "Wrong code");
                    break;
                case "resetPassword":
                    if (verified.remove(mobile)) {
                        passwords.put(mobile, body.get("password").getAsString());
                        reply = reply(true, 200, "Password reset");
                    } else {
                        reply = reply(false, 1003, "Phone not verified");
                    }
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject reply(boolean succ, int statusCode, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("succ", succ);
        reply.addProperty("statusCode", statusCode);
        reply.addProperty("msg", msg);
        reply.addProperty("time", System.currentTimeMillis());
        reply.add("data", new JsonObject());
        return reply;
    }
}
