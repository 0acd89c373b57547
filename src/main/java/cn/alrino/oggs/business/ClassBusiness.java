/*
 * Turns a status-1 reply, a JSON array, into ChooseClassModel entries, mapping "name" to the grade
 * name and "pid" to the grade id. Other statuses change nothing.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ChooseClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassBusiness implements IBaseBusiness {
	private List<ChooseClassModel> data;

	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if (result.getStatus() == 1) {
			System.out.println(result.getResult());
			data = new ArrayList<ChooseClassModel>();
			String json = result.getResult().toString();
			try {
				JSONArray mArray = new JSONArray(json);
				for (int i = 0; i < mArray.length(); i++) {
					ChooseClassModel sm = new ChooseClassModel();
					JSONObject jsno = mArray.optJSONObject(i);
					sm.setGradename(jsno.optString("name"));
					sm.setGradeid(jsno.optString("pid"));
					sm.setCode(jsno.optString("code"));
					data.add(sm);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
		// Always returns 0, so callers can't tell failure from success here. data stays null until
		// a status-1 reply arrives.
		return 0;
	}
}
