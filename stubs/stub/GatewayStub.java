package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the gateway web service that the app talks to, which can't be had here: a small
 * HTTP server on 127.0.0.1 that keeps accounts, queued messages and pushed statuses in memory.
 * Not part of the app. Run it alone with `mvn -q test-compile exec:java -Dexec.mainClass=stub.GatewayStub
 * -Dexec.args=PORT`, or start it from tests with new GatewayStub(0).
 * <ul>
 * <li>POST /user/register1 {email, password}: creates the account; a blank field or a taken email
 * answers 422 with {"message": "{\"email\": ...}"}, the JSON string SignupActivity reads.</li>
 * <li>POST /user/login {email, password}: {"accessToken": ...} for a known account, 401 otherwise.</li>
 * <li>POST /queue {email, msisdn, text}: queues a message for that account, Base64-encoded, with
 * its id, task_id and sms_count.</li>
 * <li>GET /device/pull?token&amp;deviceId&amp;v: hands the account's queued items out once.</li>
 * <li>POST /device/push?token: records and prints the "items" and "reports" statuses.</li>
 * </ul>
 */
public class GatewayStub {

    /** Password by email: one entry an account. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> queues = new HashMap<>();
    /** Email by access token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Every status pushed, items and reports alike, in arrival order. */
    public final List<JSONObject> statuses = new CopyOnWriteArrayList<>();
    private long nextId = 1;
    private final HttpServer server;

    public GatewayStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A message of 7-bit characters takes one part up to 160 of them, else 153 a part; any other
     * text 70, else 67 a part.
     */
    public synchronized JSONObject queue(String email, String msisdn, String text) throws JSONException {
        if (!passwords.containsKey(email)) {
            throw new IllegalArgumentException("no account " + email);
        }
        boolean gsm = text.chars().allMatch(c -> c < 128);
        int single = gsm ? 160 : 70;
        int part = gsm ? 153 : 67;
        int count = text.length() <= single ? 1 : (text.length() + part - 1) / part;
        long id = nextId++;
        JSONObject item = new JSONObject()
                .put("id", id)
                .put("task_id", 1000 + id)
                .put("msisdn", msisdn)
                .put("content", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)))
                .put("encoding", gsm ? 0 : 8)
                .put("sms_count", count);
        queues.computeIfAbsent(email, key -> new ArrayList<>()).add(item);
        return item;
    }

    private synchronized JSONObject answer(String method, String path, Map<String, String> query, JSONObject body)
            throws JSONException, Refusal {
        String account = tokens.get(query.getOrDefault("token", ""));
        switch (method + " " + path) {
            case "POST /user/register1": {
                String email = body.optString("email");
                if (email.isEmpty() || passwords.containsKey(email)) {
                    throw new Refusal(422, "email", email.isEmpty() ? "Email cannot be blank." : "This email has already been taken.");
                }
                if (body.optString("password").isEmpty()) {
                    throw new Refusal(422, "password", "Password cannot be blank.");
                }
                passwords.put(email, body.getString("password"));
                return new JSONObject().put("email", email);
            }
            case "POST /user/login": {
                String email = body.optString("email");
                if (!body.optString("password").equals(passwords.get(email))) {
                    throw new Refusal(401, "error", "Incorrect email or password.");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, email);
                return new JSONObject().put("accessToken", token);
            }
            case "POST /queue":
                return queue(body.optString("email"), body.getString("msisdn"), body.getString("text"));
            case "GET /device/pull": {
                if (account == null) {
                    throw new Refusal(401, "error", "Invalid token.");
                }
                List<JSONObject> queued = queues.getOrDefault(account, new ArrayList<>());
                JSONArray items = new JSONArray(queued);
                queued.clear();
                return new JSONObject().put("items", items);
            }
            case "POST /device/push": {
                if (account == null) {
                    throw new Refusal(401, "error", "Invalid token.");
                }
                for (String key : new String[]{"items", "reports"}) {
                    JSONArray list = body.optJSONArray(key);
                    for (int i = 0; list != null && i < list.length(); i++) {
                        statuses.add(list.getJSONObject(i).put("kind", key));
                        System.out.println("stub: pushed " + key + " " + list.getJSONObject(i));
                    }
                }
                return new JSONObject().put("success", true);
            }
            default:
                throw new Refusal(404, "error", "Not found.");
        }
    }

    /** An error answer: its HTTP status, and a body whose "message" is a JSON string. */
    static class Refusal extends Exception {
        final int status;
        final String message;

        Refusal(int status, String field, String text) {
            this.status = status;
            this.message = new JSONObject(Map.of(field, text)).toString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query,
                    text.isEmpty() ? new JSONObject() : new JSONObject(text));
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = new JSONObject(Map.of("message", refusal.message));
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        GatewayStub stub = new GatewayStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub gateway on " + stub.url());
    }
}
