/*
 * Robolectric tests launch the app through AppHost and check the news lists reached from the side
 * menu, paging, refresh and feed failure on Home, links in the news detail web view, podcast
 * playback, and the live radio entry. home() starts the sports feed server, launches and waits
 * until Home shows news; most tests begin there. Playback runs through the player service bound to
 * the screen, reached with NetcoDataActivity.getService(). Media must be registered with
 * ShadowMediaPlayer through addMedia before it is played, and each registered item lasts 4000 ms.
 * State is read from the views, adapters, dialogs and started intents rather than from internals.
 */
package com.galvimex.andrtlv2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.listviews.NewsList;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.service.MediaPlayerService;
import com.galvimex.rtlfoot.R;
import com.galvimex.rtlfoot.host.AppHost;
import com.galvimex.stubs.SportsFeedServer;
import com.slidingmenu.lib.fragment.MenuGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Competition news, news detail, podcasts and the live radio, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsJobsTest {
    /**
     * The store link expected at the end of every shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.galvimex.rtlfoot";
    /**
     * Media URLs registered with ShadowMediaPlayer, and expected as the current media of the
     * player.
     */
    private static final String PODCAST_1 = "http://media.example/podcasts/1.mp3";
    private static final String PODCAST_3 = "http://media.example/podcasts/3.mp3";
    private static final String STREAM = "http://media.example/live/rtlfoot.mp3";
    private final AppHost host = new AppHost();

    @Test
    public void theMenusNewsItemsOpenTheirCompetitionWhoseFeedPagesToItsEndRefreshesAndOutlivesAnError() throws Exception {
        home();
        // Each entry gives a menu path, the screen title it should show and the first news in the
        // header. Home comes last, so it is the item left checked.
        final String[][] items = {
            { "Actualités/Ligue 1", "L'actualité de la Ligue 1", "Paris mène face à Marseille à l'heure de jeu" },
            { "Actualités/Ligue 2", "L'actualité de la Ligue 2", "Ligue 2 : Bordeaux prend la tête" },
            { "Actualités/Coupe de France", "L'actualité de la Coupe de France", "Coupe de France : Paris rejoint Marseille en finale" },
            { "Actualités/Coupe de la Ligue", "L'actualité de la Coupe de la Ligue", "Coupe de la Ligue : le tirage du premier tour" },
            { "Actualités/Équipe de France", "L'actualité de l'équipe de France", "Équipe de France : la liste pour les qualifications" },
            { "Actualités/Ligue des champions", "L'actualité de la Ligue des champions", "Ligue des champions : Paris en tête du groupe A" },
            { "Actualités/Ligue Europa", "L'actualité de la Ligue Europa", "Ligue Europa : les adversaires des clubs français" },
            { "Actualités/Étranger", "L'actualité du foot étranger", "Angleterre : un derby sous haute tension" },
            { "Accueil", "À la une", "Paris mène face à Marseille à l'heure de jeu" } };
        HomeActivity home = null;
        for (String[] item : items) {
            home = (HomeActivity) host.tapMenuItem(item[0]);
            // The menu path serves as the failure message.
            assertTrue(item[0], waitForNews(home));
            assertEquals(item[1], ((TextView) home.findViewById(R.id.title)).getText().toString());
            assertEquals(item[2], header(home).getText().toString());
        }
        assertEquals("Accueil", checkedMenuItem(home));

        // the home feed's 42 news: the header and 19 rows, 20 more, the last 2, and no loader row;
        // news 3's podcasts, opened, stay open as the pages come
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list);
        final ExpandableListAdapter news = list.getExpandableListAdapter();
        podcastOfNews3(list);
        // Selecting the last row asks for the next page. The 42 news fill page one with the header
        // plus 19 groups. Page two brings 39 groups plus the loader row, which makes 40. Page
        // three brings 41 groups and no loader row, so the expected count adds 1 only below 41.
        for (int rows : new int[] { 39, 41 }) {
            list.setSelection(list.getCount() - 1);
            assertTrue(host.runUntil(() -> news.getGroupCount() == rows + (rows < 41 ? 1 : 0), 10000));
        }
        // Waiting again and finding 41 shows that no further page or loader row appears.
        host.runFor(1000);
        assertEquals(41, list.getExpandableListAdapter().getGroupCount());
        // News 3's group stays open while pages are appended.
        assertTrue(list.isGroupExpanded(1));
        assertEquals("Coupe de la Ligue : le format dévoilé", ((News) news.getGroup(40)).commentTitle);

        // Refresh: page 1 again, once
        refresh(home);
        // 19 groups plus the loader row. The same count a second later shows page one was loaded
        // once.
        assertTrue(host.runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 20, 10000));
        host.runFor(1000);
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());

        // the feed fails: the screen stays, and Refresh loads it once the feed answers again
        SportsFeedServer.stop();
        refresh(home);
        // runFor gives null: the failure opens no other screen.
        assertNull(host.runFor(2000));
        SportsFeedServer.start();
        refresh(home);
        assertTrue(waitForNews(home));
        assertEquals(20, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theHeaderImageOrARowOpensItsNewsWhoseMarkersShareItAndOfferItsPodcasts() throws Exception {
        final HomeActivity home = home();
        // The row is taken while Home's list is on screen, for use after the detail opens.
        final View row = row((ExpandableListView) home.findViewById(R.id.list), 2);
        home.findViewById(R.id.switcher).findViewById(R.id.image).performClick();
        assertEquals(1, ((NewsDetailActivity) host.runFor(500)).news.commentId);
        // back on Home, the row of news 3
        row.findViewById(R.id.newsClickableArea).performClick();
        final NewsDetailActivity detail = (NewsDetailActivity) host.runFor(500);
        assertEquals("Rennes et Lyon se séparent sur un nul spectaculaire", detail.news.commentTitle);
        final WebView web = (WebView) detail.findViewById(R.id.webview);
        // The web view loads the render page of news 3.
        assertEquals("http://www.newsportal.example/newshtml/render/3", shadowOf(web).getLastLoadedUrl());

        // the page's share link
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.newsportal.example/newshtml/render/partgerOnAppliIphone", null);
        final Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Rennes et Lyon se séparent sur un nul spectaculaire\nTéléchargez l'application : " + STORE,
                shared.getStringExtra(Intent.EXTRA_TEXT));

        // its play-sound link
        addMedia(PODCAST_3);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.newsportal.example/newshtml/render/playSoundRTL", null);
        final ListView podcasts = dialogList();
        assertEquals(1, podcasts.getCount());
        podcasts.performItemClick(podcasts.getAdapter().getView(0, null, podcasts), 0, 0);
        assertTrue(host.runUntil(() -> playing(detail, PODCAST_3), 5000));
    }

    @Test
    public void aNewsPodcastsPlayFromItsRowOrTheMediaDialogThroughTheBarAndStayPlayed() throws Exception {
        addMedia(PODCAST_1);
        addMedia(PODCAST_3);
        final HomeActivity home = home();
        final ExpandableListView list = (ExpandableListView) home.findViewById(R.id.list);
        // Group 0 is news 2, since news 1 sits in the header.
        assertEquals("news 2 has none", 0, list.getExpandableListAdapter().getChildrenCount(0));
        final TextView podcast = podcastOfNews3(list);
        assertEquals("Le débrief de Rennes-Lyon", podcast.getText().toString());
        assertNotNull("new", podcast.getCompoundDrawables()[0]);
        // Clicks the podcast row through the list, as a user tap would.
        tap(list, podcast);
        assertTrue(host.runUntil(() -> playing(home, PODCAST_3), 5000));
        host.runFor(1000);
        final View bar = home.getCustomMediaController();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.playerLayout).getVisibility());
        assertTrue(bar.getBottom() > 0);
        // The content starts at the bar's bottom edge while the bar shows, and at 0 once the bar
        // is gone.
        assertEquals("the title below the bar", bar.getBottom(), AppHost.contentTop(home));
        assertNull("played", podcastOfNews3(list).getCompoundDrawables()[0]);

        // The play button toggles pause and resume.
        bar.findViewById(R.id.play).performClick();
        assertFalse(home.getService().getPlayer().isPlaying());
        bar.findViewById(R.id.play).performClick();
        assertTrue(playing(home, PODCAST_3));
        bar.findViewById(R.id.share).performClick();
        assertEquals("Écoutez ce podcast : " + PODCAST_3 + "\nTéléchargez l'application : " + STORE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        bar.findViewById(R.id.stop).performClick();
        host.runFor(1000);
        assertFalse(home.getService().getPlayer().isPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("no band above the title", 0, AppHost.contentTop(home));

        // after the stopped one, the first news' podcast from the header's media dialog
        home.findViewById(R.id.switcher).findViewById(R.id.media_icon).performClick();
        final ListView dialog = dialogList();
        final TextView item = (TextView) dialog.getAdapter().getView(0, null, dialog);
        assertEquals("Le point sur le Classique", item.getText().toString());
        assertNotNull("new", item.getCompoundDrawables()[0]);
        dialog.performItemClick(item, 0, 0);
        assertTrue(host.runUntil(() -> playing(home, PODCAST_1), 5000));
        // it ends after 4 s, and the next one plays
        assertTrue(host.runUntil(() -> !home.getService().getPlayer().isPlaying(), 8000));
        tap(list, podcastOfNews3(list));
        assertTrue(host.runUntil(() -> playing(home, PODCAST_3), 5000));

        // a new Home reads both as played
        final HomeActivity again = (HomeActivity) host.tapMenuItem("Accueil");
        assertTrue(waitForNews(again));
        assertNull(podcastOfNews3((ExpandableListView) again.findViewById(R.id.list)).getCompoundDrawables()[0]);
        again.findViewById(R.id.switcher).findViewById(R.id.media_icon).performClick();
        assertNull(((TextView) dialogList().getAdapter().getView(0, null, null)).getCompoundDrawables()[0]);

        // the player service lost (until the system binds it again): a tap on a podcast does nothing
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(again, MediaPlayerService.class));
        }
        tap((ExpandableListView) again.findViewById(R.id.list), podcastOfNews3((ExpandableListView) again.findViewById(R.id.list)));
        assertNull(again.getService());
    }

    @Test
    public void theLiveRadioOnAirPutsLiveRtlAtopTheMenuAndTheLiveLogoPlaysItsStreamAndGoesWithIt() throws Exception {
        addMedia(STREAM);
        final HomeActivity home = home();
        try {
            assertTrue(host.runUntil(() -> "Live RTL".equals(menuItem(home, 0).text), 5000));
            assertEquals(R.drawable.home_logo_live, logo(home));
            host.tapMenuItem("Live RTL");
            assertTrue(host.runUntil(() -> playing(home, STREAM), 5000));

            // the programme ends: at the next check, both go
            SportsFeedServer.later(300);
            assertTrue(host.runUntil(() -> !"Live RTL".equals(menuItem(home, 0).text), 40000));
            assertEquals(R.drawable.home_logo, logo(home));
        } finally {
            // Stops the server this test started through home().
            SportsFeedServer.stop();
        }
    }

    private HomeActivity home() throws Exception {
        SportsFeedServer.start();
        host.launch();
        final HomeActivity home = (HomeActivity) host.runUntilSettled(2000);
        assertTrue(waitForNews(home));
        return home;
    }

    private boolean waitForNews(HomeActivity home) {
        // Ready once the header switcher shows its second child and the list has more than one
        // row.
        return host.runUntil(() -> ((ViewSwitcher) home.findViewById(R.id.switcher)).getDisplayedChild() == 1
                && ((ExpandableListView) home.findViewById(R.id.list)).getChildCount() > 1, 10000);
    }

    private static TextView header(Activity home) {
        return (TextView) home.findViewById(R.id.switcher).findViewById(R.id.title);
    }

    private static void refresh(Activity screen) {
        screen.getWindow().getDecorView().findViewById(R.id.menu_refresh).performClick();
    }

    private static View row(ExpandableListView list, int flatPosition) {
        // ListView children are only the visible rows, so the flat position is taken relative to
        // the first visible one.
        return list.getChildAt(flatPosition - list.getFirstVisiblePosition());
    }

    /** The podcast row of news 3 (group 1), after a tap on the news' arrow if it is closed. */
    private TextView podcastOfNews3(ExpandableListView list) {
        // Flat row 2 is group 1, which is news 3 after the header and news 2. Its arrow is tapped
        // only when closed, because a tap on an open group would close it.
        if (!list.isGroupExpanded(1)) {
            row(list, 2).findViewById(R.id.indicatorArrow).performClick();
            host.runFor(300);
        }
        // The packed position of group 1, child 0 gives the podcast row's flat position.
        return (TextView) row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
    }

    private static void tap(ExpandableListView list, View row) {
        // getPositionForView gives the row's flat position for the click.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private static ListView dialogList() {
        // AppHost.find gives the ListView in the latest dialog's window.
        return AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    private static MenuGroup menuItem(Activity screen, int index) {
        return (MenuGroup) menu(screen).getExpandableListAdapter().getGroup(index);
    }

    private static ExpandableListView menu(Activity screen) {
        return AppHost.find(screen.findViewById(R.id.menu_frame), ExpandableListView.class);
    }

    private static String checkedMenuItem(Activity screen) {
        final ExpandableListView menu = menu(screen);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            // Each group row is built afresh to read its checked state; null is returned when no
            // row is checked.
            if (((Checkable) menu.getExpandableListAdapter().getGroupView(i, false, null, menu)).isChecked()) {
                return menuItem(screen, i).text;
            }
        }
        return null;
    }

    private static int logo(Activity screen) {
        final ImageView icon = (ImageView) screen.getWindow().getDecorView().findViewById(android.R.id.home);
        // The resource id the action bar's home icon drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void addMedia(String url) {
        // Robolectric's MediaInfo takes a duration of 4000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    private static boolean playing(NetcoDataActivity screen, String url) {
        // True only while the service is bound, playing, and holding this URL as its current
        // media.
        return screen.getService() != null && screen.getService().getPlayer().isPlaying()
                && url.equals(screen.getService().getPlayer().currentMedia.mp3Url);
    }
}
