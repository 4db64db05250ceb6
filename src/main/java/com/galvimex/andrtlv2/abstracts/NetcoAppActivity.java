/*
 * Base activity with a sliding ribbon menu and analytics page tracking. onCreate sets the content
 * view, styles the action bar, starts an analytics session, and installs the menu fragment behind
 * the content. The Home button and the Menu key open and close the menu. Clicks in the menu go to
 * RibbonMenuNavigator, and the menu is closed when the click was handled. Each resume records the
 * subclass's page name, and onDestroy ends the session.
 */
package com.galvimex.andrtlv2.abstracts;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.actionbarsherlock.view.MenuItem;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.galvimex.andrtlv2.fragments.CustomSlidingExpandableListFragment;
import com.galvimex.andrtlv2.twitter.ActionBarStyler;
import com.galvimex.andrtlv2.twitter.RibbonMenuNavigator;
import com.galvimex.rtlfoot.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * This is a common activity class that handles 
 * common activity functionalities and can be used through whole application.
 *
 */
public abstract class NetcoAppActivity extends SlidingFragmentActivity implements ActivityCallbacks, com.slidingmenu.lib.fragment.OnMenuItemClickListener 
{    
    protected GoogleAnalyticsTracker mAppTrack;

    // SlidingMenu
    private CustomSlidingExpandableListFragment mFrag;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // The one-argument form always applies the action bar styling.
        onCreate(savedInstanceState, true);
    }
    
    protected void onCreate(Bundle savedInstanceState, boolean useActionBarStyle)
    {
	super.onCreate(savedInstanceState);
	
	// On Honeycomb and later the content view is set before the action bar is styled; on older
	// versions it is set afterwards.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	{
	    setContentView();
	}

	if (useActionBarStyle)
	{
	    ActionBarStyler.applyHomeActionBar(this, getSupportActionBar());
	}
	
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
	    setContentView();
	}

        // The session started here is stopped in onDestroy.
        mAppTrack = GoogleAnalyticsTracker.getInstance();
        mAppTrack.startNewSession(getString(R.string.google_analytics_id), 20, this);

        // The behind view is set first, because the transaction below places the fragment into its
        // R.id.menu_frame container.
        setBehindContentView(R.layout.menu_frame);
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        mFrag = new CustomSlidingExpandableListFragment();
        t.replace(R.id.menu_frame, mFrag);
        t.commit();

        // Customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setBehindWidthRes(R.dimen.sliding_behind_width);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        // A scale of 0 keeps the menu still while the content slides over it.
        sm.setBehindScrollScale(0f);
        mFrag.setDisplayArrows(true);
        mFrag.setMenuClickCallback(this);
        mFrag.setMenuItems(R.menu.ribbon_menu);
        // Highlights the entry whose id the subclass returns.
        mFrag.setCurrentItem(getRibbonMenuId());	
    }
    
    @Override
    public void onBackPressed() 
    {
	super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
	switch (item.getItemId()) 
	    {
	    // Home toggles the menu but still falls through to the superclass, whose result is
	    // returned.
	    case android.R.id.home:
		toggle();
		break;
	}
	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) 
    {
	boolean result = true;
	
	// The Menu key is consumed (returns true) and never reaches the superclass.
	if (keyCode == KeyEvent.KEYCODE_MENU) 
	{
	    toggle();
	} 
	else 
	{
	    result = super.onKeyUp(keyCode, event);
	}
	
	return result;
    }

    public void gaTrackPage(final String pageName) 
    {
	// Names shorter than two characters are skipped. The tracked path is the last package segment
	// plus the name, e.g. "app/Home" for package "x.y.app".
	if ((mAppTrack != null) && (pageName != null) && (pageName.length() > 1)) 
	{
	    StringBuilder builder = new StringBuilder(getPackageName().substring(getPackageName().lastIndexOf('.') + 1)).append("/").append(pageName);
	    mAppTrack.trackPageView(builder.toString());
	}
    }

    @Override
    protected void onDestroy() 
    {
	super.onDestroy();
	// The tracker is null if onCreate never reached the point where it is assigned.
	if (mAppTrack != null) 
	{
	    mAppTrack.stopSession();
	}
    }
    
    @Override
    protected void onResume()
    {
	super.onResume();
	final String pageName = getGoogleAnalyticsPageName();
	// A subclass returns null to skip tracking on resume.
	if (pageName != null) 
	{
	    gaTrackPage(pageName);
	}
    }

    @Override
    public boolean SlidingMenuItemClick(int itemId) 
    {
	boolean toggle = false;
	// Returns true, and toggles the menu, only when the navigator handled the id.
	if (RibbonMenuNavigator.handleRibbonMenuClick(this, itemId)) {
            toggle();
            toggle = true;
        }
	return toggle;
    }
}
