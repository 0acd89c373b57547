/*
 * Callback reporting the list position whose follow button was clicked.
 */
package cn.alrino.oggs.interfaces;

/**
 * 关注按钮点击监听
 */
public interface IAttentionClickListener {
	void OnAttentionClick(int position);
}
