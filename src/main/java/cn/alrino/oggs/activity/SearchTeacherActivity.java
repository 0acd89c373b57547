/*
 * Searches teachers by a keyword. Typing in the field shows a delete icon at its right end, and a
 * touch on that icon clears the text. The search button hides the keyboard and posts the keyword.
 * On status 1 the parsed teacher list fills the pull-to-refresh list, or an empty-state layout is
 * shown when none are found. Tapping a teacher opens ReserveTutorshipActivity with that teacher's
 * user id.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.TeacherModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnTouch;

import java.util.List;

public class SearchTeacherActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;//TopControl控件

    @ViewInject(R.id.et_keyword)
    private EditText et_keyword;

    @ViewInject(R.id.lv_teacher)
    private PullToRefreshListView lv_teacher;

    @ViewInject(R.id.ll_null)
    private LinearLayout ll_null;

    private TeacherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_teacher);
        ViewUtils.inject(this);
        mPageName = getString(R.string.title_activity_search_teacher);
        // With the watcher attached, the delete icon tracks the text from the first edit on.
        et_keyword.addTextChangedListener(etWatcher);
    }

    /**
     * @Description 返回按钮
     */
    @OnClick(R.id.top_left)
    private void back(View v){
        finish();
    }

    /**
     * @Description search
     */
    @OnClick(R.id.btn_search)
    private void search(View v){
        // The keyboard is hidden through the clicked button's window token before the request
        // starts.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        initDate();
    }

    /**
     * @Description 搜索框点击事件，点击右侧删除图标时清空内容
     */
    @OnTouch(R.id.et_keyword)
    private Boolean etPwdTouch(View v, MotionEvent event) {
        try {

            // Only the press is checked, so a single tap clears the text.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                // Index 2 of the compound drawables is the right-hand one. When the field is empty
                // the watcher has removed it, and the resulting exception is absorbed by the catch
                // below.
                Drawable drawable = et_keyword.getCompoundDrawables()[2];

                Rect bounds = drawable.getBounds();

                // A touch counts as on the icon when x + icon width + right padding + 5 reaches
                // the view width. For a 600 px field with 10 px padding and a 40 px icon, any x
                // from 545 clears the text.
                if (event.getX() + bounds.width() + et_keyword.getPaddingRight() + 5 >= et_keyword.getWidth()) {
                    et_keyword.setText("");
                }
            }
        } catch (Exception e) {
        }
        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work as usual.
        return false;
    }

    TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (et_keyword.getText().length() > 0) {
                Drawable rightIcon = getResources().getDrawable(R.drawable.delete_icon);
                // setCompoundDrawables draws nothing without bounds, so the icon is given its
                // minimum size first.
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                et_keyword.setCompoundDrawables(null, null, rightIcon, null);
            } else {
                et_keyword.setCompoundDrawables(null, null, null, null);
            }
        }
    };

    /**
     * Each search builds a new client with a 10000 ms timeout and a 10000 ms cache expiry. The
     * keyword is sent as typed, untrimmed and possibly empty.
     */
    private void initDate() {
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(10000);
        params.addQueryStringParameter("searchKey",et_keyword.getText().toString());
        http.send(HttpRequest.HttpMethod.POST, "http://api.app.example/v30/tutorship/teacher/search", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mDialog.dismiss();
                ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                // Status 1 carries the list, -1 forces a new login, and any other status shows the
                // server's message.
                if (result.getStatus() == 1) {
                    // The result field is turned back into a JSON string and parsed into a typed
                    // list through the TypeToken.
                    List<TeacherModel> data = JsonUtils.fromJson(result.getResult().toString(), new TypeToken<List<TeacherModel>>() {}.getType());
                    // A null or empty list shows a hint and swaps the list for the empty-state
                    // layout.
                    if (data == null || data.isEmpty() || data.size()==0) {
                        showHint(getString(R.string.main_empty_search_group), R.drawable.error_icon);
                        ll_null.setVisibility(View.VISIBLE);
                        lv_teacher.setVisibility(View.GONE);
                    } else {
                        lv_teacher.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        // Each search replaces the adapter and listener, so earlier results are
                        // dropped.
                        adapter = new TeacherAdapter(SearchTeacherActivity.this,data);
                        lv_teacher.setAdapter(adapter);
                        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // PullToRefreshListView counts its header as row 0, so position 1
                                // maps to the adapter's first teacher.
                                TeacherModel info = (TeacherModel) adapter.getItem(position-1);
                                startActivity(new Intent(SearchTeacherActivity.this,ReserveTutorshipActivity.class).putExtra("data", info.getUserId()));
                            }
                        });
                    }
                }
                else if(result.getStatus() == -1){
                    reLogin();
                } else {
                    showHint(result.getMessage(), R.drawable.error_icon);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog is closed before the no-connection hint appears.
                mDialog.dismiss();
                showHint(getString(R.string.no_connect), R.drawable.error_icon);
            }
        });
    }
}
