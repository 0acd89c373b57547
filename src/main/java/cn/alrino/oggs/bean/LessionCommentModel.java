package cn.alrino.oggs.bean;

import java.util.List;

/**
 * @Package cn.alrino.oggs.bean
 * @ClassName: LessionCommentModel
 * @Description: 同学们评论列表
 * 
 */
public class LessionCommentModel {
	/**
	 * @Fields data : 评论数据
	 */
	private List<LessionCommentDataModel> data;
	/**
	 * @Fields myComment : 自己评论
	 */
	private MyCommentModel myComment;

	/**
	 * Both values are returned as stored and are null when unset.
	 */
	public List<LessionCommentDataModel> getData() {
		return data;
	}

	public MyCommentModel getMyComment() {
		return myComment;
	}

	public void setData(List<LessionCommentDataModel> data) {
		this.data = data;
	}

	public void setMyComment(MyCommentModel myComment) {
		this.myComment = myComment;
	}

}
