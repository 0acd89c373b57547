/*
 * Shows a teacher's profile page. It loads the profile from the server, fills in the header and
 * shows one of three tab fragments, and lets a logged-in user follow or unfollow, start a chat or
 * send a gift. One ResultCallback handles every response, branching on requestType: 1 is the
 * profile fetch, 2 is follow and 3 is unfollow. The fields username, fansCount, isFollowing and
 * idle carry state between requests. onCreate must call loadArguments before requestHomeInfo,
 * because the request reads token, pid and username.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.NewTeacherHomeModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.fragment.BlessFragment;
import cn.alrino.oggs.fragment.TeacherInfoFragment;
import cn.alrino.oggs.fragment.TutorShipInfoFragment;
import cn.alrino.oggs.im.common.ChatLauncher;
import cn.alrino.oggs.im.common.ConnectionManager;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.parser.TeacherHomeParser;
import cn.alrino.oggs.storage.AccountInfo;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.ArrayList;

/**
 * 新的老师主页界面
 */
public class NewTeacherHomeActivity extends BaseActivity implements View.OnClickListener, IEventBusListerner, ResultCallback {

    /**
     * Holds the real page content; showLoading, showContent and showRetryView swap its visibility
     * against load_container.
     */
    @ViewInject(R.id.root_context)
    private RelativeLayout rootLayout;
    @ViewInject(R.id.iv_songzhufu)
    private ImageView giftIcon;
    @ViewInject(R.id.iv_renzhen)
    private ImageView authIcon;
    @ViewInject(R.id.rl_bless)
    private RelativeLayout rlGift;
    /**
     * Starts as the launching intent's extra and is overwritten by bindHeader from the server
     * model; follow and unfollow requests need it non-empty.
     */
    private String username;
    /**
     * onDataLoaded reads this code to decide which UI update a successful response drives.
     */
    private int requestType;//区分当前请求是获取主页信息请求还是关注请求。1代表获取主页信息，2代表加关注，3代表取消关注
    /**
     * Seeded by bindHeader and then changed locally by one after each follow change, so the fans
     * label updates without fetching the profile again.
     */
    private int fansCount;//保存粉丝数，用于后期处理。

    /**
     * 业务模型
     */
    public NewTeacherHomeModel model;
    /**
     * The tab fragment shown last; showFragment hides it before showing the next one, and the gift
     * event refreshes it.
     */
    private Fragment currentFragment;
    @ViewInject(R.id.tv_info)
    private TextView infoTab;
    @ViewInject(R.id.tv_tutro)
    private TextView tutorTab;
    @ViewInject(R.id.tv_bless)
    private TextView blessTab;
    @ViewInject(R.id.iv_add_focus)
    private ImageView ivFocus;
    @ViewInject(R.id.ll_focus)
    private LinearLayout llFocus;
    @ViewInject(R.id.tv_add_focus)
    private TextView tvFocus;
    @ViewInject(R.id.iv_photo)
    private ImageView ivPhoto;
    @ViewInject(R.id.tv_name)
    private TextView tvName;
    @ViewInject(R.id.tv_fans)
    private TextView tvFans;
    @ViewInject(R.id.tv_foucus)
    private TextView tvFocus0;
    @ViewInject(R.id.tv_charm)
    private TextView tvCharm;
    @ViewInject(R.id.ll_fragment)
    private LinearLayout llFragment;
    @ViewInject(R.id.line_info)
    private View lineInfo;
    @ViewInject(R.id.line_tutro)
    private View lineTutro;
    @ViewInject(R.id.line_bless)
    private View lineBless;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.load_context)
    private LinearLayout load_container;
    /**
     * False from sending a follow or unfollow request until onFailure or a success of type 2 or 3
     * resets it, so repeated taps cannot send overlapping requests.
     */
    private boolean idle = true;
    /**
     * Chooses the next action: true sends unfollow (3), false sends follow (2); set by bindHeader
     * and after each follow change.
     */
    private boolean isFollowing = false;//记录当前老师是否已经是关注对象
    private String token = "";
    private String pid = "";
    private String name = "";
    private String voipAccount = "";
    // 事件总线类
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Tapping the follow area toggles between follow and unfollow based on the current isFollowing
     * state.
     */
    @OnClick(R.id.ll_focus)
    private void onFollowClick(View v) {
        if (idle) {
            if (isFollowing) {

                requestFollowChange(3);
            } else {
                requestFollowChange(2);
            }
        }
    }

    /**
     * Sends a follow (2) or unfollow (3) request, and builds the parser with the same code that
     * requestType uses. If username is still empty, it fetches the profile instead, which fills
     * username through bindHeader; the user must then tap again. Without login it shows the login
     * popup.
     */
    private void requestFollowChange(int type) {
        if (idle) {
            if (PreferenceHelper.isLoggedIn()) {
                if (TextUtils.isEmpty(username)) {
                    requestHomeInfo();
                } else {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", token);
                    params.addQueryStringParameter("username", username);
                    HttpRequest2 request = new HttpRequest2();
                    switch (type) {
                        case 2:
                            request.setUrl(ApiConstants.FOLLOW_URL);
                            request.setParser(new TeacherHomeParser(2));
                            break;
                        case 3:
                            request.setUrl(ApiConstants.UNFOLLOW_URL);
                            request.setParser(new TeacherHomeParser(3));
                            break;
                    }
                    request.setParams(params);
                    request.setCallback(this);
                    new RequestExecutor(request).execute();
                    // idle is cleared only after the request is dispatched, and is reset in
                    // onFailure or in onDataLoaded cases 2 and 3.
                    idle = false;
                }
            } else {
                showLoginDialog();
            }
        }
    }

    /**
     * Chat needs login and a voipAccount, which bindHeader copies from the profile. When
     * connected, it clears the current chat and opens one with the teacher's name and head image.
     * Otherwise it shows a loading dialog and reconnects; a successful reconnect only dismisses
     * the dialog, so the user taps again to chat.
     */
    @OnClick(R.id.ll_voip)
    private void onVoipClick(View v) {
        if (PreferenceHelper.isLoggedIn()) {
            if (TextUtils.isEmpty(voipAccount)) {
                ToastUtils.show("voip账号为空");
            } else {
                if (ConnectionManager.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                    // model must already be loaded here, because getHeadUrl is read from it.
                    MainApplication.getInstance().setCurrentChat(null);
                    ChatLauncher.startChat(this, voipAccount, name, "chat", model.getHeadUrl());
                } else {// 重新连接
                    // 开启对话框
                    LoadingUtils.getInstance().show(this);
                    ConnectionManager.getInstance().reconnect(new ConnectionManager.ConnectCallback() {
                        @Override
                        public void onConnecting() {
                        }

                        @Override
                        public void onConnected() {
                            LoadingUtils.getInstance().dismiss(NewTeacherHomeActivity.this);
                        }

                        @Override
                        public void onFailure() {
                            LoadingUtils.getInstance().dismiss(NewTeacherHomeActivity.this);
                            ToastUtils.show("网络状况不佳,请稍后重试");
                        }
                    });
                }
            }

        } else {//弹出提示框
            // Uses the same login and register buttons as showLoginDialog, but anchors the popup
            // at the tapped chat view instead of the follow area.
            showLoginPopup(v);
            loginPopup.setFirstButton(getString(R.string.login_str), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewTeacherHomeActivity.this, GGSLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    loginPopup.dismiss();
                }
            });
            loginPopup.setSecondButton(getString(R.string.register), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewTeacherHomeActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    loginPopup.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.iv_back)
    private void onBackClick(View v) {
        finish();
    }

    @OnClick(R.id.rl_bless)
    private void onGiftClick(View v) {
        // The gift screen receives the same pid and username that identify this teacher.
        Intent intent = new Intent(this, IargessGiftActivity.class);
        intent.putExtra(ApiConstants.KEY_PID, pid);
        intent.putExtra("username", username);
        startActivity(intent);
    }

    // 显示登陆对话框-关注，私信是需要登录的
    private void showLoginDialog() {
        // Anchors the login popup at the follow area, since follow is the action that needs login
        // here.
        showLoginPopup(llFocus);
        loginPopup.setFirstButton(getString(R.string.login_str), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTeacherHomeActivity.this, GGSLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                loginPopup.dismiss();
            }
        });
        loginPopup.setSecondButton(getString(R.string.register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewTeacherHomeActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                loginPopup.dismiss();
            }
        });
    }

    // 显示Loading界面
    public void showLoading() {
        // Hides the content and builds the loading view. It adds the view to load_container before
        // starting its frame animation, whose drawable comes from the view's background resource.
        rootLayout.setVisibility(View.GONE);
        load_container.setVisibility(View.VISIBLE);
        View view = createLoadingView(this);
        ImageView loading_imageview = (ImageView) view.findViewById(R.id.loading_img);
        loading_imageview.setBackgroundResource(R.drawable.request_loading);
        AnimationDrawable anim = (AnimationDrawable) loading_imageview.getBackground();
        load_container.addView(view);
        anim.start();
    }

    // 显示正常的界面
    private void showContent() {
        rootLayout.setVisibility(View.VISIBLE);
        load_container.setVisibility(View.GONE);
    }

    // 显示请求失败 点击重试的布局
    private void showRetryView() {
        rootLayout.setVisibility(View.GONE);
        load_container.setVisibility(View.VISIBLE);
        // The loading view is replaced by the error view only when load_container already holds a
        // child, which showLoading adds. With an empty container it becomes visible but stays
        // empty.
        if (load_container.getChildCount() > 0) {
            load_container.removeAllViews();
            load_container.addView(createErrorView(this));
        }
    }

    // 加载启动参数
    public void loadArguments() {
        // The token comes from stored preferences, and pid and username come from the intent.
        // requestHomeInfo adds pid and username to the query only when they are non-empty.
        token = PreferenceHelper.getString("token");
        pid = getIntent().getStringExtra(ApiConstants.KEY_PID);
        username = getIntent().getStringExtra("username");
    }

    /**
     * Stores the request code that onDataLoaded later switches on.
     */
    @Override
    public void setRequestType(int arg0) {
        requestType = arg0;
    }

    /**
     * 设置老师信息
     */
    public void bindHeader(NewTeacherHomeModel mm) {
        // A null model is ignored. Otherwise it copies username, name, voipAccount and fansCount
        // for later follow and chat calls, and makes the photo open the browser in onClick.
        if (mm != null) {
            username = mm.getUsername();
            ImageLoader.getInstance().displayImage(mm.getHeadUrl(), ivPhoto, MainApplication.getInstance().getAvatarOptions());
            ivPhoto.setOnClickListener(this);
            tvName.setText(mm.getName());
            tvFans.setText("粉丝 " + mm.getFans());
            fansCount = mm.getFans();
            tvFocus0.setText("关注 " + mm.getFollow());
            tvCharm.setText("魅力 " + mm.getCharm());
            name = mm.getName();
            voipAccount = mm.getVoipAccount();
            // AuthStatus-2已认证
            switch (mm.getAuthStatus()) {
                case 2:
                    authIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    authIcon.setVisibility(View.GONE);
                    break;
            }
            // 是否关注-1已关注 2未关注
            switch (mm.getIsFollow()) {
                case 1:
                    isFollowing = true;
                    ivFocus.setImageResource(R.drawable.focused);
                    tvFocus.setTextColor(Color.parseColor("#81848D"));
                    tvFocus.setText(getString(R.string.focused));
                    break;
                case 2:// 已取消关注
                    isFollowing = false;
                    ivFocus.setImageResource(R.drawable.add_focus);
                    tvFocus.setTextColor(Color.parseColor("#2DCC70"));
                    tvFocus.setText(getString(R.string.add_focus));
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Every successful response, whether for the profile, a follow or an unfollow, is treated
        // as a NewTeacherHomeModel and routed by requestType in onDataLoaded.
        NewTeacherHomeModel mm = (NewTeacherHomeModel) result;
        onDataLoaded(mm);
    }

    @Override
    public void onFailure(String result) {
        // Resets idle so the follow button works again, and shows the retry layout for any failed
        // request, including follow changes.
        idle = true;
        showRetryView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 根据参数启动不同的fragment，进行切换
     * 
     * @param position
     */
    public void showFragment(int position) {
        // Fragments are tagged "0", "1" and "2" and found by tag, so each tab is created once and
        // reused. For example, with tab 0 showing, a tap on bless finds no tag "2", adds a
        // BlessFragment, hides tab 0 and shows tab 2, and currentFragment becomes the bless
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            if (position == 0) {
                fragment = new TeacherInfoFragment();
            } else if (position == 1) {
                fragment = new TutorShipInfoFragment();
            } else if (position == 2) {
                fragment = new BlessFragment();
            }
            ft.add(R.id.ll_fragment, fragment, "" + position);
        }
        // On the first call currentFragment is null, so the new fragment is only added and shows
        // by default.
        if (currentFragment != null) {
            ft.hide(currentFragment);
            ft.show(fragment);
        }
        ft.commit();// 提交事务
        currentFragment = fragment;
    }

    /**
     * 对返回的数据进行处理,区别首页信息获取还是关注取消关注
     * 
     * @param result
     */
    public void onDataLoaded(NewTeacherHomeModel result) {
        // model is replaced on every response, including follow changes, so getModel and onClick
        // see the latest parsed result.
        model = result;
        switch (requestType) {
            // Profile fetch: bind the header, open the info tab, then reveal the content in place
            // of the loading view.
            case 1:
                bindHeader(model);
                showFragment(0);
                showContent();
                break;
            case 2://添加关注
                idle = true;
                isFollowing = true;
                ivFocus.setImageResource(R.drawable.focused);
                tvFocus.setTextColor(Color.parseColor("#81848D"));
                tvFocus.setText(getString(R.string.focused));
                showToast(model.getMessage(), R.drawable.complete_icon);
                // With fansCount 10, a follow shows "粉丝 11" and stores 11. An unfollow below then
                // shows "粉丝 10" and stores 10.
                tvFans.setText("粉丝 " + (fansCount + 1));
                fansCount++;
                break;
            case 3://取消关注
                idle = true;
                isFollowing = false;
                ivFocus.setImageResource(R.drawable.add_focus);
                tvFocus.setTextColor(Color.parseColor("#2DCC70"));
                tvFocus.setText(getString(R.string.add_focus));
                showToast(model.getMessage(), R.drawable.complete_icon);
                tvFans.setText("粉丝 " + (fansCount - 1));
                fansCount--;
                break;
        }
    }

    @Override
    public void onMessage(String arg0) {

    }

    /**
     * 祝福响应界面
     * 
     * @param v
     */
    @OnClick(R.id.tv_bless)
    public void blessClick(View v) {
        // Switches to the bless tab and moves the underline and the dark text color (0xff333333)
        // to it; the other tabs get gray (0xffa3a3a3).
        showFragment(2);
        lineInfo.setVisibility(View.GONE);
        lineTutro.setVisibility(View.GONE);
        lineBless.setVisibility(View.VISIBLE);
        infoTab.setTextColor(0xffa3a3a3);
        tutorTab.setTextColor(0xffa3a3a3);
        blessTab.setTextColor(0xff333333);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRetry() {
        // Retry runs the reload defined in BaseActivity.
        reload();// 重写重试的方法
    }

    @Override
    public void onTokenInvalid() {
        // The server rejected the token, so the user is sent to log in.
        ActivityHelper.toLogin(this);
    }

    /**
     * 重新设置礼物图标
     */
    public void updateBlessIcon() {
        // The gift icon is made visible only when the account's gift flag is "1"; it is never
        // hidden here.
        if ("1".equals(AccountInfo.getGiftFlag())) {
            giftIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 首次请求获取老师信息
     */
    public void requestHomeInfo() {
        // The token is always sent, while pid and username are added only when non-empty; for
        // example, a launch with only pid sends token and pid.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        if (!TextUtils.isEmpty(pid)) {
            params.addQueryStringParameter("pid", pid);
        }
        if (!TextUtils.isEmpty(username)) {
            params.addQueryStringParameter("username", username);
        }
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.TEACHER_HOME_URL);
        // Parser code 1 matches requestType 1, so the response binds the header in onDataLoaded.
        request.setParser(new TeacherHomeParser(1));
        request.setParams(params);
        request.setCallback(this);
        new RequestExecutor(request).execute();
    }

    /**
     * 获取业务模型
     * 
     * @return
     */
    public NewTeacherHomeModel getModel() {
        return model;
    }

    @Override
    public void onClick(View v) {
        // Registered only on the head photo by bindHeader. It opens the photo browser with a
        // one-item list holding the head image URL.
        Intent intent = new Intent(this, PhotoBrowseActivity.class);
        ArrayList<String> photoUrlList = new ArrayList<String>();
        photoUrlList.add(model.getHeadUrl());
        intent.putStringArrayListExtra("photoUrl", photoUrlList);
        intent.putExtra("pos", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_teacher_home);
        ViewUtils.inject(this);
        // Registered here and unregistered in onDestroy, so gift events reach this screen only
        // while it exists.
        eventBus.register(this);
        updateBlessIcon();// 更新是否拥有赠送礼物的图标的资格
        // Must run before requestHomeInfo, which reads the token, pid and username loaded here.
        loadArguments();// 加载静态参数
        requestHomeInfo();
        initBase();
        // Shows the loading view until the profile response calls showContent or a failure calls
        // showRetryView.
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    // 当送出了礼物，此方法会接受到一条消息
    @Override
    public void onEventMainThread(EventBusModel arg0) {
        System.out.println("送出了礼物!!");
        // When a gift is sent, re-sets the visible hint on the shown tab fragment; this assumes a
        // tab has already been shown.
        currentFragment.setUserVisibleHint(true);
    }

    @OnClick(R.id.tv_info)
    public void teacherInfoClick(View v) {
        // Switches to the info tab and gives it the underline and dark text, with the other two
        // tabs in gray.
        showFragment(0);
        lineInfo.setVisibility(View.VISIBLE);
        lineTutro.setVisibility(View.GONE);
        lineBless.setVisibility(View.GONE);
        infoTab.setTextColor(0xff333333);
        tutorTab.setTextColor(0xffa3a3a3);
        blessTab.setTextColor(0xffa3a3a3);
    }

    @OnClick(R.id.tv_tutro)
    public void tutroClick(View v) {
        // Switches to the tutoring tab and gives it the underline and dark text, with the other
        // two tabs in gray.
        showFragment(1);
        lineInfo.setVisibility(View.GONE);
        lineTutro.setVisibility(View.VISIBLE);
        lineBless.setVisibility(View.GONE);
        infoTab.setTextColor(0xffa3a3a3);
        tutorTab.setTextColor(0xff333333);
        blessTab.setTextColor(0xffa3a3a3);
    }
}
