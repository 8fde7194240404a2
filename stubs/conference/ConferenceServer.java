// Stand-in for the conference server (conference.example), which can't be had here. It answers the calls of
// in.prometheus.criticare.Retrofit.ApiInterface on 127.0.0.1:80 from the delegates in stubs/delegates.csv
// (stubs/hosts points conference.example at this machine). Changes are kept in memory while it runs.
package conference;

import com.google.gson.JsonObject;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConferenceServer {

    private static final String API = "/api2021/Api/";
    /** id -> {id, user name, password, first password changed, full name} */
    static final Map<String, String[]> delegates = new LinkedHashMap<>();
    /** delegate id -> the device token it registered */
    public static final Map<String, String> tokens = new HashMap<>();
    static String aboutUrl;
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get("stubs/delegates.csv"))) {
            String[] field = line.split(",");
            if (field[0].equals("about")) {
                aboutUrl = field[1];
            } else if (field[0].equals("delegate")) {
                delegates.put(field[1], Arrays.copyOfRange(field, 1, field.length));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext(API, ConferenceServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(API.length());
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] delegate = delegates.get(params.get("DelegateId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        switch (call) {
            case "Login":
                for (String[] d : delegates.values()) {
                    if (d[1].equals(params.get("UserName")) && d[2].equals(params.get("Password"))) {
                        answer.addProperty("code", "1");
                        answer.addProperty("DelegateId", d[0]);
                        answer.addProperty("FullName", d[4]);
                        answer.addProperty("FirstPassChange", d[3]);
                    }
                }
                break;
            case "ChangePassword":
                if (delegate != null && params.containsKey("Password")) {
                    delegate[2] = params.get("Password");
                    delegate[3] = params.get("FirstPassChange");
                    answer.addProperty("code", "1");
                }
                break;
            case "DeviceToken":
                if (delegate != null) {
                    tokens.put(delegate[0], params.get("Token"));
                    answer.addProperty("code", "1");
                }
                break;
            case "MyBadge":
                if (delegate != null) {
                    JsonObject badge = new JsonObject();
                    badge.addProperty("FullName", delegate[4]);
                    badge.addProperty("ProfilePicURL", "http://conference.example" + API + "Picture/" + delegate[0]);
                    answer.add("BadgeDetails", badge);
                }
                break;
            case "AboutISCCM":
                JsonObject about = new JsonObject();
                about.addProperty("URL", aboutUrl);
                answer.add("AboutISCCM", about);
                break;
            default:
                if (call.startsWith("Picture/") && delegates.containsKey(call.substring("Picture/".length()))) {
                    send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/picture.png")));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
                return;
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String pairs) {
        Map<String, String> params = new HashMap<>();
        if (pairs != null && !pairs.isEmpty()) {
            for (String pair : pairs.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
