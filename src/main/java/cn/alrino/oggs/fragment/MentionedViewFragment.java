/*
 * Reuses the praise page but always queries type "6", whatever the type argument says.
 */
package cn.alrino.oggs.fragment;

/**
 * 家校消息的@我的页：本地存下的类型6消息
 */
public class MentionedViewFragment extends PraiseViewPagerFragment {

	@Override
	protected String messageTypes(int type) {
		return "6";
	}
}
