/*
 * Saves the startup subject list through SubjectSpService.
 */
package cn.alrino.oggs.prefs;

import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.sp.SubjectSpService;

import java.util.List;

/**
 * 主界面启动时取回的各年级科目，与 SubjectSpService 同存于 suject_info，供选科目的界面读取
 */
public class MessageHelper extends SubjectSpService {

	public static void saveNotices(List<AllSubjectModel> notices) {
		// init runs first with the application context, so callers need no Context and the store
		// is ready before the write.
		init(MainApplication.getInstance());
		saveAllSubjectToSp(notices);
	}
}
