package com.galvimex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sports feed (www.sportsfeed.example, www.football-feed.example) and for the
 * connection check's www.google.fr, which can't be reached from here. It computes every answer
 * from sportsfeed.json beside it: match days, matches of a day by period, live matches, one
 * match, results by round, standings from the finished matches, teams of a competition, match
 * events, line-ups, news pages by rss id, the radio show on air; alert registrations are kept in
 * memory per device and app. Days in the data are offsets from today. It also serves the team
 * logos of www.thefanclub.com, one plain disc for every team.
 *
 * SportsFeedServer.start() listens on port 80 of the address www.sportsfeed.example resolves to
 * (the hosts file given to the JVM maps the four host names there); stop() closes it;
 * later(minutes) lets the radio's programme run on.
 */
public final class SportsFeedServer implements HttpHandler {
    public static final String HOST = "www.sportsfeed.example";
    private static final String[] CATEGORIES = { "Goalkeeper", "Defender", "Midfielder", "Striker", "Substitute" };
    private static HttpServer sServer;
    private static volatile long sLaterMs;

    private final JSONObject mData;
    private final long mStart = System.currentTimeMillis();
    private final List<Game> mGames = new ArrayList<Game>();
    private final Map<String, Map<Long, JSONObject>> mTeamAlerts = new HashMap<String, Map<Long, JSONObject>>();
    private final Map<String, Map<Long, JSONObject>> mMatchAlerts = new HashMap<String, Map<Long, JSONObject>>();

    public static synchronized void start() throws IOException, JSONException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
            sServer.createContext("/", new SportsFeedServer());
            sServer.createContext("/data_externe_iphone/", SportsFeedServer::logo);
            sServer.start();
        }
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            sLaterMs = 0;
        }
    }

    /** Moves the radio's clock on by minutes, as if they had passed; stop() sets it back. */
    public static synchronized void later(long minutes) {
        sLaterMs += minutes * 60000;
    }

    private SportsFeedServer() throws IOException, JSONException {
        try (InputStream in = SportsFeedServer.class.getResourceAsStream("sportsfeed.json")) {
            mData = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        final JSONArray matches = mData.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            mGames.add(new Game(matches.getJSONArray(i)));
        }
        mGames.sort(Comparator.comparingLong((Game g) -> g.timestamp).thenComparingLong(g -> g.id));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object answer = null;
        try {
            answer = answer(exchange.getRequestURI().getPath().replace(".ijson", "").split("/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unknown paths and ids get a plain-text 404, which the app can't parse.
        final byte[] body = (answer == null ? "Not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Any team's logo (www.thefanclub.com): one plain disc. */
    private static void logo(HttpExchange exchange) throws IOException {
        try (InputStream in = SportsFeedServer.class.getResourceAsStream("logo.png")) {
            final byte[] body = in.readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }
    }

    private synchronized Object answer(String[] p) throws JSONException {
        switch (p.length > 2 ? p[2] : "") {
            case "":
                return new JSONObject();
            case "getjsonmorebyrssid":
            case "getjsonmorepartage":
                return news(Integer.parseInt(p[3]), Integer.parseInt(p[5]), Integer.parseInt(p[6]));
            case "resultatscompetition":
                return results(Long.parseLong(p[3]), 0);
            case "resultatscompetitiononlyteam":
                return results(Long.parseLong(p[3]), Long.parseLong(p[4]));
            case "classementgroupe":
                return standings(Long.parseLong(p[3]));
            case "allteamincomp":
                return teams(Long.parseLong(p[3]));
            case "resumermatch":
                return game(p[3]) == null ? null : events(game(p[3]));
            case "compositionmatch":
                return game(p[3]) == null ? null : lineups(game(p[3]));
            case "livematch":
                return game(p[3]) == null ? null : new JSONObject().put("flux", game(p[3]).json());
            case "getlistingdatesresults":
                return matchDays();
            case "getlistmatchbyperiod":
                return matchesByPeriod(p[3], LocalDate.parse(p[4]));
            case "getnblives":
                return lives();
            case "getlive":
            case "getlivetest":
                return radio();
            case "getalertsteam":
                return alerts(mTeamAlerts, p[3] + "/" + p[4]);
            case "getalertsmatch":
                return alerts(mMatchAlerts, p[3] + "/" + p[4]);
            case "addteam":
                return addAlert(mTeamAlerts, p);
            case "addmatch":
                return addAlert(mMatchAlerts, p);
            case "delteam":
                return removeAlert(mTeamAlerts, p);
            case "delmatch":
                return removeAlert(mMatchAlerts, p);
            default:
                return null;
        }
    }

    /** News of an rss feed, newest first, one page of limit items; feed 1353 has them all. */
    private JSONObject news(int rss, int limit, int page) throws JSONException {
        final JSONArray news = mData.getJSONArray("news");
        final JSONArray flux = new JSONArray();
        int found = 0;
        for (int i = 0; i < news.length(); i++) {
            final JSONArray n = news.getJSONArray(i);
            if ((rss == 1353 || has(n.getJSONArray(3), rss)) && found++ >= (page - 1) * limit && flux.length() < limit) {
                final long id = n.getLong(0);
                final JSONArray medias = new JSONArray();
                if (!n.isNull(4)) {
                    medias.put(new JSONObject().put("data", "<b>" + n.getString(4) + "</b>").put("mp3", "http://media.example/podcasts/" + id + ".mp3"));
                }
                flux.put(new JSONObject().put("Medias", medias).put("Comment", new JSONObject().put("comment_id", id)
                        .put("comment_date", System.currentTimeMillis() / 1000 - n.getLong(1) * 3600).put("comment_titre", n.getString(2))
                        .put("comment_texte_clear", n.getString(2)).put("comment_url", "http://www.newsportal.example/newshtml/render/" + id)
                        .put("comment_img", "http://media.example/images/news" + id + ".jpg").put("fk_tag_id", rss)
                        .put("comment_media", "http://media.example/files/blanc.m4a")));
            }
        }
        return new JSONObject().put("flux", flux);
    }

    private static boolean has(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** Matches of a competition (of one team when team is not 0) by round, rounds in playing order. */
    private JSONObject results(long comp, long team) throws JSONException {
        final Map<String, JSONArray> rounds = new LinkedHashMap<String, JSONArray>();
        String selected = null;
        for (Game g : mGames) {
            if (g.comp == comp && (team == 0 || g.t1 == team || g.t2 == team)) {
                rounds.computeIfAbsent(g.round, k -> new JSONArray()).put(g.json());
                if (selected == null && !g.isFinished()) {
                    selected = g.round;
                }
            }
        }
        final JSONArray index = new JSONArray(rounds.keySet());
        return new JSONObject().put("index", index).put("flux", new JSONObject(rounds))
                .put("select_index", selected != null ? selected : index.optString(index.length() - 1, null));
    }

    /** One table per group (one for a league, none for a cup), from the finished matches. */
    private JSONObject standings(long comp) throws JSONException {
        final JSONArray competition = competition(comp);
        final Map<String, List<Game>> groups = new LinkedHashMap<String, List<Game>>();
        for (Game g : mGames) {
            if (g.comp == comp && competition != null && !"cup".equals(competition.getString(4))) {
                groups.computeIfAbsent("groups".equals(competition.getString(4)) ? g.round : competition.getString(1), k -> new ArrayList<Game>()).add(g);
            }
        }
        final JSONObject flux = new JSONObject();
        for (Map.Entry<String, List<Game>> group : groups.entrySet()) {
            flux.put(group.getKey(), table(comp, group.getKey(), group.getValue()));
        }
        return new JSONObject().put("index", new JSONArray(groups.keySet())).put("flux", flux);
    }

    /** Rows ordered by points, goal difference, goals for; ev compares with the table before the last match day. */
    private JSONArray table(long comp, String group, List<Game> games) throws JSONException {
        int lastDay = Integer.MIN_VALUE;
        for (Game g : games) {
            if (g.isFinished()) {
                lastDay = Math.max(lastDay, g.day);
            }
        }
        final List<long[]> before = rank(games, lastDay);
        final List<long[]> now = rank(games, Integer.MAX_VALUE);
        final JSONArray rows = new JSONArray();
        for (int place = 0; place < now.size(); place++) {
            final long[] r = now.get(place);
            int old = 0;
            while (before.get(old)[0] != r[0]) {
                old++;
            }
            rows.put(new JSONObject().put("classement", new JSONObject().put("fk_team_id", r[0]).put("name", teamName(r[0]))
                    .put("place", place + 1).put("pts", r[1]).put("nbj", r[2]).put("nbg", r[3]).put("nbn", r[4]).put("nbp", r[5])
                    .put("bp", r[6]).put("bc", r[7]).put("diff", r[6] - r[7]).put("ev", Integer.signum(old - place))
                    .put("groupe", group).put("idcomp", comp)));
        }
        return rows;
    }

    /** [team, points, played, won, drawn, lost, goals for, goals against] per team, best first. */
    private List<long[]> rank(List<Game> games, int beforeDay) {
        final Map<Long, long[]> rows = new LinkedHashMap<Long, long[]>();
        for (Game g : games) {
            final long[] a = rows.computeIfAbsent(g.t1, t -> new long[] { t, 0, 0, 0, 0, 0, 0, 0 });
            final long[] b = rows.computeIfAbsent(g.t2, t -> new long[] { t, 0, 0, 0, 0, 0, 0, 0 });
            if (g.isFinished() && g.day < beforeDay) {
                count(a, g.s1, g.s2);
                count(b, g.s2, g.s1);
            }
        }
        final List<long[]> list = new ArrayList<long[]>(rows.values());
        list.sort(Comparator.comparingLong((long[] r) -> -r[1]).thenComparingLong(r -> r[7] - r[6]).thenComparingLong(r -> -r[6])
                .thenComparing(r -> teamName(r[0])));
        return list;
    }

    private static void count(long[] row, int scored, int conceded) {
        row[2]++;
        row[scored > conceded ? 3 : scored == conceded ? 4 : 5]++;
        row[1] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
        row[6] += scored;
        row[7] += conceded;
    }

    /** Every team that plays in the competition, by name. */
    private JSONObject teams(long comp) throws JSONException {
        final TreeMap<String, Long> teams = new TreeMap<String, Long>();
        for (Game g : mGames) {
            if (g.comp == comp) {
                teams.put(teamName(g.t1), g.t1);
                teams.put(teamName(g.t2), g.t2);
            }
        }
        final JSONArray flux = new JSONArray();
        for (Map.Entry<String, Long> team : teams.entrySet()) {
            flux.put(new JSONObject().put("id", team.getValue()).put("name", team.getKey()).put("scores", 0).put("lineups", 0).put("periods", 0).put("cards", 0));
        }
        return new JSONObject().put("flux", flux);
    }

    /** Goals (with the score after each), cards and substitutions, in the order they happened. */
    private JSONObject events(Game g) throws JSONException {
        final JSONArray flux = new JSONArray();
        int s1 = 0;
        int s2 = 0;
        for (int i = 0; i < g.events.length(); i++) {
            final JSONArray e = g.events.getJSONArray(i);
            final int minute = e.getInt(0);
            final String kind = e.getString(2);
            final String half = minute <= 45 ? "FirstHalf" : "SecondHalf";
            final JSONObject action = new JSONObject().put("fk_match_id", g.id).put("fk_team_id", e.getLong(1)).put("time", minute);
            if ("sub".equals(kind)) {
                action.put("period", minute <= 45 ? 1 : 2).put("reason", "Tactical").put("Suboff", player(e.getString(3)))
                        .put("Subon", player(e.getString(4))).put("suboff", playerId(e.getString(3))).put("subon", playerId(e.getString(4)));
                flux.put(new JSONObject().put("type", "substitution").put("action", action));
            } else if (kind.equals("Yellow") || kind.equals("Red")) {
                action.put("cardtype", kind).put("card", kind).put("reason", e.getString(4)).put("period", half)
                        .put("Player", player(e.getString(3))).put("fk_player_id", playerId(e.getString(3)));
                flux.put(new JSONObject().put("type", "booking").put("action", action));
            } else {
                if (e.getLong(1) == g.t1) {
                    s1++;
                } else {
                    s2++;
                }
                action.put("type", kind).put("s1", s1).put("s2", s2).put("period", half)
                        .put("Player", player(e.getString(3))).put("fk_player_id", playerId(e.getString(3)));
                flux.put(new JSONObject().put("type", "goal").put("action", action));
            }
        }
        return new JSONObject().put("flux", flux);
    }

    /** Each side's first eleven by position, then its substitutes. */
    private JSONObject lineups(Game g) throws JSONException {
        final JSONObject index = new JSONObject();
        final JSONObject flux = new JSONObject();
        for (int side = 1; side <= 2; side++) {
            final JSONArray squad = mData.getJSONObject("squads").optJSONArray(Long.toString(side == 1 ? g.t1 : g.t2));
            final JSONObject categories = new JSONObject();
            for (String category : CATEGORIES) {
                categories.put(category, new JSONArray());
            }
            for (int i = 0; squad != null && i < squad.length(); i++) {
                final String name = squad.getJSONArray(i).getString(1);
                final String category = i < 11 ? CATEGORIES["GDMS".indexOf(squad.getJSONArray(i).getString(2))] : "Substitute";
                categories.getJSONArray(category).put(player(name).put("pid", playerId(name)).put("position", category)
                        .put("status", i < 11 ? "Start" : "Sub").put("place", i + 1));
            }
            index.put("t" + side, new JSONArray(CATEGORIES));
            flux.put("t" + side, categories);
        }
        return new JSONObject().put("index", index).put("flux", flux);
    }

    /** Days that have matches, with their count; sel marks yesterday 1, today 2, tomorrow 3, before -1, after 0. */
    private JSONObject matchDays() throws JSONException {
        final TreeMap<Integer, Integer> days = new TreeMap<Integer, Integer>();
        for (Game g : mGames) {
            days.merge(g.day, 1, Integer::sum);
        }
        final JSONArray flux = new JSONArray();
        for (Map.Entry<Integer, Integer> day : days.entrySet()) {
            final int d = day.getKey();
            flux.put(new JSONObject().put("dd", LocalDate.now().plusDays(d).toString()).put("nb", day.getValue())
                    .put("sel", d >= -1 && d <= 1 ? d + 2 : d < 0 ? -1 : 0));
        }
        return new JSONObject().put("flux", flux);
    }

    /** Matches of a date that are finished (prev), being played (live) or not started (next), by competition. */
    private JSONObject matchesByPeriod(String period, LocalDate date) throws JSONException {
        final int day = (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
        final JSONArray index = new JSONArray();
        final JSONObject flux = new JSONObject();
        final JSONArray competitions = mData.getJSONArray("competitions");
        for (int i = 0; i < competitions.length(); i++) {
            final JSONArray c = competitions.getJSONArray(i);
            final JSONArray matches = new JSONArray();
            for (Game g : mGames) {
                if (g.comp == c.getLong(0) && g.day == day && period.equals(g.isFinished() ? "prev" : g.isUpcoming() ? "next" : "live")) {
                    matches.put(g.json());
                }
            }
            if (matches.length() > 0) {
                index.put(new JSONObject().put("compid", c.getInt(0)).put("id", c.getInt(0)).put("real_name", c.getString(1))
                        .put("cname", c.getString(1)).put("country", c.getString(2)).put("iso2", c.getString(3))
                        .put("comp_ordre", i + 1).put("grouped", "groups".equals(c.getString(4))).put("active", true));
                flux.put(c.getString(0), matches);
            }
        }
        return new JSONObject().put("index", index).put("flux", flux);
    }

    private JSONObject lives() throws JSONException {
        final JSONArray list = new JSONArray();
        for (Game g : mGames) {
            if (!g.isFinished() && !g.isUpcoming()) {
                list.put(new JSONObject().put("uid", g.id).put("t1", g.t1).put("t2", g.t2).put("nbEvents", g.events.length()));
            }
        }
        return new JSONObject().put("nbLive", list.length()).put("listMatch", list);
    }

    /** The radio show on air now, or a null flux. */
    private JSONObject radio() throws JSONException {
        final JSONArray shows = mData.getJSONArray("radio");
        for (int i = 0; i < shows.length(); i++) {
            final JSONObject show = shows.getJSONObject(i);
            final long from = mStart / 1000 + show.getLong("from") * 60;
            final long to = mStart / 1000 + show.getLong("to") * 60;
            final long now = (System.currentTimeMillis() + sLaterMs) / 1000;
            if (from <= now && now < to) {
                return new JSONObject().put("flux", new JSONObject().put("titre", show.getString("titre"))
                        .put("presentateur", show.getString("presentateur")).put("stream_std", "http://media.example/live/rtlfoot.mp3")
                        .put("stream_hq", "http://media.example/live/rtlfoot-hq.mp3").put("pic", "http://media.example/live/rtlfoot.jpg")
                        .put("url", "http://www.newsportal.example/live").put("start", from).put("end", to));
            }
        }
        return new JSONObject().put("flux", JSONObject.NULL);
    }

    private JSONObject alerts(Map<String, Map<Long, JSONObject>> store, String deviceApp) throws JSONException {
        final JSONArray flux = new JSONArray();
        for (JSONObject alert : store.getOrDefault(deviceApp, new HashMap<Long, JSONObject>()).values()) {
            flux.put(alert);
        }
        return new JSONObject().put("flux", flux);
    }

    /**
     * add{team,match}/{id}/{app}/{device}/{push id}/{score}/{period}/{lineup}/{card}/fr; the client
     * drops the push id's segment while it has none.
     */
    private JSONObject addAlert(Map<String, Map<Long, JSONObject>> store, String[] p) throws JSONException {
        final long id = Long.parseLong(p[3]);
        final Game g = game(p[3]);
        final int f = p.length - 5;
        final JSONObject alert = new JSONObject().put("id", id).put("tid", id).put("uid", id).put("bundle", p[4]).put("lng", "fr")
                .put("push", f > 6 ? p[6] : "").put("scores", Integer.parseInt(p[f])).put("periods", Integer.parseInt(p[f + 1]))
                .put("lineups", Integer.parseInt(p[f + 2])).put("cards", Integer.parseInt(p[f + 3])).put("indate", System.currentTimeMillis() / 1000)
                .put("name", p[2].equals("addteam") ? teamName(id) : null).put("nom", g != null ? teamName(g.t1) + " - " + teamName(g.t2) : null);
        store.computeIfAbsent(p[5] + "/" + p[4], k -> new LinkedHashMap<Long, JSONObject>()).put(id, alert);
        return new JSONObject();
    }

    /** del{team,match}/{id}/{device}/{app} */
    private JSONObject removeAlert(Map<String, Map<Long, JSONObject>> store, String[] p) {
        store.getOrDefault(p[4] + "/" + p[5], new HashMap<Long, JSONObject>()).remove(Long.parseLong(p[3]));
        return new JSONObject();
    }

    private Game game(String id) {
        for (Game g : mGames) {
            if (Long.toString(g.id).equals(id)) {
                return g;
            }
        }
        return null;
    }

    private JSONArray competition(long id) throws JSONException {
        final JSONArray competitions = mData.getJSONArray("competitions");
        for (int i = 0; i < competitions.length(); i++) {
            if (competitions.getJSONArray(i).getLong(0) == id) {
                return competitions.getJSONArray(i);
            }
        }
        return null;
    }

    private String teamName(long id) {
        return mData.optJSONObject("teams").optString(Long.toString(id), null);
    }

    /** A squad player's id: team id * 100 + shirt number; -1 for a player of no squad. */
    private long playerId(String name) throws JSONException {
        final JSONObject squads = mData.getJSONObject("squads");
        for (Iterator<String> teams = squads.keys(); teams.hasNext();) {
            final String team = teams.next();
            final JSONArray squad = squads.getJSONArray(team);
            for (int i = 0; i < squad.length(); i++) {
                if (squad.getJSONArray(i).getString(1).equals(name)) {
                    return Long.parseLong(team) * 100 + squad.getJSONArray(i).getInt(0);
                }
            }
        }
        return -1;
    }

    private JSONObject player(String name) throws JSONException {
        final long id = playerId(name);
        final int space = name.indexOf(' ');
        return new JSONObject().put("full_name", name).put("known_name", name).put("first_name", name.substring(0, space))
                .put("last_name", name.substring(space + 1)).put("shirt_num", id < 0 ? -1 : id % 100);
    }

    /** A match of the data file; its kick-off is the day offset from today at the given time. */
    private final class Game {
        final long id;
        final long comp;
        final String round;
        final long t1;
        final long t2;
        final int day;
        final long timestamp;
        final String status;
        final int minute;
        final JSONArray events;
        int s1 = -1;
        int s2 = -1;
        int ps1 = -1;
        int ps2 = -1;

        Game(JSONArray a) throws JSONException {
            id = a.getLong(0);
            comp = a.getLong(1);
            round = a.getString(2);
            t1 = a.getLong(3);
            t2 = a.getLong(4);
            day = a.getInt(5);
            timestamp = LocalDate.now().plusDays(day).atTime(LocalTime.parse(a.getString(6))).atZone(ZoneId.systemDefault()).toEpochSecond();
            final String score = a.optString(7, "");
            status = a.optString(8, score.isEmpty() ? "PreMatch" : "FullTime");
            minute = a.optInt(9, -1);
            final JSONArray events = mData.getJSONObject("events").optJSONArray(Long.toString(id));
            this.events = events != null ? events : new JSONArray();
            if (!score.isEmpty()) {
                final String[] goals = score.split("[- ]");
                s1 = Integer.parseInt(goals[0]);
                s2 = Integer.parseInt(goals[1]);
                if (goals.length > 2) {
                    ps1 = Integer.parseInt(goals[2]);
                    ps2 = Integer.parseInt(goals[3]);
                }
            } else if (!isUpcoming()) {
                // A match under way without a given score: counted from its goals.
                s1 = 0;
                s2 = 0;
                for (int i = 0; i < this.events.length(); i++) {
                    final JSONArray e = this.events.getJSONArray(i);
                    if (e.getString(2).matches("goal|Own|Penalty")) {
                        if (e.getLong(1) == t1) {
                            s1++;
                        } else {
                            s2++;
                        }
                    }
                }
            }
        }

        boolean isFinished() {
            return "FullTime".equals(status);
        }

        boolean isUpcoming() {
            return "PreMatch".equals(status) || "PostPoned".equals(status);
        }

        JSONObject json() throws JSONException {
            final JSONArray competition = competition(comp);
            return new JSONObject().put("uid", id).put("t1", t1).put("t2", t2).put("t1name", teamName(t1)).put("t2name", teamName(t2))
                    .put("s1", s1).put("s2", s2).put("ps1", ps1).put("ps2", ps2).put("period", status).put("temps", minute)
                    .put("timestamp", timestamp).put("unixdate", timestamp - 3600).put("comp_id", comp).put("fk_comp_id", comp)
                    .put("matchday", round).put("round_num", round.matches("\\d+") ? Integer.parseInt(round) : -1)
                    .put("groupname", "groups".equals(competition.getString(4)) ? round : null)
                    .put("live", isFinished() || isUpcoming() ? 0 : 1)
                    .put("compo_sent", mData.getJSONObject("squads").has(Long.toString(t1)) && mData.getJSONObject("squads").has(Long.toString(t2)));
        }
    }
}
