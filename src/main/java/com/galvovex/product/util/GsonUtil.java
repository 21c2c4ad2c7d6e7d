/*
 * Wraps one shared Gson instance that converts beans, maps and lists to and from JSON. Generic
 * lists go through TypeToken types so that Gson keeps the element type, which a plain Class would
 * lose to erasure.
 */
package com.galvovex.product.util;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.politicalSituation.bean.PoliticalBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GsonUtil {

	/**
	 * Gson instances are thread-safe, so this one static instance serves all callers.
	 */
	static Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}

	/**
	 * 实体对象转为json
	 * 
	 * @param obj
	 *            实体对象
	 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * 解析json 到特定实体
	 * 
	 * @param json
	 *            json源
	 * @param cls
	 *            实体的class
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		// Gson returns null for null or empty input and throws JsonSyntaxException on malformed
		// JSON. The same holds for every decoding method here.
		return gson.fromJson(json, cls);
	}

	/**
	 * Bean转为json
	 * 
	 * @param columns
	 *            栏目列表
	 */
	public static String columnsToJson(ArrayList<Column> columns) {
		Type type = new TypeToken<ArrayList<Column>>() {
		}.getType();
		return gson.toJson(columns, type);
	}
	
	/**
	 * json转为指定类型
	 * @param json json源
	 * @param mType 目标类型
	 */
	public static Object fromJsonType(String json,Type mType){
		// The caller must cast the result to the type that mType describes.
		Object object = gson.fromJson(json, mType);
		return object;
	}

	/**
	 * json转为栏目 bean 列表
	 * 
	 * @param json
	 *            json源
	 */
	public static ArrayList<Column> jsonToColumns(String json) {
		// Decoding with a raw ArrayList class would give untyped map entries instead of Column
		// objects. The anonymous TypeToken subclass keeps the element type at run time.
		Type type = new TypeToken<ArrayList<Column>>() {
		}.getType();
		ArrayList<Column> columns = gson.fromJson(json, type);
		return columns;
	}

	/**
	 * Gson writes the map as a JSON object with one string member per entry.
	 */
	public static String mapToJson(Map<String, String> map) {
		return gson.toJson(map);
	}

	/**
	 * HashMapList转为json
	 * 
	 * @param listMap
	 *            HashMap列表
	 */
	public static String hashMapListToJson(ArrayList<HashMap<String, String>> listMap) {
		Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
		}.getType();
		return gson.toJson(listMap, type);
	}
	
	public static ArrayList<AskGovBean> jsonToAskGovList(String json) {
		Type type = new TypeToken<ArrayList<AskGovBean>>() {
		}.getType();
		ArrayList<AskGovBean>  bean = gson.fromJson(json, type);
		return bean;
	}
	public static ArrayList<FocusData> jsonToFocusList(String json) {
		Type type = new TypeToken<ArrayList<FocusData>>() {
		}.getType();
		ArrayList<FocusData>  bean = gson.fromJson(json, type);
		return bean;
	}

	public static ArrayList<Comment.Attachment> jsonToAttachments(String json){
		Type type = new TypeToken<ArrayList<Comment.Attachment>>(){}.getType();
		ArrayList<Comment.Attachment> list = gson.fromJson(json,type);
		return list;
	}

	public static ArrayList<PoliticalBean> jsonToPoliticalList(String json,Type type){
		Type type1 = new TypeToken<ArrayList<PoliticalBean>>(){}.getType();
		ArrayList<PoliticalBean> list = gson.fromJson(json,type1);
		return list;
	}

}
