package com.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;
import java.util.Locale;

/** This class get some informations about the user device.
 */
public final class DeviceInfo {

    /**
     * Constructor of class
     * @param context application context used to query system services
     */
    public DeviceInfo(Context context) {
        super();
        this.context = context;
        this.init();
    }

    /* Initialize internal data fields. */
    private void init() {
        boolean isConnected = false;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networksInfos = cm.getAllNetworkInfo();
        if (networksInfos!=null){
            for (int i = 0; i < networksInfos.length; i++) {
                // get the connection state
                NetworkInfo.State ntState = networksInfos[i].getState();
                if (ntState.compareTo(NetworkInfo.State.CONNECTED)==0 || ntState.compareTo(NetworkInfo.State.CONNECTING)==0){
                    isConnected = true;
                    break;
                }
            }
        }

        if (isConnected){
            try{
                // Get network type
                android.util.Log.i("NXM","Network : "+cm.getActiveNetworkInfo().getTypeName());
                if("MOBILE".toLowerCase().equals(cm.getActiveNetworkInfo().getTypeName().toLowerCase())){
                    networkType	= "cellnetwork";
                }
                else if("WIFI".toLowerCase().equals(cm.getActiveNetworkInfo().getTypeName().toLowerCase())){
                    networkType	= "wifi";
                }
                else
                    networkType = "na";
            }catch(NullPointerException e){
                android.util.Log.i("NXM","Network exception : "+e);
                networkType = "na";
            }
        } else
            networkType = "na";

        // Get Carrier (phone operator)
        carrierName = tm.getSimOperatorName();
        if(carrierName ==null || carrierName.equals(""))
            carrierName = "Android";

        // Get OS version
        osVersion = System.getProperty("os.version");

        lang = Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("fran\u00e7ais")?"fr-FR":"en_En";

        // Get timestamp
        timestamp 	= new Date().toString();

        // Create Unique identifier
        deviceId	= Identity.getDeviceId(context);

        // Get session identifier
        Bootstrap.start(context);

        //Make call thread to sleep(using busy waiting) until the bootstrap request is done
        while(!Bootstrap.isInitialized());

        sessionId = Bootstrap.getSessionId();
    }

    /************************************* Getters **********************************************/

    public final String getNetworkType() {
        return networkType;
    }

    public final String getCarrierName() {
        return carrierName;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final String getLang() {
        return lang;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }


	/*********************************************** Members *************************************************************/

    private String networkType;//available network : wifi, cellnetwork or na.
    private String carrierName;//SIM operator name, "Android" if unknown.
    private String osVersion;//OS version.
    private String lang;//Language code (fr-FR or en_En).
    private String timestamp;//Current date as text.
    private String sessionId;//Session identifier provided by Bootstrap.
    private String deviceId;//Device identifier.
    private String extraInfo;//Never assigned.

    private Context context;//Reference to the application environment.


}
