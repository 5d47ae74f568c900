/*
 * Static helpers over one shared Gson instance that turn JSON into a bean or a list of beans, and
 * beans or lists back into JSON.
 */
package com.company.xiangmu.ui.httputils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson的简单封装: json与对象、列表互转
 */
public class GsonQuick {

	private static final Gson gson = new Gson();

	public static <T> T toObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/** 返回ArrayList */
	public static <T> List<T> toList(String jsonArray, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// Each element is converted separately with the element class, because a Class object
		// cannot describe List<T> after erasure. An empty array gives an empty list, and input
		// that is not a JSON array makes getAsJsonArray throw.
		for (JsonElement element : JsonParser.parseString(jsonArray).getAsJsonArray()) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	public static String toJsonFromBean(Object bean) {
		return gson.toJson(bean);
	}

	public static String toJsonFromList(List<?> list) {
		return gson.toJson(list);
	}
}
