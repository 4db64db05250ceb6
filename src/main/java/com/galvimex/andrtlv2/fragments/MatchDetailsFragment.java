/*
 * Shows one match. newInstance stores the match id in the arguments, onCreate reads it back, and
 * onViewCreated binds an empty pager to its tab indicator before requesting the match with
 * GET_MATCH. When the request succeeds, the Match found under "result" fills the header and
 * replaces the pager adapter with one built for that match. Success and error both turn the
 * content switcher. A PreMatch match also gets a countdown in mTimer, which is cancelled when the
 * view is destroyed.
 */
package com.galvimex.andrtlv2.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galvimex.andrtlv2.abstracts.NetcoDataFragment;
import com.galvimex.andrtlv2.adapters.MatchPagerAdapter;
import com.galvimex.andrtlv2.model.Match;
import com.galvimex.andrtlv2.data.ArgBundles;
import com.galvimex.andrtlv2.data.WorkerType;
import com.galvimex.andrtlv2.twitter.CompetitionUtils;
import com.galvimex.andrtlv2.twitter.LogoSize;
import com.galvimex.asyncimageview.AsyncImageView;
import com.galvimex.rtlfoot.R;
import com.galvimex.utils.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MatchDetailsFragment extends NetcoDataFragment {

    private static final String EXTRA_MATCH_ID = "extra_match_id";
    /**
     * Competition id for which the header shows the fixed text "Amical" instead of the match-day
     * label.
     */
    private static final long COMP_ID_FRANCE_AMICAUX = 88;

    MatchPagerAdapter mAdapter;
    CustomViewPager mPager;
    TabPageIndicator mIndicator;
    ViewSwitcher mSwitcher;
    /**
     * Moved to child 1 as soon as the match request ends, whatever its outcome.
     */
    private ViewSwitcher mContentSwitcher;

    private long mMatchId;
    /**
     * Set only for a PreMatch match and null until then, so onDestroyView checks it before
     * cancelling.
     */
    private MatchCountdownTimer mTimer;

    /**
     * onCreate reads the id from these arguments, so instances must be made here rather than with
     * the bare constructor.
     */
    public static MatchDetailsFragment newInstance(long matchId) {
        Bundle extras = new Bundle();
        extras.putLong(EXTRA_MATCH_ID, matchId);
        MatchDetailsFragment fragment = new MatchDetailsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        Bundle extras = getArguments();
        mMatchId = extras.getLong(EXTRA_MATCH_ID);
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        return aInflater.inflate(R.layout.match_details_fragment, aContainer, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An adapter without a match lets the pager and indicator be bound at once; updateViews
        // swaps in one built from the loaded match.
        mAdapter = new MatchPagerAdapter(getActivity(), getFragmentManager());
        mPager = (CustomViewPager) findViewById(R.id.contentContainer);
        mPager.setAdapter(mAdapter);

        mIndicator = (TabPageIndicator) findViewById(R.id.contentIndicator);
        mIndicator.setViewPager(mPager);

        mSwitcher = (ViewSwitcher) findViewById(R.id.switcher);

        mContentSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);

        // The loaded Match comes back through onRequestFinishedSuccess, which reads it from the
        // result bundle.
        loadRequest(WorkerType.GET_MATCH, ArgBundles.matchIdArgs(mMatchId));
    }

    private void updateViews(Match aMatch) {
        setHeaderData(aMatch);
        // The adapter is replaced, not updated, so the indicator, already bound to this pager,
        // must rebuild its tabs.
        mAdapter = new MatchPagerAdapter(getActivity(), getFragmentManager(), aMatch, isCupMatch(aMatch.competitionId));
        mPager.setAdapter(mAdapter);
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Only the five period strings below are handled; any other period leaves the score and state
     * text untouched.
     */
    private void setHeaderData(Match aMatch) {
        // Journée en championnat
        if (aMatch != null && !TextUtils.isEmpty(aMatch.matchDay)) {
            // The matchDay text goes into the journey_prefix string, except for this competition
            // id.
            if (aMatch.competitionId == COMP_ID_FRANCE_AMICAUX) {
                ((TextView) findViewById(R.id.journey)).setText("Amical");
            } else {
                ((TextView) findViewById(R.id.journey)).setText(getString(R.string.journey_prefix, aMatch.matchDay));
            }
        }

        // Noms des équipes
        ((TextView) findViewById(R.id.a_name)).setText(aMatch.team1Name);
        ((TextView) findViewById(R.id.b_name)).setText(aMatch.team2Name);

        // Logos des équipes
        ((AsyncImageView) findViewById(R.id.a_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(aMatch.team1Id, LogoSize.NORMAL));
        ((AsyncImageView) findViewById(R.id.b_img)).setUrl(CompetitionUtils.buildTeamLogoUrl(aMatch.team2Id, LogoSize.NORMAL));

        // Score + time
        if ("PreMatch".equals(aMatch.period)) {
            ((TextView) findViewById(R.id.score)).setText(" - ");
            ((TextView) findViewById(R.id.match_state)).setText(new SimpleDateFormat("HH'h'mm").format(aMatch.timestamp * 1000L));
            // The kickoff text above and the countdown below both treat timestamp as seconds and
            // scale it by 1000 to epoch milliseconds; HH'h'mm prints a time such as "20h45".
            TextView preMatchCountdownSecs = (TextView) findViewById(R.id.pre_match_countdown_secs);
            TextView preMatchCountdownDays = (TextView) findViewById(R.id.pre_match_countdown_days);
            TextView preMatchCountdownHours = (TextView) findViewById(R.id.pre_match_countdown_hours);
            TextView preMatchCountdownMins = (TextView) findViewById(R.id.pre_match_countdown_mins);
            // Remaining time, truncated to whole seconds
            long timerPeriod = (aMatch.timestamp * 1000L - new Date().getTime()) / 1000L * 1000L;
            // The truncated period is handed to the timer with the day, hour, minute and second
            // fields and the match; for example, 3,723,456 ms left becomes 3,723 s, so the timer
            // gets 3,723,000 ms.
            mTimer = new MatchCountdownTimer(this, timerPeriod, preMatchCountdownDays, preMatchCountdownHours, preMatchCountdownMins, preMatchCountdownSecs, aMatch);
            mTimer.start();
            // Every started period shows child 1; child 0 appears only here, for a PreMatch match
            // with showScore unset.
            if(aMatch.showScore) {
                mSwitcher.setDisplayedChild(1);
            } else {
                mSwitcher.setDisplayedChild(0);
            }
        } else if ("FullTime".equals(aMatch.period)) {
            ((TextView) findViewById(R.id.score)).setText(getScore(aMatch));
            // With penalties the state line shows the shoot-out score, so 4 and 3 give "(4 - 3)";
            // otherwise it keeps the kickoff time.
            if(aMatch.hasPenalties()) {
                ((TextView) findViewById(R.id.match_state)).setText(String.format("(%d - %d)", aMatch.penaltyScore1, aMatch.penaltyScore2));
            } else {
                ((TextView) findViewById(R.id.match_state)).setText(new SimpleDateFormat("HH'h'mm").format(aMatch.timestamp * 1000L));
            }
            mSwitcher.setDisplayedChild(1);
        } else if ("HalfTime".equals(aMatch.period)) {
            ((TextView) findViewById(R.id.score)).setText(getScore(aMatch));
            ((TextView) findViewById(R.id.match_state)).setText(R.string.mi_temps);
            mSwitcher.setDisplayedChild(1);
        } else if ("FirstHalf".equals(aMatch.period)) {
            ((TextView) findViewById(R.id.score)).setText(getScore(aMatch));
            // A time of 37 gives "Live ! 37'", while -1 drops the minute and leaves "Live !".
            if(aMatch.time != -1) {
                ((TextView) findViewById(R.id.match_state)).setText("Live ! " + aMatch.time + "'");
            } else {
                ((TextView) findViewById(R.id.match_state)).setText("Live !");
            }
            ((TextView) findViewById(R.id.score)).setTextColor(Color.RED);
            ((TextView) findViewById(R.id.match_state)).setTextColor(Color.RED);
            mSwitcher.setDisplayedChild(1);
        } else if ("SecondHalf".equals(aMatch.period)) {
            ((TextView) findViewById(R.id.score)).setText(getScore(aMatch));
            if(aMatch.time != -1) {
                ((TextView) findViewById(R.id.match_state)).setText("Live ! " + aMatch.time + "'");
            } else {
                ((TextView) findViewById(R.id.match_state)).setText("Live !");
            }
            ((TextView) findViewById(R.id.score)).setTextColor(Color.RED);
            ((TextView) findViewById(R.id.match_state)).setTextColor(Color.RED);
            mSwitcher.setDisplayedChild(1);
        }

    }

    /**
     * Joins the two scores with a dash, so 2 and 1 give "2 - 1".
     */
    private String getScore(Match aMatch) {
        return String.format("%s - %s", Integer.toString(aMatch.score1), Integer.toString(aMatch.score2));
    }

    /**
     * True only for competition ids 361 and 362; updateViews passes the result to the
     * MatchPagerAdapter constructor.
     */
    final boolean isCupMatch(long competitionId) {
        boolean res = false;
        if (competitionId == 361 || competitionId == 362) {
            res = true;
        }
        return res;
    }

    @Override
    public void onRequestFinishedSuccess(WorkerType type, Bundle result) {
        // The switch comes before the null checks, so it also happens when the bundle or its match
        // is missing.
        mContentSwitcher.setDisplayedChild(1);
        if(result != null) {
            Match aMatch = result.getParcelable("result");
            if (aMatch != null) {
                updateViews(aMatch);
            }
        }
    }

    @Override
    public void onRequestFinishedError(WorkerType type, Bundle result) {
        // The header and pager keep whatever they showed before.
        mContentSwitcher.setDisplayedChild(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown ends with its views; a view created again loads the match and counts anew.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
