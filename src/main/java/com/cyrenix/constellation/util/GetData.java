package com.cyrenix.constellation.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.thinkland.sdk.android.DataCallBack;
import com.thinkland.sdk.android.JuheData;
import com.thinkland.sdk.android.Parameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Web 后台结果解析
 */
public class GetData {
	/**
	 * These static results are shared by all callers. When parsing fails, a method returns null.
	 */
	static Map<String, Object> json;
	static Map<String, Object> jsonn = null;
	/**
	 * Both getDataWeek and getDataMonth write here, so each overwrites the other's last result, or
	 * clears it when parsing fails.
	 */
	static Map<String, Object> jsonweek; 
	static Map<String, Object> map; 
	
	public static Map<String, Object> getData(String jsonstring) {
		try {
			// "datetime" is listed twice; the second put just stores the same value again. Every
			// listed key must exist, or the whole parse fails.
			json = JsonHelper.getJsontoMap(jsonstring, new String[] { "name",
					"datetime", "date", "all", "datetime", "color", "health",
					"love", "money", "number", "QFriend", "summary", "work" },
					null);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public static Map<String, Object> getDataWeek(String jsonstring) {
		try {
			jsonweek = JsonHelper.getJsontoMap(jsonstring, new String[] {
					"name", "date", "health", "love", "money", "work", "job" },
					null);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonweek = null;
		}
		return jsonweek;
	}
	public static Map<String, Object> getDataMonth(String jsonstring) {
		try {
			jsonweek = JsonHelper.getJsontoMap(jsonstring, new String[] {
					"name", "date", "health", "love", "money", "work", "all","month" },
					null);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonweek = null;
		}
		return jsonweek;
	}
	
	public static Map<String, Object> getYearData(String jsonstring) {
		String name,date,year,luckyStone,info,career,love,health,finance,text;
		try {
			// Keeps only the first string of each array field and flattens the nested "mima"
			// object into "info" and "text". An empty array fails the parse like a missing key.
			Map<String, Object> json = JsonHelper.getJsontoMap(jsonstring, new String[] {
					"name", "date", "year", "mima", "career", "luckyStone", "love", "health", "finance" },
					null);
			name=json.get("name").toString();
			date=json.get("date").toString();
			year=json.get("year").toString();
			luckyStone=json.get("luckyStone").toString();
			career=JsonHelper.getJsonStringToArray(json.get("career").toString())[0];
			love=JsonHelper.getJsonStringToArray(json.get("love").toString())[0];
			health=JsonHelper.getJsonStringToArray(json.get("health").toString())[0];
			finance=JsonHelper.getJsonStringToArray(json.get("finance").toString())[0];
			
			// The local json now holds the nested object, so the top-level fields must be read
			// before this line.
			json= JsonHelper.getStringToMap(json.get("mima").toString(),new String[]{"text","info"});
			info=json.get("info").toString();
			text=JsonHelper.getJsonStringToArray(json.get("text").toString())[0];
			//保存在Map
			map=new HashMap<String, Object>();
			map.put("name",name);
			map.put("date",date);
			map.put("year",year);
			map.put("luckyStone",luckyStone);
			map.put("career",career);
			map.put("love",love);
			map.put("health",health);
			map.put("finance",finance);
			map.put("info",info);
			map.put("text",text);
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	

	/**
	 * The parsed map reaches the handler as msg.obj with what set to 1. A reply that fails to parse,
	 * or a failed request, sends what 3 instead. The return value is whatever jsonn holds when this
	 * method returns.
	 */
	public static Map<String, Object> addData(Context mContext,
			String consName, final String type, final Handler handler) {
		// 定义参数
		Parameters params = new Parameters();
		// -----------------start---------------------
		params.add("consName", consName);
		params.add("type", type);

		JuheData.executeWithAPI(mContext, 58,
				"http://web.juhe.cn:8080/constellation/getAll", "get",
				params, new DataCallBack() {

					@Override
					public void onSuccess(int statusCode, String responseString) {
						// A type outside these six values sends no message.
						if ("today".equals(type) || "tomorrow".equals(type)) {
							jsonn = GetData.getData(responseString);
							Message msg = Message.obtain();
							msg.obj = jsonn;
							msg.what = jsonn == null ? 3 : 1;
							handler.sendMessage(msg);
						} else if ("week".equals(type)
								|| "nextweek".equals(type)) {
							jsonn = GetData.getDataWeek(responseString);
							Message msg = Message.obtain();
							msg.obj = jsonn;
							msg.what = jsonn == null ? 3 : 1;
							handler.sendMessage(msg);
						} else if ("month".equals(type)) {
							jsonn = GetData.getDataMonth(responseString);
							Message msg = Message.obtain();
							msg.obj = jsonn;
							msg.what = jsonn == null ? 3 : 1;
							handler.sendMessage(msg);
						}else if ("year".equals(type)) {
							jsonn = GetData.getYearData(responseString);
							Message msg = Message.obtain();
							msg.obj = jsonn;
							msg.what = jsonn == null ? 3 : 1;
							handler.sendMessage(msg);
						} 
					}

					@Override
					public void onFinish() {
						System.out
								.println("GetData.addData(...).new DataCallBack() {...}.onFinish()");
					}

					@Override
					public void onFailure(int statusCode, String responseString,
							Throwable throwable) {
						System.out.println("arg1    " + responseString);
						handler.sendEmptyMessage(3);
					}
				});
		// -------------------end-----------------------

		return jsonn;
	}
}
