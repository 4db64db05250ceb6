package com.galvimex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GarleLio ad server, which can't be had: a plain http server on port 80 of the
 * address that its host name, the library's default ad server ads.example, resolves to (the hosts
 * file points it at this machine). The library posts its request, a JSON object of parameters, to
 * /app_iphone_3_0/; the answer is one plain ad of the format of the requested ad location (alid,
 * see FORMATS), valid until tomorrow: the plain image served at /ad.png and a click URL; a dynamic
 * format's ad ("...dyn") also has its page at /page.html and a timer that closes the ad 1 s after
 * the page starts it. An alid of no known format gets no ad: {}.
 */
public final class GarleLioAdServer {

	public static final String HOST = "ads.example";

	/** the ad locations' formats, by alid */
	public static final String[] FORMATS = {null, "banner", "full_banner", "medium_rectangle", "halfpage",
			"wide_skyscraper", "23banner", "retbanner", "intro", "inter", "interdyn", "introdyn"};

	private final HttpServer server;

	public GarleLioAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/app_iphone_3_0/", this::answerAd);
		server.createContext("/ad.png", this::answerImage);
		server.createContext("/page.html", exchange -> send(exchange, "text/html",
				"<html><body><a href=\"/clic\">Publicité</a></body></html>".getBytes("UTF-8")));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answerAd(HttpExchange exchange) throws IOException {
		JSONObject ad = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1"));
			int alid = Integer.parseInt(request.getString("alid"));
			if (alid > 0 && alid < FORMATS.length) {
				String site = "http://" + exchange.getRequestHeaders().getFirst("Host");
				ad.put("code", 1).put("type", FORMATS[alid]).put("alid", alid)
						.put("banner", site + "/ad.png").put("lbanner", site + "/ad.png")
						.put("clic", site + "/clic?alid=" + alid).put("action", "web").put("text", "Publicité")
						.put("expire", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
				if (FORMATS[alid].endsWith("dyn")) {
					ad.put("dynamic_html", site + "/page.html").put("timer", "true").put("timerdelay", "1");
				}
			}
		} catch (JSONException | NumberFormatException e) {
			// a request that can't be read gets no ad
		}
		send(exchange, "application/json; charset=ISO-8859-1", ad.toString().getBytes("ISO-8859-1"));
	}

	private void answerImage(HttpExchange exchange) throws IOException {
		try (InputStream image = GarleLioAdServer.class.getResourceAsStream("ad.png")) {
			send(exchange, "image/png", image.readAllBytes());
		}
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
