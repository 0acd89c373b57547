/*
 * Sends one comment or reply from the text box. The send text in the top bar is the click handler.
 * It posts the trimmed text with the token and the pid and type extras to the homework or post
 * comment URL chosen by source. Only the onOk path sets a result and finishes.
 */
package cn.alrino.oggs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 写评论：extra pid 为评论对象，type "1" 评论作业/动态、"2" 回复评论（name 为被回复人），
 * source 2 为作业评论，其他为动态评论；发表成功后 RESULT_OK 返回
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.ed_comment)
    private EditText etComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ViewUtils.inject(this);
        mPageName = getString(R.string.comment_title);
        topControl.setTitleText(getString(R.string.comment_title));
        topControl.setIvBackVisibility(View.VISIBLE);
        topControl.setTxtRightStr(getString(R.string.comment_send));
        // The send text uses a fixed colour parsed from a hex string.
        topControl.setTxtRightColor(Color.parseColor("#25D165"));
        topControl.setTxtRightVisibility(View.VISIBLE);
        topControl.setTxtRightClick(this);
        String name = getIntent().getStringExtra("name");
        // The reply hint appears only when type is "2" and a name is given; otherwise the layout's
        // own hint stays.
        if ("2".equals(getIntent().getStringExtra("type")) && name != null) {
            etComment.setHint("回复" + name + "：");
        }
    }

    @Override
    public void onClick(View v) {
        String content = etComment.getText().toString().trim();
        // Blank or whitespace-only input is stopped before any request is made.
        if (TextUtils.isEmpty(content)) {
            showHint(getString(R.string.comment_empty), R.drawable.error_icon);
            return;
        }
        RequestParams params = new RequestParams();
        // All values go in the query string even though the method is POST.
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        params.addQueryStringParameter("pid", getIntent().getStringExtra("pid"));
        params.addQueryStringParameter("type", getIntent().getStringExtra("type"));
        params.addQueryStringParameter("content", content);
        // A missing source extra reads as 0 and picks ADD_D_COMMENT; only exactly 2 picks
        // ADD_H_COMMENT.
        String url = getIntent().getIntExtra("source", 0) == 2 ? Config.ADD_H_COMMENT : Config.ADD_D_COMMENT;
        HttpUtils http = new HttpUtils(10000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                showHint(result.getMessage(), R.drawable.complete_icon);
                // RESULT_OK is set only here, so leaving with back returns RESULT_CANCELED to the
                // opener.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
