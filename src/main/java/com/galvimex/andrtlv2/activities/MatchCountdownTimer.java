/*
 * Runs a countdown on the match detail screen that ticks once per second. Each tick splits the
 * remaining time into days, hours, minutes and seconds, hides the day and hour blocks when they
 * are zero, and writes zero-padded values into the four text views. When the timer ends it sets
 * the match period to FirstHalf, rebuilds the pager adapter and shows the switcher's second child.
 */
package com.galvimex.andrtlv2.activities;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.galvimex.andrtlv2.adapters.MatchPagerAdapter;

final class MatchCountdownTimer extends CountDownTimer {
    final MatchDetailActivity activity;
    final TextView dayView;
    final TextView hourView;
    final TextView minuteView;
    final TextView secondView;

    MatchCountdownTimer(MatchDetailActivity activity, long millisInFuture,
                        TextView dayView, TextView hourView, TextView minuteView,
                        TextView secondView) {
        // The tick interval is 1000 ms.
        super(millisInFuture, 1000);
        this.activity = activity;
        this.dayView = dayView;
        this.hourView = hourView;
        this.minuteView = minuteView;
        this.secondView = secondView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops any partial second.
        long seconds = millisUntilFinished / 1000;
        long days = 0, hours = 0, minutes = 0;

        // Display days only if >= 1
        days = seconds / (24 * 60 * 60);
        // This code only ever hides these parent views and never shows them again.
        if (days <= 0) {
            ((View) dayView.getParent()).setVisibility(View.GONE);
        } else {
            String value = String.valueOf(days);
            // Single digits are padded, so 7 becomes 07.
            value = days < 10 ? "0" + value : value;
            dayView.setText(value);
        }

        // Display hours only if days != 0 or hours >= 1
        hours = seconds / (60 * 60) - (24 * days);
        if (hours <= 0 && days <= 0) {
            ((View) hourView.getParent()).setVisibility(View.GONE);
        } else {
            String value = String.valueOf(hours);
            value = hours < 10 ? "0" + value : value;
            hourView.setText(value);
        }

        // For example, 90061 s gives 1 day and 25 - 24 = 1 hour. Minutes are then 1501 - 60 - 1440
        // = 1, and seconds are 90061 - 60 - 3600 - 86400 = 1.
        minutes = seconds / 60 - (60 * hours) - (24 * days) * 60;
        String value = String.valueOf(minutes);
        value = minutes < 10 ? "0" + value : value;
        minuteView.setText(value);

        seconds = seconds - minutes * 60 - hours * 60 * 60 - days * 24 * 60 * 60;
        value = String.valueOf(seconds);
        value = seconds < 10 ? "0" + value : value;
        secondView.setText(value);

        // Forces a redraw and a new layout pass after the text changes.
        secondView.invalidate();
        secondView.requestLayout();
    }

    @Override
    public final void onFinish() {
        activity.mMatch.period = "FirstHalf";
        activity.mAdapter = new MatchPagerAdapter(activity, activity.getSupportFragmentManager(),
                activity.mMatch, activity.isCupMatch(activity.mMatch.competitionId));
        // If there is no pager, only the switcher changes.
        if (activity.mPager != null) {
            activity.mPager.setAdapter(activity.mAdapter);
            activity.mIndicator.setViewPager(activity.mPager);
            activity.mIndicator.notifyDataSetChanged();
        }
        activity.switcher.setDisplayedChild(1);
    }
}
