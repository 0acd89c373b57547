/*
 * Handles attention-list replies by a request type fixed at construction. Type 1 parses the
 * followed users, each with the names of their grade concerns, and saves the reported count in
 * user preferences. Types 2 and 3 only log the reply or record a -1 failure. An instance made with
 * the no-argument constructor has type 0, matches no case and never changes its state.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.AttentionModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.sp.UserSpService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionBusiness implements IBaseBusiness{
	private int Status;
	private List<Object> data;
    private List<String> gradeConcernList;
    private int type;
    public AttentionBusiness(){
    	
    }
    public AttentionBusiness(int type){
    	this.type = type;
    }
	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		switch (type) {
		case 1:
			if(result.getStatus() == 1){
				
				this.Status = 1;
				data = new ArrayList<Object>();
				try {
					JSONObject obj = new JSONObject(result.getResult().toString());
					String json = obj.opt("data").toString();
					String count = obj.opt("count").toString();
					// The count is stored as text under "following" before the list is parsed, so
					// it is saved even if the array later fails to parse.
					UserSpService.putStirng("following", count);
					JSONArray mArray = new JSONArray(json);
					for(int i = 0 ; i < mArray.length() ; i++){
						
					AttentionModel am = new AttentionModel();
					JSONObject jsno = mArray.optJSONObject(i);
					
					JSONArray mArray1= jsno.optJSONArray("gradeConcern");
					// A new list is made for each user, so each AttentionModel gets its own grade
					// names.
					gradeConcernList = new ArrayList<String>();
					for(int j = 0 ; j < mArray1.length() ; j++){
						
						JSONObject jsno1 = mArray1.optJSONObject(j);
						
						
						gradeConcernList.add(jsno1.optString("name"));
						
					}
					am.setGradeConcern(gradeConcernList);
				
					am.setName(jsno.optString("name"));
					
					am.setNickname(jsno.optString("nickname"));
					
					am.setType(jsno.optInt("type"));
					
					am.setEachOther(jsno.optInt("eachOther"));
					
					am.setPic(jsno.optString("pic"));
					
					am.setUsername(jsno.optString("username"));
					
					am.setUserId(jsno.optString("userId"));
					
					data.add(am);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure sets Status to 0, while data keeps the users added before
					// the failure.
					this.Status = 0;
				}
				
			  
			}else if(result.getStatus() == -1){
				
				this.Status = -1;
			}
			break;
		case 2:
			if(result.getStatus() == 1){
				
				System.out.println(result.getResult()+"code:"+type);
				
			}else if(result.getStatus() == -1){
				
				this.Status = -1;
			}
			break;
		case 3:
			if(result.getStatus() == 1){
				
				System.out.println(result.getResult()+"code:"+type);
				
				
			}else if(result.getStatus() == -1){
				
				this.Status = -1;
			}
			break;
		}
	
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public int getRequestCode() {
		// Type 1 maps to 1 and type 2 to 2; every other type, including 0, reports 3.
		return this.type == 1 ? 1 : (this.type == 2 ? 2 : 3);
	}

	@Override
	public int getStatus() {
		return Status;
	}
	
}
