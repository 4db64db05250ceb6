/*
 * Stores and reads banner data in the private preferences file named "share". savePref writes a
 * string under a key, and getBanner and getDynamicBanner parse the JSON stored under "share" and
 * "share_html" into bean objects, returning null when parsing fails. isExpired compares a date
 * string with the current date. The lazily created singleton holds no state; the getters call
 * getInstance but use only static methods.
 */
package com.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garlelio.Log;
import com.garlelio.beans.Banniere;
import com.garlelio.beans.BanniereDynamique;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerPrefs {

    private static BannerPrefs instance = null;

    public static BannerPrefs getInstance() {
        if(instance == null) {
            instance = new BannerPrefs();
        }
        return instance;
    }

    /**
     * get the preferences
     * @param context activity owning the preferences
     * @param name preference key
     * @return stored value, or an empty string
     */
    private static String getPref(Activity context, String name) {
        SharedPreferences settings = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        // A missing key yields an empty string, which makes the JSON parse in the getters throw
        // and return null.
        return settings.getString(name, "");
    }

    /**
     * save preferences
     * @param context
     * @param key
     * @param value
     */
    public static void savePref(Activity context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("share", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes the change synchronously, so a getter called afterwards sees the new
        // value.
        editor.commit();
    }

    /**
     *
     * @param stringDateExpire expiry date as "yyyy-MM-dd ..."
     * @return true if more than one day has passed since the expiry date
     */
    public static boolean isExpired(String stringDateExpire) {
        Date dateNow = new Date();
        //date1 date actuel
        //date2 date expire
        Calendar date1 = Calendar.getInstance();Calendar date2 = Calendar.getInstance();

        // Only year, month and day are read; the third part is cut at its first space, so any time
        // of day after the date is dropped.
        String[] gtz = stringDateExpire.split("-");
        // Calendar months count from zero, hence the minus one; hour, minute and second keep the
        // current time because set leaves them untouched.
        date2.set(Integer.parseInt(gtz[0]),Integer.parseInt(gtz[1])-1,Integer.parseInt(gtz[2].split(" ")[0]));
        date1.setTime(dateNow);

        long longDate1 = date2.getTime().getTime();
        long longDate2 = date1.getTime().getTime();

        // Whole days from expiry to now, truncated toward zero; the increment counts the expiry
        // day itself, so on the expiry day the result is 1 and false, one full day later it is 2
        // and true, and a future date gives 0 or less and false.
        int Days = (int) ((longDate2-longDate1) / (24*60*60*1000));
        Days++;

        int crit = Days;
        Log.e("NXM"," Days = "+Days+"  -  crit = "+crit);
        if(crit>1)
            return true;
        else
            return false;
    }

    /**
     *
     * @param context
     * @return the stored banner, or null if it cannot be parsed
     */
    public static Banniere getBanner(Activity context) {
        Banniere banner = null;
        BannerPrefs.getInstance();
        // Every field read below is required, so one missing or mistyped field makes getString or
        // getInt throw and the method return null.
        String string = getPref(context,"share");
        try {
            JSONObject results = new JSONObject(string);
            banner = new Banniere();
            banner.setAction(results.getString("action"));
            banner.setAlid(results.getInt("alid"));
            banner.setClic(results.getString("clic"));
            banner.setCode(results.getInt("code"));
            banner.setDid(results.getInt("did"));
            banner.setExpire(results.getString("expire"));
            banner.setTdid(results.getInt("tdid"));
            banner.setType(results.getString("type"));
        } catch (JSONException e) {e.printStackTrace();banner = null;}

        return banner;
    }

    /**
     *
     * @param context
     * @return the stored dynamic banner, or null if it cannot be parsed
     */
    public static BanniereDynamique getDynamicBanner(Activity context) {
        BanniereDynamique banner = null;
        BannerPrefs.getInstance();
        String string = getPref(context,"share_html");
        try {
            banner = new BanniereDynamique();
            JSONObject results = new JSONObject(string);

            banner.setCode(results.getInt("code"));
            banner.setAlid(results.getInt("alid"));
            banner.setType(results.getString("type"));
            banner.setAction(results.getString("action"));
            banner.setBanner(results.getString("banner"));

            banner.setClic(results.getString("clic"));
            // timer, dynamic_html and timerdelay are optional and stay unset when absent; the
            // other fields are required.
            if(results.has("timer"))
                banner.setTimer(results.getString("timer"));
            if(results.has("dynamic_html"))
                banner.setDynamic_html(results.getString("dynamic_html"));

            if(results.has("timerdelay"))
                banner.setTimerdelay(results.getString("timerdelay"));

            // get(...).toString() accepts expire stored either as a string or as a number.
            banner.setExpire(results.get("expire").toString());

        } catch (JSONException e) {e.printStackTrace();Log.v("NXM",e.getMessage());banner = null;}

        return banner;
    }
}
