/*
 * Sends each WorkerType job through a DataRequester, with the test itself as the RequestListener,
 * and checks the Bundle that comes back from the sports feed server started before each test. send
 * clears mOutcomes, queues one request, idles the main looper until a callback records an outcome,
 * and asserts there was exactly one, of the sent type and expected success. The callbacks assert
 * they run on the main looper and store requestType, the success flag and the result Bundle as one
 * array. The period and fragment tests queue several requests at once and call idleUntilOutcome
 * directly instead of send.
 */
package com.galvimex.andrtlv2.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.foxykeep.datadroid.activity.DataFragment;
import com.foxykeep.datadroid.activity.DataRequester;
import com.foxykeep.datadroid.activity.RequestListener;
import com.galvimex.andrtlv2.activities.MatchStatusFilter;
import com.galvimex.andrtlv2.data.request.CompetitionMatchesRequest;
import com.galvimex.andrtlv2.data.request.MatchDaysRequest;
import com.galvimex.andrtlv2.data.request.MatchRequest;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.model.AlertTeam;
import com.galvimex.andrtlv2.model.Competition;
import com.galvimex.andrtlv2.model.Compo;
import com.galvimex.andrtlv2.model.EventGoalList;
import com.galvimex.andrtlv2.model.LiveAudio;
import com.galvimex.andrtlv2.model.LiveMatch;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.model.MatchDay;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.model.Ranking;
import com.galvimex.andrtlv2.model.Result;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.stubs.SportsFeedServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each data job sent as the screens send it: DataRequester -> DataService -> request -> SportsFeedServer. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest implements RequestListener {
    /**
     * Each entry is {requestType, success flag, result Bundle}, with the receiving fragment as a
     * fourth element when Screen records it. send and the multi-request tests clear it before use.
     */
    private final List<Object[]> mOutcomes = new ArrayList<Object[]>();
    /**
     * Today's date as yyyy-MM-dd, the form passed to whenMatchDateArgs for the live periods.
     */
    private final String mToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void startFeed() throws Exception {
        // Started before every test so that each request reaches a running server.
        // failuresComeBackWithTheirParams stops it partway through.
        SportsFeedServer.start();
    }

    @Test
    public void newsComeByFeedAndPage() {
        // The same Bundle is reused for every news request below, with only page and
        // competitionType changed between sends.
        final Bundle params = ArgBundles.competitionTypeArgs(CompetitionType.ALL);
        params.putInt("limit", 20);
        params.putInt("page", 1);
        ArrayList<News> news = send(WorkerType.GET_NEWS, params, true).getParcelableArrayList("result");
        assertEquals(20, news.size());
        assertEquals("Paris mène face à Marseille à l'heure de jeu", news.get(0).commentTitle);
        assertEquals("http://media.example/podcasts/1.mp3", news.get(0).medias.get(0).mp3Url);
        // Page 3 is the last page with items. Page 4, past the end, gives an empty list and still
        // counts as a success.
        params.putInt("page", 3);
        assertEquals(2, send(WorkerType.GET_NEWS, params, true).getParcelableArrayList("result").size());
        params.putInt("page", 4);
        assertEquals(0, send(WorkerType.GET_NEWS, params, true).getParcelableArrayList("result").size());
        // competitionType is set by ordinal to Ligue 1, and page goes back to 1 because the Bundle
        // still held 4.
        params.putInt("competitionType", CompetitionType.L1_FRANCE.ordinal());
        params.putInt("page", 1);
        assertEquals(14, send(WorkerType.GET_NEWS, params, true).getParcelableArrayList("result").size());
    }

    @Test
    public void competitionResultsStandingsAndTeams() {
        // selected_index comes back as the string "5" next to six rounds, and round index 4 has
        // Paris as team1 of its second match.
        Bundle b = send(WorkerType.GET_RESULTS, ArgBundles.competitionTypeArgs(CompetitionType.L1_FRANCE), true);
        final ArrayList<Result> rounds = b.getParcelableArrayList("result");
        assertEquals(6, rounds.size());
        assertEquals("5", b.getString("selected_index"));
        assertEquals("Paris", rounds.get(4).matches.get(1).team1Name);

        ArrayList<Ranking> tables = send(WorkerType.GET_TEAM_RANKING, ArgBundles.competitionTypeArgs(CompetitionType.L1_FRANCE), true)
                .getParcelableArrayList("result");
        assertEquals(1, tables.size());
        assertEquals("Paris", tables.get(0).rankingList.get(0).name);
        assertEquals(10, tables.get(0).rankingList.get(0).points);
        // Rennes drew today and passed Monaco: up one place.
        assertEquals("Rennes", tables.get(0).rankingList.get(3).name);
        assertEquals(1, tables.get(0).rankingList.get(3).eventCount);
        tables = send(WorkerType.GET_TEAM_RANKING, ArgBundles.competitionTypeArgs(CompetitionType.CHAMPIONS_LEAGUE), true)
                .getParcelableArrayList("result");
        // The Champions League gives one Ranking per group, keyed by its letter, so index 1 is
        // group B.
        assertEquals("B", tables.get(1).key);
        assertEquals("Bayern Munich", tables.get(1).rankingList.get(0).name);

        // The match screen's ranking asks by the match's competition id.
        tables = send(WorkerType.GET_MATCH_RANKING, ArgBundles.matchIdArgs(336), true).getParcelableArrayList("result");
        // Match 336 resolves to a competition whose table starts with France.
        assertEquals("France", tables.get(0).rankingList.get(0).name);

        final ArrayList<AlertTeam> teams = send(WorkerType.GET_TEAMS_BY_COMPETITION_WORKER,
                ArgBundles.competitionTypeArgs(CompetitionType.L2_FRANCE), true).getParcelableArrayList("result");
        // Ligue 2 teams come back in the server's order, with Bastia first.
        assertEquals(6, teams.size());
        assertEquals("Bastia", teams.get(0).name);
    }

    @Test
    public void liveDayByPeriod() {
        // The day list job takes null params.
        final ArrayList<MatchDay> days = send(WorkerType.GET_MATCHS_DAYS, null, true).getParcelableArrayList("result");
        int today = 0;
        // sel 2 marks today and sel 1 the day before. The loop finds today's index, and the next
        // check needs at least one day before it.
        while (days.get(today).sel != 2) {
            today++;
        }
        assertEquals(4, days.get(today).nb);
        assertEquals(1, days.get(today - 1).sel);

        // The live screen asks for the three periods at once; each answer comes back with its own params.
        mOutcomes.clear();
        // One requester carries all three requests, so they are in flight together and can finish
        // in any order.
        final DataRequester requester = new DataRequester(RuntimeEnvironment.getApplication(), this);
        for (MatchStatusFilter when : MatchStatusFilter.values()) {
            requester.loadRequest(WorkerType.GET_MATCH_LIST.ordinal(), ArgBundles.whenMatchDateArgs(when, mToday), false);
        }
        // Idles at most three times, 20 s each, and stops once all three outcomes are in.
        for (int i = 0; i < 3 && mOutcomes.size() < 3; i++) {
            idleUntilOutcome(20000);
        }
        assertEquals(3, mOutcomes.size());
        for (Object[] outcome : mOutcomes) {
            // Each outcome is tied to its period through the whenIsMatch its result Bundle
            // carries, not by arrival order. Values 0, 1 and 2 index the expected first uid and
            // match count, so the live answer must start at 117 with two matches.
            final Bundle b = (Bundle) outcome[2];
            final Competition ligue1 = (Competition) b.getParcelableArrayList("result").get(0);
            assertEquals("Ligue 1", ligue1.realName);
            // prev: 119 (finished), live: 117 and 118, next: 120
            assertEquals(new long[] { 119, 117, 120 }[b.getInt("whenIsMatch")], ligue1.matches.get(0).uid);
            assertEquals(new int[] { 1, 2, 1 }[b.getInt("whenIsMatch")], ligue1.matches.size());
        }

        // live_count counts the two live matches, and the first LiveMatch in the result carries
        // nbEvents 7.
        final Bundle count = send(WorkerType.GET_LIVE_COUNT, null, true);
        assertEquals(2, count.getInt("live_count"));
        assertEquals(7, ((LiveMatch) count.getParcelableArrayList("result").get(0)).nbEvents);

        final LiveAudio radio = send(WorkerType.GET_LIVE_AUDIO, null, true).getParcelable("result");
        assertEquals("http://media.example/live/rtlfoot.mp3", radio.streamStd);
        // Only checks that the subscribed alerts job succeeds with no params.
        send(WorkerType.GET_SUBSCRIBED_ALERTS, null, true);
    }

    @Test
    public void matchEventsAndLineups() {
        // Match 117 is in its second half at 2-1.
        final Match match = send(WorkerType.GET_MATCH, ArgBundles.matchIdArgs(117), true).getParcelable("result");
        assertEquals("SecondHalf", match.period);
        assertEquals(2, match.score1);
        assertEquals(1, match.score2);

        final Bundle events = send(WorkerType.GET_MATCH_FICHE, ArgBundles.matchIdArgs(117), true);
        final EventGoalList goals = events.getParcelable("event_goal");
        // Goals keep their match order, so index 2 is the third goal, a penalty, with score1 at 2
        // after it.
        assertEquals("Penalty", goals.goals.get(2).type);
        assertEquals(2, goals.goals.get(2).score1);
        assertEquals("Rayan Dupuis", goals.goals.get(0).player.fullName);

        final Bundle lineups = send(WorkerType.GET_MATCH_COMPO, ArgBundles.matchIdArgs(117), true);
        // indexes names each lineup section, and every name is also the key of that section's
        // Compo list in the same Bundle.
        assertEquals("Goalkeeper", lineups.getStringArrayList("indexes").get(0));
        final ArrayList<Compo> keepers = lineups.getParcelableArrayList("Goalkeeper");
        assertEquals("Bastien Royer", keepers.get(0).secondPlayer.fullName);
        assertEquals(3, lineups.getParcelableArrayList("Substitute").size());
    }

    @Test
    public void teamAndMatchAlertsReachTheServerAndTheStore() {
        final Context app = RuntimeEnvironment.getApplication();
        // The registration answers true and carries the team id 4 back.
        final Bundle added = send(WorkerType.GET_ALERTS_REGISTER_TEAM, ArgBundles.teamAlertArgs(4, true, false, true), true);
        assertTrue(added.getBoolean("result"));
        assertEquals(4, added.getLong("team_id"));
        // The device's list on the server brings a forgotten alert back into the store.
        app.getContentResolver().delete(AlertDao.buildUri(app, "AlertRegistered"), null, null);
        // The delete leaves AlertRegistered empty, so team 4's flags can only come back from the
        // server's list.
        send(WorkerType.GET_ALERTS_REGISTERED_TEAM, null, true);
        // The stored flags read back as {true, true, false}, and the Ligue 1 teams list then shows
        // Marseille at index 3 with scores set and periods clear.
        assertArrayEquals(new boolean[] { true, true, false }, AlertDao.getAlertTeamFlags(app, 4));
        final ArrayList<AlertTeam> teams = send(WorkerType.GET_TEAMS_BY_COMPETITION_WORKER,
                ArgBundles.competitionTypeArgs(CompetitionType.L1_FRANCE), true).getParcelableArrayList("result");
        assertTrue(teams.get(3).name.equals("Marseille") && teams.get(3).scores && !teams.get(3).periods);
        // Unregistering, then refreshing from the server, leaves no row for team 4.
        send(WorkerType.UNREGISTER_ALERT_WORKER, ArgBundles.teamAlertArgs(4, true, false, true), true);
        send(WorkerType.GET_ALERTS_REGISTERED_TEAM, null, true);
        assertNull(AlertDao.getAlertTeamFlags(app, 4));

        // The match alert sets periods in the store, and GET_MATCH then reports hasAlert for 120.
        send(WorkerType.REGISTER_MATCH_ALERT_WORKER, ArgBundles.matchAlertArgs(120, false, true, false), true);
        assertTrue(AlertDao.getMatchAlert(app, 120).periods);
        assertTrue(((Match) send(WorkerType.GET_MATCH, ArgBundles.matchIdArgs(120), true).getParcelable("result")).hasAlert);
        // Unregistering a match alert needs only its id; it answers true and removes the store
        // row.
        assertTrue(send(WorkerType.UNREGISTER_MATCH_ALERT_WORKER, ArgBundles.matchIdArgs(120), true).getBoolean("result"));
        assertNull(AlertDao.getMatchAlert(app, 120));
    }

    /** A body that could not be read fails; an answer without a day list gives none; a competition without matches keeps none. */
    @Test
    public void answersMissingAPartFailOrKeepItEmpty() {
        final Context app = RuntimeEnvironment.getApplication();
        // parse returns null, not a Bundle, when the body is null.
        assertNull(new MatchRequest(app).parse(null, new Bundle()));
        // A "{}" body still gives a Bundle, but one with no result list.
        assertNull(new MatchDaysRequest(app).parse("{}", new Bundle()).getParcelableArrayList("result"));
        // A competition listed in index with no entry in flux is kept, with an empty match list.
        final ArrayList<Competition> competitions = new CompetitionMatchesRequest(app)
                .parse("{\"index\":[{\"compid\":4}],\"flux\":{}}", new Bundle()).getParcelableArrayList("result");
        assertEquals(0, competitions.get(0).matches.size());
    }

    @Test
    public void failuresComeBackWithTheirParams() {
        // Unknown match: the server's text answer is no JSON.
        assertEquals(999, send(WorkerType.GET_MATCH, ArgBundles.matchIdArgs(999), false).getLong("match_id"));
        // With the server stopped, the news request fails, and its Bundle still holds page 2 from
        // the params.
        SportsFeedServer.stop();
        final Bundle params = ArgBundles.competitionTypeArgs(CompetitionType.L1_FRANCE);
        params.putInt("page", 2);
        assertEquals(2, send(WorkerType.GET_NEWS, params, false).getInt("page"));
    }

    @Test
    public void aFragmentGetsResultsOnlyWhileItsViewExists() {
        // Two fragments in one activity queue the same match request, and gone is removed before
        // any result can arrive.
        final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final Screen kept = new Screen();
        final Screen gone = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, kept).add(android.R.id.content, gone).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        gone.loadRequest(WorkerType.GET_MATCH.ordinal(), ArgBundles.matchIdArgs(117), false);
        kept.loadRequest(WorkerType.GET_MATCH.ordinal(), ArgBundles.matchIdArgs(117), false);
        activity.getSupportFragmentManager().beginTransaction().remove(gone).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The lists are set after the requests are queued. This works because results are
        // delivered only while idleUntilOutcome runs the looper, and both fragments share the
        // test's list, so anything delivered to gone would add a second entry.
        kept.mOutcomes = mOutcomes;
        gone.mOutcomes = mOutcomes;
        mOutcomes.clear();
        // The first wait ends at kept's outcome. The second, shorter wait gives any late outcome
        // for gone time to arrive.
        idleUntilOutcome(20000);
        idleUntilOutcome(2000);
        assertEquals(1, mOutcomes.size());
        // The fourth element names the fragment that got the result, and it must be kept.
        assertSame(kept, mOutcomes.get(0)[3]);
    }

    /**
     * A DataFragment whose view is a plain View, so it has a view while attached. It records
     * outcomes, with itself as a fourth element, into whatever list the test assigns.
     */
    public static class Screen extends DataFragment {
        List<Object[]> mOutcomes;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }

        @Override
        public boolean saveInSoftMemoryRequest(int requestType) {
            return false;
        }

        @Override
        public void onRequestFinishedSuccess(int requestType, Bundle result) {
            mOutcomes.add(new Object[] { requestType, true, result, this });
        }

        @Override
        public void onRequestFinishedError(int requestType, Bundle result) {
            mOutcomes.add(new Object[] { requestType, false, result, this });
        }
    }

    /**
     * Notes the outcome count on entry and returns once it grows or the timeout in ms passes. It
     * never asserts, so callers check the count afterwards.
     */
    private void idleUntilOutcome(long timeoutMs) {
        final int count = mOutcomes.size();
        final long end = System.currentTimeMillis() + timeoutMs;
        while (mOutcomes.size() == count && System.currentTimeMillis() < end) {
            // Runs the main looper's queued tasks, where the listener callbacks are delivered;
            // yield lets other threads run between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private Bundle send(WorkerType type, Bundle params, boolean success) {
        mOutcomes.clear();
        new DataRequester(RuntimeEnvironment.getApplication(), this).loadRequest(type.ordinal(), params, false);
        idleUntilOutcome(20000);
        // Fails unless exactly one outcome came back, of the sent type and expected success. The
        // result Bundle is returned for the caller's own checks.
        assertEquals(1, mOutcomes.size());
        assertEquals(type.ordinal(), mOutcomes.get(0)[0]);
        assertEquals(success, mOutcomes.get(0)[1]);
        return (Bundle) mOutcomes.get(0)[2];
    }

    @Override
    public boolean saveInSoftMemoryRequest(int requestType) {
        return false;
    }

    @Override
    public void onRequestFinishedSuccess(int requestType, Bundle result) {
        // A callback on any thread other than the main looper's fails this assertion.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        mOutcomes.add(new Object[] { requestType, true, result });
    }

    @Override
    public void onRequestFinishedError(int requestType, Bundle result) {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        mOutcomes.add(new Object[] { requestType, false, result });
    }
}
