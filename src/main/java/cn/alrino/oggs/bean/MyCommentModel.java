/*
 * Holds one comment the user wrote: whether commenting is allowed, the comment text and its star
 * rating, each kept as a string exactly as set.
 */
package cn.alrino.oggs.bean;

/**
 * 我评论的
 *
 */
public class MyCommentModel {

	private String canComment;
	private String commentContent;
	/**
	 * The star rating is text, so any numeric comparison must parse it first.
	 */
	private String commentStar;

	public String getCanComment() {
		return canComment;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public String getCommentStar() {
		return commentStar;
	}

	public void setCanComment(String canComment) {
		this.canComment = canComment;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentStar(String commentStar) {
		this.commentStar = commentStar;
	}

}
