/*
 * Converts JSON text into plain Java maps, lists and string arrays with org.json, copying only the
 * requested keys. Each method parses its input afresh and throws JSONException when the text is
 * malformed or a requested key or index is absent.
 */
package com.cyrenix.constellation.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static Map<String, Object> getStringToMap(String jsonstring,
			String[] keyArrays) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject o = new JSONObject(jsonstring);

		for (String key : keyArrays) {
			map.put(key, o.get(key));
		}
		return map;
	}

	public static Map<String, Object> getJsontoMap(String jsonstring,
			String[] keyArrays, String json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject o;
		if (json == null) {
			o = new JSONObject(jsonstring);
		} else {
			// When json names a nested object, keys are read from that object instead of the top
			// level: for {"a":{"x":1}} with json "a" and keys {"x"}, the map is {x=1}.
			o = new JSONObject(jsonstring).getJSONObject(json);
		}
		for (String element : keyArrays) {
			map.put(element, o.get(element));
		}
		return map;
	}

	// json中为{data[{key1:value1},{key2:value2}...]}
	// key必须是json的key的子集

	public static List<Map<String, Object>> getJsonToListMap(String jsonString,
			String[] keyArrays, String[] json) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		JSONArray o;
		if (json == null) {
			o = new JSONArray(jsonString);
		} else if (json.length == 1) {
			o = new JSONObject(jsonString).getJSONArray(json[0]);
		} else if (json.length == 2) {
			// With two names, json[1] names an integer status field and json[0] the array; any
			// status other than 1 returns null instead of a list.
			int code=new JSONObject(jsonString).getInt(json[1]);
			if(code!=1){
				return null;
			}
			o = new JSONObject(jsonString).getJSONArray(json[0]);
		} else {
			o = null;
		}
		int length = o.length();
		for (int i = 0; i < length; i++) {
			JSONObject o1 = o.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			for (int j = 0; j < keyArrays.length; j++) {
				map.put(keyArrays[j], o1.get(keyArrays[j]));
			}
			list.add(map);
		}
		return list;
	}

	public static String[] getJsonStringToArray(String jsonString)
			throws JSONException {
		JSONArray o = new JSONArray(jsonString);
		int length = o.length();
		// The result has the JSON array's length, so an empty array yields a zero-length String[].
		String[] str = new String[length];
		for (int i = 0; i < length; i++) {
			str[i] = o.getString(i);
		}
		return str;
	}

}
