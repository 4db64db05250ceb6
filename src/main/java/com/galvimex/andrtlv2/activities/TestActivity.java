package com.galvimex.andrtlv2.activities;

import android.app.Activity;
import android.os.Bundle;

import com.galvimex.rtlfoot.R;

/**
 * Developer screen: adds an event to the bubble of a match, or clears its events.
 */
public class TestActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_test);
        findViewById(R.id.add_event).setOnClickListener(new AddEventClickListener(this));
        findViewById(R.id.clear_events).setOnClickListener(new ClearEventsClickListener(this));
    }
}
