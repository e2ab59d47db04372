/*
 * Turns JSON strings from the server into domain objects in two ways. Orders, account figures and
 * result lists are walked by hand with org.json, reading the code field first. Full results,
 * account info and dynamics are mapped by Gson onto fields of matching names. The org.json methods
 * catch JSONException, print it and return the partly filled object. A caller therefore always
 * gets a non-null object there, filled only up to the first missing or mistyped key.
 */
package cn.gov.lorritix.utils;

import cn.gov.lorritix.doman.Accounting;
import cn.gov.lorritix.doman.DongTai;
import cn.gov.lorritix.doman.Order;
import cn.gov.lorritix.doman.Person_Info;
import cn.gov.lorritix.doman.Result;
import cn.gov.lorritix.doman.SimpleRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {

	// 获取订单二级单条信息
	public static Order getDingdan_OneResult(String strJson) {
		// Created before parsing, so it is returned even when parsing fails at the first key.
		Order dingdan_OneResult = new Order();

		try {
			JSONObject jsonObject = new JSONObject(strJson);
			// getString throws if the key is absent, which skips every later setter. The charge
			// value is stored through setPridce.
			dingdan_OneResult.setPridce(jsonObject.getString("charge"));
			dingdan_OneResult.setCode(jsonObject.getString("code"));
			dingdan_OneResult.setIsBuy(jsonObject.getString("isBuy"));
			// The nested json object is kept as a live JSONObject for the caller to read later,
			// not converted to a map.
			dingdan_OneResult.setJson(jsonObject.getJSONObject("json"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dingdan_OneResult;
	}

	// 获取用户账务信息
	public static Accounting getZhangwuxinxi(String strJson) {
		Accounting zhangwuxinxi = new Accounting();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String sysCode = jsonObject.getString("code");
			zhangwuxinxi.setCode(sysCode);
			zhangwuxinxi.setBalance(jsonObject.getString("balance"));
			zhangwuxinxi.setTotolcon(jsonObject.getString("totolcon"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhangwuxinxi;
	}

	// 获取订单详情
	public static Result getDingdanDetail(String strJson) {
		// Gson maps JSON fields by name onto Result. For null input it returns null, and malformed
		// JSON throws Gson's own exception, which nothing here catches.
		Type resultType = new TypeToken<Result>() {
		}.getType();
		Gson gson = new Gson();
		Result result = gson.fromJson(strJson, resultType);
		return result;
	}

	// 获取订单列表数据
	public static Result getDingdanList(String strJson) {
		Result result = new Result();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String sysCode = jsonObject.getString("code");
			result.setCode(sysCode);
			// The count and list are read only when the code is "001"; any other code returns a
			// Result carrying just that code.
			if (("001").equals(sysCode)) {
				// getInt accepts a JSON number or a numeric string, and anything else throws,
				// leaving the list unset.
				result.setCount(jsonObject.getInt("count"));
				JSONArray arrayDingdanList = jsonObject.getJSONArray("list");
				if (arrayDingdanList != null) {
					List<Map<String, String>> listDingdan = new ArrayList<Map<String, String>>();
					for (int i = 0; i < arrayDingdanList.length(); i++) {
						JSONObject oneDingdan = arrayDingdanList
								.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						@SuppressWarnings("unchecked")
						Iterator<String> keys = oneDingdan.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							// Each order becomes a flat map of strings: {"id":5,"name":"a"} gives
							// id="5" and name="a". Nested objects or arrays become their JSON
							// text.
							map.put(key, oneDingdan.getString(key));
						}
						listDingdan.add(map);
					}
					result.setList(listDingdan);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 解析json数据-简单
	public static Result getResultSimple(String strJson) {
		Result result = new Result();
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			String sysCode = jsonObject.getString("code");
			result.setCode(sysCode);
			if (("001").equals(sysCode)) {
				result.setCount(jsonObject.getInt("count"));
				// Same "001" gate as the order list. Each element of simpleRecord must have a seq
				// field and a simple array.
				JSONArray arraySimple = jsonObject.getJSONArray("simpleRecord");
				if (arraySimple != null) {
					List<SimpleRecord> listSimpleRecord = new ArrayList<SimpleRecord>();
					for (int i = 0; i < arraySimple.length(); i++) {
						JSONObject oneSimple = arraySimple.getJSONObject(i);
						SimpleRecord simpleRecord = new SimpleRecord();
						simpleRecord.setSeq(oneSimple.getString("seq"));
						List<String> simples = new ArrayList<String>();
						JSONArray arrayStrSimple = oneSimple
								.getJSONArray("simple");
						for (int j = 0; j < arrayStrSimple.length(); j++) {
							// Every element of simple must be a JSON string. Any other type throws
							// a ClassCastException, which this catch does not handle.
							String str = (String) arrayStrSimple.get(j);
							simples.add(str);
						}
						simpleRecord.setSimple(simples);
						listSimpleRecord.add(simpleRecord);
					}
					result.setSimpleRecord(listSimpleRecord);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 解析json数据-全部
	public static Result getResultFull(String strJson) {
		// Same Gson mapping as getDingdanDetail, so both give identical Results for the same
		// input.
		Type resultType = new TypeToken<Result>() {
		}.getType();
		Gson gson = new Gson();
		Result result = gson.fromJson(strJson, resultType);
		return result;
	}

	// 获取账户信息
	public static Person_Info getPerson_Info(String strJson) {
		Type resultType = new TypeToken<Person_Info>() {
		}.getType();
		Gson gson = new Gson();
		Person_Info person_Info = gson.fromJson(strJson, resultType);

		return person_Info;
	}

	// 解析动态
	public static Object getDongTai(String strJson) {
		Type resultType = new TypeToken<DongTai>() {
		}.getType();
		Gson gson = new Gson();
		DongTai dongTai = gson.fromJson(strJson, resultType);
		return dongTai;
	}

}
