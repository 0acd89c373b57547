/*
 * Deserializes the recharge package response into a list of PayGuoBiModel, using a TypeToken so
 * the element type survives erasure.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.PayGuoBiModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 果币充值套餐列表
 */
public class GuoBiListHandler extends BaseParser<List<PayGuoBiModel>> {

    @Override
    public List<PayGuoBiModel> parse(String result) {
        return JsonUtils.fromJsonType(result, new TypeToken<List<PayGuoBiModel>>() {
        }.getType());
    }
}
