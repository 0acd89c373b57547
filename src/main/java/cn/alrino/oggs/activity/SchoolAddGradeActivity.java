/*
 * Lists the classes of a school and grade chosen earlier, which arrive as a serializable
 * UserChooseAboutInfo under "chooseinfo". The fetch goes through a BasePresenter built with
 * ClassBusiness and this activity as its IBaseView. The presenter then calls back showLoading,
 * hideLoading, bindData, showFailure or onTokenInvalidation. Tapping a class copies it into the
 * same choice object and forwards that to LastAddClassActivity, and a footer row opens
 * AddClassNewClass.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ChooseClassAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ChooseClassModel;
import cn.alrino.oggs.bean.UserChooseAboutInfo;
import cn.alrino.oggs.business.ClassBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.L;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SchoolAddGradeActivity extends BaseActivity implements IBaseView {
    @ViewInject(R.id.grade_listview)
    private ListView grade_listview;
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    private BasePresenter basePresenter;
    private List<ChooseClassModel> data;
    private ChooseClassAdapter classadapter;
    /**
     * The one selection object carried through the flow: school and grade come in on it, and class
     * fields are added before it is passed on.
     */
    private UserChooseAboutInfo tmpChoose;
    private String schoolId,gradeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_addgrade_activity);
        ViewUtils.inject(this);
        topcontrol.setTitleText(getString(R.string.select_class));
        initData();
    }

    private void initData() {
        data = new ArrayList<>();
        classadapter=new ChooseClassAdapter(this);
        Intent intent=getIntent();
        // The extras must hold "chooseinfo"; it is the source of every id sent and forwarded here.
        tmpChoose=(UserChooseAboutInfo)intent.getExtras().getSerializable("chooseinfo");
        // UserSpService is initialised before the token is read from it.
        UserSpService.init(this);
        String token=UserSpService.getStirng("token");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        gradeid=tmpChoose.getGradeCode();
        schoolId=tmpChoose.getSchoolId();
        params.addQueryStringParameter("grade",gradeid);
        params.addQueryStringParameter("schoolId",schoolId);
        PresenterOption option = new PresenterOption();
        option.setRequestUrl("http://api.app.example/v30/class/list");
        option.setParams(params);
        option.setBusiness(new ClassBusiness());
        option.setView(this);
        // The option bundles the URL, the token, grade and school parameters, the parser and this
        // view for the presenter.
        basePresenter = new BasePresenter(option);
        basePresenter.getDataFromWebServer();
        // The footer is added here, before bindData calls setAdapter, because older Android
        // releases do not show a footer added after setAdapter.
        grade_listview.addFooterView(addFootView());
    }

    private View addFootView(){
        final View footview=LayoutInflater.from(this).inflate(R.layout.school_addgrade_footview,null);
        TextView tv_add_new_class= (TextView) footview.findViewById(R.id.tv_add_new_class);
        tv_add_new_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SchoolAddGradeActivity.this,AddClassNewClass.class);
                // School and grade ids and names go as separate extras, not as the choice object.
                intent.putExtra("schoolId",tmpChoose.getSchoolId());
                intent.putExtra("gradeId",tmpChoose.getGradeCode());
                intent.putExtra("schoolName",tmpChoose.getSchoolName());
                intent.putExtra("gradeName",tmpChoose.getGradeName());
                startActivity(intent);
            }
        });
        return footview;
    }
    @Override
    public void bindData(Object object) {
        // Expects the presenter to pass a List<ChooseClassModel>. The adapter and click listener
        // are set only once data arrives.
        data = (List<ChooseClassModel>) object;
        classadapter.setData(data);
        grade_listview.setAdapter(classadapter);
        grade_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at position data.size(), so the guard skips it. With 3
                // classes, rows 0 to 2 open the next screen and a tap on row 3 does nothing here.
                if (data.size()>position){
                    L.w("position="+position);
                    Intent intent=new Intent(SchoolAddGradeActivity.this,LastAddClassActivity.class);
                    // The class id, name and code come from the model's getGradeid, getGradename
                    // and getCode.
                    tmpChoose.setClassId(data.get(position).getGradeid());
                    tmpChoose.setClassName(data.get(position).getGradename());
                    tmpChoose.setClassCode(data.get(position).getCode());
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("chooseinfo",tmpChoose);
                    intent.putExtras(bundle);
                    // The updated choice object goes into the bundle, and the next screen is
                    // started with request code 0.
                    startActivityForResult(intent,0);
                }
            }
        });
    }

    @Override
    public void getRequestCode(int requestCode) {

    }

    @Override
    public void onTokenInvalidation() {
        // When the presenter reports an invalid token, the user is sent to log in again.
        reLogin();
    }

    @Override
    public void showLoading() {
        showRequestDialog();
    }

    @Override
    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void showFailure(String msg) {
        showHint(msg, R.drawable.error_icon);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void other(String status) {

    }
}
