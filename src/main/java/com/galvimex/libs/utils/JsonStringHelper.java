/*
 * Converts a JSON object text into plain Java collections by recursing through toValue, so nested
 * objects and arrays of any depth come out as HashMaps and ArrayLists.
 */
package com.galvimex.libs.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lit un texte JSON en valeurs Java : objets en HashMap, tableaux en ArrayList, null en null
 */
public class JsonStringHelper
{
    public static HashMap<String, Object> getHashMap(String json) throws JSONException
    {
        // Throws JSONException when the text is not valid JSON or its top value is not an object.
        return toHashMap(new JSONObject(json));
    }

    private static HashMap<String, Object> toHashMap(JSONObject object) throws JSONException
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException
    {
        if (value instanceof JSONObject)
            return toHashMap((JSONObject) value);
        if (value instanceof JSONArray)
        {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
                list.add(toValue(array.get(i)));
            return list;
        }
        // For {"a":[1,{"b":null}]}, a maps to a list holding 1 and a map of b to null; strings,
        // numbers and booleans pass through as org.json parsed them.
        return value == JSONObject.NULL ? null : value;
    }
}
