/*
 * Deserializes a reply array into detail entries with Gson and sorts them into three lists by
 * their type. It hands them on as a map from group number to a ClassInformationModel, wrapped in a
 * TransferModel with the reply's message and status. The lists, models and map are fields created
 * once per instance.
 */
package cn.alrino.oggs.business;

import cn.alrino.oggs.bean.ClassInformationDetialModel;
import cn.alrino.oggs.bean.ClassInformationModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.kernel.interfaces.IBaseBusiness;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassInformationBusiness implements IBaseBusiness {
    private TransferModel data;
    private int type = -1;
    private ClassInformationModel infoModelOne = new ClassInformationModel();
    private ClassInformationModel infoModelTwo = new ClassInformationModel();
    private ClassInformationModel infoModelThree = new ClassInformationModel();
    List<ClassInformationDetialModel> entityOne = new ArrayList<ClassInformationDetialModel>();
    List<ClassInformationDetialModel> entityTwo = new ArrayList<ClassInformationDetialModel>();
    List<ClassInformationDetialModel> entityThree = new ArrayList<ClassInformationDetialModel>();
    private Map<Integer, Object> map = new HashMap<Integer, Object>();
    
	@SuppressWarnings("unchecked")
	@Override
	public void handlerBusiness(ResultModel result, int Status) {
		if(data == null){
			data = new TransferModel();
		}
		
		List<ClassInformationDetialModel> infoList = (List<ClassInformationDetialModel>)JsonUtils.fromJson(result.getResult().toString(), new TypeToken<List<ClassInformationDetialModel>>(){}.getType());
		for(int i = 0;i<infoList.size();i++){
			ClassInformationDetialModel classInformationDetialModel = infoList.get(i);
			// Type 1 entries go into entityTwo and type 2 entries into entityOne, so a type 1
			// entry ends up under map key 2 and a type 2 entry under key 1. Type 3 stays under key
			// 3, and other types are dropped.
			switch (classInformationDetialModel.getType()) {
            case 1:
            	entityTwo.add(classInformationDetialModel);
				break;
			case 2:
				entityOne.add(classInformationDetialModel);
				break;
			case 3:
				entityThree.add(classInformationDetialModel);
				break;
			default:
				break;
			}
		}
		// The lists are never cleared, so a second call on the same instance adds its entries to
		// those from the first.
		infoModelOne.setType(1);
		infoModelOne.setEntity(entityOne);
        map.put(1, infoModelOne);
        
        infoModelTwo.setType(2);
        infoModelTwo.setEntity(entityTwo);
        map.put(2, infoModelTwo);

        infoModelThree.setType(3);
        infoModelThree.setEntity(entityThree);
        map.put(3, infoModelThree);
        data.setObj(map);
		data.setMessage(result.getMessage());
		// The status comes from the reply; the Status argument is not used.
		data.setStatus(result.getStatus());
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
		return 0;
	}

}
