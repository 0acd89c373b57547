/*
 * Declares the home screen's callbacks. Its default methods map one set of names onto another, so
 * an implementer only overrides the abstract ones.
 */
package cn.alrino.oggs.mvp.homepage;

import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.OrgModel;
import cn.alrino.oggs.bean.RecTeacherModel;
import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.bean.VideoInfoModel;

import java.util.List;

/**
 * 首页界面。HomePageController 调 show* 一组方法，默认实现转给首页界面实现的同义方法。
 */
public interface HomePageView {

	void showError(int code, String message);

	void showBanner(List<CommercialModel> bannerList);

	void showVideoList(List<VideoInfoModel> videos);

	void showTeacherList(List<RecTeacherModel> teachers);

	void showOrgList(List<OrgModel> orgs);

	void showEducationList(List<NewEducationInfoListModel> educations);

	void onSignInfo(SignInfoModel signInfoModel);

	void onRequestFailed(String errorMsg);

	void onLoadStart();

	void onLoadFinish();

	void onAccountError();

	void onTokenInvalid();

	void onRequestComplete();

	void checkFirstRun();

	/**
	 * Unchecked: the raw list is passed on as banners, so its items must be CommercialModel.
	 */
	@SuppressWarnings("unchecked")
	default void showHomeData(List picList) {
		showBanner(picList);
	}

	/**
	 * A no-op by default, as is showNoticeList.
	 */
	default void showUserInfo(List userList) {
	}

	@SuppressWarnings("unchecked")
	default void showCourseList(List courseList) {
		// The raw list is passed on as videos, so its items must be VideoInfoModel.
		showVideoList(courseList);
	}

	default void showNoticeList(List noticeList) {
	}

	default void showSignInfo(SignInfoModel signInfo) {
		onSignInfo(signInfo);
	}

	default void showNewsList(List<NewEducationInfoListModel> newsList) {
		showEducationList(newsList);
	}

	default void showMessage(String message) {
		onRequestFailed(message);
	}

	default void showLoading() {
		onLoadStart();
	}

	/**
	 * Hiding the loader also counts as request completion, so both hooks fire, in this order.
	 */
	default void hideLoading() {
		onLoadFinish();
		onRequestComplete();
	}

	default void showTokenInvalid() {
		onTokenInvalid();
	}

	default void showNetworkError() {
		// A network error reaches onRequestFailed with a null message, so that method must accept
		// null.
		onRequestFailed(null);
	}
}
