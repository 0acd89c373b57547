/*
 * Keeps data as an unparsed Gson JsonElement so callers can convert it to whatever item type the
 * page holds.
 */
package cn.alrino.oggs.bean;

import com.google.gson.JsonElement;

/**
 * 分页列表应答：data 为本页数据（JSON 数组）
 */
public class DataCountModel {
	private JsonElement data;

	public JsonElement getData() {
		return data;
	}
}
