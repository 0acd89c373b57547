/*
 * Takes an invitation code from the user and submits it with the token. On success it shows the
 * server's message, broadcasts so the my-task screen can refresh, and closes. A blank code is
 * stopped here with a hint and no request is sent.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.sp.UserSpService;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 填写邀请码（我的任务：TASK_INVIATION_CODE），成功后通知我的任务刷新
 */
public class FillInvitationCodeActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.ed_code)
    private EditText edCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_invitation_code);
        ViewUtils.inject(this);
        mPageName = getString(R.string.fill_invitation_code);
        topcontrol.setTitleText(getString(R.string.fill_invitation_code));
        topcontrol.setIvBackVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_submit)
    private void submitClick(View view) {
        String code = edCode.getText().toString().trim();
        // A trimmed length under 1 means the box was empty or held only whitespace.
        if (code.length() < 1) {
            showHint(getString(R.string.input_invitation_code), R.drawable.error_icon);
            return;
        }
        UserSpService.init(this);
        RequestParams params = new RequestParams();
        // Here the token and the code go in the request body, not the query string.
        params.addBodyParameter("token", UserSpService.getStirng("token"));
        params.addBodyParameter("code", code);
        HttpUtils http = new HttpUtils(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, Config.FILL_INVITATION, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                showHint(result.getMessage(), R.drawable.complete_icon);
                // The action string "MyTaskActivity" has to match the action that the task
                // screen's receiver listens for.
                sendBroadcast(new Intent("MyTaskActivity"));
                // Finishing after the broadcast returns the user to the screen that was just told
                // to refresh.
                finish();
            }
        });
    }
}
