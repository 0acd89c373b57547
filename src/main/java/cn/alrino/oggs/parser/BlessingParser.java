/*
 * Deserializes the response into a list of MyBlessModel.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.MyBlessModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 我的祝福：result 为祝福列表
 */
public class BlessingParser extends BaseParser<List<MyBlessModel>> {

    @Override
    public List<MyBlessModel> parse(String result) {
        // The anonymous TypeToken subclass keeps the element type at runtime, which erasure would
        // otherwise lose.
        return JsonUtils.fromJsonType(result, new TypeToken<List<MyBlessModel>>() {
        }.getType());
    }
}
