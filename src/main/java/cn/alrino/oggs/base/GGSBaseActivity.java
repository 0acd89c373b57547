/*
 * Base for screens that share a title bar and a swappable content area. onCreate inflates the
 * shared frame and registers the activity in ActivityStack. It then sets the title and back-button
 * visibility from subclass hooks and inflates the main and alternate layouts into one FrameLayout,
 * with the alternate hidden. Only after that does it call initData. switchContent toggles which
 * layout is visible, and onDestroy removes the activity from the stack. Every resource id the
 * subclass returns is resolved during onCreate, so each one must be valid.
 */
package cn.alrino.oggs.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.ActivityStack;
import cn.alrino.oggs.control.TopControl;

public abstract class GGSBaseActivity extends FragmentActivity {
    private TopControl topControl;
    /**
     * Resolved once in onCreate from getTitleResId, so subclasses can read the text without
     * looking it up again.
     */
    protected String title;
    private FrameLayout contentContainer;// 替换布局容器
    private View contentView;// 要替换的布局，默认显示
    private View alternateView;// 替换布局，默认隐藏

    protected abstract int getLayoutId();// 设置布局资源文件

    protected abstract int getAlternateLayoutId();// 设置需要替换的布局文件

    /**
     * 显示标题
     */
    protected abstract int getTitleResId();

    /**
     * 返回按钮的显示与隐藏
     */
    protected abstract int getBackVisibility();

    /**
     * 加载界面
     */
    protected abstract void initData();

    /**
     * 获取TopControl
     */
    protected TopControl getTopControl() {
        return topControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ggs_base);
        // Registered right after the frame is set; onDestroy removes the same instance.
        ActivityStack.getInstance().addActivity(this);

        // 初始化
        topControl = (TopControl) findViewById(R.id.top_control);
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);

        title = getString(getTitleResId());
        topControl.setTitleText(getString(getTitleResId()));
        topControl.setIvBackVisibility(getBackVisibility());
        // With a null parent, the root layout_ attributes in the XML are not applied; the view
        // gets the FrameLayout's default parameters when it is added.
        contentView = LayoutInflater.from(this)
                .inflate(getLayoutId(), null);
        contentContainer.addView(contentView);
        alternateView = LayoutInflater.from(this).inflate(getAlternateLayoutId(), null);
        contentContainer.addView(alternateView);
        // Added after the main view so it stacks above it, but hidden, so only the main layout
        // shows at first.
        alternateView.setVisibility(View.GONE);

        // Called last, so subclasses can find views in either layout and use getTopControl safely.
        initData();
    }

    /**
     * 视图的转换
     *
     * @param isConvert 是否转换视图
     */
    protected void switchContent(boolean isConvert) {
        // Both views are set on every call, so repeating a call with the same argument changes
        // nothing.
        if (isConvert) {
            contentView.setVisibility(View.GONE);
            alternateView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            alternateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 弹出Activity
        ActivityStack.getInstance().removeActivity(this);
    }
}
