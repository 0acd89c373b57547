/*
 * Parses a counseling reply by the type given at construction and stores the outcome under key 0
 * of a map kept for the instance's life. getRequestCode returns that type, so the caller can tell
 * what key 0 holds. Types 0 to 2 yield lists of subjects, focused teachers or own teachers; type 3
 * yields a pid string and type 4 the raw ResultModel. Other types leave the map as it is.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.bean.JoinModel;
import cn.alrino.oggs.bean.MyTeacherModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.StudentHomeModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CounselingAppointmentBusiness implements IBaseBusiness {
	private Map<Integer, Object> data = new HashMap<Integer, Object>();
	private List<JoinModel> mJoinModel;
	private StudentHomeModel mStudentHomeModel;
	private int type;

	public CounselingAppointmentBusiness(int type) {
		this.type = type;
	}
	private String message;

	@SuppressWarnings("unchecked")
	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if (type == 0) {
			try {
				// For type 0 the subject list sits under "data" in the result object. A parse
				// failure clears key 0.
				JSONArray tmpArray = new JSONObject(result
						.getResult().toString()).getJSONArray("data");
				List<AllSubjectModel> allSubjectModel = (List<AllSubjectModel>)JsonUtils.fromJson(tmpArray.toString(), new TypeToken<List<AllSubjectModel>>(){}.getType());
				data.put(0, allSubjectModel);
			} catch (Exception e) {
				e.printStackTrace();
				data.remove(0);
			}
		} else if (type == 1) {
			// Unlike type 0, the reply itself is the array, so it is handed to Gson whole.
			List<FocusTeacherModel> focusTeacherModel = (List<FocusTeacherModel>)JsonUtils.fromJson(result
					.getResult().toString(), new TypeToken<List<FocusTeacherModel>>(){}.getType());
			data.put(0, focusTeacherModel);
		} else if (type == 2) {
			result.getResult().toString();
			List<MyTeacherModel> focusTeacherModel = (List<MyTeacherModel>)JsonUtils.fromJson(result
					.getResult().toString(), new TypeToken<List<MyTeacherModel>>(){}.getType());
			data.put(0, focusTeacherModel);
			
		} else if (type == 3) {
			try {
				String pid = new JSONObject(result
						.getResult().toString()).optString("pid");
				data.put(0, pid);
			} catch (Exception e) {
				e.printStackTrace();
				// Removing key 0 on failure keeps an earlier pid from being read as this reply's
				// pid.
				data.remove(0);
			}
		} else if (type == 4) {
			System.out.println(result
					.getResult().toString());
			// The whole ResultModel is kept, so the caller reads status and message from it
			// directly.
			data.put(0, result);
		}
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		return type;
	}

	@Override
	public int getStatus() {
		return 0;
	}

}
