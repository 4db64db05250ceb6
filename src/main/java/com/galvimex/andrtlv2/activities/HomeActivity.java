/*
 * Shows a news list for one competition type taken from the launching intent, with the newest
 * article lifted out of the list into a header above it. setContentView() builds the layout, the
 * header views and the page title from type, and onCreate then attaches the header and binds the
 * list. Results arrive in onRequestFinishedSuccess: on the first page the first item fills the
 * header and is removed before the rest goes to the list. refresh() rebuilds the adapter and
 * reloads, and both the refresh menu item and a new intent that changes type reach it. Taps open
 * the header article, a media dialog or a podcast.
 */
package com.galvimex.andrtlv2.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andpush.PushManager;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.abstracts.DataRequestListener;
import com.galvimex.andrtlv2.adapters.NewsAdapter;
import com.galvimex.andrtlv2.adapters.NewsPodcastAdapter;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.db.AlertDao;
import com.galvimex.andrtlv2.model.News;
import com.galvimex.andrtlv2.model.NewsMedia;
import com.galvimex.andrtlv2.twitter.CompetitionType;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.listviews.NewsList;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;

import java.util.ArrayList;

public class HomeActivity extends NetcoDataActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        DataRequestListener {

    private static final String HOME = "Home";

    public static final String HOME_ACTION = "com.galvimex.andrtlv2.HOME_ACTION";

    private NewsAdapter adapter;

    private AsyncImageView image;

    private TextView title;

    private TextView published;

    private ViewSwitcher switcher;

    private ImageView mediaIcon;

    /**
     * Set from a non-empty page 1 result and null until then, so a tap on the header image does
     * nothing before the first load.
     */
    private News firstNews;

    /**
     * Inflated in setContentView() and added to list only in onCreate.
     */
    private View header;

    private NewsList list;

    /**
     * Chosen from the intent's competitionType ordinal; it drives the page title, the request
     * parameters and getAdIdentifier().
     */
    private CompetitionType type;

    @Override
    public void onCreate(Bundle bundle) {
        // type is read before super.onCreate because setContentView() switches on it; a missing
        // extra gives ordinal 0, the first constant, and an ordinal past the enum's size throws.
        type = CompetitionType.values()[getIntent().getIntExtra("competitionType", 0)];
        super.onCreate(bundle);

        // init listview
        adapter = new NewsAdapter(this);
        // list and header are assigned only in setContentView(), so these lines depend on it
        // having run.
        list.addHeaderView(header);
        list.initListView(adapter, this, this, this);

        // push
        PushManager.register(this, "YOUR_GCM_SENDER_ID");

        // bubbles
        ClubsService.showBubbles(this);
    }

    /**
     * Starts the list over with a fresh adapter: the header flips back to child 0 until a new page
     * 1 arrives, then the list is reset, rebound and reloaded.
     */
    private void refresh() {
        adapter = new NewsAdapter(this);

        switcher.setDisplayedChild(0);
        list.reset();
        list.initListView(adapter, this, this, this);
        list.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType workerType, Bundle resultData) {
        switch (workerType) {
            case GET_NEWS: {
                ArrayList<News> newsList = resultData.getParcelableArrayList("result");
                // Only a non-empty first page fills the header; later pages go to the list whole.
                // For a page 1 of 20 items, item 0 goes to the header and the list gets the other
                // 19.
                if (newsList != null && newsList.size() != 0 && resultData.getInt("page") == 1) {
                    firstNews = newsList.get(0);
                    image.setUrl(firstNews.commentImage);
                    title.setText(firstNews.commentTitle);
                    // medias must be non-null; the icon gets its click listener only when there is
                    // at least one media, which the media_icon branch of onClick relies on.
                    if (firstNews.medias.size() > 0) {
                        mediaIcon.setVisibility(View.VISIBLE);
                        mediaIcon.setOnClickListener(this);
                    } else {
                        mediaIcon.setVisibility(View.GONE);
                    }
                    published
                            .setText(getString(R.string.posted_ago, com.foxykeep.datadroid.b.TimeAgo
                                    .format(this, firstNews.commentDate)));
                    switcher.setDisplayedChild(1);
                    // Removing the header item keeps it from also showing as the first row.
                    newsList.remove(0);
                    Log.i("RTL", "ID de la news actuelle: " + firstNews.commentId);
                }
                // newsList may still be null or empty here and is passed on as is.
                list.onRequestFinished(newsList, adapter);
                break;
            }
            // Every other worker type goes to the base class.
            default:
                super.onRequestFinishedSuccess(workerType, resultData);
                break;
        }
    }

    @Override
    public void onRequestFinishedError(WorkerType workerType, Bundle resultData) {

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_home);

        list = (NewsList) findViewById(R.id.list);
        // Inflated with no parent and only added to list in onCreate, so the activity-level
        // R.id.title lookups below do not search inside the header.
        header = LayoutInflater.from(this).inflate(R.layout.view_home_header, null);
        switcher = (ViewSwitcher) header.findViewById(R.id.switcher);
        image = (AsyncImageView) header.findViewById(R.id.image);
        published = (TextView) header.findViewById(R.id.published);
        mediaIcon = (ImageView) header.findViewById(R.id.media_icon);
        title = (TextView) header.findViewById(R.id.title);
        image.setOnClickListener(this);

        // Sets the page title for type; a type with no case here keeps the title text the layout
        // gives it.
        switch (type) {
            case ALL:
                ((TextView) findViewById(R.id.title)).setText(R.string.home_title);
                break;
            case ETRANGER:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_etranger_title);
                break;
            case ENGLAND:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_england_title);
                break;
            case GERMANY:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_germany_title);
                break;
            case ITALY:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_italie_title);
                break;
            case SPAIN:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_espagne_title);
                break;
            case L1_FRANCE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_ligue1_title);
                break;
            case L2_FRANCE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_ligue2_title);
                break;
            case CHAMPIONS_LEAGUE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_champions_league_title);
                break;
            case EUROPA_LEAGUE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_europa_league_title);
                break;
            case WORLD_CUP:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_world_cup_title);
                break;
            case EQUIPE_FRANCE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_equipe_france_title);
                break;
            case FRANCE_QUALIFS:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_france_qualifs_title);
                break;
            case FRANCE_AMICAUX:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_france_amicaux_title);
                break;
            case COUPE_FRANCE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_coupe_france_title);
                break;
            case COUPE_LIGUE:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_coupe_ligue_title);
                break;
            case COUPE_AFRIQUE_NATIONS:
                ((TextView) findViewById(R.id.title)).setText(R.string.menu_coupe_afrique);
                break;
            case PLUS_PARTAGES:
                ((TextView) findViewById(R.id.title)).setText(R.string.news_plus_partages_title);
                break;
        }
        setButtonLiveEnabled(true);
    }

    @Override
    public long getRibbonMenuId() {
        return R.id.ribbon_menu_home;
    }

    @Override
    public String getGoogleAnalyticsPageName() {
        return HOME;
    }

    @Override
    public void loadItems(WorkerType workerType, Bundle params) {
        // Adds the same ordinal the intent carries, so each request names the current competition
        // type.
        params.putInt("competitionType", type.ordinal());
        loadRequest(workerType, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new type replaces the old one before refresh() reloads; the existing views are
        // reused.
        switcher.setDisplayedChild(0);
        type = CompetitionType.values()[intent.getIntExtra("competitionType", 0)];
        refresh();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group taps, so tapping a group does not expand or collapse it.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Marks the media as downloaded in memory and records it by its mp3Url, then redraws the
        // rows before playing.
        NewsMedia media = adapter.getMedia(groupPosition, childPosition);
        media.downloaded = true;
        AlertDao.markPodcastRead(this, media.mp3Url);
        adapter.notifyDataSetChanged();

        playPodcast(media);

        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image) {
            // Before the first page has loaded, firstNews is null and the tap is ignored.
            if (firstNews != null) {
                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("NewsExtra", firstNews);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.media_icon) {
            // Reached only once the icon has its listener, which happens only when firstNews has
            // media. The dialog layout's root must be a ListView for the casts below, and the item
            // listener also receives the dialog.
            NewsPodcastAdapter podcasts = new NewsPodcastAdapter(this, firstNews.medias);
            View view = LayoutInflater.from(this).inflate(R.layout.view_dialog_medias, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).setNegativeButton(R.string.close, null)
                    .create();
            ((ListView) view).setAdapter(podcasts);
            ((ListView) view)
                    .setOnItemClickListener(new PodcastItemClickListener(this, podcasts, dialog));
            dialog.setView(view);
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();

        boolean result;

        // Both branches call super; the refresh item is only added when an inflater is available.
        if (inflater == null) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            result = super.onCreateOptionsMenu(menu);

            inflater.inflate(R.menu.refresh_item, menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // The item is still passed to super after the refresh runs.
            refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    public int getAdIdentifier() {
        // ALL maps to 910 and every other type to 911.
        switch (type) {
            case ALL:
                return 910;
            default:
                return 911;
        }
    }

}
