package com.galvimex.libs.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cookies gardés dans les préférences, pour que la session survive à l'application
 */
public class PersistentCookieStore
{
    /** les préférences où sont gardés les cookies, un par clé */
    private final SharedPreferences mPrefs;

    public PersistentCookieStore(Context context)
    {
        mPrefs = context.getSharedPreferences("TFCCookies", Context.MODE_PRIVATE);
    }

    /**
     * Garde le cookie à la place de celui de même nom, domaine et chemin ; un cookie expiré est retiré
     */
    public void addCookie(Cookie cookie)
    {
        String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
        if (cookie.isExpired(new Date()))
        {
            mPrefs.edit().remove(key).commit();
            return;
        }
        try
        {
            JSONObject json = new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
                    .put("domain", cookie.getDomain()).put("path", cookie.getPath());
            if (cookie.getExpiryDate() != null)
                json.put("expiry", cookie.getExpiryDate().getTime());
            mPrefs.edit().putString(key, json.toString()).commit();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Oublie tous les cookies gardés
     */
    public void clear()
    {
        mPrefs.edit().clear().commit();
    }

    /**
     * @return les cookies gardés qui n'ont pas expiré
     */
    public List<Cookie> getCookies()
    {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (Object value : mPrefs.getAll().values())
        {
            try
            {
                JSONObject json = new JSONObject((String) value);
                BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.getString("domain"));
                cookie.setPath(json.optString("path", null));
                if (json.has("expiry"))
                    cookie.setExpiryDate(new Date(json.getLong("expiry")));
                if (!cookie.isExpired(new Date()))
                    cookies.add(cookie);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return cookies;
    }
}
