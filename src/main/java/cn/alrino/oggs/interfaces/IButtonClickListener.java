package cn.alrino.oggs.interfaces;

/**
 * dialog 动态listview 点击回调
 */
public interface IButtonClickListener {

	public static final int LEFT_BUTTON = 1; // 左边
	public static final int RIGHT_BUTTON = 0; // 右边

	/**
	 * type is LEFT_BUTTON or RIGHT_BUTTON; position is the clicked list row.
	 */
	public void clickButton(int type,int position);
}
