/*
 * Shows one Smart AdServer banner. onViewCreated turns on the SDK's logging and sets its base URL
 * from resources. It takes the page id from the arguments or from the default resource, then loads
 * the ad into the layout's banner with site and format ids from integer resources, reporting to
 * mResponseHandler. onDestroy destroys the last banner held.
 */
package com.galvimex.andrtlv2.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andrtlv2.abstracts.NetcoFragment;
import com.galvimex.rtlfoot.R;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;

public class PubPhoneFragment extends NetcoFragment {

    private final static String EXTRA_SMART_PAGE_ID = "page_id";

    private SASBannerView mBanner;
    /**
     * A single handler, built with this fragment, serves every load.
     */
    private SASAdView.AdResponseHandler mResponseHandler = new AdResponseListener(this);

    public static PubPhoneFragment newInstance(String pageId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SMART_PAGE_ID, pageId);
        PubPhoneFragment fragment = new PubPhoneFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        return aInflater.inflate(R.layout.fgt_pub_phone, aContainer, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SASBannerView.enableLogging();
        SASBannerView.setBaseUrl(getString(R.string.smartad_server_url));

        String defaultPageId = getString(R.string.smartad_default_page_id);
        String pageId;
        if(getArguments() != null) {
            // Bundle.getString with a default gives defaultPageId when the key is missing; the
            // else branch covers the case with no arguments at all.
            pageId = getArguments().getString(EXTRA_SMART_PAGE_ID, defaultPageId);
        } else {
            pageId = defaultPageId;
        }

        // A view created again (back stack, pager) replaces the banner, so the earlier one is
        // destroyed first.
        if (mBanner != null) {
            mBanner.onDestroy();
        }
        mBanner = (SASBannerView) view.findViewById(R.id.banner);
        mBanner.loadAd(getResources().getInteger(R.integer.smartad_site_id), pageId, getResources().getInteger(R.integer.smartad_banner_format_id), true, "", mResponseHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBanner is set in onViewCreated, so this expects a view to have been created.
        mBanner.onDestroy();
    }
}
