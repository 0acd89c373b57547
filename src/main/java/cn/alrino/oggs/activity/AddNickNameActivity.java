/*
 * Edits a nickname with two exits chosen by the "type" extra: "2" saves it to the server, stores
 * it locally and returns it to the caller, while "1" only returns it to the caller without any
 * request. Both paths hand the name back in a "nickName" extra with result code 4. Before either
 * path the trimmed name must be non-empty, at most 10 GBK bytes long and not all digits. A touch
 * on the input's right-hand drawable clears the text.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 添加，易更新 昵称
 *
 */
public class AddNickNameActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.nick_name)
    private EditText nick_name;// 昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_nick_name);
        ViewUtils.inject(this);
        topcontrol.setTitleText(getString(R.string.add_nick_name));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        topcontrol.setTxtRightVisibility(View.VISIBLE);
        topcontrol.setTxtRightStr(getString(R.string.nick_name_subimt));
        mPageName = getString(R.string.add_nick_name);

        // Read once and captured by the click listener; any value other than "1" or "2" makes a
        // valid submit do nothing.
        final String typeActivity = getIntent().getStringExtra("type");
        // Prefilled with the caller's current nickname; a null extra leaves the field empty.
        nick_name.setText(getIntent().getStringExtra("nickName"));

        topcontrol.setTxtRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before every check and before sending, so leading or trailing spaces are
                // never saved.
                final String nickName = nick_name.getText().toString().trim();
                if (Utils.isEmpty(nickName)) {
                    showHint(getString(R.string.info_nickname_message),
                            R.drawable.error_icon);
                } else {
                    try {
                        // 按 GBK 字节数计算长度，汉字占两个
                        String name = new String(nickName.getBytes("GBK"),
                                "ISO8859_1");
                        // Each GBK byte becomes one ISO8859_1 char, so the limit is 10 bytes: five
                        // Chinese characters give 10 and pass, six give 12 and are rejected, and
                        // ten ASCII letters pass while eleven do not.
                        if (name.length() < 11) {

                            // Empty input was rejected above, so this only catches non-empty
                            // all-digit names: "12345" is refused, "a123" passes.
                            Pattern p = Pattern.compile("^[0-9]*$");
                            Matcher m = p.matcher(nickName);
                            if (m.matches()) {
                                showHint("昵称不能是全数字", R.drawable.error_icon);
                            } else if ("2".equals(typeActivity)) {
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("token", UserSpService
                                        .getStirng("token"));
                                params.addBodyParameter("nickname", nickName);
                                HttpUtils http = new HttpUtils(
                                        10000);
                                http.configCurrentHttpCacheExpiry(10000L);
                                http.send(HttpRequest.HttpMethod.POST,
                                        "http://api.school-app.example/v30/user/editNickname", params,
                                        new RequestCallBack<String>() {
                                            @Override
                                            public void onStart() {
                                                showRequestDialog();
                                            }

                                            @Override
                                            public void onSuccess(
                                                    ResponseInfo<String> responseInfo) {
                                                // This callback does not dismiss the progress dialog
                                                // before parsing; each status branch below dismisses
                                                // it itself.
                                                ResultModel result = JsonUtils
                                                        .fromJson(
                                                                responseInfo.result,
                                                                ResultModel.class);
                                                if (result.getStatus() == 1) {
                                                    showHint(result.getMessage()
                                                                    .toString(),
                                                            R.drawable.complete_icon);
                                                    Intent intent = new Intent(
                                                            AddNickNameActivity.this,
                                                            UserBaseInfoActivity.class);
                                                    intent.putExtra("nickName",
                                                            nickName);
                                                    // Result code 4 carries the new name back to the
                                                    // caller; the name is also written to UserSpService
                                                    // under "nickname" so later reads of the stored
                                                    // profile see it.
                                                    setResult(
                                                            4,
                                                            intent);
                                                    UserSpService.putStirng(
                                                            "nickname",
                                                            nickName);
                                                    mDialog.dismiss();
                                                    // setResult was called before finish, which the
                                                    // caller needs in order to receive the result; the
                                                    // slide-right transition is applied after finish.
                                                    finish();
                                                    overridePendingTransition(
                                                            R.anim.push_right_in,
                                                            R.anim.push_right_out);
                                                } else if (result.getStatus() == -1) {
                                                    // On -1 the login flow starts and
                                                    // UserBaseInfoActivity is closed through AppManager;
                                                    // this activity itself is not finished here.
                                                    reLogin();
                                                    AppManager
                                                            .getAppManager()
                                                            .finishActivity(
                                                                    UserBaseInfoActivity.class);
                                                    mDialog.dismiss();
                                                } else {
                                                    showHint(
                                                            getString(R.string.no_connect),
                                                            R.drawable.error_icon);
                                                    mDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    HttpException error,
                                                    String msg) {
                                                mDialog.dismiss();
                                                showHint(
                                                        getString(R.string.no_connect),
                                                        R.drawable.error_icon);
                                            }
                                        });
                            } else if ("1".equals(typeActivity)) {
                                // No request on this path: the name is handed straight back with
                                // result code 4, as on the server path.
                                Intent intent = new Intent(
                                        AddNickNameActivity.this,
                                        InfoPerfectActivity.class);
                                intent.putExtra("nickName", nickName);
                                setResult(4, intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            }

                        } else {
                            showHint(getString(R.string.info_nickname_mgs),
                                    R.drawable.error_icon);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // If GBK is not supported the exception is only printed and no hint is
                        // shown.
                        e.printStackTrace();
                    }

                }
            }
        });

        nick_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 点击右侧清除图标时清空输入
                    Drawable drawable = nick_name.getCompoundDrawables()[2];
                    Rect bounds = drawable.getBounds();
                    // A press counts as a clear tap when x lies within drawable width plus right
                    // padding of the right edge: with width 600, drawable 40 and padding 20, any x
                    // of 540 or more clears.
                    if ((event.getX() + bounds.width() + nick_name.getPaddingRight()) >= nick_name
                            .getWidth()) {
                        nick_name.setText("");
                    }
                }

                // Returning false lets the EditText handle the touch too, so focus and cursor
                // placement still work.
                return false;
            }
        });

    }

}
