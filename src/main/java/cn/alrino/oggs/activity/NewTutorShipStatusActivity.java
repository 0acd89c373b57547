/*
 * Fetches the tutorship records for the stored token from the server and lists them, each row
 * showing a picture, title, grade and subject, time, a status label and a header that appears on
 * at most one of the first two rows. getTutorshipList posts the token, parses the reply into data
 * and hands that same list to a fresh adapter, so the adapter and the click handler read one
 * shared list. A row tap then routes on the record's status to PrecontractChattingActivity, an IM
 * chat with the teacher, or CoachCommentinfoActivity, storing the record's pid in MainApplication
 * before each launch.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.ImageUtils;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class NewTutorShipStatusActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl topControl;

    @ViewInject(R.id.lv_tutorship)
    private ListView lv_tutorship;

    @ViewInject(R.id.ll_null)
    private LinearLayout ll_null;

    /**
     * Replaced on each successful load; the item click handler reads it by position, which matches
     * the adapter's rows because the adapter is given this same list reference.
     */
    private List<NewTutorShipListModel> data;

    /**
     * Teacher VoIP account and name of the last tapped row, overwritten on each tap with status 2
     * to 8 and passed on to the chat or comment screen.
     */
    private String contactid;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tutorship_status);
        ViewUtils.inject(this);
        topControl.setTitleText(getString(R.string.tutorship_toptile));
        topControl.setIvBackVisibility(View.VISIBLE);
        mPageName = getString(R.string.tutorship_toptile);
        getTutorshipList();
    }

    /**
     * Each call rebuilds the adapter and the item click listener, so the click behaviour always
     * reflects the state at the time of the latest load.
     */
    private void getTutorshipList() {
        UserSpService.init(this);
        String token = UserSpService.getStirng("token");
        RequestParams params = new RequestParams();
        // The token travels as a query-string parameter of the POST rather than in the body.
        params.addQueryStringParameter("token", token);
        // Both the timeout and the cache expiry are 10 * 1000 ms, that is ten seconds.
        HttpUtils http = new HttpUtils(10 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/tutorship/mylist", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showRequestDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog is closed only when it exists and is showing, so a failure with no
                // open dialog just shows the toast.
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                ToastUtils.showMessage("网络请求失败,请稍后重试!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                // Only status 1 is handled; any other status leaves data, the adapter and the
                // visibility of both views as they were.
                ResultModel result = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                if (result.getStatus() == 1) {
                    System.out.println(result.getResult().toString());
                    // The result field is turned back into a string and parsed a second time, now
                    // as a list of NewTutorShipListModel via a Gson TypeToken, since the first
                    // parse only produced ResultModel.
                    data = (List<NewTutorShipListModel>) JsonUtils.fromJson(result.getResult().toString(), new TypeToken<List<NewTutorShipListModel>>() {
                    }.getType());
                    NewTutorShipListAdapter adapter = new NewTutorShipListAdapter(NewTutorShipStatusActivity.this, data);
                    lv_tutorship.setAdapter(adapter);
                    // An empty list shows ll_null in place of the ListView; the adapter is set
                    // before this check, so the hidden ListView simply has zero rows.
                    if (data.size() == 0) {
                        ll_null.setVisibility(View.VISIBLE);
                        lv_tutorship.setVisibility(View.GONE);
                    } else {
                        ll_null.setVisibility(View.GONE);
                        lv_tutorship.setVisibility(View.VISIBLE);
                        // The listener is chosen once per load: if isYunTxSucceed is false at that
                        // moment, every tap only shows a maintenance toast until the next reload,
                        // even if the flag later turns true.
                        if(!MainApplication.getInstance().isYunTxSucceed()){
                            lv_tutorship.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ToastUtils.showMessage("功能维护中,请稍后重试!");
                                }
                            });
                        }else {
                            lv_tutorship.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                    // Routes on getStatus, a different field from the
                                    // getTutorshipStatus the adapter displays; statuses 1 to 8
                                    // each launch a screen and any other value does nothing. For
                                    // example a status 2 row sets pid, takes the teacher's VoIP
                                    // account and name, and opens the chat with the string "2" and
                                    // the whole record.
                                    switch (data.get(pos).getStatus()) {
                                        // Passes no extras, so the pid stored in MainApplication
                                        // is the only record-specific value set for this screen.
                                        case 1:
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            Intent intent1 = new Intent(NewTutorShipStatusActivity.this, PrecontractChattingActivity.class);
                                            startActivity(intent1);
                                            break;
                                        // Statuses 2 to 5 differ only in the status string passed,
                                        // "2" through "5"; the order of setting pid and reading
                                        // the teacher does not matter since all happen before the
                                        // launch.
                                        case 2:
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            CCPAppManager.startIMChattingActionFromTutorList(NewTutorShipStatusActivity.this, contactid, username, "2", data.get(pos));
                                            break;
                                        case 3:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            CCPAppManager.startIMChattingActionFromTutorList(NewTutorShipStatusActivity.this, contactid, username, "3", data.get(pos));
                                            break;
                                        case 4:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            CCPAppManager.startIMChattingActionFromTutorList(NewTutorShipStatusActivity.this, contactid, username, "4", data.get(pos));
                                            break;
                                        case 5:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            CCPAppManager.startIMChattingActionFromTutorList(NewTutorShipStatusActivity.this, contactid, username, "5", data.get(pos));
                                            break;
                                        // Statuses 6 to 8 pass pid, contactid and username as
                                        // extras and also store pid in MainApplication before
                                        // startActivity.
                                        case 6:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            Intent intent6 = new Intent(NewTutorShipStatusActivity.this, CoachCommentinfoActivity.class);
                                            intent6.putExtra("pid", data.get(pos).getPid());
                                            intent6.putExtra("contactid", contactid);
                                            intent6.putExtra("username", username);
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            startActivity(intent6);

                                            break;
                                        case 7:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            Intent intent7 = new Intent(NewTutorShipStatusActivity.this, CoachCommentinfoActivity.class);
                                            intent7.putExtra("pid", data.get(pos).getPid());
                                            intent7.putExtra("contactid", contactid);
                                            intent7.putExtra("username", username);
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            startActivity(intent7);
                                            break;

                                        case 8:
                                            contactid = data.get(pos).getTeacher().getVoipAccount();
                                            username = data.get(pos).getTeacher().getName();
                                            Intent intent8 = new Intent(NewTutorShipStatusActivity.this, CoachCommentinfoActivity.class);
                                            intent8.putExtra("pid", data.get(pos).getPid());
                                            intent8.putExtra("contactid", contactid);
                                            intent8.putExtra("username", username);
                                            MainApplication.getInstance().setPid(data.get(pos).getPid());
                                            startActivity(intent8);
                                            break;

                                    }
                                }
                            });
                        }

                    }
                }
            }

        });
    }

    /**
     * The first onResume follows onCreate directly, so opening the screen runs getTutorshipList
     * from both, and every later return to the foreground fetches the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTutorshipList();
    }

    /**
     * lv_tutorship的适配器
     */
    private class NewTutorShipListAdapter extends BaseAdapter {

        /**
         * Inflater built once from the context given to the constructor and reused for every new
         * row.
         */
        private LayoutInflater inflater;

        /**
         * Shadows the activity's data field but refers to the same list object passed in.
         */
        private List<NewTutorShipListModel> data;

        private Context context;

        public NewTutorShipListAdapter(Context context, List<NewTutorShipListModel> data) {
            this.context = context;
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so getView is never reached for it.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? 0 : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
            // only when convertView is null; a reused row keeps its old values, so every bound
            // field below must be set on each call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_new_tutor_status, null);
                holder.tv_tutor_time = (TextView) convertView.findViewById(R.id.tv_tutor_time);
                holder.tv_title_content = (TextView) convertView.findViewById(R.id.tv_title_content);
                holder.rl_tutor_status = (RelativeLayout) convertView.findViewById(R.id.rl_tutor_status);
                holder.tv_tutor_status = (TextView) convertView.findViewById(R.id.tv_tutor_status);
                holder.tv_grades_subject = (TextView) convertView.findViewById(R.id.tv_grades_subject);
                holder.iv_tutor_photo = (ImageView) convertView.findViewById(R.id.iv_tutor_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty or null picture URL shows the bundled placeholder; otherwise the shared
            // image loader fills the view from the URL.
            if (TextUtils.isEmpty(data.get(position).getPic())) {
                holder.iv_tutor_photo.setImageResource(R.drawable.deauflt_squer_nopic);
            } else {
                ImageUtils.mImageLoader.displayImage(data.get(position).getPic(), holder.iv_tutor_photo);
            }
            holder.tv_title_content.setText(data.get(position).getTitle());
            // Grades and subject are joined with one space, so "Grade 3" and "Math" show as "Grade
            // 3 Math".
            holder.tv_grades_subject.setText(data.get(position).getGrades() + " " + data.get(position).getSubject());
            // The raw time value goes through DateUtil.toTime before FormatBBSTime turns it into
            // display text.
            holder.tv_tutor_time.setText(DateUtil.FormatBBSTime(DateUtil.toTime(data.get(position).getTime())));
            setTutorStatus(position, holder.tv_tutor_status);
            setTopTitleVisible(position, holder.rl_tutor_status);
            return convertView;
        }

        /**
         * Label for getTutorshipStatus: 1, 2 and 3 each get a string resource and an ARGB colour
         * whose leading ff makes it fully opaque, with 1 using one colour and 2 and 3 sharing
         * another; values outside 1 to 3 leave the text and colour untouched.
         */
        private void setTutorStatus(int position, TextView tv_tutor_status) {
            switch (data.get(position).getTutorshipStatus()) {
                case 1:
                    tv_tutor_status.setText(getString(R.string.tutoring_hint));
                    tv_tutor_status.setTextColor(0xffefa319);
                    break;
                case 2:
                    tv_tutor_status.setText(getString(R.string.tutor_cancel_hint));
                    tv_tutor_status.setTextColor(0xff9e9e9e);
                    break;
                case 3:
                    tv_tutor_status.setText(getString(R.string.main_contact));
                    tv_tutor_status.setTextColor(0xff9e9e9e);
                    break;
            }

        }

        private class ViewHolder {
            TextView tv_tutor_time;
            TextView tv_title_content;
            RelativeLayout rl_tutor_status;
            TextView tv_tutor_status;
            TextView tv_grades_subject;
            ImageView iv_tutor_photo;
        }

        /**
         * 设置头担字段的显示时机
         */
        private void setTopTitleVisible(int position, RelativeLayout rl_tutor_status) {
            // Later checks override earlier ones, so only the final outcome counts. Traced, row 0
            // shows the header exactly when its tutorshipStatus is not 1; row 1 shows it only when
            // row 0 has status 1 and row 1 does not; every row from 2 on hides it. For statuses
            // [1, 2, 2] the header appears on row 1 only, for [3, 1] on row 0 only, and for [1, 1]
            // on none.
            if(data.get(position).getTutorshipStatus() == 1){
                rl_tutor_status.setVisibility(View.GONE);
            }
            if (position == 0 && !(data.get(position).getTutorshipStatus() == 1)) {
                rl_tutor_status.setVisibility(View.VISIBLE);
            }
            if (position > 0 && !(data.get(position).getTutorshipStatus() == 1)) {
                rl_tutor_status.setVisibility(View.VISIBLE);
            }
            if (position > 0 && !(data.get(0).getTutorshipStatus() == 1)) {
                rl_tutor_status.setVisibility(View.GONE);
            }
            // Hides the header when a row has the same status as the row above; for position 1
            // this is already implied by the checks before it, since row 1 stays visible only when
            // row 0 is 1 and row 1 is not.
            if (position > 0 && data.get(position).getTutorshipStatus() == data.get(position - 1).getTutorshipStatus()) {
                rl_tutor_status.setVisibility(View.GONE);
            }
            // Limits the header to the first two rows whatever the statuses are.
            if (position > 1) {
                rl_tutor_status.setVisibility(View.GONE);
            }
        }

    }
}
