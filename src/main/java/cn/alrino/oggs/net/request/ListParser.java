/*
 * Parses a JSON array result into a list of a given element class.
 */
package cn.alrino.oggs.net.request;

import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * result 为对象数组的应答：解析成 itemClass 的列表，没有 result 时为空列表
 */
public class ListParser<T> extends BaseParser<List<T>> {
	private final Class<T> itemClass;

	public ListParser(int type, Class<T> itemClass) {
		super(type);
		this.itemClass = itemClass;
	}

	@Override
	public List<T> parse(String result) throws Exception {
		if (result == null) {
			return new ArrayList<T>();
		}
		// The element class is kept at runtime because T is erased. From it the code builds
		// List<itemClass>, such as List<CommercialModel> for ActionCallback.
		return JsonUtils.fromJsonType(result, TypeToken.getParameterized(List.class, itemClass).getType());
	}
}
