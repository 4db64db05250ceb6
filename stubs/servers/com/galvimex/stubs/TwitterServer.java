/*
 * Stand-in for Twitter's sign-in service (OAuth 1.0a) and its REST API 1.1, which can't be had
 * here. Plain http on port 80 of the address the hosts file gives api.twitter.com (and t.co, its
 * short links). It keeps users, lists and tweets in memory, seeded from twitter.json beside this
 * file, checks each call's HMAC-SHA1 signature against the consumer given to start() and the
 * tokens it issued, and answers from what it was sent and what was posted to it.
 */
package com.galvimex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves fake sign-in and API calls from in-memory state that seed() builds from twitter.json when
 * start() creates the server, and that posts, favourites and retweets then change. Each request
 * runs under the instance's lock and is routed by Host header and path: t.co codes redirect,
 * /oauth/ paths run the sign-in, and /1.1/ calls pass signed() before api() picks an action.
 * Sign-in must go request_token, then authorize with that token and a screen name, then
 * access_token with the verifier, which swaps the request token for an access token tied to that
 * user. One counter, nextId, numbers users, tweets and t.co codes alike, so none of them share a
 * value. Replies are built as maps and written out by Gson with nulls kept.
 */
public final class TwitterServer {

    public static final String HOST = "api.twitter.com";
    private static final String SHORT_HOST = "t.co";
    private static final String IMAGES = "http://" + HOST + "/images/";
    private static final Pattern LINK = Pattern.compile("https?://\\S+|\\[photo\\]");
    private static final int MAX_LENGTH = 140;

    private static TwitterServer running;

    /** A Twitter account; following and favourites are its own choices. */
    static final class User {
        long id;
        String screen_name, name, description, location;
        long createdAt;
        final Set<String> following = new HashSet<String>();
        final Set<Long> favorites = new HashSet<Long>();
    }

    /** A link of a tweet: its t.co address at start in the text, where it leads, what it shows. */
    static final class Link {
        String url, expanded, display, media;
        int start;
    }

    static final class Status {
        long id, createdAt;
        User user;
        String text;
        Long inReplyTo;
        Status retweetOf;
        final List<Link> links = new ArrayList<Link>();
    }

    /** A request token (until exchanged) or an access token. */
    static final class Token {
        String secret, callback, verifier;
        boolean access;
        User user;
    }

    /** twitter.json: tweets oldest first; retweet_of is the index of an earlier tweet. */
    static final class Seed {
        List<SeedUser> users;
        List<SeedList> lists;
        List<SeedTweet> tweets;
    }

    static final class SeedUser {
        String screen_name, name, description, location;
        List<String> following;
    }

    static final class SeedList {
        String owner, slug;
        List<String> members;
    }

    static final class SeedTweet {
        String user, text, photo;
        int minutes_ago;
        Integer retweet_of;
    }

    private final HttpServer server;
    private final String consumerKey;
    private final String consumerSecret;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Set<String>> lists = new HashMap<String, Set<String>>();
    private final List<Status> statuses = new ArrayList<Status>();
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    private final Map<String, String> shortLinks = new HashMap<String, String>();
    private long nextId = 1000;

    /**
     * Starts a fresh server (stopping one already running) for the app whose consumer key and
     * secret are given.
     */
    public static synchronized TwitterServer start(String consumerKey, String consumerSecret)
            throws IOException {
        stop();
        running = new TwitterServer(consumerKey, consumerSecret);
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private TwitterServer(String consumerKey, String consumerSecret) throws IOException {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void seed() throws IOException {
        final Seed seed;
        try (InputStream in = TwitterServer.class.getResourceAsStream("twitter.json")) {
            seed = gson.fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
        }
        for (SeedUser u : seed.users) {
            final User user = user(u.screen_name);
            user.name = u.name;
            user.description = u.description;
            user.location = u.location;
            if (u.following != null) {
                for (String name : u.following) {
                    user.following.add(name.toLowerCase(Locale.ROOT));
                }
            }
        }
        for (SeedList l : seed.lists) {
            final Set<String> members = new HashSet<String>();
            for (String name : l.members) {
                members.add(name.toLowerCase(Locale.ROOT));
            }
            lists.put((l.owner + "/" + l.slug).toLowerCase(Locale.ROOT), members);
        }
        final long now = System.currentTimeMillis();
        for (SeedTweet t : seed.tweets) {
            final Status status = t.retweet_of != null
                    ? retweet(user(t.user), statuses.get(t.retweet_of))
                    : post(user(t.user), t.text, null, t.photo);
            status.createdAt = now - t.minutes_ago * 60000L;
        }
    }

    /** The user of that screen name, made on first use (as the authorize page signs anyone in). */
    private User user(String screenName) {
        final String key = screenName.toLowerCase(Locale.ROOT);
        User user = users.get(key);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.screen_name = screenName;
            user.name = screenName;
            user.createdAt = System.currentTimeMillis();
            users.put(key, user);
        }
        return user;
    }

    /**
     * A new tweet: each link of the text becomes a t.co link, and a photo gets one of its own at
     * "[photo]" in the text, or at its end. The text is HTML-escaped as the API gives it.
     */
    private Status post(User user, String text, Long inReplyTo, String photo) {
        final Status status = new Status();
        status.id = nextId++;
        status.user = user;
        status.createdAt = System.currentTimeMillis();
        status.inReplyTo = inReplyTo;
        if (photo != null && !text.contains("[photo]")) {
            text = text + " [photo]";
        }
        final StringBuilder out = new StringBuilder();
        final Matcher m = LINK.matcher(text);
        int last = 0;
        while (m.find()) {
            final boolean isPhoto = m.group().equals("[photo]");
            if (isPhoto && photo == null) {
                continue;
            }
            out.append(escape(text.substring(last, m.start())));
            last = m.end();
            final Link link = new Link();
            final String code = Long.toString(nextId++, 36);
            link.url = "http://" + SHORT_HOST + "/" + code;
            link.start = out.length();
            if (isPhoto) {
                link.media = IMAGES + photo;
                link.expanded = "http://twitter.com/" + user.screen_name + "/status/" + status.id + "/photo/1";
                link.display = "pic.twitter.com/" + code;
            } else {
                link.expanded = m.group();
                link.display = link.expanded.replaceFirst("^https?://", "");
                if (link.display.length() > 26) {
                    link.display = link.display.substring(0, 25) + "\u2026";
                }
            }
            shortLinks.put(code, link.expanded);
            status.links.add(link);
            out.append(link.url);
        }
        status.text = out.append(escape(text.substring(last))).toString();
        statuses.add(status);
        return status;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A retweet: "RT @author: " and the original's text, whose links move along. */
    private Status retweet(User user, Status original) {
        final Status status = new Status();
        status.id = nextId++;
        status.user = user;
        status.createdAt = System.currentTimeMillis();
        status.retweetOf = original;
        final String prefix = "RT @" + original.user.screen_name + ": ";
        status.text = prefix + original.text;
        for (Link link : original.links) {
            final Link moved = new Link();
            moved.url = link.url;
            moved.expanded = link.expanded;
            moved.display = link.display;
            moved.media = link.media;
            moved.start = link.start + prefix.length();
            status.links.add(moved);
        }
        statuses.add(status);
        return status;
    }

    private Status find(long id) {
        for (Status status : statuses) {
            if (status.id == id) {
                return status;
            }
        }
        return null;
    }

    private Status retweetBy(User user, Status original) {
        for (Status status : statuses) {
            if (status.user == user && status.retweetOf == original) {
                return status;
            }
        }
        return null;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Internal error");
        }
    }

    private void route(HttpExchange ex) throws Exception {
        final String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":80$", "");
        final String method = ex.getRequestMethod();
        final String path = ex.getRequestURI().getPath();
        final Map<String, String> params = params(ex);
        if (host.equals(SHORT_HOST)) {
            final String target = shortLinks.get(path.substring(1));
            if (target == null) {
                send(ex, 404, "text/plain", "Not found");
            } else {
                ex.getResponseHeaders().add("Location", target);
                send(ex, 301, "text/plain", target);
            }
        } else if (path.startsWith("/images/")) {
            image(ex, path.substring(8));
        } else if (path.equals("/oauth/authorize")) {
            authorize(ex, params);
        } else if (method.equals("POST") && path.equals("/oauth/request_token")) {
            requestToken(ex, params);
        } else if (method.equals("POST") && path.equals("/oauth/access_token")) {
            accessToken(ex, params);
        } else if (path.startsWith("/1.1/")) {
            api(ex, method, path.substring(5), params);
        } else {
            error(ex, 404, 34, "Sorry, that page does not exist");
        }
    }

    /** The query's and, for a form, the body's parameters. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        final Map<String, String> params = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        final String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            parseForm(body.toString("UTF-8"), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            final int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * The OAuth parameters of the Authorization header when the call is signed (HMAC-SHA1, RFC
     * 5849) by this app's consumer, with the secret of the token it names; null otherwise.
     */
    private Map<String, String> signed(HttpExchange ex, Map<String, String> params) throws Exception {
        final String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) {
            return null;
        }
        final Map<String, String> oauth = new HashMap<String, String>();
        for (String part : header.substring(6).split(",")) {
            final int eq = part.indexOf('=');
            oauth.put(part.substring(0, eq).trim(),
                    URLDecoder.decode(part.substring(eq + 1).trim().replace("\"", ""), "UTF-8"));
        }
        final boolean hasToken = oauth.get("oauth_token") != null && !oauth.get("oauth_token").isEmpty();
        final Token token = hasToken ? tokens.get(oauth.get("oauth_token")) : null;
        if (!consumerKey.equals(oauth.get("oauth_consumer_key")) || (hasToken && token == null)) {
            return null;
        }
        final Map<String, String> all = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            all.put(encode(e.getKey()), encode(e.getValue()));
        }
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
                all.put(encode(e.getKey()), encode(e.getValue()));
            }
        }
        final StringBuilder normalized = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        final String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":80$", "").toLowerCase(Locale.ROOT);
        final String base = ex.getRequestMethod() + "&" + encode("http://" + host + ex.getRequestURI().getRawPath())
                + "&" + encode(normalized.toString());
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(token == null ? "" : token.secret))
                .getBytes("UTF-8"), "HmacSHA1"));
        final String expected = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8")));
        // Only the signature is compared here; oauth_timestamp and oauth_nonce are never checked,
        // so a stale or repeated request passes, unlike Twitter, which refuses a timestamp far
        // from its own clock.
        return expected.equals(oauth.get("oauth_signature")) ? oauth : null;
    }

    private String newToken() {
        return new BigInteger(130, random).toString(32);
    }

    // ---- sign-in ----

    private void requestToken(HttpExchange ex, Map<String, String> params) throws Exception {
        final Map<String, String> oauth = signed(ex, params);
        if (oauth == null || oauth.get("oauth_callback") == null) {
            send(ex, 401, "text/plain", "Failed to validate oauth signature and token");
            return;
        }
        final Token token = new Token();
        token.secret = newToken();
        token.callback = oauth.get("oauth_callback");
        final String name = newToken();
        tokens.put(name, token);
        send(ex, 200, "text/plain", "oauth_token=" + name + "&oauth_token_secret=" + token.secret
                + "&oauth_callback_confirmed=true");
    }

    /**
     * The page where the user lets the app in: it asks for the account's screen name, then sends
     * the browser back to the app's callback with the verifier.
     */
    private void authorize(HttpExchange ex, Map<String, String> params) throws Exception {
        final String name = params.get("oauth_token");
        final Token token = name == null ? null : tokens.get(name);
        if (token == null || token.access) {
            send(ex, 401, "text/html; charset=utf-8", "<html><body>Jeton invalide ou expiré.</body></html>");
            return;
        }
        final String screenName = params.get("screen_name");
        if (screenName == null || screenName.trim().isEmpty()) {
            send(ex, 200, "text/html; charset=utf-8", "<html><body><form action=\"/oauth/authorize\">"
                    + "<input type=\"hidden\" name=\"oauth_token\" value=\"" + name + "\"/>"
                    + "Nom d'utilisateur : <input name=\"screen_name\"/>"
                    + "<input type=\"submit\" value=\"Autoriser l'application\"/></form></body></html>");
            return;
        }
        token.user = user(screenName.trim());
        token.verifier = newToken();
        // An "oob" callback is treated as an address like any other and gets the query appended,
        // unlike Twitter, which shows the verifier to the user as a PIN instead of redirecting.
        final String target = token.callback + (token.callback.contains("?") ? "&" : "?")
                + "oauth_token=" + encode(name) + "&oauth_verifier=" + encode(token.verifier);
        ex.getResponseHeaders().add("Location", target);
        send(ex, 302, "text/plain", target);
    }

    private void accessToken(HttpExchange ex, Map<String, String> params) throws Exception {
        final Map<String, String> oauth = signed(ex, params);
        final Token request = oauth == null ? null : tokens.get(oauth.get("oauth_token"));
        if (request == null || request.access || request.verifier == null
                || !request.verifier.equals(oauth.get("oauth_verifier"))) {
            send(ex, 401, "text/plain", "Invalid request token or verifier");
            return;
        }
        tokens.remove(oauth.get("oauth_token"));
        final Token token = new Token();
        token.access = true;
        token.user = request.user;
        token.secret = newToken();
        final String name = token.user.id + "-" + newToken();
        tokens.put(name, token);
        send(ex, 200, "text/plain", "oauth_token=" + name + "&oauth_token_secret=" + token.secret
                + "&user_id=" + token.user.id + "&screen_name=" + encode(token.user.screen_name));
    }

    // ---- API ----

    private void api(HttpExchange ex, String method, String resource, Map<String, String> params) throws Exception {
        final Map<String, String> oauth = signed(ex, params);
        if (oauth == null) {
            error(ex, 401, 32, "Could not authenticate you.");
            return;
        }
        final Token token = tokens.get(String.valueOf(oauth.get("oauth_token")));
        final User viewer = token != null && token.access ? token.user : null;
        final boolean get = method.equals("GET");
        if (get && resource.equals("lists/statuses.json")) {
            final Set<String> members = lists.get((params.get("owner_screen_name") + "/" + params.get("slug"))
                    .toLowerCase(Locale.ROOT));
            if (members == null) {
                error(ex, 404, 34, "Sorry, that page does not exist");
            } else {
                timeline(ex, members, viewer, params);
            }
        } else if (viewer == null) {
            error(ex, 401, 89, "Invalid or expired token.");
        } else if (get && resource.equals("account/verify_credentials.json")) {
            json(ex, json(viewer, viewer));
        } else if (get && resource.equals("statuses/home_timeline.json")) {
            final Set<String> authors = new HashSet<String>(viewer.following);
            authors.add(viewer.screen_name.toLowerCase(Locale.ROOT));
            timeline(ex, authors, viewer, params);
        } else if (!get && resource.equals("statuses/update.json")) {
            final String text = params.get("status");
            if (text == null || text.isEmpty()) {
                error(ex, 403, 170, "Missing required parameter: status.");
            } else if (text.length() > MAX_LENGTH) {
                error(ex, 403, 186, "Status is over 140 characters.");
            } else {
                final String replyTo = params.get("in_reply_to_status_id");
                final Status inReplyTo = replyTo == null ? null : find(Long.parseLong(replyTo));
                json(ex, json(post(viewer, text, inReplyTo == null ? null : inReplyTo.id, null), viewer));
            }
        } else if (!get && resource.equals("favorites/create.json")) {
            final Status status = find(Long.parseLong(String.valueOf(params.get("id"))));
            if (status == null) {
                error(ex, 404, 144, "No status found with that ID.");
            } else if (!viewer.favorites.add(original(status).id)) {
                error(ex, 403, 139, "You have already favorited this status.");
            } else {
                json(ex, json(status, viewer));
            }
        } else if (!get && resource.matches("statuses/retweet/\\d+\\.json")) {
            final Status status = find(Long.parseLong(resource.replaceAll("\\D", "")));
            if (status == null) {
                error(ex, 404, 144, "No status found with that ID.");
            } else if (retweetBy(viewer, original(status)) != null) {
                error(ex, 403, 327, "You have already retweeted this tweet.");
            } else {
                json(ex, json(retweet(viewer, original(status)), viewer));
            }
        } else {
            error(ex, 404, 34, "Sorry, that page does not exist");
        }
    }

    private static Status original(Status status) {
        return status.retweetOf != null ? status.retweetOf : status;
    }

    /** The tweets of these authors, newest first, at most "count" (20 by default). */
    private void timeline(HttpExchange ex, Set<String> authors, User viewer, Map<String, String> params)
            throws IOException {
        final int count = params.containsKey("count") ? Math.min(200, Integer.parseInt(params.get("count"))) : 20;
        final List<Status> found = new ArrayList<Status>();
        for (Status status : statuses) {
            if (authors.contains(status.user.screen_name.toLowerCase(Locale.ROOT))) {
                found.add(status);
            }
        }
        found.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id));
        final List<Object> out = new ArrayList<Object>();
        // Only count is read; since_id, max_id and the other timeline parameters that Twitter
        // honours are ignored, so each call starts again from the newest tweet.
        for (Status status : found.subList(0, Math.min(count, found.size()))) {
            out.add(json(status, viewer));
        }
        json(ex, out);
    }

    private static String date(long time) {
        final SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /** A status object as the viewer (null when none is signed in) sees it. */
    private Map<String, Object> json(Status status, User viewer) {
        // Carries fewer fields than Twitter's status object: there is no retweet_count,
        // favorite_count, source or in_reply_to_user_id.
        final Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", status.id);
        json.put("id_str", String.valueOf(status.id));
        json.put("text", status.text);
        json.put("created_at", date(status.createdAt));
        json.put("in_reply_to_status_id", status.inReplyTo);
        final Status original = original(status);
        final Status mine = viewer == null ? null : retweetBy(viewer, original);
        json.put("favorited", viewer != null && viewer.favorites.contains(original.id));
        json.put("retweeted", mine != null);
        json.put("user", json(status.user, viewer));
        final List<Object> urls = new ArrayList<Object>();
        final List<Object> media = new ArrayList<Object>();
        for (Link link : status.links) {
            final Map<String, Object> entity = new LinkedHashMap<String, Object>();
            entity.put("url", link.url);
            entity.put("expanded_url", link.expanded);
            entity.put("display_url", link.display);
            entity.put("indices", new int[] {link.start, link.start + link.url.length()});
            if (link.media != null) {
                entity.put("type", "photo");
                entity.put("media_url", link.media);
                media.add(entity);
            } else {
                urls.add(entity);
            }
        }
        final Map<String, Object> entities = new LinkedHashMap<String, Object>();
        entities.put("urls", urls);
        if (!media.isEmpty()) {
            entities.put("media", media);
        }
        json.put("entities", entities);
        if (status.retweetOf != null) {
            json.put("retweeted_status", json(status.retweetOf, viewer));
        }
        if (mine != null) {
            json.put("current_user_retweet", Collections.singletonMap("id", mine.id));
        }
        return json;
    }

    /** A user object, with the counts its tweets, lists and follows give. */
    private Map<String, Object> json(User user, User viewer) {
        final String key = user.screen_name.toLowerCase(Locale.ROOT);
        int statusesCount = 0;
        for (Status status : statuses) {
            statusesCount += status.user == user ? 1 : 0;
        }
        int followers = 0;
        for (User other : users.values()) {
            followers += other.following.contains(key) ? 1 : 0;
        }
        int listed = 0;
        for (Set<String> members : lists.values()) {
            listed += members.contains(key) ? 1 : 0;
        }
        // Apart from the ids, names, description, location, counts, creation date and following
        // flag, every field below is a fixed value, such as lang "fr" and the same avatar for all
        // users, where Twitter gives each account's own settings.
        final Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("id", user.id);
        json.put("id_str", String.valueOf(user.id));
        json.put("name", user.name);
        json.put("screen_name", user.screen_name);
        json.put("location", user.location);
        json.put("description", user.description);
        json.put("url", null);
        json.put("protected", false);
        json.put("followers_count", followers);
        json.put("friends_count", user.following.size());
        json.put("listed_count", listed);
        json.put("created_at", date(user.createdAt));
        json.put("favourites_count", user.favorites.size());
        json.put("utc_offset", null);
        json.put("time_zone", null);
        json.put("geo_enabled", false);
        json.put("verified", false);
        json.put("statuses_count", statusesCount);
        json.put("lang", "fr");
        json.put("contributors_enabled", false);
        json.put("is_translator", false);
        json.put("profile_background_color", "C0DEED");
        json.put("profile_background_image_url", null);
        json.put("profile_background_image_url_https", null);
        json.put("profile_background_tile", false);
        json.put("profile_image_url", IMAGES + "avatar.png");
        json.put("profile_image_url_https", IMAGES + "avatar.png");
        json.put("profile_link_color", "0084B4");
        json.put("profile_sidebar_border_color", "C0DEED");
        json.put("profile_sidebar_fill_color", "DDEEF6");
        json.put("profile_text_color", "333333");
        json.put("profile_use_background_image", true);
        json.put("show_all_inline_media", false);
        json.put("default_profile", true);
        json.put("default_profile_image", false);
        json.put("following", viewer != null && viewer.following.contains(key));
        json.put("follow_request_sent", false);
        json.put("notifications", false);
        return json;
    }

    private void image(HttpExchange ex, String name) throws IOException {
        final InputStream in = name.matches("[a-z]+\\.png") ? TwitterServer.class.getResourceAsStream(name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        try (InputStream image = in) {
            final byte[] bytes = image.readAllBytes();
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void error(HttpExchange ex, int code, int errorCode, String message) throws IOException {
        final Map<String, Object> error = new LinkedHashMap<String, Object>();
        error.put("message", message);
        error.put("code", errorCode);
        send(ex, code, "application/json; charset=utf-8",
                gson.toJson(Collections.singletonMap("errors", Collections.singletonList(error))));
    }

    private void json(HttpExchange ex, Object json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        final byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
