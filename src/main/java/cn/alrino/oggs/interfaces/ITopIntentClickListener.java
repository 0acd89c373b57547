package cn.alrino.oggs.interfaces;

/**
 * 东西交易 社区===>ListView 顶部 进入 车位转让
 */
public interface ITopIntentClickListener {
	/**
	 * 
	 * @param position 获取Fragment position 对应 车位列表
	 */
	void topClick(int position);
}
