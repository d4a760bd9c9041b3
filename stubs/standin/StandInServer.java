/*
 * Stand-in server for the two web APIs the app calls, on loopback only:
 * - the weather/almanac/fortune API of com.calnevel.api: weather and fortune come from a data folder
 *   (one JSON file per path and key), the almanac is computed for any date with cn.6tail:lunar;
 * - the face API of com.example.detectfacelibrary2.baiduutil: tokens for given client credentials,
 *   and detection that answers one face whose attributes come from a file (no package estimates them).
 * Run: java standin.StandInServer PORT DATA_FOLDER FACE_FILE
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {
    private final HttpServer server;
    private final Path data;
    private final Path faceFile;
    /**
     * Tokens are never removed from this set, so each stays valid until the process stops, while
     * the real service's tokens expire after the 30 days that expires_in reports.
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]), Paths.get(args[2]));
        System.out.println("stand-in server on 127.0.0.1:" + args[0]);
    }

    public static StandInServer start(int port, Path data, Path faceFile) throws IOException {
        return new StandInServer(port, data, faceFile);
    }

    private StandInServer(int port, Path data, Path faceFile) throws IOException {
        this.data = data;
        this.faceFile = faceFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather/current", e -> fromFile(e, "weather/current", "city"));
        server.createContext("/weather/everyday", e -> fromFile(e, "weather/everyday", "city"));
        server.createContext("/luck/today", e -> fromFile(e, "luck/today", "name"));
        server.createContext("/luck/more", e -> fromFile(e, "luck/more", "name"));
        server.createContext("/almanac", this::almanac);
        server.createContext("/oauth/2.0/token", this::token);
        server.createContext("/rest/2.0/face/v3/detect", this::detect);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void api(HttpExchange exchange, int code, String message, String data) throws IOException {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        send(exchange, 200, body);
    }

    /** The file data/PATH/KEY.json as the answer's data; an unknown key gives code 404. */
    private void fromFile(HttpExchange exchange, String path, String name) throws IOException {
        String key = query(exchange).get(name);
        Path file = key == null || key.contains("/") ? null : data.resolve(path).resolve(key + ".json");
        if (file == null || !Files.isRegularFile(file)) {
            api(exchange, 404, "没有" + key + "的数据", null);
            return;
        }
        api(exchange, 200, "ok", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private void almanac(HttpExchange exchange) throws IOException {
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(query(exchange).get("date")));
        } catch (RuntimeException e) {
            api(exchange, 400, "日期格式应为yyyy-MM-dd", null);
            return;
        }
        Solar solar = Solar.fromYmd(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        Lunar lunar = solar.getLunar();
        JSONObject day = new JSONObject();
        day.put("yangli", solar.toYmd());
        day.put("yinli", lunar.getYearInGanZhi() + "年 " + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        day.put("yi", String.join(" ", lunar.getDayYi()));
        day.put("ji", String.join(" ", lunar.getDayJi()));
        day.put("wuxing", lunar.getDayNaYin());
        day.put("chongsha", "冲" + lunar.getDayChongDesc() + " 煞" + lunar.getDaySha());
        day.put("baiji", lunar.getPengZuGan() + " " + lunar.getPengZuZhi());
        day.put("jishen", String.join(" ", lunar.getDayJiShen()));
        day.put("xiongshen", String.join(" ", lunar.getDayXiongSha()));
        api(exchange, 200, "ok", day.toJSONString());
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        JSONObject body = new JSONObject();
        // Any non-empty client_id and client_secret are accepted, whereas the real endpoint
        // answers invalid_client for credentials it does not know.
        if (!"client_credentials".equals(query.get("grant_type"))
                || query.getOrDefault("client_id", "").isEmpty() || query.getOrDefault("client_secret", "").isEmpty()) {
            body.put("error", "invalid_client");
            body.put("error_description", "unknown client id");
            send(exchange, 401, body);
            return;
        }
        String token = "24." + UUID.randomUUID();
        tokens.add(token);
        body.put("access_token", token);
        body.put("expires_in", 2592000);
        send(exchange, 200, body);
    }

    private void detect(HttpExchange exchange) throws IOException {
        JSONObject body = new JSONObject();
        if (!tokens.contains(query(exchange).get("access_token"))) {
            body.put("error_code", 110);
            body.put("error_msg", "Access token invalid or no longer valid");
            send(exchange, 200, body);
            return;
        }
        byte[] image;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // image_type is ignored and the image is always read as Base64 from a JSON body, so a
            // URL or face-token request fails the image check below.
            image = Base64.getDecoder().decode(JSON.parseObject(request).getString("image"));
        } catch (RuntimeException e) {
            image = new byte[0];
        }
        if (ImageIO.read(new ByteArrayInputStream(image)) == null) {
            body.put("error_code", 222203);
            body.put("error_msg", "image check fail");
            send(exchange, 200, body);
            return;
        }
        JSONObject result = new JSONObject();
        result.put("face_num", 1);
        // face_field and max_face_num are not read: the whole file comes back as the only face,
        // where the real service returns just the requested fields for up to that many faces.
        result.put("face_list", new Object[]{JSON.parseObject(new String(Files.readAllBytes(faceFile), StandardCharsets.UTF_8))});
        body.put("error_code", 0);
        body.put("error_msg", "SUCCESS");
        body.put("result", result);
        send(exchange, 200, body);
    }
}
