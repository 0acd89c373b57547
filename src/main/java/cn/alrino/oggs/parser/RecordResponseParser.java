/*
 * Deserializes the coin record response into a single GetRecordModel stored under key 0 of a new
 * map.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.GetRecordModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import java.util.HashMap;

/**
 * 果币记录应答，结果放在 key 0；type 0 (钱包界面据此区分果币记录与辅导时长)
 */
public class RecordResponseParser extends BaseParser<HashMap<Integer, GetRecordModel>> {

    /**
     * There is no constructor here, so the implicit super() call means the type comes from
     * BaseParser's no-argument constructor.
     */
    @Override
    public HashMap<Integer, GetRecordModel> parse(String result) {
        HashMap<Integer, GetRecordModel> map = new HashMap<>();
        map.put(0, JsonUtils.fromJson(result, GetRecordModel.class));
        return map;
    }
}
