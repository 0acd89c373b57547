/*
 * Reuses the region list flow at county level; its nextLevel returns this same class.
 */
package cn.alrino.oggs.activity;

/**
 * 选择区县：由ChooesLocationActivity按市打开，选定后逐级返回
 */
public class ChooesCountyActivity extends ChooseSchoolActivity {

	@Override
	protected Class<?> nextLevel() {
		return ChooesCountyActivity.class;
	}
}
