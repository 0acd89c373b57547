/*
 * Flattens a list of grades, each with its subjects, into indexed preference keys and rebuilds the
 * list from them. The writer stores "count", then for grade i the keys "gradeName"+i, "pid"+i and
 * "subjectCount"+i. For subject j of that grade it stores "subjectCode"+i+"_"+j and
 * "subjectName"+i+"_"+j. The reader walks the same keys, and "count" alone marks whether data
 * exists.
 */
package cn.alrino.oggs.sp;

import android.content.Context;
import android.content.SharedPreferences;

import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.SubjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SharePreference操作类
 */
public class SubjectSpService {
	private static final String FILE_NAME = "suject_info";
	private static SharedPreferences sp;

	// 初始化Sp
	public static void init(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
	}
	/**
	 * 保存详细资料到SP中
	 */
	public static void saveAllSubjectToSp(List<AllSubjectModel> allSubjectModel) {
		// Null or empty input returns early and leaves earlier data untouched.
		if (allSubjectModel == null || allSubjectModel.size()==0){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		//先保存年级数量
		editor.putInt("count", allSubjectModel.size());
		// Keys from a longer earlier list stay in the file. Reading remains correct because it
		// stops at the new counts: after saving 3 grades and then 2, "gradeName2" remains but
		// count 2 never reaches it.
		for (int i=0; i< allSubjectModel.size(); i++){
			AllSubjectModel mAllSubjectModel = allSubjectModel.get(i);
			String gradeName = mAllSubjectModel.getGradeName();
			String pid = mAllSubjectModel.getPid();
			editor.putString("gradeName"+i, gradeName);
			editor.putString("pid"+i, pid);
			List<SubjectModel> subject = mAllSubjectModel.getSubject();
			// Each grade's subject list must be non-null, or size() throws.
			editor.putInt("subjectCount"+i, subject.size());
			for (int j=0;j<subject.size();j++){
				SubjectModel mSubjectModel = subject.get(j);
				String subjectCode = mSubjectModel.getSubjectCode();
				String subjectName = mSubjectModel.getSubjectName();
				editor.putString("subjectCode"+i+"_"+j, subjectCode);
				editor.putString("subjectName"+i+"_"+j, subjectName);
			}
		}
		editor.commit();
	}
	/**
	 * 清空所有字段
	 */
	public static void clearUser() {
		sp.edit().clear().commit();
	}
	/**
	 * 从SP中获取信息
	 */
	public static List<AllSubjectModel> getAllSubjectFromSp(){
		List<AllSubjectModel> allSubjectModelList = new ArrayList<AllSubjectModel>();
		int count = sp.getInt("count", 0);
		// Returns null rather than an empty list when nothing is stored; hasAllSubject checks the
		// same key.
		if (count==0){
			return null;
		}
		for (int i=0; i<count; i++){
			List<SubjectModel> subjectModelList = new ArrayList<SubjectModel>();

			String gradeName = sp.getString("gradeName"+i, "");
			String pid = sp.getString("pid"+i, "");
			//该年级对应的科目数量
			int subjectCount = sp.getInt("subjectCount"+i, 0);
			for (int j=0; j < subjectCount; j++){
				String subjectCode = sp.getString("subjectCode"+i+"_"+j,"");
				String subjectName = sp.getString("subjectName"+i+"_"+j,"");
				SubjectModel mSubjectModel = new SubjectModel(subjectCode,subjectName);
				subjectModelList.add(mSubjectModel);
			}
			allSubjectModelList.add(new AllSubjectModel(gradeName, pid, subjectModelList));
		}
		return allSubjectModelList;
	}



	public static boolean hasAllSubject(){
		int count = sp.getInt("count",0);
		if (count==0){
			return false;
		}else{
			return true;
		}
	}

}
