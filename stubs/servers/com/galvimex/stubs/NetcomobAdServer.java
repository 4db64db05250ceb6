package com.galvimex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the Netcomob ad server (ads.banner-host.example) that fr.seltador.netcomob asks for
 * its banners; the real one can't be had. Plain http on port 80 of the address its host name
 * resolves to (the hosts file). /delivery/ajson.php answers zone ZONE with one plain banner (the
 * image it serves under /images/, click and log URLs, width, height, aRow) and any other zone with
 * no ad; the click and log URLs answer 200 with nothing.
 */
public final class NetcomobAdServer {
    public static final String HOST = "ads.banner-host.example";
    /** the zone that has a banner */
    public static final String ZONE = "1";
    public static final String CLICK_URL = "http://" + HOST + "/delivery/ck.php?zoneid=" + ZONE;
    private static final String BANNER = "{\"bannerContent\":\"http://" + HOST + "/images/netcomob_banner.png\","
            + "\"clickUrl\":\"" + CLICK_URL + "\",\"logUrl\":\"http://" + HOST + "/delivery/lg.php?zoneid=" + ZONE + "\","
            + "\"width\":\"320\",\"height\":\"50\",\"aRow\":{\"netco_time\":\"5\",\"type\":\"web\",\"alt_filename\":\"\"}}";
    private static HttpServer server;

    private NetcomobAdServer() {
    }

    /** Starts the server, once. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
            server.createContext("/", NetcomobAdServer::answer);
            server.start();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        byte[] body = new byte[0];
        if (path.equals("/delivery/ajson.php")) {
            boolean known = Arrays.asList(query.split("&")).contains("zoneid=" + ZONE);
            body = (known ? BANNER : "{}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/images/netcomob_banner.png")) {
            try (InputStream in = NetcomobAdServer.class.getResourceAsStream("netcomob_banner.png")) {
                body = in.readAllBytes();
            }
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
