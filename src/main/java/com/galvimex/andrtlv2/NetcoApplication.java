package com.galvimex.andrtlv2;

import com.galvimex.asyncimageview.GDApplication;

import org.acra.annotation.ReportsCrashes;

/**
 * Base android application, carries the ACRA crash reporting configuration
 * 
 */
@ReportsCrashes(formKey = "", formUri = "http://www.bugsense.com/api/acra?api_key=YOUR_API_KEY")
public class NetcoApplication extends GDApplication {

    /**
     * Only defers to the parent. Crash reporting is configured by the class annotation.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
