package com.galvimex.libs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * L'identifiant de cette installation, tiré au hasard la première fois et gardé dans les préférences
 */
public class TFCInstallation
{
    public static synchronized String id(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("TFCInstallation", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
