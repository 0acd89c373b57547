/*
 * Drives the personal page: it shows the user's name, counts, avatar, time balance and currency
 * from saved preferences, or a signed-out placeholder, and opens the matching page for each menu
 * row. refreshUserInfo runs on view creation and on every resume; when logged in it calls
 * requestBalance, whose signed request answers through the ResultCallback methods, and onSuccess
 * fills the balance views. A loading dialog is shown in onStart when logged in and dismissed in
 * onFinish or onFailure. Most row clicks pass through checkLogin(true), which shows a login or
 * register prompt when signed out; two rows go straight to the login page.
 */
package cn.alrino.oggs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.FavoriteActivity;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.activity.InviteFriendActivity;
import cn.alrino.oggs.activity.MyAttentionActivity;
import cn.alrino.oggs.activity.MyBlessingActivity;
import cn.alrino.oggs.activity.MyFansActivity;
import cn.alrino.oggs.activity.MyTaskActivity;
import cn.alrino.oggs.activity.MyTeacherActivity;
import cn.alrino.oggs.activity.NewMyWalletActivity;
import cn.alrino.oggs.activity.NewTutorShipStatusActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.activity.SettingActivity;
import cn.alrino.oggs.activity.StudentHomeActivity;
import cn.alrino.oggs.activity.UserBaseInfoActivity;
import cn.alrino.oggs.parser.BalanceParser;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.manager.LoginManager;
import cn.alrino.oggs.storage.AccountInfo;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.util.ImageLoaderHolder;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseFragment implements ResultCallback {
    @ViewInject(R.id.iv_photo)
    private ImageView photoView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_user_fans)
    private TextView fansView;
    @ViewInject(R.id.tv_login_hint)
    private TextView loginHintView;
    @ViewInject(R.id.tv_user_focus)
    private TextView focusView;
    @ViewInject(R.id.rl_my_blessing)
    private RelativeLayout blessingLayout;
    @ViewInject(R.id.tv_time_balance)
    private TextView balanceView;
    @ViewInject(R.id.tv_guo_currency)
    private TextView currencyView;

    /**
     * Set through setRequestType; onSuccess only handles 5, the number also passed to
     * BalanceParser in requestBalance.
     */
    private int requestType;
    @ViewInject(R.id.ll_h_f_a)
    private LinearLayout infoLayout;

    /**
     * Returns the saved login state; with showDialog it also shows the prompt anchored on
     * photoView, setting its buttons after showLoginPrompt has prepared promptDialog.
     */
    private boolean checkLogin(boolean showDialog) {
        boolean isLogin = true;
        if (!PreferenceHelper.isLogin()) {
            if (showDialog) {
                showLoginPrompt(photoView);
                promptDialog.setPositiveButton(getString(R.string.login_str), loginClickListener);
                promptDialog.setNegativeButton(getString(R.string.register), registerClickListener);
            }
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Kept as fields so every checkLogin call reuses the same two listeners.
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), GGSLoginActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RegisterActivity.class);
            startActivity(intent);
        }
    };

    @OnClick(R.id.tv_user_fans)
    private void onFansClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), MyFansActivity.class));
        }
    }

    @OnClick(R.id.rl_my_blessing)
    private void onBlessingClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), MyBlessingActivity.class));
        }
    }

    @OnClick(R.id.tv_user_focus)
    private void onAttentionClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), MyAttentionActivity.class));
        }
    }

    /**
     * Signed out, this row and the user-info row open the login page directly instead of the
     * prompt.
     */
    @OnClick(R.id.rl_info_college)
    private void onHomeClick(View view) {
        if (!checkLogin(false)) {
            showLogin();
        } else {
            Intent intent = new Intent(getActivity(), StudentHomeActivity.class);
            // The student page receives the stored username as an extra.
            intent.putExtra("username", PreferenceHelper.getString("username"));
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_cz)
    private void onUserInfoClick(View view) {
        if (!checkLogin(false)) {
            showLogin();
        } else {
            startActivity(new Intent(getActivity(), UserBaseInfoActivity.class));
        }
    }

    /**
     * Settings is the one row that opens without a login check.
     */
    @OnClick(R.id.rl_info_set)
    private void onSettingClick(View view) {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    private void showLogin() {
        startActivity(new Intent(getActivity(), GGSLoginActivity.class));
    }

    @OnClick(R.id.rl_teacher_who)
    private void onTutorShipClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), NewTutorShipStatusActivity.class));
        }
    }

    /**
     * Called on create and every resume; it dismisses any open login prompt first, so a user back
     * from signing in does not see it over the page.
     */
    private void refreshUserInfo() {
        dismissLoginDialog();
        if (!checkLogin(false)) {
            nameView.setText(getString(R.string.nologin));
            infoLayout.setVisibility(View.GONE);
            loginHintView.setVisibility(View.VISIBLE);
            fansView.setText("粉丝");
            focusView.setText("关注");
            photoView.setImageResource(R.drawable.small_famale);
            // Signed-out placeholders: zero hours, zero minutes and zero currency.
            balanceView.setText("0" + getString(R.string.hour) + "0分");
            currencyView.setText("0个");
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            loginHintView.setVisibility(View.GONE);
            // Sent on each refresh while logged in, so every resume fetches the balance again.
            requestBalance();
            nameView.setGravity(15);
            nameView.setText(PreferenceHelper.getString("nickname"));
            fansView.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);
            String gradString = "";
            // Joins the saved grade names with spaces; for names A and B the loop builds "A B "
            // (length 4), trim gives "A B", and substring(0, 3) keeps it whole.
            if (PreferenceHelper.getString("gradeConcern") != null) {
                Type type = new TypeToken<List<GradeModel>>() {
                }.getType();
                List<GradeModel> list = (List) JsonUtils.fromJson(PreferenceHelper.getString("gradeConcern"), type);
                if (list != null) {
                    for (GradeModel model : list) {
                        gradString += model.getName() + " ";
                    }
                    if (gradString.length() > 0) {
                        gradString = gradString.trim().substring(0, gradString.length() - 1);
                    }
                }
            }
            // Counts come from preferences, after two spaces.
            fansView.setText("粉丝" + "  " + PreferenceHelper.getString("follower"));
            focusView.setText("关注" + "  " + PreferenceHelper.getString("following"));
            // Avatar is cached in memory and on disk, drawn with 100 px rounded corners, and falls
            // back to the default picture when the URI is empty.
            DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.small_famale)
                    .cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(100))
                    .build();
            // 头像
            ImageLoaderHolder.imageLoader.displayImage(PreferenceHelper.getString("pic"), photoView, avatarOptions);
        }
    }

    @OnClick(R.id.rl_my_teacher2)
    private void onMyTeacherClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), MyTeacherActivity.class));
        }
    }

    private void dismissLoginDialog() {
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_wallet)
    private void onWalletClick(View view) {
        if (checkLogin(true)) {
            Intent intent = new Intent(getActivity(), NewMyWalletActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        }
    }

    /**
     * The token is sent both as a query parameter and inside the signed field map; the signature
     * over the joined fields goes in the "sign" header.
     */
    private void requestBalance() {
        // 组装请求参数
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        // 组装签名
        HashMap<String, String> fields = new HashMap<>();
        fields.put("token", PreferenceHelper.getString("token"));
        String sign = SignUtil.sign(ParamUtils.joinParams(fields), ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET);
        params.addHeader("sign", sign);
        // 发起请求
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.BALANCE_URL);
        // The parser is built with 5, the request type onSuccess checks for.
        request.setParser(new BalanceParser(5));
        request.setParams(params);
        request.setCallback(this);

        RequestExecutor executor = new RequestExecutor(request);
        executor.execute();
    }

    @OnClick(R.id.rl_vip_4_lishi)
    private void onIncomeWalletClick(View view) {
        if (checkLogin(true)) {
            Intent intent = new Intent(getActivity(), NewMyWalletActivity.class);
            intent.putExtra("from", 2);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_my_task)
    private void onTaskClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), MyTaskActivity.class));
        }
    }

    @OnClick(R.id.rl_my_fav)
    private void onFavoriteClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), FavoriteActivity.class));
        }
    }

    @OnClick(R.id.rl_tuijian)
    private void onInviteClick(View view) {
        if (checkLogin(true)) {
            startActivity(new Intent(getActivity(), InviteFriendActivity.class));
        }
    }

    @Override
    public void setRequestType(int type) {
        requestType = type;
    }

    /**
     * Expects a Map keyed by Integer with the BalanceModel under key 0.
     */
    @Override
    public void onSuccess(Object result) {
        // A reply that arrives after the user has left the page is dropped: the fragment is detached.
        if (result != null && isAdded()) {
            Map<Integer, Object> fields = (Map<Integer, Object>) result;
            if (requestType == 5) {
                BalanceModel balance = (BalanceModel) fields.get(0);
                int totalMinute = balance.getDurationBalance();
                // Whole minutes split into hours and minutes: 135 becomes 2 hours and 15 minutes.
                balanceView.setText(balance.getDurationBalance() / 60 + getString(R.string.hour) + (totalMinute % 60) + "分");
                // Appending "" turns the balance into text for setText.
                currencyView.setText(balance.getBalance() + "");
            }
        }
    }

    @Override
    public void onMessage(String cause) {

    }

    @Override
    public void onFailure(String error) {
        // The loading dialog from onStart is dismissed here as well as in onFinish.
        showToast(error, R.drawable.error_icon);
        dismissLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Signed out, no request is sent, so nothing would dismiss the dialog.
        if (checkLogin(false)) {
            showLoading();
        }
    }

    @Override
    public void onFinish() {
        dismissLoading();
    }

    @Override
    public void onTokenExpired() {
        handleTokenExpired();
    }

    /**
     * Logout goes through LoginManager, unlike token expiry, which the base class handles.
     */
    @Override
    public void onForceLogout() {
        LoginManager.getInstance().logout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ViewUtils.inject(this, view);
        refreshUserInfo();
        // Only user type "1" gets the blessing row turned on here; this runs once per view
        // creation.
        if ("1".equals(AccountInfo.getUserType())) {
            blessingLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Lets changes made on other pages, such as login or profile edits, show on return.
        super.onResume();
        refreshUserInfo();
    }
}
