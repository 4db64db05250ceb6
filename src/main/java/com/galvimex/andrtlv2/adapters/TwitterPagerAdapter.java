/*
 * Provides a three-page pager of Twitter feeds, with a title and an icon for each page. Pages 0
 * and 1 are TwitterListFragment instances that get the same list owner name but different list
 * slugs in their argument bundles. Page 2 is a MyTwitterFragment that is given a title. getCount,
 * getPageTitle, getItem and getIcon all work on positions 0 to 2, so adding a page means extending
 * each of them.
 */
package com.galvimex.andrtlv2.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galvimex.andrtlv2.fragments.MyTwitterFragment;
import com.galvimex.andrtlv2.fragments.TwitterListFragment;
import com.galvimex.rtlfoot.R;
import com.galvimex.twitternetcolib.abstracts.TwitterDataFragment;
import com.galvimex.utils.pager.BaseFragmentPagerAdapter;

public class TwitterPagerAdapter extends BaseFragmentPagerAdapter implements com.viewpagerindicator.a.IconProvider {
    private TwitterListFragment journalistsListFragment;
    private TwitterListFragment clubsListFragment;
    private MyTwitterFragment myTwitterFragment;

    public TwitterPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        switch (position) {
            case 0: {
                title = mContext.getString(R.string.twitter_hsv_title_fragment);
                break;
            }

            case 1: {
                title = mContext.getString(R.string.twitter_hsv_title);
                break;
            }

            case 2: {
                title = mContext.getString(R.string.twitter_private_feed);
                break;
            }

            default: {
                // Positions beyond the three pages fall back to the base class title.
                title = super.getPageTitle(position);
                break;
            }
        }

        return title;
    }

    @Override
    public Fragment getItem(int position) {
        // Typed as TwitterDataFragment so that both kinds of fragment fit; a position outside 0 to
        // 2 falls through the switch and null is returned.
        TwitterDataFragment fragment = null;
        switch (position) {
            case 0: {
                TwitterListFragment f = new TwitterListFragment();
                fragment = f;
                Bundle b = new Bundle();
                // Arguments go under string keys that the fragment reads, and the margins flag is
                // passed as the string "true" rather than a boolean.
                b.putString("TWITTER_LIST_OWNER_NAME",
                        mContext.getString(R.string.twitter_hsv));
                b.putString("TWITTER_LIST_SLUG",
                        mContext.getString(R.string.twitter_list_journalistes_sport_rtl));
                b.putString("TWITTER_SET_MARGINS", "true");
                f.setArguments(b);
                break;
            }
            case 1: {
                TwitterListFragment f = new TwitterListFragment();
                fragment = f;
                Bundle b = new Bundle();
                b.putString("TWITTER_LIST_OWNER_NAME",
                        mContext.getString(R.string.twitter_hsv));
                b.putString("TWITTER_LIST_SLUG",
                        mContext.getString(R.string.twitter_list_clubs_et_joueurs));
                b.putString("TWITTER_SET_MARGINS", "true");
                f.setArguments(b);
                break;
            }
            case 2: {
                fragment = new MyTwitterFragment();
                Bundle b = new Bundle();
                b.putString("TWITTER_TITLE",
                        mContext.getString(R.string.twitter_mon_fil));
                fragment.setArguments(b);
                break;
            }
        }

        return fragment;
    }

    @Override
    protected void onFragmentInstantiated(Fragment fragment, int position) {
        switch (position) {
            case 0: {
                // Only the first fragment seen for a position is stored; a later instance for the
                // same position leaves the earlier reference in place.
                if (journalistsListFragment == null) {
                    journalistsListFragment = (TwitterListFragment) fragment;
                }
                break;
            }
            case 1: {
                if (clubsListFragment == null) {
                    clubsListFragment = (TwitterListFragment) fragment;
                }
                break;
            }
            case 2: {
                if (myTwitterFragment == null) {
                    myTwitterFragment = (MyTwitterFragment) fragment;
                }
                break;
            }
        }
    }

    private Context mContext;

    /**
     * Resources.getDrawable without a theme is deprecated, hence the suppression; an index outside
     * 0 to 2 returns null.
     */
    @SuppressWarnings("deprecation")
    @Override
    public Drawable getIcon(int index) {
        Resources resources = mContext.getResources();
        Drawable drawable = null;

        switch (index) {
            case 0:
                drawable = resources.getDrawable(R.drawable.ic_twit_club);
                break;
            case 1:
                drawable = resources.getDrawable(R.drawable.ic_twit_hashtag);
                break;
            case 2:
                drawable = resources.getDrawable(R.drawable.ic_twit_profil);
                break;
        }

        return drawable;
    }
}
