/*
 * Turns a server result for the user's course list into MySubjectModel objects. The type given to
 * the constructor picks both the code getRequestCode reports and the branch handlerBusiness runs.
 * After handlerBusiness, getStatus and getData expose the outcome. Only type 1 parses the result,
 * which must be a JSON array of course objects, and it adds one model per object.
 */
package cn.alrino.oggs.bean;

import cn.alrino.oggs.net.business.BusinessHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的——我的课程
 */
public class MySubjectBusiness implements BusinessHandler {

	private List<Object> data;
	private int Status;
	private int type;

	public MySubjectBusiness() {
		super();
	}

	public MySubjectBusiness(int requestTpye) {
		this.type = requestTpye;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		// Any type other than 1 or 2, including 0 from the no-argument constructor, reports 3.
		if (type == 1) {
			return 1;
		} else if (type == 2) {
			return 2;
		} else {
			return 3;
		}
	}

	@Override
	public int getStatus() {
		return Status;
	}

	@Override
	public void handlerBusiness(ResultModel bmo, int code) {

		// A result status other than 1 or -1 leaves Status as it was. Types 2 and 3 only print a
		// successful result and never set Status to 1 or fill data.
		switch (type) {
		case 1:
			if (bmo.getStatus() == 1) {
				Status = 1;
				// Each successful call replaces the list, so models from an earlier call are not
				// kept.
				data = new ArrayList<Object>();
				JSONArray arry;
				try {
					arry = new JSONArray(bmo.getResult().toString());
					for (int i = 0; i < arry.length(); i++) {
						MySubjectModel model = new MySubjectModel();
						JSONObject job = arry.optJSONObject(i);
						model.setPid(job.optString("pid"));
						model.setName(job.optString("name"));
						model.setLogo(job.optString("logo"));
						model.setLessonCount(job.optInt("lessonCount"));
						// Unlike the opt calls, getInt throws when readCount is missing or not
						// numeric. The loop then stops, only the models added so far remain in
						// data, and Status reports the failure.
						model.setReadCount(job.getInt("readCount"));
						model.setMasters(job.optString("masters"));
						model.setPlayer(job.optJSONObject("player"));
						data.add(model);
					}

				} catch (JSONException e) {
					Status = 0;
					e.printStackTrace();
				}

			} else if (bmo.getStatus() == -1) {
				Status = -1;
			}
			break;
		case 2:
			if (bmo.getStatus() == 1) {
				System.out.println(bmo.getResult() + "code:2");

			} else if (bmo.getStatus() == -1) {
				Status = -1;
			}
			break;
		case 3:
			if (bmo.getStatus() == 1) {
				System.out.println(bmo.getResult() + "code:3");

			} else if (bmo.getStatus() == -1) {
				Status = -1;
			}
			break;

		default:
			break;
		}

	}

}
