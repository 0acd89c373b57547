/*
 * A dialog for picking a homework duration with two cyclic wheels, hours 0–12 and minutes 0–59.
 * Its sign button turns the picked positions into total minutes and passes them to
 * timeValueListener. createDialog runs the base setup first, then creates the PublicDialog, fills
 * the lists, builds the views and resizes the root. signHomeWork separately POSTs a duration with
 * the stored token and a pid, and reports the result through PublicDialog hints or reLogin.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.HomeWorkActivity;
import cn.alrino.oggs.adapter.SignHomeWorkWheelAdapter;
import cn.alrino.oggs.base.BaseDialog;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.WheelView;
import cn.alrino.oggs.interfaces.OnWheelChangedListener;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SignHomeWorkDialog extends BaseDialog {

    /**
     * Because this is a singleton, fields such as positionH and positionM keep their values
     * between createDialog calls.
     */
    private static SignHomeWorkDialog instance;
    private Context context;
    private LinearLayout root_linearlayout;
    private ImageView sign_week_img;
    private Button sign_button;
    private ImageView iv_close;
    private WheelView hWheelView;
    private WheelView mWheelView;


    private List<String> mList;
    private List<String> hList;

    private SignHomeWorkWheelAdapter mAdapter;
    private SignHomeWorkWheelAdapter hAdapter;

    /**
     * These are indices into hList and mList, updated by the wheel listeners. Both start at 0,
     * which maps to the values "0" and "0".
     */
    private int positionH;
    private int positionM;

    /**
     * While this is false, the wheel listeners record every new index.
     */
    private boolean scrolling = false;

    private PublicDialog publicDialog;

    private HomeWorkActivity.onTimeValueListener timeValueListener;

    public HomeWorkActivity.onTimeValueListener getTimeValueListener() {
        return timeValueListener;
    }

    public void setTimeValueListener(HomeWorkActivity.onTimeValueListener timeValueListener) {
        this.timeValueListener = timeValueListener;
    }

    public static SignHomeWorkDialog getInstance() {
        if (instance == null) {
            instance = new SignHomeWorkDialog();
        }
        return instance;
    }


    private void upDateH(WheelView h, List<String> hList) {
        // The adapter labels items with 小时. A cyclic wheel wraps from 12 back to 0 when scrolled.
        hAdapter = new SignHomeWorkWheelAdapter(hList, "小时");
        hWheelView.setAdapter(hAdapter);
        hWheelView.setCyclic(true);
    }

    private void upDateM(WheelView m, List<String> mList) {
        mAdapter = new SignHomeWorkWheelAdapter(mList, "分钟");
        mWheelView.setAdapter(mAdapter);
        mWheelView.setCyclic(true);
    }

    private void viewReMeasure() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This repeats SignDialog's sizing: the image is measured at its natural size and that
        // width is copied into the root layout's params.
        sign_week_img.measure(w, h);
        ViewGroup.LayoutParams signlp = root_linearlayout.getLayoutParams();
        int a = sign_week_img.getMeasuredWidth();
        signlp.width = a;
    }

    private void initH() {
        // This adds 13 entries, "0" to "12", so the most that can be picked is 12 hours 59
        // minutes.
        for (int i = 0; i < 13; i++) {
            hList.add(String.valueOf(i));
        }
    }

    private void initM() {
        // This adds 60 entries, "0" to "59".
        for (int m = 0; m < 60; m++) {
            mList.add(String.valueOf(m));
        }
    }


    @Override
    public void initView() {
        // dialog comes from BaseDialog and must already exist, which createDialog ensures by
        // calling super first.
        dialog.setContentView(R.layout.dialog_sign_home_work);
        sign_week_img = (ImageView) dialog.findViewById(R.id.sign_week_img);
        sign_button = (Button) dialog.findViewById(R.id.sign_button);
        root_linearlayout = (LinearLayout) dialog.findViewById(R.id.root_linearlayout);
        hWheelView = (WheelView) dialog.findViewById(R.id.h);
        mWheelView = (WheelView) dialog.findViewById(R.id.m);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        hWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    // newValue is a list index, not the hour value. The two are equal here only
                    // because hList starts at "0" and counts up by 1.
                    positionH = newValue;
                }
            }
        });
        upDateH(hWheelView, hList);
        hWheelView.setVisibleItems(3);
        // The text size is set by writing WheelView's public field directly, after the adapter is
        // attached.
        hWheelView.TEXT_SIZE = 14;

        mWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    positionM = newValue;
                }
            }
        });
        upDateM(mWheelView, mList);
        mWheelView.setVisibleItems(3);
        mWheelView.TEXT_SIZE = 14;

        sign_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, positionH 1 and positionM 30 give 1*60+30 = 90 minutes.
                int timeH = Integer.valueOf(hList.get(positionH));
                int timeM = Integer.valueOf(mList.get(positionM));
                int time = timeH * 60 + timeM;
                // The listener is used without a null check, so setTimeValueListener must be
                // called before the button can be pressed.
                timeValueListener.getTime(time);
            }
        });


    }


    public void signHomeWork(String pid, String time) {
        // The token is read from stored user preferences and sent as a query parameter with
        // duration and pid.
        String token = UserSpService.getStirng("token");

        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("duration", time);
        params.addQueryStringParameter("pid", pid);

        // The HttpUtils instance gets a 10000 ms timeout, and the cache expiry is also set to
        // 10000 ms.
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(10000L);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/homework/sign", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                // Status 1 shows a success hint, and -1 clears the user and forces a new login.
                // Any other status shows the server's message with an error icon.
                if (result.getStatus() == 1) {
                    publicDialog.showHint("签字成功", R.drawable.complete_icon);
                } else if (result.getStatus() == -1) {
                    publicDialog.reLogin();
                } else {
                    publicDialog.showHint(result.getMessage(), R.drawable.error_icon);
                }
            }

            // A failed request gives the user no feedback.
            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    @Override
    public void setOnClicklistener() {

    }

    @Override
    public void createDialog(Context context) {
        super.createDialog(context);
        this.context = context;
        // The context must be an Activity, or this cast throws a ClassCastException.
        publicDialog = new PublicDialog((Activity) context);
        // The lists are filled before initView, because the adapters and the sign button read
        // them.
        initDate();
        initView();
        // This runs last, because it needs the image and root layout found in initView.
        viewReMeasure();
    }

    private void initDate() {
        hList = new ArrayList<>();
        mList = new ArrayList<>();
        initH();
        initM();
    }
}
