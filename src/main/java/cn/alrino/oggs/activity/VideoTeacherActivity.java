/*
 * Teacher home page. It loads one teacher's profile by the "masterId" extra and shows the
 * teacher's courses, avatar, intro and organisation details. The title bar fades in as the page
 * scrolls. loadTeacherData hands a request to RequestExecutor with this activity as its
 * ResultCallback. The callbacks toggle the loading dialog, and onRequestSuccess passes the JSON
 * text to parseTeacherInfo, which fills the adapter and the views and then sizes the list.
 * onWindowFocusChanged measures the banner to set scrollDistance and alphaFactor, and onScroll
 * uses them to map the scroll offset to the title bar's alpha.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.SubjectAdapter;
import cn.alrino.oggs.parser.TeacherInfoParser;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.MoreTextView;
import cn.alrino.oggs.control.MyTopFolatScrollView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.ScreenUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTeacherActivity extends BaseActivity implements MyTopFolatScrollView.OnScrollListener, ResultCallback {

    @ViewInject(R.id.top_control)
    private TopControl titleControl;

    @ViewInject(R.id.org_default_school_icon)
    private ImageView orgDefaultIcon;

    @ViewInject(R.id.org_img_icon)
    private ImageView orgLogoImage;

    @ViewInject(R.id.org_school_name)
    private TextView orgNameText;

    @ViewInject(R.id.school_name_memo)
    private TextView schoolMemoText;

    @ViewInject(R.id.school_name_title)
    private TextView schoolNameTitle;

    @ViewInject(R.id.school_teacher_count)
    private TextView teacherCountText;

    @ViewInject(R.id.school_class_count)
    private TextView classCountText;

    @ViewInject(R.id.teacher_more_tv)
    private MoreTextView teacherMoreText;


    /**
     * Holds this activity, for the adapter and for the intent in the item click listener.
     */
    private Context context;
    private MyTopFolatScrollView scrollView;
    private ListView courseListView;
    private SubjectAdapter courseAdapter;
    private ImageView bannerImage;

    /**
     * The scroll offset, in pixels, at which the title bar becomes fully opaque: the banner's
     * bottom edge minus 48dp. It stays 0 until the window first gains focus.
     */
    private int scrollDistance;
    /**
     * Alpha units per pixel of scroll, 255 / scrollDistance, so the alpha reaches 255 exactly at
     * scrollDistance.
     */
    private double alphaFactor;

    private String masterId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoteacher_activity);
        ViewUtils.inject(this);

        pageTitle = "教师主页";
        context = this;
        titleControl.setTitleText(pageTitle);
        titleControl.setIvBackIcon(R.drawable.back_teacher_home);
        titleControl.setIvRightIcon(R.drawable.top_share);
        titleControl.setIvRightVisibility(View.VISIBLE);
        // The title bar starts transparent with alpha 0 so the banner shows through; onScroll
        // raises the alpha as the page scrolls.
        titleControl.setIvBackgroudColor(Color.parseColor("#00000000"));
        titleControl.setAlpha(0);

        //初始化数据
        masterId = getIntent().getStringExtra("masterId");
        // Must run before loadTeacherData because parseTeacherInfo writes into courseAdapter and
        // courseListView, which are created here.
        initViews();
        //加载教师信息
        loadTeacherData();


    }

    //初始化ui
    private void initViews() {

        scrollView = (MyTopFolatScrollView) findViewById(R.id.myScrollView);
        // This activity receives the scroll offsets that drive the title bar fade in onScroll.
        scrollView.setOnScrollListener(this);

        //得到banner图
        bannerImage = (ImageView) findViewById(R.id.org_teacher_banner);

        //课程列表
        courseListView = (ListView) findViewById(R.id.lv_list);
        courseAdapter = new SubjectAdapter(context);
        courseListView.setAdapter(courseAdapter);

        //禁止listview获取焦点
        courseListView.setFocusable(false);

        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's course pid is passed to the lesson screen under the key "coursesId".
                String coursePid = ((MoreSubjectModel) courseAdapter.getItem(position)).getStringpid();
                Intent intent = new Intent(context,MainLessonActivity.class);
                intent.putExtra("coursesId",coursePid);
                startActivity(intent);
            }
        });
    }

    //加载教师信息
    private void loadTeacherData() {


        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        // The teacher is chosen by masterId from the intent extra, and the saved token goes with
        // it.
        params.addQueryStringParameter("masterId", masterId);


        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.TEACHER_INFO_URL);
        request.setParams(params);
        request.setParser(new TeacherInfoParser());
        request.setCallback(this);
        // The executor runs the request with TeacherInfoParser and reports back through the
        // ResultCallback methods of this activity.
        new RequestExecutor(request).execute();
    }

    //解析教师信息
    private void parseTeacherInfo(String resultJson) {

        // The course list is built completely before it reaches the adapter, so a parse failure
        // leaves the previous data in place.
        List<MoreSubjectModel> listCourse = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(resultJson);

            /*****课程***/
            JSONArray jsonArray = jsonObject.getJSONArray("courses");
            for (int i = 0; i < jsonArray.length(); i++) {
                MoreSubjectModel model = new MoreSubjectModel();
                JSONObject object = jsonArray.optJSONObject(i);
                model.setStringpid(object.optString("pid"));
                model.setLogo(object.optString("logo"));
                model.setName(object.optString("name"));
                model.setAdTitle(object.optString("adTitle"));
                model.setMasters(object.optString("masters"));
                model.setPrice(object.optDouble("price"));
                model.setTryLearn(object.optInt("tryLearn"));
                model.setLessonCount(object.optInt("lessonCount"));
                // Unlike the optional fields above it, getInt throws when joinCount is missing,
                // which ends parsing before setData and before any of the profile fields are set.
                model.setJoinCount(object.getInt("joinCount"));

                listCourse.add(model);
            }
            courseAdapter.setData(listCourse);
            courseAdapter.notifyDataSetChanged();


            /******头像、名字、介绍****/
            orgNameText.setText(jsonObject.getString("name"));
            teacherMoreText.setText(jsonObject.getString("intro"));
            String headUrl = jsonObject.getString("headUrl");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.best_teacher_148_icon)
                    .showImageForEmptyUri(R.drawable.best_teacher_148_icon)
                    .showImageOnFail(R.drawable.best_teacher_148_icon)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
            ImageLoader.getInstance().displayImage(headUrl, orgDefaultIcon,options);

            /*****机构信息*****/
            JSONObject org = jsonObject.getJSONObject("org");
            // The counts are read as strings and shown after fixed labels, for example "老师 12".
            teacherCountText.setText("老师 "+org.getString("mastersCount"));
            classCountText.setText("课程 "+org.getString("coursesCount"));

            schoolMemoText.setText(org.getString("intro"));
            schoolNameTitle.setText(org.getString("name"));
            String logoUrl = org.getString("logo");
            ImageLoader.getInstance().displayImage(logoUrl, orgLogoImage, options);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs even when parsing failed, so the list is sized to whatever rows the adapter holds.
        setListViewHeight(courseListView);
    }

    /**
     * Sets the list height to the sum of all row heights plus the dividers, so the list inside the
     * scroll view shows every row and the outer view does the scrolling. For example, 3 rows of
     * 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Each row is inflated fresh with no recycled view and measured with no size
                // limit, to find its natural height.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = courseListView.getLayoutParams();
            // Math.max keeps the divider count at 0 for an empty list, so the height becomes 0
            // instead of minus one divider.
            params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
            courseListView.setLayoutParams(params);
            courseListView.requestLayout();
        }
    }

    @Override
    public void onRequestSuccess(Object data) {
        // The cast assumes the request delivers its result as a JSON string; any other type would
        // throw ClassCastException.
        parseTeacherInfo((String) data);
    }

    @Override
    public void onRequestMessage(String data) {

    }

    @Override
    public void onRequestError(String errorInfo) {
        showHint(errorInfo,R.drawable.error_icon);
        // The dialog is closed only if it is showing, because an error can arrive after
        // onRequestFinish has already closed it.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onTokenInvalid() {
        handleTokenInvalid();
    }

    @Override
    public void onAccountInvalid() {
        ActivityHelper.handleAccountInvalid(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    public void onScroll(int scrollY) {
        // Below scrollDistance the alpha grows linearly with the scroll; for example, with
        // scrollDistance 504 and scrollY 252 it is 252 × 255 / 504 = 127.5, which becomes 127.
        // Negative overscroll offsets are clamped to 0.
        if (scrollY < scrollDistance) {
            double alpha = scrollY * alphaFactor;
            if (alpha < 0) {
                alpha = 0;
            }
            titleControl.setAlpha((int) alpha);
        }else{
            // At or beyond scrollDistance the bar is fully opaque; before the first focus
            // scrollDistance is 0, so any scroll of 0 or more lands here.
            titleControl.setAlpha(255);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The banner's position is known only after layout, so it is read when the window
            // gains focus. For example, a bottom edge at 600 px on a 2× screen gives 600 − 96 =
            // 504.
            scrollDistance = bannerImage.getBottom() - ScreenUtil.getInstance().dpToPx(this, 48);
            // title bar alpha goes from 0 to 255 over the scroll distance
            alphaFactor = 255.0 / scrollDistance;
        }
    }

}
