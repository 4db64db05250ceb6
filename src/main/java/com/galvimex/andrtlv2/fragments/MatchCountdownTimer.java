/*
 * Counts down to a match's start in MatchDetailsFragment, ticking once a second to show days,
 * hours, minutes and seconds two digits wide. When it ends, the match is marked as in its first
 * half and a new MatchPagerAdapter is built for the fragment. That adapter is attached only if a
 * pager exists, and the view switcher then flips to its second child.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andrtlv2.adapters.MatchPagerAdapter;
import com.galvimex.andrtlv2.model.Match;

final class MatchCountdownTimer extends CountDownTimer {
    final MatchDetailsFragment fragment;
    final Match match;
    final TextView dayView;
    final TextView hourView;
    final TextView minuteView;
    final TextView secondView;

    MatchCountdownTimer(final MatchDetailsFragment fragment, final long millisInFuture, final TextView dayView,
            final TextView hourView, final TextView minuteView, final TextView secondView, final Match match) {
        super(millisInFuture, 1000L);
        this.fragment = fragment;
        this.dayView = dayView;
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
        this.match = match;
    }

    @Override
    public final void onFinish() {
        // Set before the adapter is built, since the adapter receives this same match object.
        match.period = "FirstHalf";
        fragment.mAdapter = new MatchPagerAdapter(fragment.getActivity(), fragment.getFragmentManager(), match,
                fragment.isCupMatch(match.competitionId));
        if (fragment.mPager != null) {
            fragment.mPager.setAdapter(fragment.mAdapter);
            fragment.mIndicator.notifyDataSetChanged();
        }
        fragment.mSwitcher.setDisplayedChild(1);
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
        // Example: 90061000 ms gives sec 90061, days 1, hours 25-24=1, minutes 1501-60-1440=1 and
        // seconds 90061-60-3600-86400=1, shown as 01 01 01 01.
        final long sec = millisUntilFinished / 1000;
        final long days = sec / 3600 / 24;
        // Once under a day, the day box's parent is hidden, and this timer never shows it again.
        if (days <= 0) {
            ((View)dayView.getParent()).setVisibility(View.GONE);
        } else {
            dayView.setText((days < 10 ? "0" : "") + days);
        }
        final long hours = (sec / 3600) - (24 * days);
        // Hours hide only when days are also zero, so 1 day 0 hours still shows 00.
        if (hours <= 0 && days <= 0) {
            ((View)hourView.getParent()).setVisibility(View.GONE);
        } else {
            hourView.setText((hours < 10 ? "0" : "") + hours);
        }
        final long minutes = (sec / 60) - (60 * hours) - (24 * days * 60);
        minuteView.setText((minutes < 10 ? "0" : "") + minutes);
        final long seconds = sec - (minutes * 60) - (hours * 60 * 60) - (days * 24 * 60 * 60);
        secondView.setText((seconds < 10 ? "0" : "") + seconds);
        secondView.invalidate();
        secondView.requestLayout();
    }
}
