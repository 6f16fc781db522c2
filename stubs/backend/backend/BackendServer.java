/*
 * Stand-in for the app's server (Common.Constants.BASEURL), which cannot be had here. It serves
 * every call of Network.ApiService on 127.0.0.1 from the data in stubs/backend/data.json: users,
 * the weather of their cities, their devices with timed readings, and their notifications.
 * Run alone with the README's command (port: system property backend.port, 8010 by default);
 * tests start it in-process on a free port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Pattern GRAPH_PATH = Pattern.compile("/api/devices/(\\d+)/temperature");
    private static final Pattern NOTIFICATIONS_PATH = Pattern.compile("/api/users/(\\d+)/notifications");
    private static final DateTimeFormatter READING_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Gson gson = new Gson();
    private final JsonObject data;
    /** Every token issued, with its user's id. Refreshing adds a token and keeps the old one. */
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        try (Reader reader = new FileReader("stubs/backend/data.json")) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 8010));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.equals("/api/login")) {
            login(exchange, body);
        } else if (path.equals("/api/refresh-token")) {
            if (token == null || !tokens.containsKey(token)) {
                reply(exchange, 400, "Invalid token", null);
            } else {
                JsonObject refreshed = new JsonObject();
                refreshed.addProperty("token", issueToken(tokens.get(token)));
                send(exchange, 200, refreshed);
            }
        } else if (path.equals("/api/weather")) {
            JsonObject user = find("users", "id", body.get("user_id").getAsInt());
            if (user == null) {
                reply(exchange, 404, "No such user", null);
            } else {
                JsonObject weather = data.getAsJsonObject("weather").getAsJsonObject(user.get("city").getAsString()).deepCopy();
                weather.add("weather_city", user.get("city"));
                reply(exchange, 200, "Weather", weather);
            }
        } else if (token == null || !tokens.containsKey(token)) {
            reply(exchange, 401, "Invalid token", null);
        } else {
            handleUserCall(exchange, path, body, tokens.get(token));
        }
    }

    /** The calls that a token authorises, each for the token's own user. */
    private void handleUserCall(HttpExchange exchange, String path, JsonObject body, int userId) throws IOException {
        Matcher graph = GRAPH_PATH.matcher(path);
        Matcher notifications = NOTIFICATIONS_PATH.matcher(path);
        if (path.equals("/api/device-list") && body.get("user_id").getAsInt() == userId) {
            reply(exchange, 200, "Device list", deviceList(userId));
        } else if (graph.matches()) {
            JsonObject device = find("devices", "id", Integer.parseInt(graph.group(1)));
            Integer days = periodDays(queryParameter(exchange, "type"));
            if (device == null || device.get("user_id").getAsInt() != userId || days == null) {
                reply(exchange, 404, "No such device or period", null);
            } else {
                reply(exchange, 200, "Device data", readingsWithin(device, days));
            }
        } else if (notifications.matches() && Integer.parseInt(notifications.group(1)) == userId) {
            reply(exchange, 200, "Notifications", notifications(userId, "", "9999-12-31"));
        } else if (path.equals("/api/notification-history") && body.get("user_id").getAsInt() == userId) {
            reply(exchange, 200, "Notification history",
                    notifications(userId, body.get("start_date").getAsString(), body.get("end_date").getAsString()));
        } else {
            reply(exchange, 404, "Not found", null);
        }
    }

    private void login(HttpExchange exchange, JsonObject body) throws IOException {
        JsonObject user = find("users", "email", body.get("email").getAsString());
        if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            reply(exchange, 401, "Wrong e-mail or password", null);
            return;
        }
        JsonObject session = new JsonObject();
        session.add("user_id", user.get("id"));
        session.addProperty("token", issueToken(user.get("id").getAsInt()));
        session.add("first_name", user.get("first_name"));
        reply(exchange, 200, "Signed in", session);
    }

    private String issueToken(int userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** Each of the user's devices with its latest reading, and that reading's level against the device's limits. */
    private JsonArray deviceList(int userId) {
        JsonArray devices = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            if (device.get("user_id").getAsInt() != userId) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "ast_address", "device_status"}) {
                row.add(key, device.get(key));
            }
            // A device that has sent no reading yet has no temperature, time or level.
            row.addProperty("temperature", "");
            row.addProperty("temperature_time", "");
            row.addProperty("temperature_level", "");
            JsonArray readings = device.getAsJsonArray("readings");
            if (readings.size() > 0) {
                JsonObject latest = readings.get(readings.size() - 1).getAsJsonObject();
                float temperature = latest.get("temperature").getAsFloat();
                row.addProperty("temperature", temperature + " °C");
                row.add("temperature_time", latest.get("temperature_time"));
                row.addProperty("temperature_level", temperature > device.get("upper_limit").getAsFloat() ? "High"
                        : temperature < device.get("lower_limit").getAsFloat() ? "Low" : "Normal");
            }
            devices.add(row);
        }
        return devices;
    }

    private static Integer periodDays(String type) {
        switch (type == null ? "" : type) {
            case "daily": return 1;
            case "weekly": return 7;
            case "monthly": return 30;
            case "half-yearly": return 182;
            case "yearly": return 365;
            default: return null;
        }
    }

    /** The device's readings from the given number of days before its latest reading up to that reading. */
    private static JsonArray readingsWithin(JsonObject device, int days) {
        JsonArray readings = device.getAsJsonArray("readings");
        if (readings.size() == 0) {
            return readings;
        }
        LocalDateTime latest = readingTime(readings.get(readings.size() - 1));
        JsonArray within = new JsonArray();
        for (JsonElement reading : readings) {
            if (!readingTime(reading).isBefore(latest.minusDays(days))) {
                within.add(reading);
            }
        }
        return within;
    }

    private static LocalDateTime readingTime(JsonElement reading) {
        return LocalDateTime.parse(reading.getAsJsonObject().get("temperature_time").getAsString(), READING_TIME);
    }

    /** The user's notifications dated from start to end (yyyy-MM-dd, both included), newest first. */
    private JsonArray notifications(int userId, String start, String end) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject();
            String date = notification.get("not_date").getAsString();
            if (notification.get("not_user_id").getAsInt() == userId && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                found.add(notification);
            }
        }
        found.sort(Comparator.comparing((JsonObject n) -> n.get("not_date").getAsString() + " " + n.get("not_time").getAsString()).reversed());
        JsonArray sorted = new JsonArray();
        found.forEach(sorted::add);
        return sorted;
    }

    private JsonObject find(String table, String key, Object value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (String.valueOf(value).equals(field.getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Answers in the envelope of every answer but the refresh: success, status code, message and data. */
    private void reply(HttpExchange exchange, int code, String message, JsonElement data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", String.valueOf(code == 200));
        answer.addProperty("status code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        send(exchange, code, answer);
    }

    private void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
