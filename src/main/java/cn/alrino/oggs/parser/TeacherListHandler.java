/*
 * Deserializes the response into a list of TeacherByClassModel groups, one per class, with a
 * TypeToken keeping the element type.
 */
package cn.alrino.oggs.parser;

import cn.alrino.oggs.bean.TeacherByClassModel;
import cn.alrino.oggs.net.request.BaseParser;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 我所在各班级的老师，按班级分组
 */
public class TeacherListHandler extends BaseParser<List<TeacherByClassModel>> {

    @Override
    public List<TeacherByClassModel> parse(String result) {
        return JsonUtils.fromJsonType(result, new TypeToken<List<TeacherByClassModel>>() {
        }.getType());
    }
}
