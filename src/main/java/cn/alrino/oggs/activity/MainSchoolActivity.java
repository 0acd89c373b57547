/*
 * Shows a pull-to-refresh list of posts for one of two circles, class ("1") and school ("2"), each
 * kept in its own adapter, with UpLoadService.circleType naming the circle on screen. switchTab
 * puts an adapter on the list and sets circleType. loadData then resets that adapter when asked
 * and fires a request built from the adapter's ids. The answer comes back through the
 * ResultCallback methods, which use loadedCircle and refreshDirection to decide where the items
 * go. A broadcast receiver registered in onCreate edits items in place or raises static flags, and
 * onResume reads those flags to reload or to swap between the list and an empty view.
 */
package cn.alrino.oggs.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.SchoolDynamicAdapter;
import cn.alrino.oggs.adapter.ClassDynamicAdapter;
import cn.alrino.oggs.api.ApiRequestType;
import cn.alrino.oggs.parser.DynamicListParser;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DynamicModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.fragment.MainSchoolFragment;
import cn.alrino.oggs.ui.LoadingDialog2;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.AnalyticsUtil;
import cn.alrino.oggs.app.ActivityStack;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.ui.EmptyStateView;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 校内圈
 */
public class MainSchoolActivity extends BaseActivity implements IAttentionClickListener, ResultCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final int DEFAULT_TYPE = 0;
    private PullToRefreshListView listView;
    private SchoolDynamicAdapter schoolAdapter;
    private ClassDynamicAdapter classAdapter;
    /**
     * Each call to loadClassDynamics or loadSchoolDynamics replaces this with the executor of the
     * request it has just started.
     */
    private RequestExecutor currentTask;
    /**
     * These static flags outlive any one instance; actionReceiver sets them and onResume reads
     * them and clears the ones it acts on.
     */
    public static boolean newClassAdded = false;    //是否添加新班级
    public static boolean classChanged = false;    //是否切换班级
    public static boolean pendingRefresh = false;
    public static boolean loginRefresh = false;     //登陆后是否刷新
    public static boolean userExitedClass = false;  //用户退出班级后刷新
    public static boolean userLoggedOut = false;    //用户退出登录后刷新
    public static boolean userItemUpdated = false;
    /**
     * Static, so it is shared by every instance. "up" makes the request carry sinceId and the
     * response replace the adapter's items; "down" sends maxId and appends at the tail. It stays
     * "down" until a pull-down or a finished post sets "up", so the first loads started from
     * onCreate send maxId.
     */
    private static String refreshDirection = "down";//up：加载新数据，down：加载更多
    private LinearLayout otherViewContainer;
    private ImageView postTypeImage;
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    private Context context;
    /**
     * Only "1" or "2" is ever assigned; it decides which row is marked in the tab popup. It starts
     * at "1", so onCreate shows the class circle first.
     */
    private String currentTab = "1"; //记录当前Tab
    /** The circle ("1" or "2") of the request whose answer is being delivered. */
    private String loadedCircle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_school_fragment);
        // Injection fills topControl from its ViewInject annotation, so it must run before
        // topControl is used below.
        ViewUtils.inject(this);

        this.context = this;
        otherViewContainer = (LinearLayout) findViewById(R.id.show_other_view);
        listView  = (PullToRefreshListView) findViewById(R.id.listview);
        postTypeImage = (ImageView) findViewById(R.id.post_type_img);

        // Registration lasts until onDestroy, so broadcasts are handled while the activity is
        // paused or stopped as well; onResume then acts on the flags they raised.
        registerActionReceiver();

        // Both adapters are created up front and kept for the activity's life, so switching tabs
        // keeps each circle's loaded items.
        schoolAdapter = new SchoolDynamicAdapter((Activity) context, this);
        classAdapter = new ClassDynamicAdapter((Activity) context, this);

        // switchTab must run before setupList, because it sets UpLoadService.circleType, which
        // setupList and loadData read to choose the adapter and the request.
        if(currentTab.equals("1")) {
            topControl.setTitleText("班级圈");
            switchTab(1);
        }else {
            topControl.setTitleText("校内圈");
            switchTab(2);
        }
        topControl.setIvBackVisibility(View.VISIBLE);
        pageName = getString(R.string.foot_menu_school);       //底部按钮

        topControl.setIvRightVisibility(View.VISIBLE);
        topControl.setIvRightIcon(R.drawable.change_class_icon);
        topControl.initTitleRightIcon();

        // The right icon opens ChangeClassActivity; a class change announced there by broadcast
        // leads to a reload in onResume.
        topControl.setIvRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainSchoolActivity.this, ChangeClassActivity.class);
                startActivity(intent);
            }
        });

        //切换校内班级
        this.topControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title icon is rotated to 180 while the popup opens; the popup's dismiss
                // listener sets it to 360.
                topControl.setTitleRightIconAnimation(180);
                showTabPopup(v);
            }
        });
        setupList();
        setupPostButton();
    }

    /**
     * 顶部Tab切换菜单
     */
    private void showTabPopup(View v) {
        // The layout is inflated with a null parent because it becomes the popup's own content
        // view.
        LayoutInflater mInflater=(LayoutInflater)this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_bottom_multi_dynamic, null);

        //内容切换框
        TextView tv_my = (TextView) view.findViewById(R.id.tv_my);
        TextView tv_other = (TextView) view.findViewById(R.id.tv_other);
        ImageView iv_class = (ImageView) view.findViewById(R.id.iv_chose_class);
        ImageView iv_shcool = (ImageView) view.findViewById(R.id.iv_chose_school);
        RelativeLayout rl_my = (RelativeLayout) view.findViewById(R.id.rl_my);
        RelativeLayout rl_other = (RelativeLayout) view.findViewById(R.id.rl_other);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);

        // Highlights the row of the circle now shown and shows the check image beside it, hiding
        // the other one.
        if(currentTab.equals("1")) {
            tv_my.setTextColor(getResources().getColor(R.color.dynamic_change_c));
            iv_class.setVisibility(View.VISIBLE);
            iv_shcool.setVisibility(View.GONE);
        }else {
            tv_other.setTextColor(getResources().getColor(R.color.dynamic_change_c));
            iv_class.setVisibility(View.GONE);
            iv_shcool.setVisibility(View.VISIBLE);
        }
        //弹出菜单
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                topControl.setTitleRightIconAnimation(360);
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;                                                    // 这里如果返回true的话，touch事件将被拦截。拦截后 PoppuWindow的onTounch方法不被调用。
            }
        });
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Each row sets currentTab, closes the popup, retitles the bar and calls switchTab, which
        // may start a reload.
        rl_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = "1";//班级
                popupWindow.dismiss();
                topControl.setTitleRightIconAnimation(180);
                topControl.setTitleText("班级圈");
                switchTab(1);
            }
        });
        rl_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = "2";//校内
                popupWindow.dismiss();
                topControl.setTitleRightIconAnimation(360);
                topControl.setTitleText("校内圈");
                switchTab(2);
            }
        });

        // A background drawable is set on the popup; its alpha of 0x55 lets the screen behind show
        // through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55292929));
        popupWindow.showAsDropDown(topControl);
    }

    /**
     * 显示空View
     */
    private void showEmptyView(){
        // Hides the list, the right icon and the post button. showListView undoes all of this but
        // the right icon, which setupList turns back on.
        listView.setVisibility(View.GONE);
        topControl.setIvRightVisibility(View.GONE);
        postTypeImage.setVisibility(View.GONE);

        EmptyStateView emptyStateView = new EmptyStateView((Activity) context);

        // The container is emptied first, so repeated calls leave a single empty view in it.
        otherViewContainer.removeAllViews();
        otherViewContainer.addView(emptyStateView.getView());
        otherViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 判断用户是否已登录
     */
    private static boolean isLoggedIn(){
        // Logged-in state rests only on a stored user being present.
        return PreferenceHelper.getUser() != null;
    }

    /**
     * 班级动态，是否可以发表
     */
    private boolean canPostClassDynamic(){

        // Reads a stored boolean; actionReceiver checks it before adding a placeholder item to the
        // class list.
        return AnalyticsUtil.getBoolean(ApiConstants.KEY_CLASS_POSTING);
    }

    /**
     * 学校动态，是否可以发表
     */
    private boolean canPostSchoolDynamic(){

        return AnalyticsUtil.getBoolean(ApiConstants.KEY_SCHOOL_POSTING);
    }

    @Override
    public void OnAttentionClick(int position) {

    }

    /**
     * 设置数据列表
     */
    public void	setupList(){
        // The adapter follows circleType, which switchTab has already set.
        if(UpLoadService.circleType.equals("1")) {
            listView.setAdapter(classAdapter);//班级
        }else {
            listView.setAdapter(schoolAdapter);//校内
        }
        //设置下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        // Without a user, the empty view replaces the list and no request is made.
        if(!isLoggedIn()){
            showEmptyView();
        }else{
            topControl.setIvRightVisibility(View.VISIBLE);
            loadData(true);
        }
    }

    @Override
    public void onAttentionChanged(int position) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Setting "up" before loading means loadData resets the adapter, the request carries
        // sinceId, and onDataLoaded clears the adapter before adding the answer at its head.
        refreshDirection = "up";
        loadData(true);
    }

    @Override
    public void onDataLoaded(Object data) {
        // The target adapter is chosen by the circle of the request that produced the data, which
        // setRequestType has just given. The cast relies on DynamicListParser returning a list of
        // DynamicModel. In the class circle, a null result leaves the list as it is.
        listView.onRefreshComplete();
        // Example: a pull-down in the school circle sets refreshDirection to "up", the request is
        // tagged ApiRequestType(2), loadedCircle becomes "2", and the school adapter is cleared
        // and refilled from its head.
        if(loadedCircle.equals("1")) {
            if (data != null) {
                if (refreshDirection.equals("up")) {
                    classAdapter.clearItems();
                    classAdapter.addItems(classAdapter.getHeadIndex(), (List<DynamicModel>) data);
                } else {
                    classAdapter.addItems(classAdapter.getTailIndex(), (List<DynamicModel>) data);
                }
            }
        }else if(loadedCircle.equals("2")){
            if (refreshDirection.equals("up")) {
                schoolAdapter.clearItems();
                schoolAdapter.addItems(schoolAdapter.getHeadIndex(), (List<DynamicModel>) data);
            } else {
                schoolAdapter.addItems(schoolAdapter.getTailIndex(), (List<DynamicModel>) data);
            }
        }
    }

    @Override
    public void setRequestType(int type) {
        // Stores the number as text, so 1 and 2 become "1" and "2" and match the checks in
        // onDataLoaded.
        loadedCircle = String.valueOf(type);
    }

    @Override
    public void onDataFailed(String msg) {
        // Only the pull indicator is stopped; the adapter keeps the items it had.
        listView.onRefreshComplete();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // "down" without a reset keeps the current items, sends the adapter's maxId and appends
        // the answer at the tail.
        refreshDirection = "down";
        loadData(false);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void returnToMainFragment() {
        LoadingDialog2 loadingDialog2 = new LoadingDialog2((Activity) context);
        loadingDialog2.show();
        // The loading dialog is shown first, then the activity stack is asked to finish
        // MainSchoolFragment.
        ActivityStack.getInstance().finishActivity(MainSchoolFragment.class);

    }

    @Override
    public void openLoginPage() {
        ActivityHelper.startLogin(context);
    }

    public void showListView(){
        // Brings back the list and the post button and hides the container that holds the empty
        // view.
        listView.setVisibility(View.VISIBLE);
        postTypeImage.setVisibility(View.VISIBLE);
        otherViewContainer.setVisibility(View.GONE);
    }
    public void setupPostButton(){
        //发表动态类型
        this.postTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post screen opened depends on the circle now on screen.
                if(UpLoadService.circleType.equals("1")) {
                    Intent intent = new Intent(MainSchoolActivity.this,PublishedClassCircleActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(MainSchoolActivity.this,PublishedSchoolCircleActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void registerActionReceiver(){
        // Each action added here has its own branch in actionReceiver, and the strings must match
        // those used by the senders.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hbcc.oggs.action.ADDNEWCLASS");
        filter.addAction("com.hbcc.oggs.action.CHANGECLASS");
        filter.addAction("com.hbcc.oggs.action.POSTDYNAMIC");
        filter.addAction("com.hbcc.oggs.action.POSTDYNAMIC_COMPLETE");
        filter.addAction("com.hbcc.oggs.action.POSTDYNAMIC_FAIL");
        //登录刷新UI
        filter.addAction("com.hbcc.oggs.action.LOGIN_REFRESH");
        //用户退出班级后刷新
        filter.addAction("com.hbcc.oggs.action.USER_EXIT_CLASS");
        //用户退出登录后刷新
        filter.addAction("com.hbcc.oggs.action.USER_LOGOUT");
        filter.addAction("com.hbcc.oggs.action.USER_UPDATE_ITEM");
        //用户删除更新列表
        filter.addAction("com.hbcc.oggs.action.USER_DELETE_ITEM");
        //用户点赞后刷新列表数据
        filter.addAction("com.hbcc.oggs.action.USER_PRESSARGENN_UPDATE");
        //用户评论后刷新列表数据
        filter.addAction("com.hbcc.oggs.action.USER_COMMENT_UPDATE");

        context.registerReceiver(actionReceiver, filter);
    }

    public void unregisterActionReceiver()
    {
        // Called from onDestroy and paired with the single registration made in onCreate.
        context.unregisterReceiver(actionReceiver);
    }
    /**
     * 监听用户状态改变事件
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Branches are tried in order. The class, login and logout actions only raise flags
            // for onResume, while the posting, delete, praise and comment actions change the
            // adapters at once.
            String action =  intent.getAction();
            //添加新班级后刷新列表
            if(action.equals("com.hbcc.oggs.action.ADDNEWCLASS"))
                newClassAdded = true;
            else if(action.equals("com.hbcc.oggs.action.CHANGECLASS"))//用于在班级切换后刷新列表
                classChanged = true;
            else if(action.equals("com.hbcc.oggs.action.POSTDYNAMIC")){//发表动态刷新列表
                // The placeholder has isPosting set to 1 and goes only into the circle on screen,
                // and only when that circle's stored posting flag is true.
                if(UpLoadService.circleType.equals("1") && canPostClassDynamic()) {
                    DynamicModel obj = new DynamicModel();
                    obj.setIsPosting(1);
                    classAdapter.addItem(obj);
                }else if(UpLoadService.circleType.equals("2") && canPostSchoolDynamic()){
                    DynamicModel obj = new DynamicModel();
                    obj.setIsPosting(1);
                    schoolAdapter.addItem(obj);
                }
            }else if(action.equals("com.hbcc.oggs.action.POSTDYNAMIC_COMPLETE")){//发表完成刷新列表
                // The extra key is spelled "postion" and must match the sender. Direction "up"
                // makes the response replace the list, so the load is a reset one that asks for
                // the newest page, as a pull-down does.
                refreshDirection = "up";
                // The position defaults to 0 when the extra is missing, so the item at index 0 is
                // removed.
                int m_postion = intent.getIntExtra("postion", 0);
                if(UpLoadService.circleType.equals("1")) {
                    classAdapter.removeItem(m_postion);
                }else if(UpLoadService.circleType.equals("2")){
                    schoolAdapter.removeItem( m_postion);
                }
                loadData(true);
            }else if(action.equals("com.hbcc.oggs.action.POSTDYNAMIC_FAIL")){
                int m_postion = intent.getIntExtra("postion", -1);
                if(UpLoadService.circleType.equals("1")) {
                    // On failure the placeholder in the circle on screen is marked as failed
                    // rather than removed.
                    classAdapter.markPostFailed();
                }else if(UpLoadService.circleType.equals("2")){
                    schoolAdapter.markPostFailed();
                }
            }else if (action.equals("com.hbcc.oggs.action.LOGIN_REFRESH")) //登录刷新UI
                loginRefresh = true;
            else if (action.equals("com.hbcc.oggs.action.USER_EXIT_CLASS")) //用户退班刷新列表
                userExitedClass = true;
            else if (action.equals("com.hbcc.oggs.action.USER_LOGOUT"))        //用户退出登录后刷新
                userLoggedOut = true;
            else if (action.equals("com.hbcc.oggs.action.USER_UPDATE_ITEM"))
                userItemUpdated = true;
            else if (action.equals("com.hbcc.oggs.action.USER_DELETE_ITEM")){ //用户删除列表数据
                // A missing pid leaves both adapters untouched; otherwise the item is deleted from
                // the circle on screen.
                String pid = intent.getStringExtra("pid");
                if(pid != null){
                    if(UpLoadService.circleType.equals("1")) {
                        classAdapter.deleteItem(pid);
                    }else if(UpLoadService.circleType.equals("2")){
                        schoolAdapter.deleteItem(pid);
                    }
                }
            }else if (action.equals("com.hbcc.oggs.action.USER_PRESSARGENN_UPDATE")){ //用户更新点赞数据
                // Unlike the delete action, the circle comes from the "type" extra and not from
                // circleType, so an item in the hidden circle is updated too.
                String type = intent.getStringExtra("type");
                String pid = intent.getStringExtra("pid");
                boolean isHas = intent.getBooleanExtra("press",false);
                if(type.equals("1") && !pid.equals("")){
                    DynamicModel m_model = classAdapter.findItem(pid);
                    if(m_model != null){
                        m_model.setIsPraise(isHas);
                        int count = m_model.getPraiseCount();
                        // The count moves by one and is held at zero or above; for example, a
                        // count of 0 with press false gives -1, which is set back to 0.
                        if(isHas)
                            count = count +1;
                        else{
                            count = count -1;
                            if(count <=0)
                                count = 0;
                        }
                        m_model.setPraiseCount(count);
                        classAdapter.notifyDataSetChanged();
                    }
                }else if(type.equals("2") && !pid.equals("")){
                    DynamicModel m_model = schoolAdapter.findItem(pid);
                    if(m_model != null){
                        m_model.setIsPraise(isHas);
                        int count = m_model.getPraiseCount();
                        if(isHas)
                            count = count +1;
                        else{
                            count = count -1;
                            if(count <=0)
                                count = 0;
                        }
                        m_model.setPraiseCount(count);
                        schoolAdapter.notifyDataSetChanged();
                    }
                }
            }else if (action.equals("com.hbcc.oggs.action.USER_COMMENT_UPDATE")) {
                String type = intent.getStringExtra("type");
                String pid = intent.getStringExtra("pid");
                // Defaults to -1 when the extra is missing, and that value is stored as the
                // comment count as it is.
                int count = intent.getIntExtra("count", -1);

                if(type !=null && pid != null){
                    // Any type other than "1" updates the school adapter.
                    if(type.equals("1")) {
                        DynamicModel m_model = classAdapter.findItem(pid);
                        if(m_model != null){
                            m_model.setCommentCount(count);
                            classAdapter.notifyDataSetChanged();
                        }
                    }else{
                        DynamicModel m_model = schoolAdapter.findItem(pid);
                        if(m_model != null){
                            m_model.setCommentCount(count);
                            schoolAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    /**
     * 加载班级说说
     */
    public void loadClassDynamics(){
        // The stored token and the adapter's ids go as query parameters: sinceId for "up", maxId
        // for "down", plus classId.
        String token = PreferenceHelper.getString("token");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        if(refreshDirection.equals("up"))
            params.addQueryStringParameter("sinceId", classAdapter.getSinceId());
        else
            params.addQueryStringParameter("maxId", classAdapter.getMaxId());
        params.addQueryStringParameter("classId", classAdapter.getClassId());//班级Id
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.CLASS_DYNAMIC_URL);
        request.setParams(params);
        request.setParser(new DynamicListParser());
        // Type 1 tags the request, so its answer reaches the class adapter through setRequestType;
        // DynamicListParser builds the list that onDataLoaded casts.
        request.setRequestType(new ApiRequestType(1));
        request.setCallback(this);
        currentTask = new RequestExecutor(request);
        currentTask.execute();
    }

    /**
     * 加载校内说说
     */
    public void loadSchoolDynamics(){
        String token = PreferenceHelper.getString("token");
        //请求数据
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);

        if(refreshDirection.equals("up"))
            params.addQueryStringParameter("sinceId", schoolAdapter.getSinceId());
        else
            params.addQueryStringParameter("maxId", schoolAdapter.getMaxId());

        // schoolId replaces classId here, and type 2 below routes the answer to the school
        // adapter.
        params.addQueryStringParameter("schoolId", schoolAdapter.getSchoolId());

        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.SCHOOL_DYNAMIC_URL);
        request.setParams(params);
        request.setParser(new DynamicListParser());
        request.setRequestType(new ApiRequestType(2));
        request.setCallback(this);

        currentTask = new RequestExecutor(request);
        currentTask.execute();
    }

    /**
     * 加载数据
     */
    public void loadData(boolean reset){
        // The reset runs before the request is built, so the ids the request sends are read from
        // the adapter after the reset.
        if(UpLoadService.circleType.equals("1")){
            //加载班级圈
            if(reset)
                classAdapter.reset();
            loadClassDynamics();
        }else{
            //加载校内圈
            if(reset)
                schoolAdapter.reset();
            loadSchoolDynamics();
        }
    }

    /**
     * 切换班级
     * @param type 1：切换班级 2：切换学校
     */
    public void switchTab(int type){
        // The adapter swap and the circleType update happen together. A reload starts only when
        // the adapter holds 3 items or fewer, for example an empty adapter on the first switch; a
        // larger adapter is shown as it is.
        if(1==type){
            listView.setAdapter(classAdapter);//切换班级
            UpLoadService.circleType = "1";
            if(classAdapter.getCount() <= 3)
                loadData(true);

        }else if(2==type){
            listView.setAdapter(schoolAdapter);//切换学校
            UpLoadService.circleType = "2";
            if(schoolAdapter.getCount() <= 3)
                loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration made in onCreate.
        unregisterActionReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Clearing these on pause means only broadcasts that arrive while the screen is away cause
        // a reload on the next resume.
        newClassAdded = false;
        classChanged = false;
    }

    @Override
    public void onResume(){
        super.onResume();

        // The checks run in order and at most one branch acts: first a new class (only when logged
        // in), then a class change, then a login, logout or class exit. classChanged is not
        // cleared here; onPause clears it.
        if(isLoggedIn() && newClassAdded){
            showListView();
            classAdapter.reset();
            loadData(true);
            newClassAdded = false;
        }else if(classChanged) {
            loadData(true);
        }else if(userExitedClass || userLoggedOut || loginRefresh){
            // Login state decides between the empty view and a reload, and all three flags are
            // cleared in both cases.
            if(!isLoggedIn()){
                showEmptyView();
                userExitedClass = false;
                userLoggedOut = false;
                loginRefresh = false;
            }else{
                showListView();
                loadData(true);
                userExitedClass = false;
                userLoggedOut = false;
                loginRefresh = false;
            }
        }
    }

    /**
     * 停止刷新
     */
    public void finishRefreshing(){
        // Stops the pull indicator without starting a load.
        listView.onRefreshComplete();
    }
}
