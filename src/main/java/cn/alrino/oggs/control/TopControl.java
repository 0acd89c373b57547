/*
 * Title bar inflated from control_top, with its child views set through pass-through setters. The
 * back icon finishes the host Activity when the context is one. setTxtLeftStr() swaps the back
 * icon for a left text label. setAlpha(int) fades the bar background and the title together.
 */
package cn.alrino.oggs.control;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 顶部标题栏：左边返回按钮（默认显示，点击关闭所在Activity）或左侧文字，中间标题（可带箭头），
 * 右边文字或图标按钮。布局里写作 &lt;cn.alrino.oggs.control.TopControl android:id="@+id/top_control"/&gt;
 */
public class TopControl extends RelativeLayout {
    private ImageView ivBack;
    private TextView txtLeft;
    private TextView tvTitle;
    private ImageView ivTitleRight;
    private TextView txtRight;
    private ImageView ivRight;

    public TopControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this layout, so the child ids are found on this view.
        LayoutInflater.from(context).inflate(R.layout.control_top, this);
        setBackgroundColor(getResources().getColor(R.color.top_bar_bg));
        ivBack = (ImageView) findViewById(R.id.iv_back);
        txtLeft = (TextView) findViewById(R.id.txt_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        txtRight = (TextView) findViewById(R.id.txt_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the context is not an Activity, for example a wrapped context, the back click
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setIvBackVisibility(int visibility) {
        ivBack.setVisibility(visibility);
    }

    public void setIvBackIcon(int resId) {
        ivBack.setImageResource(resId);
    }

    /**
     * 返回按钮的背景色（如透明标题栏上的返回按钮）
     */
    public void setIvBackgroudColor(int color) {
        ivBack.setBackgroundColor(color);
    }

    /**
     * 左侧文字代替返回按钮显示
     */
    public void setTxtLeftStr(String text) {
        txtLeft.setText(text);
        txtLeft.setVisibility(View.VISIBLE);
        // Hides the back icon; calling setIvBackVisibility afterwards can show both the icon and
        // the text.
        ivBack.setVisibility(View.GONE);
    }

    public void setTxtLeftColor(int color) {
        txtLeft.setTextColor(color);
    }

    public void setTxtLeftClick(OnClickListener listener) {
        txtLeft.setOnClickListener(listener);
    }

    public void setTxtRightStr(String text) {
        // Only sets the text; visibility is left to setTxtRightVisibility.
        txtRight.setText(text);
    }

    public void setTxtRightColor(int color) {
        txtRight.setTextColor(color);
    }

    public void setTxtRightVisibility(int visibility) {
        txtRight.setVisibility(visibility);
    }

    public void setTxtRightClick(OnClickListener listener) {
        txtRight.setOnClickListener(listener);
    }

    public void setIvRightIcon(int resId) {
        ivRight.setImageResource(resId);
    }

    public void setIvRightVisibility(int visibility) {
        ivRight.setVisibility(visibility);
    }

    public void setIvRightClick(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    /**
     * 显示标题右侧的箭头（点击标题栏切换内容时用）
     */
    public void initTitleRightIcon() {
        ivTitleRight.setVisibility(View.VISIBLE);
    }

    /**
     * 标题箭头转到给定角度，如180朝上、360回到朝下
     */
    public void setTitleRightIconAnimation(float degrees) {
        // Animates over 200 ms from the current rotation. Rotation is absolute, so 360 after 180
        // turns a further half turn rather than jumping.
        ivTitleRight.animate().rotation(degrees).setDuration(200).start();
    }

    /**
     * 标题栏背景和标题的透明度，0完全透明，255不透明
     */
    public void setAlpha(int alpha) {
        // The constructor set a colour background, so this is non-null unless replaced; mutate()
        // keeps the alpha from reaching other users of the same drawable state.
        getBackground().mutate().setAlpha(alpha);
        // Maps 0..255 to the view's 0..1 float alpha; for example, 128 gives about 0.5.
        tvTitle.setAlpha(alpha / 255f);
    }
}
