/*
 * Shows one match's details under a header row of match bubbles from ClubsService. A fresh launch
 * reads the match id from the intent, clears that match's stored events and puts a
 * MatchDetailsFragment in the container. While visible (onStart to onStop) the activity hides the
 * floating bubbles and stays bound to ClubsService. updateBubblesHeader rebuilds the header from a
 * bubble list: each bubble is a split badge of both teams' logos, and a live item comes first. The
 * home item closes the activity.
 */
package com.galvimex.andrtlv2.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;
import com.galvimex.andrtlv2.abstracts.NetcoDataActivity;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.bubbleimpl.ClubsBubble;
import com.galvimex.andrtlv2.bubbleimpl.ClubsService;
import com.galvimex.andrtlv2.bubbleimpl.SemicircleTransformation;
import com.galvimex.andrtlv2.bubblev2.BubbleService;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.fragments.MatchDetailsFragment;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.rtlfoot.R;
import com.squareup.picasso.Picasso;

import java.util.Iterator;
import java.util.List;

public class BubbleMatchDetailsActivity extends NetcoDataActivity
{
    private static final String EXTRA_MATCH = "extra_match";
    private static final String FRAGMENT_TAG = "fragment";
    private static final String GA_PAGENAME = "MatchDetail";
    private LinearLayout mBubbleHeader;
    /**
     * Created once per activity, so the bind in onStart and the unbind in onStop use the same
     * connection object.
     */
    private ServiceConnection mBubbleServiceConnection = new BubbleServiceConnection(this);
    BubbleService.BubbleDataInterface<ClubsBubble> mDataInterface;

    /**
     * matchId is stored under extra_match.
     */
    public static void launch(Context paramContext, long matchId)
    {
        paramContext.startActivity(getIntent(paramContext, matchId));
    }

    public static Intent getIntent(Context paramContext, long matchId)
    {
        Intent localIntent = new Intent(paramContext, BubbleMatchDetailsActivity.class);
        localIntent.putExtra("extra_match", matchId);
        return localIntent;
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Only on a fresh create: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that state.
        if (paramBundle == null)
        {
            // A missing extra gives -1, which is still passed to clearEvents and newInstance.
            long matchId = getIntent().getLongExtra("extra_match", -1L);
            ClubsService.clearEvents(getApplicationContext(), matchId);
            setFragment(MatchDetailsFragment.newInstance(matchId));
        }
    }

    public void setContentView()
    {
        setContentView(R.layout.layout_bubble_match_detail);
        this.mBubbleHeader = ((LinearLayout)findViewById(R.id.bubble_header_layout));
        setButtonLiveEnabled(true);
    }

    /**
     * Hiding the bubbles and binding are paired with showing and unbinding in onStop.
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    protected void onStart()
    {
        super.onStart();
        ClubsService.hideBubbles(this);
        bindService(new Intent(this, ClubsService.class), this.mBubbleServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * onStop undoes exactly what onStart did, so the two must stay paired.
     */
    public void onStop()
    {
        super.onStop();
        ClubsService.showBubbles(this);
        unbindService(this.mBubbleServiceConnection);
    }

    /**
     * Each view is inserted at index 0, so the header shows the bubbles in reverse list order,
     * with the live view added last and therefore first. For example, bubbles [A, B, C] give live,
     * C, B, A. An empty list leaves only the live view.
     */
    final void updateBubblesHeader(List<ClubsBubble> paramList)
    {
        this.mBubbleHeader.removeAllViews();
        LayoutInflater localLayoutInflater = LayoutInflater.from(this);
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            View bubbleView = createBubbleView(localLayoutInflater, (ClubsBubble)localIterator.next());
            this.mBubbleHeader.addView(bubbleView, 0);
        }
        View liveView = createLiveView(localLayoutInflater);
        this.mBubbleHeader.addView(liveView, 0);
    }

    private View createLiveView(LayoutInflater paramLayoutInflater)
    {
        View localView = paramLayoutInflater.inflate(R.layout.popup, this.mBubbleHeader, false);
        localView.findViewById(R.id.border).setBackgroundResource(R.drawable.bubble_live);
        localView.findViewById(R.id.border).setOnClickListener(new BubbleLiveClickListener(this));
        return localView;
    }

    /**
     * The left half loads team1's logo and the right half team2's, each cut to a semicircle. A
     * click on the border passes the bubble's match to the listener.
     */
    private View createBubbleView(LayoutInflater paramLayoutInflater, ClubsBubble paramClubsBubble)
    {
        View localView = paramLayoutInflater.inflate(R.layout.popup, this.mBubbleHeader, false);
        Match localMatch = paramClubsBubble.getMatch();
        String team1LogoUrl = CompetitionUtils.buildTeamLogoUrl(localMatch.team1Id, LogoSize.NORMAL);
        Picasso.with(this).load(team1LogoUrl).transform(new SemicircleTransformation(SemicircleTransformation.Type.LEFT)).into((ImageView)localView.findViewById(R.id.left));
        String team2LogoUrl = CompetitionUtils.buildTeamLogoUrl(localMatch.team2Id, LogoSize.NORMAL);
        Picasso.with(this).load(team2LogoUrl).transform(new SemicircleTransformation(SemicircleTransformation.Type.RIGHT)).into((ImageView)localView.findViewById(R.id.right));
        localView.findViewById(R.id.border).setOnClickListener(new BubbleMatchClickListener(this, localMatch));
        return localView;
    }

    /**
     * Replaces whatever fragment the container holds and tags the new one "fragment".
     */
    final void setFragment(Fragment paramFragment)
    {
        FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
        localFragmentTransaction.replace(R.id.fragment_container, paramFragment, "fragment");
        localFragmentTransaction.commit();
    }

    public long getRibbonMenuId()
    {
        return 0L;
    }

    public void onRequestFinishedError(WorkerType paramWorkerType, Bundle paramBundle)
    {
    }

    public String getGoogleAnalyticsPageName()
    {
        return "MatchDetail";
    }

    public int getAdIdentifier()
    {
        return 0;
    }

    /**
     * The home item finishes the activity and is still passed to super.
     */
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        if (paramMenuItem.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(paramMenuItem);
    }
}
