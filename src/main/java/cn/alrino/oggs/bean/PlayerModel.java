/*
 * Carries a lesson's category name, id, name and position between pages, each as a string.
 */
package cn.alrino.oggs.bean;

/**
 * 页面滑动需要传递的数据实体类
 * 
 *
 */
public class PlayerModel {
	private String catagoryName;
	/**
	 * The lesson id is a string here, while MySubjectModel stores lessonId as a long.
	 */
	private String lessonId;
	private String lessonName;
	/**
	 * The position is text, so a caller that needs an index must parse it, and a null or
	 * non-numeric value fails at that point.
	 */
	private String position;

	public String getCatagoryName() {
		return catagoryName;
	}

	public String getLessonId() {
		return lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getPosition() {
		return position;
	}

	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public void setPosition(String position) {
		this.position = position;
	}

}
