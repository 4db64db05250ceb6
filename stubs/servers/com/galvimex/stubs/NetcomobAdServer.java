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
import java.util.List;

/**
 * Stand-in for the Netcomob ad server (ads.banner-host.example) that fr.seltador.netcomob asks for
 * its banners; the real one can't be had. Plain http on port 80 of the address its host name
 * resolves to (the hosts file). /delivery/ajson.php answers zone ZONE with one plain banner (the
 * image it serves under /images/, click and log URLs, width, height, aRow), zone TWO_STEP_ZONE with
 * the same banner naming the alternate image ALT_IMAGE (a two-step banner; served under /images/ too)
 * and any other zone with no ad; the click and log URLs answer 200 with nothing.
 */
public final class NetcomobAdServer {
    public static final String HOST = "ads.banner-host.example";
    /** the zone that has a banner */
    public static final String ZONE = "1";
    /** the zone whose banner has an alternate image */
    public static final String TWO_STEP_ZONE = "2";
    public static final String ALT_IMAGE = "netcomob_adpop.png";
    public static final String CLICK_URL = clickUrl(ZONE);
    /** the banner of a zone: its click URL, its zone, its alternate image ("" for none) */
    private static final String BANNER = "{\"bannerContent\":\"http://" + HOST + "/images/netcomob_banner.png\","
            + "\"clickUrl\":\"%s\",\"logUrl\":\"http://" + HOST + "/delivery/lg.php?zoneid=%s\","
            + "\"width\":\"320\",\"height\":\"50\",\"aRow\":{\"netco_time\":\"5\",\"type\":\"web\",\"alt_filename\":\"%s\"}}";
    private static HttpServer server;

    private NetcomobAdServer() {
    }

    public static String clickUrl(String zone) {
        return "http://" + HOST + "/delivery/ck.php?zoneid=" + zone;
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
            List<String> params = Arrays.asList(query.split("&"));
            String zone = params.contains("zoneid=" + ZONE) ? ZONE : params.contains("zoneid=" + TWO_STEP_ZONE) ? TWO_STEP_ZONE : null;
            body = (zone == null ? "{}" : String.format(BANNER, clickUrl(zone), zone, zone.equals(TWO_STEP_ZONE) ? ALT_IMAGE : ""))
                    .getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/images/netcomob_banner.png") || path.equals("/images/" + ALT_IMAGE)) {
            try (InputStream in = NetcomobAdServer.class.getResourceAsStream(path.substring("/images/".length()))) {
                body = in.readAllBytes();
            }
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
