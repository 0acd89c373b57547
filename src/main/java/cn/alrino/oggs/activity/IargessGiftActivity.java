/*
 * Shows a paged gift grid and sends the chosen gift to a target given by pid and username.
 * onCreate reads the token and target, registers a balance receiver, shows a loading view and
 * requests the gift list. The callback methods branch on requestType, either filling the header
 * and pages or finishing a send. Tapping a cell fills the shared GiftDialogManager, and a
 * confirmed count's total is checked against the cached balance before sendGift. The sending flag
 * allows one send at a time, and balance comes from the list reply, drops by giftPrice after a
 * send and is replaced when the receiver refetches it.
 */
package cn.alrino.oggs.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.GiftGridAdapter;
import cn.alrino.oggs.api.ApiRequestType;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.IargessGiftDataModel;
import cn.alrino.oggs.bean.IargessGiftRootModel;
import cn.alrino.oggs.bean.LatelySendGiftAdapter;
import cn.alrino.oggs.bean.RecentModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.CirclePageIndicator;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.dialog.DialogManager;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.dialog.GiftDialogManager;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赠送礼物
 */
public class IargessGiftActivity extends BaseActivity implements
        ResultCallback<IargessGiftRootModel> {
    @ViewInject(R.id.iv_photo)
    private ImageView photoView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.gv_members)
    private NoScrollGridView membersGrid;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.rl_photo)
    private RelativeLayout photoLayout;
    @ViewInject(R.id.pageIndicator)
    private CirclePageIndicator pageIndicator;
    @ViewInject(R.id.load_context)
    private LinearLayout loadingContainer;
    @ViewInject(R.id.root_context)
    private LinearLayout rootContainer;

    /**
     * Created and registered in initData and unregistered in onDestroy; each reply it gets
     * overwrites balance.
     */
    private BalanceReceiver balanceReceiver;
    /**
     * Wraps the recentGifts list itself, so bindModel only has to append to that list and notify.
     */
    private LatelySendGiftAdapter giftAdapter;
    private
    GiftPagerAdapter pagerAdapter;

    /**
     * Created in initData before initViews hands it to giftAdapter; bindModel appends the recent
     * entries of the gift list reply.
     */
    private List<RecentModel> recentGifts;
    /**
     * The gift list split into pages of six, keyed by page index 0 to pages minus 1; setupPages
     * builds it, and each page's grid and click handler read it.
     */
    private Map<Integer, List<IargessGiftDataModel>> pageGifts;

    /**
     * The last value passed to setRequestType. onDataLoaded and onError read it to tell a list
     * reply (1, the id requestGifts gives its ApiRequestType) from a send reply (2, the id
     * sendGift uses). One field serves both, so the branch taken follows whichever value was set
     * last.
     */
    private int requestType;

    /**
     * Read from preferences in initData and sent with every request made here.
     */
    private String token = "";
    /**
     * pid and targetUsername start from the launching intent and are replaced by the teacher
     * picked in onActivityResult; requests add each to the query only when it is non-empty.
     */
    private String pid = "";
    private String targetUsername;

    /**
     * Cached coin balance that a gift's total is compared against before sending.
     */
    private int balance = 0;

    /**
     * Total of the selection last sent, unit price times count. It is subtracted from balance
     * once the send succeeds.
     */
    private int giftPrice = 0;

    private EventBus eventBus = EventBus.getDefault();

    /**
     * True from the start of sendGift until its reply reaches onDataLoaded or onError;
     * onGiftSelected skips sendGift while it is set, so repeated confirmations cannot stack
     * requests.
     */
    private boolean sending = false;

    // ===========================================================
    // Methods
    // ===========================================================
    /**
     * 加载的时候的数据准备工作
     */
    private void initData() {
        token = PreferenceHelper.getString("token");
        pid = getIntent().getStringExtra(ApiConstants.EXTRA_PID);
        targetUsername = getIntent().getStringExtra("username");
        recentGifts = new ArrayList<>();

        // The receiver fires for broadcasts whose action is the string "IargessGiftActivity", and
        // each one triggers a fresh balance request.
        IntentFilter intentFilter = new IntentFilter(
                "IargessGiftActivity");
        //果币余额更新广播接收者
        balanceReceiver = new BalanceReceiver();
        registerReceiver(balanceReceiver, intentFilter);
    }

    /**
     * 发起赠送礼物的请求
     *
     * @param count
     * @param memo
     * @param productID
     */
    private void sendGift(int count, String memo, String productID) {
        // Set before the request is built, so a second confirmation arriving meanwhile is dropped
        // by onGiftSelected.
        sending = true;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);

        // An empty pid or username stays out of the query string.
        if (!TextUtils.isEmpty(pid)) {
            params.addQueryStringParameter("pid", pid);
        }

        if (!TextUtils.isEmpty(targetUsername)) {
            params.addQueryStringParameter("username", targetUsername);
        }

        params.addQueryStringParameter("productId", productID);
        params.addQueryStringParameter("count", count + "");
        params.addQueryStringParameter("memo", memo);

        // The signed map always holds all six keys, pid and username included even when they were
        // left out of the query; its joined form is signed with the API key and secret into the
        // sign header.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("token", token);
        signMap.put("pid", pid);
        signMap.put("username", targetUsername);
        signMap.put("productId", productID);
        signMap.put("count", count + "");
        signMap.put("memo", memo);

        params.addHeader("sign",
                SignUtil.sign(ParamUtils.joinParams(signMap),
                        ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET));

        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.URL_SEND_GIFT);

        // 2 is the value onDataLoaded and onError handle as a send reply.
        ApiRequestType api = new ApiRequestType(2);
        request.setRequestType(api);
        request.setParams(params);
        // Replies come back through this activity's ResultCallback methods.
        request.setCallback(this);
        RequestExecutor executor = new RequestExecutor(request);
        executor.execute();
    }

    /**
     * 选择老师
     *
     * @param view
     */
    @OnClick(R.id.ll_teacher)
    private void selectTeacher(View view) {
        Intent intent = new Intent(this,
                SelectTeacherActivity.class);
        // Request code 4 is the one onActivityResult checks before taking the picked teacher.
        startActivityForResult(intent,
                4);
    }

    /**
     * 安装页面适配器
     */
    private void setupPages(IargessGiftRootModel result) {
        pageGifts = new HashMap<>();
        // Pages hold six gifts and the page count is rounded up. For example, 14 gifts give 14 / 6
        // = 2 with remainder 2, so 3 pages: pages 0 and 1 take indices 0–6 and 6–12, and page 2
        // takes 12–14. With 12 gifts there are 2 full pages, and with 0 gifts no page is made.
        int count = result.getData().size();
        int pages = 0;
        int max = 6;
        if (count % max == 0) {
            pages = count / max;
        } else {
            pages = count / max + 1;
        }

        for (int i = 0; i < pages; i++) {
            pageGifts.put(i, new ArrayList<IargessGiftDataModel>());
            List<IargessGiftDataModel> list = pageGifts.get(i);

            // Only the last page can be short, and only when the count is not a multiple of six;
            // its end index is i * 6 plus the remainder instead of i * 6 + 6.
            if (i == pages - 1 && count % max != 0) {
                list.addAll(result.getData().subList(i * max,
                        (i * max + count % max)));
            } else {
                list.addAll(result.getData().subList(i * max,
                        i * max + max));
            }
        }

        // The adapter gets only the page count, and its grids read pageGifts when instantiated, so
        // the map must be filled before setAdapter.
        pagerAdapter = new
                GiftPagerAdapter(this, pages);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * 展示头部数据
     */
    private void bindModel(IargessGiftRootModel result) {
        // In onDataLoaded this runs before setupPages, so the header and balance are in place
        // before pages appear.
        balance = result.getBalance();

        // Appends rather than replaces, so a second list reply would add its recent entries after
        // the first ones.
        recentGifts.addAll(result.getRecent());

        ImageLoader.getInstance().displayImage(result.getHeadUrl(),
                photoView,
                MainApplication.getInstance().getImageOptions());
        nameView.setText(result.getName());

        // 展示最近赠送礼物的列表数据
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化界面的组件
     */
    private void initViews() {
        // Must run after initData, which creates recentGifts.
        giftAdapter = new LatelySendGiftAdapter(this, recentGifts);
        membersGrid.setAdapter(giftAdapter);

        pageIndicator.setFillColor(-13841041);
        pageIndicator.setPageColor(-1513240);
        pageIndicator.setStrokeColor(16777215);
    }

    /**
     * 请求礼物数据
     */
    private void requestGifts() {
        // Unlike sendGift and the balance request, this request adds no sign header.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);

        if (!TextUtils.isEmpty(pid)) {
            params.addQueryStringParameter("pid", pid);
        }

        if (!TextUtils.isEmpty(targetUsername)) {
            params.addQueryStringParameter("username", targetUsername);
        }

        HttpRequest2 _request = new HttpRequest2();
        _request.setUrl(ApiConstants.URL_GIFT_LIST);

        // 1 is the value onDataLoaded handles by binding the header and building pages, and
        // onError handles by showing the reload view.
        ApiRequestType _api = new
                ApiRequestType(1);
        _request.setRequestType(_api);
        _request.setParams(params);
        _request.setCallback(this);
        RequestExecutor _executor = new
                RequestExecutor(_request);

        _executor.execute();
    }

    /**
     * 展示加载的界面
     */
    public void showLoading() {
        // Hides the content and puts an animated loading view into loadingContainer; resetLoading
        // later checks that this child is there.
        rootContainer.setVisibility(View.GONE);

        loadingContainer.setVisibility(View.VISIBLE);
        final View loadView = createLoadingView(this);
        final ImageView imageView = (ImageView) loadView.findViewById(R.id.loading_img);
        imageView.setBackgroundResource(R.drawable.request_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        loadingContainer.addView(loadView);
        // The animation starts only after the view has been added to the container.
        animationDrawable.start();
    }

    /**
     * 展示主界面
     */
    private void showContent() {
        rootContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * 重置加载界面的状态
     */
    private void resetLoading() {
        rootContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        // The reload view replaces only a view that showLoading put there; with an empty container
        // nothing is added.
        if (loadingContainer.getChildCount() > 0) {
            loadingContainer.removeAllViews();
            loadingContainer.addView(createReloadView(this));
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onRetry() {
        // Delegates to retryRequest, which is inherited rather than defined here.
        retryRequest();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWarning(String warning) {

    }

    @Override
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onDataLoaded(IargessGiftRootModel result) {
        // Case 1 binds the header before building pages and revealing the content view. Case 2
        // ends a send.
        switch (requestType) {
            case 1:
                bindModel(result);
                setupPages(result);
                showContent();
                break;
            case 2:
                // Clears the flag, then lowers the local balance by the stored total; for example,
                // 200 coins minus a 150 total leaves 50 until the receiver refetches.
                sending = false;
                GiftDialogManager.getInstance().dismiss();
                DialogViews
                        .show(this, "您送的祝福，老师已经收到了哦!", "确定");
                balance = balance - giftPrice;
                // Posts an event tagged "BlessFragment" on the default EventBus, so subscribers
                // learn that a gift was sent.
                EventBusModel eventBusModel = new EventBusModel();
                eventBusModel.setActivityName("BlessFragment");
                eventBus.post(eventBusModel);
                break;
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String error) {
        // List failures (1) and any other value show the reload view. A send failure (2) clears
        // sending, closes the gift dialog and shows the error text.
        switch (requestType) {
            case 1:
                resetLoading();
                break;
            case 2:
                sending = false;
                GiftDialogManager.getInstance().dismiss();
                DialogViews.show(this, error, "知道了");
                break;
            default:
                resetLoading();
                break;
        }
    }

    @Override
    public void onSessionExpired() {
        ActivityHelper.handleSessionExpired(this);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    @OnClick(R.id.iv_back)
    public void back(View view) {
        finish();
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    private class GiftPagerAdapter extends PagerAdapter {
        /**
         * One page for each entry in pageGifts; the count is fixed when setupPages creates the
         * adapter.
         */
        private Context context;
        private int pageCount;

        public GiftPagerAdapter(Context context, int pageCount) {
            this.context = context;
            this.pageCount = pageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pairs with instantiateItem, which adds the grid to the container and returns the
            // grid itself as the page key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a three-column grid, so six gifts fill two rows.
            final NoScrollGridView gridView = new NoScrollGridView(context);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = ViewPager.LayoutParams.FILL_PARENT;
            layoutParams.width = ViewPager.LayoutParams.FILL_PARENT;
            gridView.setLayoutParams(layoutParams);

            gridView.setNumColumns(3);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // The page's gifts come from pageGifts at the position passed to instantiateItem.
            final GiftGridAdapter adapter = new GiftGridAdapter(context,
                    pageGifts.get(position));
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The inner position is the cell index within a page; the page's list is
                    // looked up by the pager's current item.
                    System.out.println("viewPager的postion:" + viewPager.getCurrentItem());
                    System.out.println("gridView的position:" + position);
                    List<IargessGiftDataModel> gifts = pageGifts
                            .get(viewPager.getCurrentItem());

                    //显示礼物弹窗
                    GiftDialogManager.getInstance()
                            .setBalance(balance);
                    // The dialog gets the cached balance and the tapped gift's fields before show,
                    // and the selection listener is attached right after.
                    GiftDialogManager
                            .getInstance()
                            .setGift(gifts.get(position).getPid(),
                                    gifts.get(position).getPropsName(),
                                    gifts.get(position).getBalance(),
                                    gifts.get(position).getCharm(),
                                    gifts.get(position).getIcon(),
                                    gifts.get(position).getSingle(),
                                    gifts.get(position).getMemo());
                    GiftDialogManager.getInstance()
                            .show(IargessGiftActivity.this);
                    GiftDialogManager.getInstance()
                            .setOnGiftSelectedListener(new GiftDialogManager.OnGiftSelectedListener() {

                                @Override
                                public void onGiftSelected(final int count,
                                              final String memo, final String productID, final int unitPrice) {
                                    // 已经选择了礼物的购买数量,购买备注,礼物ID，开始进行总果币数量与礼物总价进行比较，如果足够则赠送，不足则弹框提示用户去充值
                                    final int totalPrice = unitPrice
                                            * count;

                                    System.out.println("当前拥有的果币:" + balance);
                                    System.out.println("当前选择的礼物的价格:" + totalPrice);
                                    // The total is unit price times count, for example 30 × 5 =
                                    // 150. With a balance of 100 the gift dialog closes and the
                                    // recharge or task choice opens; with 150 or more the send
                                    // proceeds.
                                    if (balance < totalPrice) {
                                        GiftDialogManager
                                                .getInstance().dismiss();
                                        // The first listener opens RechargeGuoBiActivity and the
                                        // second opens MyTaskActivity; each closes the dialog
                                        // after starting its activity.
                                        DialogManager
                                                .getInstance()
                                                .show(context,
                                                        "",
                                                        new View.OnClickListener() {
                                                            // 点击前往充值弹出提示框的切换按钮
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                startActivity(new Intent(IargessGiftActivity.this, RechargeGuoBiActivity.class));
                                                                DialogManager
                                                                        .getInstance()
                                                                        .dismiss();
                                                            }
                                                        },
                                                        new View.OnClickListener() {
                                                            // 点击前往完成任务弹出提示框的切换按钮
                                                            @Override
                                                            public void onClick(
                                                                    View v) {
                                                                Intent intent = new Intent(IargessGiftActivity.this, MyTaskActivity.class);
                                                                startActivity(intent);
                                                                DialogManager
                                                                        .getInstance()
                                                                        .dismiss();
                                                            }
                                                        });
                                    } else {
                                        // While a send is in flight the confirmation is dropped;
                                        // otherwise the total is stored so onDataLoaded can
                                        // subtract it.
                                        if (!sending) {
                                            giftPrice = totalPrice;
                                            sendGift(count, memo,
                                                    productID);
                                        }
                                    }
                                }
                            });
                    // Marks the tapped cell in this page's adapter and redraws the grid.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            });
            container.addView(gridView);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * 刷新果币余额的广播接收器
     *
     */
    private class BalanceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts the token, signed like sendGift but over the token alone, to
            // the balance URL.
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", token);

            Map<String, String> signMap = new HashMap<>();
            signMap.put("token", token);
            params.addHeader("sign",
                    SignUtil.sign(ParamUtils.joinParams(signMap),
                            ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET));

            HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
            httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    ApiConstants.URL_BALANCE, params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // Only a toast; balance keeps its previous value.
                            ToastUtils.show("获取果币余额失败,请重新进入页面");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            ResultModel resultModel = (ResultModel) JsonUtils.parse(
                                    arg0.result, ResultModel.class);

                            // Only status 1 updates balance: the nested result is turned into a
                            // string and parsed again as BalanceModel. Any other status leaves
                            // balance unchanged.
                            if (resultModel.getStatus() == 1) {
                                BalanceModel balanceModel = (BalanceModel) JsonUtils.parse(
                                        resultModel.getResult().toString(),
                                        BalanceModel.class);
                                balance = balanceModel.getBalance();
                            }
                        }
                    });
        }
    }
    // ===========================================================
    // Override
    // ===========================================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker's reply to code 4 when it is not cancelled and carries data. The
        // new pid and username apply to later sends, the header is redrawn from headurl and
        // classname, and the gift list is not requested again.
        if (requestCode == 4
                && resultCode != Activity.RESULT_CANCELED
                && data != null) {
            pid = data.getStringExtra(ApiConstants.EXTRA_PID);
            targetUsername = data.getStringExtra("username");
            String headURL = data.getStringExtra("headurl");
            String className = data.getStringExtra("classname");
            ImageLoader.getInstance().displayImage(headURL, photoView, MainApplication.getInstance().getImageOptions());
            nameView.setText(className);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before injection so the annotated views exist, and initData runs
        // before initViews because it creates the recent list. The loading view shows before the
        // list request starts.
        setContentView(R.layout.activity_iargess_gift);
        ViewUtils.inject(this);
        initData();
        initViews();
        showLoading();
        requestGifts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(balanceReceiver);
    }
}
