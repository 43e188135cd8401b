/*
 * Stands in for the servers that com.wm.netpoweranalysis talks to: the Netpower analytics collector
 * (event upload, user/device id, install-source attribution, A/B test info), the Tencent IP location
 * web service and the Ocean Engine activation callback. A small HTTP server on 127.0.0.1; the app
 * reaches it through -Dnetpower.domain, -Doceanengine.url and IPParseUtils.IP_PARSE_URL.
 */
package netpower.collector;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CollectorServer {
    private final String aesKey;
    private HttpServer server;
    private volatile boolean accepting = true;
    /** Events accepted by api/log/gzip/receive, in arrival order. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Uploads answered 503 while not accepting. */
    public final List<JsonObject> refused = Collections.synchronizedList(new ArrayList<>());
    /** Query parameters of each Ocean Engine activation callback received. */
    public final List<Map<String, String>> conversions = Collections.synchronizedList(new ArrayList<>());
    /** Paths of the third-party activation links the app called. */
    public final List<String> activations = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, JsonObject> clicks = new HashMap<>();
    private final Map<String, JsonObject> locations = new HashMap<>();
    private final List<JsonObject> experiments = new ArrayList<>();

    /**
     * @param aesKey the full AES key of the user/device id reply ("AES_KEY_PART_ONE" + aes_key_2)
     */
    public CollectorServer(String aesKey) {
        this.aesKey = aesKey;
    }

    /** Port 0 takes a free one; returns the base URL, ending with a slash. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return getUrl();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** While false, event uploads are refused with 503, as a collector that is down. */
    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    /** An ad click known to the attribution service, matched by the device's oaid or androidId md5. */
    public void addClick(String deviceKey, String channel, String ad, String callback, String adPlatName) {
        JsonObject click = new JsonObject();
        click.addProperty("installSource", channel);
        click.addProperty("ad", ad);
        click.addProperty("callback", callback);
        if (adPlatName != null) {
            click.addProperty("adPlatName", adPlatName);
        }
        clicks.put(deviceKey, click);
    }

    /** An IP address the location service knows. */
    public void addLocation(String ip, String nation, String province, String city, String district, String adcode, String lat, String lng) {
        JsonObject adInfo = new JsonObject();
        adInfo.addProperty("nation", nation);
        adInfo.addProperty("province", province);
        adInfo.addProperty("city", city);
        adInfo.addProperty("district", district);
        adInfo.addProperty("adcode", adcode);
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject result = new JsonObject();
        result.addProperty("ip", ip);
        result.add("location", location);
        result.add("ad_info", adInfo);
        locations.put(ip, result);
    }

    /** An A/B experiment: each client falls in one version ("A", "B", ...) that sets paramKey to its value. */
    public void addExperiment(String taskId, long ttlSeconds, String paramKey, String... versionValues) {
        JsonObject experiment = new JsonObject();
        experiment.addProperty("taskId", taskId);
        experiment.addProperty("ttl", ttlSeconds);
        experiment.addProperty("paramKey", paramKey);
        experiment.add("values", new Gson().toJsonTree(versionValues));
        experiments.add(experiment);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int code = 200;
        String reply;
        try {
            if (path.endsWith("api/log/gzip/receive")) {
                JsonObject event = JsonParser.parseString(gzipPart(exchange, body)).getAsJsonObject();
                (accepting ? events : refused).add(event);
                code = accepting ? 200 : 503;
                reply = "{\"code\":" + code + "}";
                System.out.println("COLLECTOR: " + (accepting ? "event " : "refused ") + event.get("en") + " " + event);
            } else if (path.endsWith("api/log/gzip/plat/user")) {
                reply = encrypt(platUser(JsonParser.parseString(gzipPart(exchange, body)).getAsJsonObject()));
            } else if (path.endsWith("attribute/att/np/callback/v2")) {
                reply = attribute(exchange, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.contains("/activate/link/")) {
                activations.add(path);
                reply = "{\"code\":0}";
                System.out.println("COLLECTOR: activation link " + path);
            } else if (path.endsWith("ab/client/info")) {
                reply = abInfo(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.endsWith("ws/location/v1/ip")) {
                reply = ipLocation(exchange);
            } else if (path.endsWith("track/activate/")) {
                Map<String, String> query = query(exchange);
                if (query.get("callback") == null || query.get("event_type") == null) {
                    reply = "{\"code\":1,\"msg\":\"callback and event_type are required\"}";
                } else {
                    conversions.add(query);
                    reply = "{\"code\":0,\"msg\":\"success\"}";
                }
            } else {
                code = 404;
                reply = "{\"code\":404}";
            }
        } catch (Exception e) {
            code = 400;
            reply = "{\"code\":400,\"msg\":\"" + e + "\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Gives each app and device one user id and one device id, the same on every request. */
    private synchronized String platUser(JsonObject request) {
        JsonObject device = request.getAsJsonObject("deviceInfo");
        String bundle = request.getAsJsonObject("appInfo").get("appBundle").getAsString();
        String deviceKey = device.has("androidId") && !device.get("androidId").getAsString().isEmpty()
                ? device.get("androidId").getAsString() : request.get("pseudoID").getAsString();
        String[] ids = users.get(bundle + "|" + deviceKey);
        if (ids == null) {
            ids = new String[]{String.valueOf(100000 + users.size()),
                    UUID.nameUUIDFromBytes(deviceKey.getBytes(StandardCharsets.UTF_8)).toString()};
            users.put(bundle + "|" + deviceKey, ids);
        }
        return "{\"state\":200,\"data\":{\"userId\":\"" + ids[0] + "\",\"deviceId\":\"" + ids[1] + "\"}}";
    }

    /**
     * status 202 for a bad token or no device ids, 201 with an activation link when the click's
     * platform wants the client to confirm it, else 200 with the click's channel, ad and callback
     * (or the reported channel when no click matches).
     */
    private String attribute(HttpExchange exchange, JsonObject request) throws Exception {
        String requestId = exchange.getRequestHeaders().getFirst("request_id");
        String token = exchange.getRequestHeaders().getFirst("request_token");
        JsonObject data = new JsonObject();
        String oaid = request.has("oaid") ? request.get("oaid").getAsString() : "";
        String androidId = request.has("androidId") ? request.get("androidId").getAsString() : "";
        if (requestId == null || !md5("n" + requestId + "p").equals(token) || (oaid.isEmpty() && androidId.isEmpty())) {
            data.addProperty("status", 202);
        } else {
            JsonObject click = clicks.containsKey(oaid) ? clicks.get(oaid) : clicks.get(androidId);
            if (click == null) {
                data.addProperty("status", 200);
                data.addProperty("installSource", request.get("installSource").getAsString());
            } else if (click.has("adPlatName") && !click.has("activated")) {
                click.addProperty("activated", true);
                data.addProperty("status", 201);
                data.addProperty("adPlatName", click.get("adPlatName").getAsString());
                data.addProperty("activationLink", getUrl() + "activate/link/" + click.get("callback").getAsString());
            } else {
                data = click.deepCopy();
                data.remove("activated");
                data.remove("adPlatName");
                data.addProperty("status", 200);
            }
        }
        System.out.println("COLLECTOR: attribution " + data);
        return "{\"data\":" + data + "}";
    }

    private String abInfo(JsonObject request) {
        String client = request.has("androidId") ? request.get("androidId").getAsString() : "";
        JsonArray tasks = new JsonArray();
        for (JsonObject experiment : experiments) {
            String taskId = experiment.get("taskId").getAsString();
            JsonArray values = experiment.getAsJsonArray("values");
            int group = Math.floorMod((client + taskId).hashCode(), values.size());
            JsonObject param = new JsonObject();
            param.addProperty("paramKey", experiment.get("paramKey").getAsString());
            param.addProperty("paramType", "String");
            param.addProperty("paramValue", values.get(group).getAsString());
            param.addProperty("isSelected", true);
            JsonArray params = new JsonArray();
            params.add(param);
            JsonObject info = new JsonObject();
            info.addProperty("taskExpire", false);
            info.addProperty("inGroup", true);
            info.addProperty("versionName", String.valueOf((char) ('A' + group)));
            info.addProperty("ttl", experiment.get("ttl").getAsLong());
            info.add("params", params);
            JsonObject task = new JsonObject();
            task.addProperty("taskId", taskId);
            task.add("clientAbInfoVOs", info);
            tasks.add(task);
        }
        return "{\"succ\":true,\"data\":" + tasks + "}";
    }

    private String ipLocation(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        if (query.get("key") == null || query.get("key").isEmpty()) {
            return "{\"status\":311,\"message\":\"key is missing\"}";
        }
        String ip = query.containsKey("ip") ? query.get("ip") : exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject result = locations.get(ip);
        if (result == null) {
            return "{\"status\":375,\"message\":\"no location for " + ip + "\"}";
        }
        return "{\"status\":0,\"message\":\"query ok\",\"result\":" + result + "}";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /** The multipart form's part "body", gunzipped. */
    private static String gzipPart(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int from = 0;
        while ((from = indexOf(body, boundary, from)) >= 0) {
            int headersEnd = indexOf(body, blank, from);
            int next = indexOf(body, boundary, from + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            if (headers.contains("name=\"body\"")) {
                ByteArrayInputStream part = new ByteArrayInputStream(body, headersEnd + 4, next - 2 - (headersEnd + 4));
                return new String(readAll(new GZIPInputStream(part)), StandardCharsets.UTF_8);
            }
            from = next;
        }
        throw new IOException("no part named body");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Standalone, for a run: java ... netpower.collector.CollectorServer PORT AES_KEY */
    public static void main(String[] args) throws Exception {
        CollectorServer server = new CollectorServer(args[1]);
        System.out.println("COLLECTOR: listening on " + server.start(Integer.parseInt(args[0])));
    }
}
