/*
 * Deserializes the balance response into one of two models, chosen by type, and stores it under
 * key 0.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import java.util.HashMap;

/**
 * 余额应答，结果放在 key 0：type 1(钱包的辅导时长明细)为 CounselingBalanceModel，其他为 BalanceModel
 */
public class BalanceParser extends BaseParser<HashMap<Integer, Object>> {

    public BalanceParser(int type) {
        super(type);
    }

    @Override
    public HashMap<Integer, Object> parse(String result) {
        HashMap<Integer, Object> map = new HashMap<>();
        // Type 1 selects CounselingBalanceModel, and any other type, such as 0 or 2, selects
        // BalanceModel.
        map.put(0, JsonUtils.fromJson(result, getType() == 1 ? CounselingBalanceModel.class : BalanceModel.class));
        return map;
    }
}
