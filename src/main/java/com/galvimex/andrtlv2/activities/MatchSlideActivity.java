package com.galvimex.andrtlv2.activities;

import com.galvimex.andrtlv2.data.ArgBundles;

/**
 * Details of a match of the results, given by its uid (ArgBundles.EXTRA_MATCH_UID).
 */
public class MatchSlideActivity extends MatchDetailActivity {

    @Override
    long getMatchUid() {
        return getIntent().getLongExtra(ArgBundles.EXTRA_MATCH_UID, -1L);
    }
}
