/*
 * Handles class replies by a type set at construction. Type 1 builds a ClassInfoModel with its
 * member list from the reply object. Type 2 only records success or failure, and any other type,
 * including 0 from the no-argument constructor, does nothing. getData returns only the model built
 * by type 1, and getRequestCode reports 1 for type 1 and 2 otherwise.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ClassInfoModel;
import cn.alrino.oggs.bean.MembersModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfoBusiness implements IBaseBusiness {
	
	private ClassInfoModel model;
	private int type;
	private int Status;
	private List<MembersModel> list;
	
	public ClassInfoBusiness(){
		
	}
	public ClassInfoBusiness(int type){
		this.type = type;
	}
	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		switch (this.type) {
		case 1:
			if (result.getStatus() == 1) {
				
				this.Status = 1;
				System.out.println(result.getResult());
				// The member list is made fresh before parsing. If the reply isn't a JSON object,
				// model still holds the previous result.
				list = new ArrayList<MembersModel>();
				String json = result.getResult().toString();
				try {
					JSONObject mobj = new JSONObject(json);
				
						 model = new ClassInfoModel();
						 model.setGradeName(mobj.optString("gradeName"));
						 model.setClassCode(mobj.optString("classCode"));
						 model.setClassId(mobj.optString("classId"));
						 model.setNameCard(mobj.optString("nameCard"));
						 model.setIdentity(mobj.optString("identity"));
						 model.setMemberCount(mobj.optString("memberCount"));
						 // Each member contributes only its head image URL and username.
						 JSONArray mArray = mobj.optJSONArray("members");
						 for(int i=0;i<mArray.length();i++){
							 MembersModel mm = new MembersModel();
							 JSONObject jsno = mArray.optJSONObject(i);
							 mm.setHeadUrl(jsno.optString("headUrl"));
							 mm.setUsername(jsno.optString("username"));
							 list.add(mm);
						 }
						 model.setList(list);
						 model.setClassName(mobj.optString("className"));
						 model.setGradeCode(mobj.optString("gradeCode"));
						 model.setUserType(mobj.optString("userType"));
						 model.setSchoolName(mobj.optString("schoolName"));
						 model.setSchoolCode(mobj.optString("schoolCode"));
							
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(result.getStatus() == -1){
				
				this.Status = -1;
			}
			break;
		case 2:
			if (result.getStatus() == 1) {
				this.Status = 1;
				// Status 1 is recorded and the reply is printed; nothing is parsed and model is
				// left unchanged.
				System.out.println(result.getResult());}else if(result.getStatus() == -1){this.Status = -1;}
			break;
			default:
				break;
		}
	}

	@Override
	public Object getData() {
		return model;
	}

	@Override
	public int getRequestCode() {
		return this.type == 1 ? 1 : 2;
	}

	@Override
	public int getStatus() {
		return this.Status;
	}
}
