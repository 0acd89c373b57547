/*
 * Shows the user's invitation code, a reward sentence with the amount highlighted, and a grid of
 * five share targets. onCreate fills the views, builds the grid and requests the share link with
 * position -1, which means no share follows. On success, CallBack builds the share content and
 * ShareUtil and shows the server's code. A tap before the link is ready requests it again with
 * that position, so the share starts once it arrives. The grid order in initAdapterDate must match
 * the case order in clickPostion.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.InviteFriendAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.PositionModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.ShareContentModel;
import cn.alrino.oggs.bean.ShareModel;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.control.MGAutoAlignTextView;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.ShareUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.gridview)
    private NoScrollGridView gv;
    /**
     * Five ShareModel entries in fixed order; a tapped position indexes into the switch in
     * clickPostion.
     */
    private List<Object> data = new ArrayList<>(); // gv数据
    private InviteFriendAdapter adapter;
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.tv_invitation_code)
    private TextView tvInvitationCode;
    @ViewInject(R.id.tv_reward)
    private MGAutoAlignTextView tvReward;
    // 获取的分享内容信息
    private ShareUrlModel info;
    private ShareContentModel shareContentModel;
    /**
     * Created only in CallBack.onSuccess; clickPostion and onActivityResult use it.
     */
    private ShareUtil mShareUtil;
    // 邀请码存储
    private String inviteCode;
    private List<PositionModel> positionModelList = new ArrayList<>();
    /**
     * The spaces belong to the string, so the coloured span includes them; its position and length
     * define that span.
     */
    private String rewardMoney = " 15个果币 ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        ViewUtils.inject(this);
        initActvityDate();
        initAdapterDate();
        getShareUrl(-1);
    }

    /**
     * 设置gridview 的数据适配器
     */
    private void initAdapterDate() {
        // Cleared first so a repeat call does not duplicate the five entries.
        data.clear();
        data.add(new ShareModel(getResources().getDrawable(R.drawable.share_wchat), getString(R.string.share_wchat)));
        data.add(new ShareModel(getResources().getDrawable(R.drawable.share_qq), getString(R.string.share_qq)));
        data.add(new ShareModel(getResources().getDrawable(R.drawable.share_wx_circle), getString(R.string.share_circle_friend)));
        data.add(new ShareModel(getResources().getDrawable(R.drawable.share_qzone), getString(R.string.share_qzone)));
        data.add(new ShareModel(getResources().getDrawable(R.drawable.share_weibo), getString(R.string.share_weibo)));
        // Later calls keep the existing adapter, which was built on the same list, and just
        // refresh it.
        if (adapter == null) {
            adapter = new InviteFriendAdapter(this, data);
            gv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetInvalidated();
        }

        gv.setOnItemClickListener(this);
    }

    /**
     * 初始化Activity上面的控件
     */
    private void initActvityDate() {

        mPageName = getString(R.string.invite_friend);
        topcontrol.setTitleText(getString(R.string.invite_friend));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        String reward = getString(R.string.share_reward_one) + rewardMoney + getString(R.string.share_reward_two);
        // Start offset of the amount within the full sentence; together with its length it marks
        // the range coloured green.
        int rewardMoneyIndexOf = reward.indexOf(rewardMoney);
        tvReward.setText(reward);
        positionModelList.add(new PositionModel(rewardMoneyIndexOf, rewardMoney.length()));
        tvReward.setCustomRowColor(positionModelList, Color.parseColor("#21ca6e"));
        tvInvitationCode.setText(getString(R.string.invite_code) + inviteCode);
        UserSpService.init(this);
        // Code from preferences, replaced by the server's code once the share request succeeds.
        inviteCode = UserSpService.getStirng("inviteCode");
        tvInvitationCode.setText(getString(R.string.invite_code) + inviteCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 尚未获取分享链接时先请求，成功后再分享
        if (info == null) {
            // The tapped position is passed along so the share starts after the link arrives.
            getShareUrl(position);
        } else {
            clickPostion(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mShareUtil.getmController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 根据点击的位置分享不同的平台
     */
    private void clickPostion(int position) {
        mShareUtil.removePlatform();
        // Positions follow the grid order: 0 WeChat, 1 QQ, 2 WeChat Moments, 3 Qzone, 4 Weibo.
        switch (position) {
            case 0:
                mShareUtil.performShare(SHARE_MEDIA.WEIXIN);
                break;
            case 1:
                mShareUtil.performShare(SHARE_MEDIA.QQ);
                break;
            case 2:
                mShareUtil.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                mShareUtil.performShare(SHARE_MEDIA.QZONE);
                break;
            case 4:
                mShareUtil.performShare(SHARE_MEDIA.SINA);
            default:
                break;
        }
    }

    /**
     * 获取邀请好友的分享链接
     */
    private void getShareUrl(int position) {
        RequestParams params = new RequestParams();
        UserSpService.init(this);
        // Query parameters on a POST: the stored token, the stored user id as pid, and type 4.
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        params.addQueryStringParameter("pid", UserSpService.getStirng("userId"));
        params.addQueryStringParameter("type", "4");
        HttpUtils http = new HttpUtils(10000);
        // Ten-second timeout; cached responses expire after five seconds.
        http.configCurrentHttpCacheExpiry(5000L);
        // The position travels with the callback so the share can continue after the response.
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/global/share", params, new CallBack(position));
    }

    /**
     * 网络请求类
     */
    private class CallBack extends RequestCallBack<String> {
        /**
         * Grid position to share after a successful response, or -1 to only prepare sharing.
         */
        private int position;
        public CallBack(int position) {
            this.position = position;
        }

        @Override
        public void onStart() {
            // 开始请求,显示请求框
            showRequestDialog();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Dismissed only if it exists and is showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            showHint(getResources().getString(R.string.no_connect),R.drawable.error_icon);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
            if (1 == result.getStatus()) {
                info = JsonUtils.fromJson(result.getResult().toString(), ShareUrlModel.class);
                // Share title built from the stored nickname, with a fixed description, the URL
                // returned by the server and a fixed image.
                shareContentModel = new ShareContentModel(UserSpService.getStirng("nickname") + "邀请你加入的果果树！", "【果果树】学校、家庭的双向呵护，让孩子健康成长。随时随地知晓孩子学习与生活。", info.getShareUrl(), R.drawable.share_bg);
                mShareUtil = new ShareUtil(InviteFriendActivity.this, shareContentModel);
                mShareUtil.mission_code = "TASK_INVITE_FRIENDS_REGISTER";
                // Replaces the locally stored code with the one returned by the server.
                tvInvitationCode.setText(getString(R.string.invite_code) + info.getCode());
                // -1 comes from onCreate, where sharing is only prepared.
                if(position!=-1) {
                    clickPostion(position);
                }
            } else if (result.getStatus() == -1) {
                // An invalid session closes this screen and starts the login flow.
                AppManager.getAppManager().finishActivity(InviteFriendActivity.class);
                reLogin();
            } else {
                // Any other status shows the server's own message.
                showHint(result.getMessage(), R.drawable.error_icon);
            }
        }
    }
}
