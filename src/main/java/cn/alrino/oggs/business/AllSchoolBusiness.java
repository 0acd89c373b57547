/*
 * Parses a school list reply. On status 1 it turns the JSON array into SchoolModel entries in a
 * fresh list; on -1 it only records the failure. The caller reads the results back through getData
 * and getStatus.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SchoolModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllSchoolBusiness implements IBaseBusiness {
	private List<Object> data;
	private int Status;

	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		// The Status argument is ignored and the status comes from the result. Values other than 1
		// and -1 leave the earlier list and status unchanged.
		if (result.getStatus() == 1) {
			this.Status = 1;
			System.out.println(result.getResult());
			data = new ArrayList<Object>();
			String json = result.getResult().toString();
			// A parse error is swallowed, and the list keeps the entries added before it.
			try {
				JSONArray mArray = new JSONArray(json);
				for (int i = 0; i < mArray.length(); i++) {
					SchoolModel sm = new SchoolModel();
					JSONObject jsno = mArray.optJSONObject(i);
					sm.setCode(jsno.optString("code"));
					sm.setName(jsno.optString("name"));
					sm.setSchoolType(jsno.optInt("type"));
					sm.setPid(jsno.optLong("pid"));
					sm.setColorType(0);
					data.add(sm);
				}
			} catch (Exception e) {
			}

		} else if (result.getStatus() == -1) {

			this.Status = -1;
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
		return Status;
	}

}
