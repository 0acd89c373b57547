/*
 * Lets the user type feedback of up to 1000 characters, showing the remaining count as they type,
 * and posts it with the stored token to the feedback endpoint. The reply's status decides the
 * outcome: 1 shows the server message and closes the screen with a slide animation, -1 calls
 * reLogin and also finishes SettingActivity, and anything else shows the server message as an
 * error while the screen stays open.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 反馈
 */
public class OpinionActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.ed_message)
    private EditText edEessage;
    @ViewInject(R.id.txt_num)
    private TextView txtNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        ViewUtils.inject(this);
        mPageName=getString(R.string.title_activity_opinion);
        topcontrol.setTitleText(getString(R.string.title_activity_opinion));
        edEessage.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.btn_submit)
    public void btnSubmitClick(View view){
        String tmpMsg=edEessage.getText().toString();
        // Only an empty box is rejected; text made only of spaces has a length above zero and is
        // sent.
        if(tmpMsg.length()<1){
            showHint("请输入反馈内容！",R.drawable.error_icon);
        }else{
            RequestParams params = new RequestParams();
            // Token and message both go in the POST body.
            params.addBodyParameter("token", UserSpService.getStirng("token"));
            params.addBodyParameter("message", tmpMsg);
            HttpUtils http = new HttpUtils(10 * 1000);
            http.configCurrentHttpCacheExpiry(10 * 1000);
            http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/feedback/add",params,new RequestCallBack<String>() {
                @Override
                public void onStart(){
                    //请求开始
                    showRequestDialog();
                }
                @Override
                public void onFailure(HttpException error, String msg){
                    //请求失败
                    mDialog.dismiss();
                    showHint(getString(R.string.no_connect),R.drawable.error_icon);
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo){
                    //请求成功
                    ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                    // On status 1 the hint is shown before finish, and overridePendingTransition
                    // directly after finish applies the push-right animation to this exit.
                    if(result.getStatus()==1){
                        showHint(result.getMessage().toString(),R.drawable.complete_icon);
                        mDialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                    }else if(result.getStatus()==-1){
                        reLogin();
                        AppManager.getAppManager().finishActivity(SettingActivity.class);
                        mDialog.dismiss();
                    }else{
                        mDialog.dismiss();
                        showHint(result.getMessage().toString(),R.drawable.error_icon);
                    }
                }
            });
        }
    }

    /**
     * temp holds the latest text from onTextChanged so afterTextChanged can measure it; the count
     * label is refreshed on every change.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = edEessage.getSelectionStart();
            editEnd = edEessage.getSelectionEnd();
            // With 990 characters typed the label reads 10 remaining; at 1001 it shows -1 until
            // the trim below runs.
            txtNum.setText("您有"+(1000-temp.length())+"个字符可输入");
            if (temp.length() > 1000) {
                showHint("超过了字数限制",R.drawable.error_icon);
                // Removes the one character just before the cursor start, up to the selection end;
                // changing s here, and setText next, call this watcher again, so the count and
                // limit are rechecked on the shorter text.
                s.delete(editStart-1, editEnd);
                int tempSelection = editStart;
                // After setText the cursor is put back at the saved start offset.
                edEessage.setText(s);
                edEessage.setSelection(tempSelection);
            }
        }
    };
}
