/*
 * Parses a region reply. On status 1 each entry of the "regions" array becomes a
 * ProvinceAndCityModel tagged with type 2; on -1 only the failure is recorded.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ProvinceAndCityModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityBusiness implements IBaseBusiness {
	private List<ProvinceAndCityModel> data;
	private int Status;

	@Override 
	public void handlerBusiness(ResultModel result, int Status) {
		if (result.getStatus() == 1) {
			this.Status = 1;
			System.out.println(result.getResult());
			data = new ArrayList<ProvinceAndCityModel>();
			String json = result.getResult().toString();
			try {
				JSONObject mobj = new JSONObject(json);
				JSONArray mArray =  mobj.optJSONArray("regions");
				for(int i=0;i<mArray.length();i++){
					ProvinceAndCityModel pam = new ProvinceAndCityModel();
					JSONObject jsno = mArray.optJSONObject(i);
					pam.setCode(jsno.optString("code"));
					pam.setName(jsno.optString("name"));
					pam.setPid(jsno.optString("pid"));
					pam.setLevel(jsno.optInt("level"));
					pam.setType(2);
					// "end" is read from the top-level object, not from the entry, so every entry
					// gets the same value. When "end" is missing or null, setEnd is never called.
					if(!mobj.isNull("end")){
						pam.setEnd(mobj.optInt("end"));
					}
					data.add(pam);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(result.getStatus() == -1){
			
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
		
		return this.Status;
	}

}
