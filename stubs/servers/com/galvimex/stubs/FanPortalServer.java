package com.galvimex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Stand-in for the TFC fan portal (www.fanportal.example), the sign-in service of the session library
 * com.galvimex.libs.tfc. Plain http on port 80 of the address its host name resolves to (the hosts file).
 * Accounts and sessions live in memory; every call is a multipart POST, answered in JSON:
 * /users/signup opens an account and answers its session, /users/login checks the password, sets the
 * session cookie and answers the session, /users/iphonechecksession answers the session the cookie names,
 * any other page answers that session with the parts it received. A refusal answers {"error": ...}.
 * A session answered to an app the portal knows (APPS, by the package the call names) carries the app's
 * section, Iphone/Appsiphone, in the language the call names.
 */
public class FanPortalServer implements HttpHandler {
    public static final String HOST = "www.fanportal.example";
    private static final String COOKIE = "TFCSESSION";
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    /** package -> {name, type, version, category id, category key, category name, tag id, tag key} */
    private static final Map<String, String[]> APPS = Collections.singletonMap("com.galvimex.rtlfoot",
            new String[] {"RTL Foot", "fan_club", "1.0", "7", "football", "Football", "41838", "rtl"});

    private final HttpServer server;
    /** login -> password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** cookie value -> {session id, login} */
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final AtomicLong lastSessionId = new AtomicLong();

    private FanPortalServer(HttpServer server) {
        this.server = server;
    }

    public static FanPortalServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
        FanPortalServer portal = new FanPortalServer(server);
        server.createContext("/", portal);
        server.start();
        return portal;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> parts = parts(exchange);
        String path = exchange.getRequestURI().getPath().replaceFirst("\\.ijson$", "");
        String login = parts.get("data[User][user_login]");
        String[] session = sessionOf(exchange);
        Map<String, Object> answer;
        if (path.equals("/users/signup")) {
            String pass = parts.get("data[User][u_pass]");
            answer = login != null && pass != null && passwords.putIfAbsent(login, pass) == null
                    ? open(exchange, login, parts) : error("Cet identifiant est déjà pris");
        } else if (path.equals("/users/login")) {
            String known = login == null ? null : passwords.get(login);
            answer = known != null && known.equals(parts.get("data[User][user_pass]"))
                    ? open(exchange, login, parts) : error("Identifiant ou mot de passe incorrect");
        } else if (session == null) {
            answer = error("Session inconnue");
        } else {
            answer = answer(session, parts);
            if (!path.equals("/users/iphonechecksession")) {
                answer.put("page", path);
                answer.put("received", parts);
            }
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** A new session for the login, named by the cookie the answer sets. */
    private Map<String, Object> open(HttpExchange exchange, String login, Map<String, String> parts) {
        String token = UUID.randomUUID().toString();
        String[] session = {String.valueOf(lastSessionId.incrementAndGet()), login};
        sessions.put(token, session);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return answer(session, parts);
    }

    private static Map<String, Object> answer(String[] session, Map<String, String> parts) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("sessionId", session[0]);
        answer.put("sessionLogin", session[1]);
        answer.put("sessionIsBlock", false);
        answer.put("sessionTimeBlock", 0);
        answer.put("server", Collections.singletonMap("time", System.currentTimeMillis() / 1000));
        String pname = parts.get("data[Applis][u_key]");
        String[] app = APPS.get(pname);
        if (app != null) {
            Map<String, String> section = new HashMap<>();
            section.put("apps_lang_iso3", new Locale(parts.get("Apps_lang[apps_lng_iso2]")).getISO3Language());
            section.put("apps_name", app[0]);
            section.put("apps_type", app[1]);
            section.put("apps_version", app[2]);
            section.put("apps_url_itune", "http://" + HOST + "/apps/" + pname);
            section.put("fk_categorie_id", app[3]);
            section.put("categorie_key_name", app[4]);
            section.put("categorie_name", app[5]);
            section.put("fk_tag_id", app[6]);
            section.put("tag_key_nom", app[7]);
            answer.put("Iphone", Collections.singletonMap("Appsiphone", section));
        }
        return answer;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("error", message);
        return answer;
    }

    private String[] sessionOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith(COOKIE + "=")) {
                return sessions.get(cookie.substring(COOKIE.length() + 1));
            }
        }
        return null;
    }

    /** The parts of a multipart/form-data body: a text part by its value, a file by its name and size. */
    private static Map<String, String> parts(HttpExchange exchange) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part.substring(0, Math.max(headEnd, 0)));
            if (headEnd < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(headEnd + 4, part.length() - 2);
            parts.put(name.group(1), name.group(3) == null
                    ? new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                    : name.group(3) + " (" + value.length() + " octets)");
        }
        return parts;
    }
}
