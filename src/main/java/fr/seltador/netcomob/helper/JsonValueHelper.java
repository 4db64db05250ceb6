package fr.seltador.netcomob.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's JSON answer into a map: nested objects become LinkedHashMaps, JSON null
 * becomes null, other values stay as parsed.
 */
public class JsonValueHelper {

	public static HashMap<String, Object> getHashMap(String json) throws JSONException {
		return toMap(new JSONObject(json));
	}

	private static LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value == JSONObject.NULL ? null : value);
		}
		return map;
	}
}
