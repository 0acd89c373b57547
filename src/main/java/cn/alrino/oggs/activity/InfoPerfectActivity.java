/*
 * Collects the profile details a user must supply: nickname, identity, gender and the school
 * stages they follow. Nickname and stages are chosen on child screens opened for a result.
 * onActivityResult writes their replies into the nickname view, or into gradeCodes and the stage
 * text. submitClick checks the four fields in order, posts them with the stored token, then saves
 * the returned user with that token and opens the main screen.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 完善个人信息：昵称、身份、性别、关注学段
 */
public class InfoPerfectActivity extends BaseActivity {
    /** 选择学段请求码（InfoStageActivity 以 3 返回） */
    public static final int REQUEST_GRADE = 3;
    /** 昵称请求码（AddNickNameActivity 以 4 返回） */
    public static final int REQUEST_NICKNAME = 4;

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_stage)
    private TextView tv_stage;
    @ViewInject(R.id.rg_identity)
    private RadioGroup rg_identity;
    @ViewInject(R.id.rg_gender)
    private RadioGroup rg_gender;
    // 关注学段代码，逗号分隔
    private String gradeCodes = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_perfect);
        ViewUtils.inject(this);
        mPageName = getString(R.string.perfect_info);
        topcontrol.setTitleText(getString(R.string.perfect_info));
        // Starts from the nickname already stored for this user.
        tv_nickname.setText(UserSpService.getStirng("nickname"));
    }

    @OnClick(R.id.rlayout_nick)
    private void nickClick(View v) {
        Intent intent = new Intent(this, AddNickNameActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("nickName", tv_nickname.getText().toString());
        startActivityForResult(intent, REQUEST_NICKNAME);
    }

    @OnClick(R.id.rlayout_stage)
    private void stageClick(View v) {
        Intent intent = new Intent(this, InfoStageActivity.class);
        intent.putExtra("type", "1");
        // The current codes go out as "selectid" so the picker can show what was chosen before.
        intent.putExtra("selectid", gradeCodes);
        intent.putExtra("token", UserSpService.getStirng("token"));
        startActivityForResult(intent, REQUEST_GRADE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child closed without a reply gives null data and changes nothing.
        if (data == null) {
            return;
        }
        // Dispatch is on resultCode, so each child must finish with REQUEST_NICKNAME or
        // REQUEST_GRADE as its result code; any other value is ignored.
        if (resultCode == REQUEST_NICKNAME) {
            tv_nickname.setText(data.getStringExtra("nickName"));
        } else if (resultCode == REQUEST_GRADE) {
            // The reply carries the chosen grades as a JSON array under "gradeConcern".
            List<GradeModel> grades = JsonUtils.fromJson(data.getStringExtra("gradeConcern"),
                    new TypeToken<List<GradeModel>>() {
                    }.getType());
            String names = "";
            // Reset before the loop so a new pick replaces the old selection instead of adding to
            // it; an empty value later blocks submit.
            gradeCodes = "";
            for (GradeModel grade : grades) {
                names += grade.getName() + " ";
                // Example: grades named A and B with codes 5 and 7 give names "A B " and
                // gradeCodes "5,7". A comma is added only when something comes before it.
                gradeCodes += (gradeCodes.length() > 0 ? "," : "") + grade.getCode();
            }
            // trim drops the space added after the last name.
            tv_stage.setText(names.trim());
        }
    }

    @OnClick(R.id.btn_submit)
    private void submitClick(View v) {
        String nickname = tv_nickname.getText().toString().trim();
        if (Utils.isEmpty(nickname)) {
            showHint(getString(R.string.info_nickname_message), R.drawable.error_icon);
            return;
        }
        // -1 is what RadioGroup returns when no button is checked.
        if (rg_identity.getCheckedRadioButtonId() == -1) {
            showHint(getString(R.string.info_identity_message), R.drawable.error_icon);
            return;
        }
        if (rg_gender.getCheckedRadioButtonId() == -1) {
            showHint(getString(R.string.user_gander_message), R.drawable.error_icon);
            return;
        }
        if (Utils.isEmpty(gradeCodes)) {
            showHint(getString(R.string.info_stage_message), R.drawable.error_icon);
            return;
        }
        // final so the callback can attach the same token to the user it saves.
        final String token = UserSpService.getStirng("token");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("nickname", nickname);
        // Identity maps parent to 1, student to 2 and any other checked button to 3.
        params.addBodyParameter("type", rg_identity.getCheckedRadioButtonId() == R.id.rb_parent ? "1"
                : rg_identity.getCheckedRadioButtonId() == R.id.rb_student ? "2" : "3");
        // Gender maps male to 1 and any other choice to 2.
        params.addBodyParameter("gender", rg_gender.getCheckedRadioButtonId() == R.id.rb_male ? "1" : "2");
        params.addBodyParameter("gradeConcern", gradeCodes);
        HttpUtils http = new HttpUtils(10000);
        // Sets the cache expiry for this request to 10 seconds.
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST, Config.INFO_PERFECT, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                showHint(result.getMessage(), R.drawable.complete_icon);
                // The token is copied onto the parsed user before saving, so the stored profile
                // keeps it.
                UserModel user = JsonUtils.fromJson(result.getResult().toString(), UserModel.class);
                user.setToken(token);
                UserSpService.saveUserToSp(user);
                // 完善后如登录成功一样进入主界面（LoginActivity 打开本界面时已关闭自己）
                startActivity(new Intent(InfoPerfectActivity.this, DefaultActivity.class));
                finish();
            }
        });
    }
}
