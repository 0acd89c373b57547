/*
 * Reuses the region list at city level and moves on to ChooesCountyActivity for lower regions.
 */
package cn.alrino.oggs.activity;

/**
 * 选择市：由ChooseSchoolActivity按省打开，选定后逐级返回
 */
public class ChooesLocationActivity extends ChooseSchoolActivity {

	@Override
	protected Class<?> nextLevel() {
		return ChooesCountyActivity.class;
	}
}
