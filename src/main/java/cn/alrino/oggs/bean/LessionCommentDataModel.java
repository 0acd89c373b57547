/*
 * Adds a read-only star rating to the inherited comment fields.
 */
package cn.alrino.oggs.bean;

/**
 * 课程评论列表项：username 为评论人显示名，star 为评分（0-5）
 */
public class LessionCommentDataModel extends CommentModel {
	private int star;

	public int getStar() {
		return star;
	}
}
