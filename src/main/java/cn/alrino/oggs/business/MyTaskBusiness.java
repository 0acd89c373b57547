/*
 * Builds a TransferModel from the task response: status and message are copied first, then the
 * missions array is split by module into daily and growth lists, and the account is parsed when
 * present. getStatus reads the stored status, so it gives 0 before handlerBusiness has run.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.AccountModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TaskModel;
import cn.alrino.oggs.bean.TaskSuperModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的任务：把 result 的 missions 分成每日任务(module 1)和成长任务，连同 account 放进 TransferModel，
 * obj 为 Map：0 每日任务，1 成长任务，2 账户
 */
public class MyTaskBusiness implements IBaseBusiness {
    private TransferModel data;

    @Override
    public void handlerBusiness(ResultModel model, int status) {
        data = new TransferModel();
        data.setStatus(status);
        data.setMessage(model.getMessage());
        TaskSuperModel info = JsonUtils.fromJson(model.getResult().toString(), TaskSuperModel.class);
        // Both lists are created first, so keys 0 and 1 are always present, and empty when
        // missions is missing or not an array.
        List<TaskModel> daily = new ArrayList<>();
        List<TaskModel> global = new ArrayList<>();
        if (info.getMissions() != null && info.getMissions().isJsonArray()) {
            List<TaskModel> missions = JsonUtils.fromJson(info.getMissions().toString(),
                    new TypeToken<List<TaskModel>>() {
                    }.getType());
            for (TaskModel task : missions) {
                // Any module other than 1, including 0 when the value is missing, counts as a
                // growth task.
                if (task.getModule() == 1) {
                    daily.add(task);
                } else {
                    global.add(task);
                }
            }
        }
        Map<Integer, Object> map = new HashMap<>();
        map.put(0, daily);
        map.put(1, global);
        // Key 2 is added only when account is a JSON object, so readers of the map must handle its
        // absence.
        if (info.getAccount() != null && info.getAccount().isJsonObject()) {
            map.put(2, JsonUtils.fromJson(info.getAccount().toString(), AccountModel.class));
        }
        data.setObj(map);
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    @Override
    public int getStatus() {
        return data == null ? 0 : data.getStatus();
    }
}
