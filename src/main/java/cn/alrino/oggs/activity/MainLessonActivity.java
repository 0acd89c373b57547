/*
 * Shows one course's detail screen. The course id comes from the launching intent's "coursesId"
 * extra, and the data loads as a chain of POST requests: course info, then the lesson list, then
 * comments. The content stays hidden until the last request succeeds. The bought, joined and free
 * flags, set from the info response, decide whether the bottom bar offers play or join/buy.
 * Tapping a lesson either fetches its video URLs and opens the player, or shows a dialog whose
 * buttons lead back to joining or buying. A broadcast receiver marks the course as bought and
 * reloads the lesson list, and pulling up on the list tab loads further pages.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.CommentAdapter;
import cn.alrino.oggs.adapter.LessonListAdapter;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.LessionCommentModel;
import cn.alrino.oggs.bean.LessionInfoModel;
import cn.alrino.oggs.bean.LessionListInfoModel;
import cn.alrino.oggs.bean.PlayerModel;
import cn.alrino.oggs.bean.RecTeacherModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.VideoMsgModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.CommentDialogManager;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.ScreenUtil;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the tab indicator views, which carry ids 0 to 2. It
 * is also the pull-to-refresh listener for the outer scroll view, where only pull-up is enabled.
 */
public class MainLessonActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    @ViewInject(R.id.tv_study)
    private TextView tvStudy;
    @ViewInject(R.id.pr_sv)
    private PullToRefreshScrollView pullToRefreshScroll;
    @ViewInject(R.id.load_context)
    private LinearLayout loadingContainer;
    @ViewInject(R.id.root_context)
    private RelativeLayout rootLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the activity exists.
     */
    private RefreshReceiver refreshReceiver;
    @ViewInject(R.id.lv_best_teacher_info)
    private NoScrollListView bestTeacherList;
    @ViewInject(R.id.fragmentContainer)
    private FrameLayout fragmentContainer;
    private TeacherAdapter teacherAdapter;
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.tv_intro)
    private TextView introText;
    @ViewInject(R.id.iv_school_photo)
    private ImageView schoolPhoto;
    @ViewInject(R.id.tv_school_name)
    private TextView schoolName;
    @ViewInject(R.id.tv_school_content)
    private TextView schoolContent;
    @ViewInject(R.id.tv_subject)
    private TextView subjectText;
    @ViewInject(R.id.tv_teacher)
    private TextView teacherText;
    @ViewInject(R.id.tv_lession_name)
    private TextView lessonNameText;
    @ViewInject(R.id.tv_lession_price)
    private TextView lessonPriceText;
    @ViewInject(R.id.tv_join_count)
    private TextView joinCountText;
    @ViewInject(R.id.tv_score)
    private TextView scoreText;

    @ViewInject(R.id.lv_lession_list)
    private NoScrollListView lessonListView;
    private LessonListAdapter lessonListAdapter;
    @ViewInject(R.id.lv_comment_list)
    private NoScrollListView commentListView;
    @ViewInject(R.id.rl_null)
    private RelativeLayout noCommentLayout;
    private CommentAdapter commentAdapter;
    @ViewInject(R.id.tv_my_comment)
    private TextView myCommentText;

    @ViewInject(R.id.tv_send)
    private TextView sendButton;
    @ViewInject(R.id.rl_introduce)
    private RelativeLayout introLayout;
    @ViewInject(R.id.rl_out_top)
    private RelativeLayout outerTopLayout;
    @ViewInject(R.id.rl_top)
    private RelativeLayout topLayout;
    @ViewInject(R.id.hsv_top)
    private HorizontalScrollView topScroll;
    @ViewInject(R.id.hsv_vs_top)
    private HorizontalScrollView vsTopScroll;
    @ViewInject(R.id.ll_title)
    private LinearLayout titleLayout;
    @ViewInject(R.id.ll_vs_title)
    private LinearLayout vsTitleLayout;
    @ViewInject(R.id.ll_vs)
    private LinearLayout vsLayout;
    @ViewInject(R.id.ll_no_play_buy)
    private LinearLayout noPlayBuyLayout;
    @ViewInject(R.id.ll_play_buy)
    private LinearLayout playBuyLayout;

    @ViewInject(R.id.ic_info)
    private View infoIcon;
    @ViewInject(R.id.ic_list)
    private View listIcon;
    @ViewInject(R.id.ic_comment)
    private View commentIcon;
    @ViewInject(R.id.tv_buy)
    private TextView buyButton;
    @ViewInject(R.id.tv_play_catagory_name)
    private TextView playCategoryText;
    @ViewInject(R.id.tv_play_lession_name)
    private TextView playLessonText;

    @ViewInject(R.id.rl_buy)
    private RelativeLayout buyLayout;
    @ViewInject(R.id.tv_count)
    private TextView countText;

    /**
     * The six lists below hold the indicator views for the inline tab strip and for its pinned
     * copy. Entries are added in tab order, so index i in each list belongs to tab i.
     */
    private List<TextView> tabTitles = new ArrayList<>() ;
    private List<RelativeLayout> tabLayouts = new ArrayList<>();
    private List<ImageView> tabIcons = new ArrayList<>();
    private List<TextView> vsTabTitles = new ArrayList<>() ;
    private List<RelativeLayout> vsTabLayouts = new ArrayList<>();
    private List<ImageView> vsTabIcons = new ArrayList<>();
    /**
     * Tab labels in display order. Their indexes double as the view ids and as the values that
     * selectTab and currentTab use.
     */
    private List<Object> tabNames = new ArrayList<>();
    /**
     * Kept from the info response so the teacher list's click handler can map a tapped row to its
     * teacher id.
     */
    private List<RecTeacherModel> masters;
    /**
     * Reused for every playback request. It is cleared before each fill so that only the current
     * lesson's sources reach the player.
     */
    private List<VideoMsgModel> videoList = new ArrayList<>();
    /**
     * Grows page by page as pull-up loads arrive. It is appended to in place, and the adapter is
     * then notified. The refresh receiver clears it before reloading from page 0.
     */
    private List<LessionListInfoModel> lessonList = new ArrayList<>();
    /**
     * Set only after a successful info response. buyLesson reads its price and name, so a purchase
     * needs this to be loaded first.
     */
    private LessionInfoModel lessonInfo;

    /**
     * Zero-based page of the lesson list that loadLessonList asks for next. Pull-up increments it
     * and the refresh receiver resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * Holds where the user last stopped, taken from the info response. Both play buttons resume
     * from its lesson id and position.
     */
    private PlayerModel playerModel;
    private String orgId;
    /**
     * bought and joined are true when the server reports "1" for isBuy or isJoin. joinLesson and
     * the refresh receiver can also set them later. Either one switches the bottom bar to the play
     * layout.
     */
    private boolean bought;
    private boolean joined;
    /**
     * True only when the price string is exactly "0.00". It decides between joining and buying,
     * and whether a lesson tap needs joined or checks the lesson's own lock.
     */
    private boolean free;
    private String productId;
    /**
     * Last tab chosen through selectTab. Only the pull-up handler reads it, and only tab 1 pages
     * the lesson list.
     */
    private int currentTab = 0;

    private WebView webView = null;

    private void initTabNames() {
        tabNames.add("课程介绍");
        tabNames.add("目录");
        tabNames.add("评论");
    }

    /**
     * Shows a star image on the right side of the given text view. Expects a star count from 0 to
     * 5, and each value has its own drawable.
     */
    private void setStarDrawable(int star, TextView starScoreTextView) {
        Drawable drawable = null;
        switch (star) {
            case 0:
                drawable = getResources().getDrawable(R.drawable.start_0);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.start_1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.start_2);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.start_3);
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.start_4);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.start_5);
                break;
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        starScoreTextView.setCompoundDrawables(null,null, drawable, null );
    }


    /**
     * Shows either the comment list or the empty-state layout, depending on whether the response
     * has any entries. Also decides whether the user may write a comment: when canComment is "1"
     * the send button is shown. Otherwise it is hidden, and the user's own earlier rating, if
     * present, is shown as stars. onCommentTabClick checks this button's visibility, so this
     * method also gates the comment dialog.
     */
    private void showComments(LessionCommentModel lessionCommentModel) {
        if (lessionCommentModel.getData() != null && lessionCommentModel.getData().size() > 0) {
            noCommentLayout.setVisibility(View.GONE);
            commentAdapter = new CommentAdapter(this, lessionCommentModel.getData());
            commentListView.setAdapter(commentAdapter);
            commentListView.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.GONE);
        }
        if("1".equals(lessionCommentModel.getMyComment().getCanComment())) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            // An absent or empty rating string leaves the text view without stars. A value such as
            // "4" is parsed and shows the four-star image.
            if (lessionCommentModel.getMyComment().getCommentStar() != null && !"".equals(lessionCommentModel.getMyComment().getCommentStar())) {
                int star = Integer.parseInt(lessionCommentModel.getMyComment().getCommentStar());
                setStarDrawable(star, myCommentText);
            }
        }
    }

    @SuppressLint("NewApi")
    private void showLessonInfo(LessionInfoModel lessionInfoModel) {

        lessonNameText.setText(lessionInfoModel.getName());
        topControl.setTitleText(lessionInfoModel.getName());
        joinCountText.setText(lessionInfoModel.getJoinCount());
        // Only the exact string "0.00" counts as free. Any other price string is shown with a
        // currency sign and leads to buying.
        if ("0.00".equals(lessionInfoModel.getPrice())) {
            lessonPriceText.setText("免费");
            lessonPriceText.setTextColor(Color.parseColor("#339b62"));
            buyButton.setText("参加课程");
            free = true;
        } else {
            lessonPriceText.setText("¥" + lessionInfoModel.getPrice());
            lessonPriceText.setTextColor(Color.parseColor("#e15135"));
            buyButton.setText("立即购买");
            free = false;
        }
        if ("1".equals(lessionInfoModel.getIsBuy())) {
            bought = true;
        } else {
            bought = false;
        }
        if ("1".equals(lessionInfoModel.getIsJoin())) {
            joined = true;
        } else {
            joined = false;
        }
        scoreText.setText(lessionInfoModel.getScore());
        // The logo is loaded asynchronously and becomes the header background only when loading
        // completes. Until then the header keeps its layout background.
        ImageLoader.getInstance().loadImage(lessionInfoModel.getLogo(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable bd = new BitmapDrawable(loadedImage);
                topLayout.setBackground(bd);
            }
        });
        teacherAdapter = new TeacherAdapter(this, lessionInfoModel.getMasters());
        bestTeacherList.setAdapter(teacherAdapter);
        masters = lessionInfoModel.getMasters();
        bestTeacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainLessonActivity.this, VideoTeacherActivity.class);
                intent.putExtra("masterId", masters.get(position).getPid());
                startActivity(intent);
            }
        });
        introText.setText(lessionInfoModel.getIntro());
        orgId = lessionInfoModel.getOrg().getPid();
        ImageLoader.getInstance().displayImage(lessionInfoModel.getOrg().getLogo(), schoolPhoto, MainApplication.getInstance().getDisplayOptions());
        schoolName.setText(lessionInfoModel.getOrg().getName());
        schoolContent.setText(lessionInfoModel.getOrg().getIntro());
        subjectText.setText("课程  " + lessionInfoModel.getOrg().getCoursesCount());
        teacherText.setText("老师  " + lessionInfoModel.getOrg().getMastersCount());
        // A read count of "0" means nothing has been watched, so the bar offers to start the
        // course. Otherwise it names the category and lesson stored in the player data, so that
        // data is expected whenever the count is non-zero.
        if("0".equals(lessionInfoModel.getReadCount())) {
            playCategoryText.setText("开始学习："+lessionInfoModel.getName());
            playLessonText.setVisibility(View.GONE);
            tvStudy.setText("开始学习");
        } else {
            playCategoryText.setText("继续学习："+lessionInfoModel.getPlayer().getCatagoryName());
            playLessonText.setText(lessionInfoModel.getPlayer().getLessonName());
            playLessonText.setVisibility(View.VISIBLE);
            tvStudy.setText("继续学习");
        }
        // Progress shown as read/total, for example read count "3" and lesson count "12" give
        // "3/12".
        countText.setText(lessionInfoModel.getReadCount() + "/" + lessionInfoModel.getLessonCount());
        playerModel = lessionInfoModel.getPlayer();
        updateBuyButtons();

        // The detail page is a URL from the response, loaded into a WebView built in code and
        // appended to the container. loadLessonInfo is only called from onCreate, so this runs
        // once per activity.
        webView = new WebView(MainLessonActivity.this);
        WebSettings webSetting = webView.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 排版适应屏幕
        webSetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSetting.setJavaScriptEnabled(true);// 设置js可用
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(lessionInfoModel.getDetail());
        fragmentContainer.addView(webView);
    }

    /**
     * Asks the server for one lesson's video sources and opens the player with them. On status 1
     * and code 0, each playSet entry becomes a model holding its url and definition. The list, the
     * lesson id and the start position are then passed to PlayActivity. A non-zero code, or a
     * status other than 1, -1 or -2, shows the same timeout toast. Status -1 goes to the
     * login-invalid handler and -2 to the forbidden handler.
     */
    private void playLesson(String lessonId, final int pos) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("lessonId", lessonId);
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_LESSON_PLAY, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        dismissProgressDialog();
                        if (resultModel.getStatus() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultModel.getResult().toString());
                                if (jsonObject.optInt("code") == 0) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("playSet");
                                    videoList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject videoObject = jsonArray.optJSONObject(i);
                                        VideoMsgModel videoMsgModel = new VideoMsgModel();
                                        videoMsgModel.setUrl(videoObject.optString("url"));
                                        videoMsgModel.setDefinition(videoObject.optInt("definition"));
                                        videoList.add(videoMsgModel);
                                    }
                                    Intent i = new Intent(MainLessonActivity.this, PlayActivity.class);
                                    // The list is passed as a Serializable extra. This works
                                    // because the field is an ArrayList.
                                    i.putExtra("list", (Serializable) videoList);
                                    i.putExtra("lessonId", lessonId);
                                    i.putExtra("pos", pos);
                                    startActivity(i);
                                } else {
                                    ToastUtils.show("获取视频地址超时");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (resultModel.getStatus() == -1) {
                            handleLoginInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleForbidden(MainLessonActivity.this);
                        } else {
                            ToastUtils.show("获取视频地址超时");
                        }
                    }
                });
    }

    /**
     * Builds one indicator per tab name for the inline strip. The first is black with its marker
     * icon visible, and the rest are grey with the icon hidden. Each layout and its title get the
     * tab index as id, so onClick can pass the id straight to selectTab.
     */
    private void initTopTabs() {
        for (int i = 0; i < tabNames.size(); i++) {
            RelativeLayout layout = (RelativeLayout) View.inflate(
                    MainLessonActivity.this, R.layout.item_indicator, null);
            final TextView t1 = (TextView) layout.findViewById(R.id.tv_title);
            ImageView iv = (ImageView) layout.findViewById(R.id.iv);
            if(i == 0) {
                iv.setVisibility(View.VISIBLE);
                t1.setTextColor(Color.BLACK);
            } else {
                iv.setVisibility(View.GONE);
                t1.setTextColor(0xff848484);
            }
            t1.setText(tabNames.get(i).toString());
            t1.setId(i);
            t1.setTextSize(15);
            t1.setGravity(Gravity.CENTER);
            layout.setId(i);
            layout.setOnClickListener(this);
            tabTitles.add(t1);
            tabIcons.add(iv);
            tabLayouts.add(layout);
            titleLayout.addView(layout);
            // Layout params are read only after addView. The view is inflated without a parent, so
            // the LinearLayout supplies its params when it is added. Each indicator is a third of
            // the screen width, which fits the three tab names.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.width = ScreenUtil.getInstance().getScreenWidth(getApplicationContext(), true) / 3;
            layout.setLayoutParams(lp);
        }
    }

    @OnClick(R.id.btn_share)
    private void onShareClick(View v) {
        if (introLayout.getVisibility() == View.VISIBLE) {
            introLayout.setVisibility(View.GONE);
            outerTopLayout.setBackgroundResource(R.drawable.top_shared);
        } else {
            introLayout.setVisibility(View.VISIBLE);
            outerTopLayout.setBackgroundResource(0);
        }
    }

    /**
     * Builds the pinned copy of the tab strip, which the scroll listener shows once the inline
     * strip nears the top. It has the same ids 0 to 2 and the same click target, so either strip
     * selects the same tab. Only the first tab is styled here, and the others keep the styling
     * from the indicator layout.
     */
    private void initVsTabs() {
        for (int i = 0; i < tabNames.size(); i++) {
            RelativeLayout layout = (RelativeLayout) View.inflate(
                    MainLessonActivity.this, R.layout.item_indicator, null);
            final TextView t1 = (TextView) layout.findViewById(R.id.tv_title);
            ImageView iv = (ImageView) layout.findViewById(R.id.iv);
            if(i == 0) {
                iv.setVisibility(View.VISIBLE);
                t1.setTextColor(Color.BLACK);
            }
            t1.setText(tabNames.get(i).toString());
            t1.setId(i);
            t1.setTextSize(15);
            t1.setGravity(Gravity.CENTER);
            layout.setId(i);
            layout.setOnClickListener(this);
            vsTabTitles.add(t1);
            vsTabIcons.add(iv);
            vsTabLayouts.add(layout);
            vsTitleLayout.addView(layout);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.width = ScreenUtil.getInstance().getScreenWidth(getApplicationContext(), true) / 3;
            layout.setLayoutParams(lp);
        }
    }

    @OnClick(R.id.btn_back)
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Requests an order for the course and opens the payment screen with it. The course id comes
     * from the intent and the price and name from lessonInfo, so the info response must already
     * have arrived. On status 1 the returned productId is parsed to a long and the price to a
     * double, and both go into the recharge model with pay type 16. Status -1 and -2 go to the
     * login-invalid and forbidden handlers.
     */
    private void buyLesson() {
        RequestParams params = new RequestParams();
        String token = PreferenceHelper.getString("token");
        String collectionId = getIntent().getStringExtra("coursesId");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("coursesId", collectionId);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("token", token);
        paramsMap.put("coursesId", collectionId);
        // The request is signed over the same parameters that are sent
        String result = ParamUtils.joinParams(paramsMap);
        String sign = SignUtil.sign(result, ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET);
        params.addHeader("sign", sign);
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_BUY_COURSE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show("购买失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        final ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        switch (resultModel.getStatus()) {
                            case 1:
                                try {
                                    JSONObject jsonObject = new JSONObject(resultModel.getResult().toString());
                                    productId = jsonObject.optString("productId");
                                    RechargeModel rechargeModel = new RechargeModel();
                                    rechargeModel.setPid(Long.valueOf(productId));
                                    rechargeModel.setMoney(Double.valueOf(lessonInfo.getPrice()));
                                    rechargeModel.setTutorshipMinute(lessonInfo.getName());
                                    startActivity(new Intent(MainLessonActivity.this, PayActivity.class)
                                            .putExtra(ApiConstants.EXTRA_RECHARGE_MODEL, rechargeModel)
                                            .putExtra(ApiConstants.EXTRA_PAY_TYPE, 16));
                                } catch (Exception e) {
                                }
                                break;
                            case -1:
                                handleLoginInvalid();
                                break;
                            case -2:
                                ActivityHelper.handleForbidden(MainLessonActivity.this);
                                break;
                        }
                    }
                });
    }

    @OnClick(R.id.tv_buy)
    private void onBuyClick(View view) {
        if (bought || joined) {
            if (playerModel.getPosition() != null) {
                playLesson(playerModel.getLessonId(), Integer.parseInt(playerModel.getPosition()));
            } else {
                playLesson(playerModel.getLessonId(), 0);
            }
        } else {
            if (free) {
                joinLesson();
            } else {
                buyLesson();
            }
        }
    }

    /**
     * Receives the buttons of the locked-lesson dialog. Type 1 closes the dialog. Type 0 runs the
     * action chosen by the tag that loadLessonList gave when showing it.
     */
    private IButtonClickListener buttonClickListener = new IButtonClickListener() {
        @Override
        public void clickButton(int type, int position) {
            if (type == 1) {
                DialogManager2.getInstance().dismiss();
            }
            if (type == 0) {
                // The tag given when the dialog was shown: 1 = join, 2 = buy
                switch (position) {
                    case 1:
                        joinLesson();
                        break;
                    case 2:
                        buyLesson();
                        break;
                }
            }
        }
    };

    /**
     * Joins a free course. On status 1 it shows the server message, sets joined and refreshes the
     * bottom bar, so the play controls replace the join button without reloading. Failures show a
     * no-connection hint, and other statuses show the server's message.
     */
    private void joinLesson() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("coursesId", getIntent().getStringExtra("coursesId"));
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_JOIN_COURSE, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The progress dialog comes from BaseActivity. It was shown in onStart, so
                        // it is closed before any hint is shown.
                        progressDialog.dismiss();
                        showHint(getString(R.string.no_connect), R.drawable.error_icon);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        progressDialog.dismiss();
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        if (resultModel.getStatus() == 1) {
                            showHint(resultModel.getMessage(), R.drawable.complete_icon);
                            joined = true;
                            updateBuyButtons();
                        } else if (resultModel.getStatus() == -1) {
                            handleLoginInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleForbidden(MainLessonActivity.this);
                        } else {
                            showHint(resultModel.getMessage(), R.drawable.error_icon);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_study)
    private void onPlayClick(View view) {
        if (playerModel.getPosition() != null) {
            playLesson(playerModel.getLessonId(), Integer.parseInt(playerModel.getPosition()));
        } else {
            playLesson(playerModel.getLessonId(), 0);
        }
    }

    /**
     * Switches the bottom bar between its two states. Owned or joined courses show the play layout
     * and progress count, and hide the buy button. Other courses show the join/buy layout. Called
     * from showLessonInfo, from joinLesson and from the refresh receiver, each time after the
     * flags change.
     */
    private void updateBuyButtons() {
        if (bought || joined) {
            noPlayBuyLayout.setVisibility(View.GONE);
            playBuyLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);
        } else {
            noPlayBuyLayout.setVisibility(View.VISIBLE);
            playBuyLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            buyButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_sch)
    private void onOrgClick(View v) {
        Intent intent = new Intent(this, OrgActivity.class);
        intent.putExtra("orgId", orgId);
        startActivity(intent);
    }

    /**
     * First step of the loading chain. On status 1 it parses the info, fills the screen and then
     * requests the lesson list, which in turn requests the comments. A network failure swaps the
     * loading view for the error view, while a status failure only shows a hint.
     */
    private void loadLessonInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("coursesId", getIntent().getStringExtra("coursesId"));
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_COURSE_INFO, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);

                        if (resultModel.getStatus() == 1) {
                            lessonInfo = JsonUtils.fromJson(resultModel.getResult().toString(), LessionInfoModel.class);
                            showLessonInfo(lessonInfo);
                            loadLessonList();
                        } else if (resultModel.getStatus() == -1) {
                            handleLoginInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleForbidden(MainLessonActivity.this);
                        } else {
                            showHint(resultModel.getMessage(), R.drawable.error_icon);
                        }
                    }
                });
    }

    @OnClick(R.id.tv_send)
    private void onCommentTabClick(View view) {
        if (sendButton.getVisibility() == View.GONE) {
            return;
        } else {
            CommentDialogManager.getInstance().show(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentDialogManager.getInstance().dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitComment();
                    CommentDialogManager.getInstance().dismiss();
                }
            });
        }
    }

    /**
     * Loads one page of lessons, given by pageIndex, and appends it to lessonList. Completing the
     * pull-to-refresh first lets the scroll view leave its loading state whether the request
     * succeeds or fails. An empty page only shows a "no more courses" toast. After each successful
     * page the comments are requested again, so the loading chain always ends with loadComments.
     */
    private void loadLessonList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("coursesId", getIntent().getStringExtra("coursesId"));
        params.addQueryStringParameter("pageIndex", String.valueOf(pageIndex));
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_LESSON_LIST, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        pullToRefreshScroll.onRefreshComplete();
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        pullToRefreshScroll.onRefreshComplete();
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        switch (resultModel.getStatus()) {
                            case 1:
                                List<LessionListInfoModel> list = JsonUtils.fromJsonType(
                                        resultModel.getResult().toString(), new TypeToken<List<LessionListInfoModel>>() {}.getType());
                                for (LessionListInfoModel one : list) {
                                    lessonList.add(one);
                                }

                                if (list.size() < 1) {
                                    ToastUtils.show("暂无更多课程");
                                }
                                lessonListAdapter.notifyDataSetChanged();
                                // Replaces the item click handler on each page. For a free course,
                                // playing needs joined, and otherwise a join dialog with tag 1
                                // appears. For a paid course the lesson's own isLock value
                                // decides: 1 shows a buy dialog with tag 2, and anything else
                                // plays. The tag comes back as the position in
                                // buttonClickListener.
                                lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (free) {
                                            if (joined) {
                                                playLesson(lessonList.get(position).getPid(), lessonList.get(position).getPosition());
                                            } else {
                                                DialogManager2.getInstance().showDialog(MainLessonActivity.this,
                                                        "您还没有参加该课程，参加后才可观看", "取消", "现在参加", 1);
                                                DialogManager2.getInstance().setButtonClickListener(buttonClickListener);
                                            }
                                        } else {
                                            if (lessonList.get(position).getIsLock() == 1) {
                                                DialogManager2.getInstance().showDialog(MainLessonActivity.this,
                                                        "您还没有购买该课程，购买后才可观看", "取消", "现在参加", 2);
                                                DialogManager2.getInstance().setButtonClickListener(buttonClickListener);
                                            } else {
                                                playLesson(lessonList.get(position).getPid(), lessonList.get(position).getPosition());
                                            }
                                        }
                                    }
                                });

                                loadComments();
                                break;
                            case -1:
                                handleLoginInvalid();
                                break;
                            case -2:
                                ActivityHelper.handleForbidden(MainLessonActivity.this);
                                break;
                        }
                    }
                });
    }

    /**
     * Last step of the loading chain. On status 1 it shows the comments and only then calls
     * hideLoading, so the page appears once course info, lessons and comments have all arrived. It
     * is also called again after a comment is submitted.
     */
    private void loadComments() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("coursesId", getIntent().getStringExtra("coursesId"));
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_COURSE_COMMENTS, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showErrorLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        if (resultModel.getStatus() == 1) {
                            LessionCommentModel lessionCommentModel = JsonUtils
                                    .fromJson(resultModel.getResult().toString(), LessionCommentModel.class);
                            showComments(lessionCommentModel);
                            hideLoading();
                        } else if (resultModel.getStatus() == -1) {
                            handleLoginInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleForbidden(MainLessonActivity.this);
                        } else {
                            showHint(resultModel.getMessage(), R.drawable.error_icon);
                        }
                    }
                });
    }

    /**
     * Sends the text and rating currently in the comment dialog. The rating is cast to int, so a
     * rating of 3.5 is sent as "3". On success the comments are reloaded, which updates the list
     * and, through showComments, the send button and the user's own stars.
     */
    private void submitComment() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("coursesId", getIntent().getStringExtra("coursesId"));
        params.addQueryStringParameter("content", CommentDialogManager.getInstance().contentEdit.getText().toString());
        params.addQueryStringParameter("star", String.valueOf((int) CommentDialogManager.getInstance().ratingBar.getRating()));
        HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
        http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        http.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_SUBMIT_COMMENT, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        showHint(getString(R.string.no_connect), R.drawable.error_icon);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultStringResponseInfo) {
                        progressDialog.dismiss();
                        ResultModel resultModel = JsonUtils.fromJson(resultStringResponseInfo.result, ResultModel.class);
                        if (resultModel.getStatus() == 1) {
                            showHint(resultModel.getMessage(), R.drawable.complete_icon);
                            loadComments();
                        } else if (resultModel.getStatus() == -1) {
                            handleLoginInvalid();
                        } else if (resultModel.getStatus() == -2) {
                            ActivityHelper.handleForbidden(MainLessonActivity.this);
                        } else {
                            showHint(resultModel.getMessage(), R.drawable.error_icon);
                        }
                    }
                });
    }

    /**
     * Hides the page and shows an animated loading view in its place. A new loading view is added
     * on every call. hideLoading only hides the container, while showErrorLayout replaces its
     * children.
     */
    public void showLoading() {
        rootLayout.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        View loadView = getLoadingView(this);
        ImageView loadImg = (ImageView) loadView.findViewById(R.id.loading_img);
        loadImg.setBackgroundResource(R.drawable.request_loading);
        final AnimationDrawable img = (AnimationDrawable) loadImg.getBackground();
        loadingContainer.addView(loadView);
        img.start();
    }

    public void hideLoading() {
        rootLayout.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever the loading container holds with the error view. When the container is
     * empty nothing is added, so only the page is hidden.
     */
    private void showErrorLayout() {
        rootLayout.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        if (loadingContainer.getChildCount() > 0) {
            loadingContainer.removeAllViews();
            loadingContainer.addView(getErrorView(this));
        }
    }

    /**
     * Records the chosen tab and shows the marker icon for that index. Indexes outside 0 to 2
     * change nothing.
     */
    public void selectTab(int i) {
        for (int j = 0; j < tabNames.size(); j++) {
        }
        if (i == 0) {
            currentTab = 0;
            infoIcon.setVisibility(View.VISIBLE);
            listIcon.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        }
        if (i == 1) {
            currentTab = 1;
            infoIcon.setVisibility(View.GONE);
            listIcon.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.GONE);
        }
        if (i == 2) {
            currentTab = 2;
            infoIcon.setVisibility(View.GONE);
            listIcon.setVisibility(View.GONE);
            commentIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        switch (currentTab) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        switch (currentTab) {
            case 0:
                break;
            case 1:
                pageIndex++;
                loadLessonList();
                break;
            case 2:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_lesson);
        ViewUtils.inject(this);
        pageTitle = getString(R.string.title_activity_main_lesson);

        initTabNames();
        initTopTabs();
        initVsTabs();

        loadLessonInfo();
        refreshReceiver = new RefreshReceiver();
        // Listens for a broadcast whose action is the literal "MainLessonActivity". The receiver
        // then treats the course as bought.
        IntentFilter homeFilter = new IntentFilter("MainLessonActivity");
        registerReceiver(refreshReceiver, homeFilter);

        lessonListAdapter = new LessonListAdapter(this, lessonList);
        lessonListView.setAdapter(lessonListAdapter);

        // Only pull-up gestures start a refresh, which the pull-up handler uses for paging.
        pullToRefreshScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshScroll.setOnRefreshListener(this);

        topControl.setIvBackVisibility(View.GONE);
        topControl.setIvRightIcon(R.drawable.top_share);

        // Pins the tab bar and fades the title bar in as the tab strip nears the top of the screen
        topScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The position of the inline tab strip is measured on screen and then made
                // relative to the area below the status bar.
                int[] location = new int[2];
                topScroll.getLocationOnScreen(location);
                int y = location[1] - ActivityHelper.getStatusBarHeight(MainLessonActivity.this);
                // Below 98 dp from the top, the pinned bar layer appears. Below 48 dp, the pinned
                // tabs and title-bar icons appear at full opacity. Between the two, the bar's
                // alpha falls linearly with distance, from 255 at 48 dp to 0 at 98 dp. For
                // example, 73 dp gives 255 - 25 * 0.02 * 255 = 127.5, which is truncated to 127.
                if (y < ScreenUtil.getInstance().dip2px(MainLessonActivity.this, 98)) {
                    vsLayout.setVisibility(View.VISIBLE);
                    if (y < ScreenUtil.getInstance().dip2px(MainLessonActivity.this, 48)) {
                        vsTopScroll.setVisibility(View.VISIBLE);
                        topControl.setIvBackVisibility(View.VISIBLE);
                        topControl.setIvRightVisibility(View.VISIBLE);
                        topControl.setAlpha(255);
                    } else {
                        topControl.setAlpha((int)(255 - ((ScreenUtil.getInstance().px2dip(MainLessonActivity.this, y) - 48) * 2 * 0.01 * 255)));
                        vsTopScroll.setVisibility(View.GONE);
                        topControl.setIvBackVisibility(View.GONE);
                        topControl.setIvRightVisibility(View.GONE);
                    }
                } else {
                    vsLayout.setVisibility(View.GONE);
                }
            }
        });

        showLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
        CommentDialogManager.getInstance().dismiss();
    }

    /**
     * Handles the purchase broadcast. It sets bought and refreshes the bottom bar, then clears the
     * lessons, resets to page 0 and reloads them. The reload requests the comments again too, so
     * lesson locks and comment permission are refreshed from the server.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            bought = true;
            updateBuyButtons();
            lessonList.clear();
            pageIndex = 0;
            loadLessonList();
        }
    }

}
