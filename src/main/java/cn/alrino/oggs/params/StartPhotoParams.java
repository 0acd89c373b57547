/*
 * Turns the startup response into a map whose key 0 holds the per-grade subject list, and leaves
 * the map empty when parsing fails.
 */
package cn.alrino.oggs.params;

import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面启动时的数据请求的解析：result 的 data 中各年级的科目，放在 key 0 下；
 * type 在结果之前交给回调的 setStatus
 */
public class StartPhotoParams extends BaseParser<Map<Integer, Object>> {

	public StartPhotoParams(int type) {
		super(type);
	}

	@Override
	public Map<Integer, Object> parse(String result) {
		Map<Integer, Object> data = new HashMap<Integer, Object>();
		try {
			// The data array is serialized again and handed to the converter with a TypeToken, so
			// the elements become AllSubjectModel objects.
			JSONArray tmpArray = new JSONObject(result).getJSONArray("data");
			List<AllSubjectModel> allSubjectModel = JsonUtils.fromJson(tmpArray.toString(), new TypeToken<List<AllSubjectModel>>(){}.getType());
			data.put(0, allSubjectModel);
		} catch (Exception e) {
			// 没有 data 时 key 0 为空，不保存
		}
		// Callers must check for key 0, because a null or malformed result is caught above.
		return data;
	}
}
