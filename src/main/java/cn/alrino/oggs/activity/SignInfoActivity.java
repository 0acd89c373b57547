/*
 * Shows the details of one sign entry. It reads the entry id from the launching intent and posts
 * it, with the saved token, to the sign detail endpoint. The reply fills the avatar, name, time,
 * emoji text, photo grid and voice button. onCreate injects the views and then calls
 * loadSignDetail. The xUtils callback does the rest: onStart shows the loading dialog, onSuccess
 * parses the JSON into signDetail and builds the grid, and bindDetail renders the other fields.
 * signDetail and voicePlayer are shared by the callback, the click listeners and onDestroy, which
 * stops playback.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.ggs.utillibrary.common.VoicePlayer;
import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PhotoGridAdapter;
import cn.alrino.oggs.adapter.SignPhotoAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SignDetailModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.EmojiTextView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.control.WrapperGridView;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.EmojiUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class SignInfoActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl titleControl;
    @ViewInject(R.id.img_head)
    private ImageView headImage;
    @ViewInject(R.id.txt_name)
    private TextView nameText;
    @ViewInject(R.id.txt_time)
    private TextView timeText;
    @ViewInject(R.id.txt_context)
    private EmojiTextView contentText;
    @ViewInject(R.id.pic_gridview)
    private WrapperGridView picGridView;

    @ViewInject(R.id.voice_finish_button)
    private TextView voiceButton;

    @ViewInject(R.id.ll_main)
    private LinearLayout mainLayout;


    private SignPhotoAdapter picAdapter;

    /**
     * Replaced in onCreate by the "signId" intent extra, which is null rather than "" when the
     * caller did not supply it.
     */
    private String signId = "";

    /**
     * Filled only by a successful status-1 reply, so it is still null until then; bindDetail and
     * both click listeners read it.
     */
    private SignDetailModel signDetail;

    /**
     * Created in bindDetail, so it stays null if no status-1 reply ever arrived.
     */
    private VoicePlayer voicePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        // Must follow setContentView; before this call every @ViewInject field is still null.
        ViewUtils.inject(SignInfoActivity.this);
        titleControl.setTitleText(getString(R.string.title_activity_sign_info));
        titleControl.setIvBackVisibility(View.VISIBLE);
        // Read before loadSignDetail because the request sends this value as "pid".
        signId = getIntent().getStringExtra("signId");

        loadSignDetail();
    }

    // 加载详情
    private void loadSignDetail() {
        RequestParams params = new RequestParams();
        // The token saved at login goes with the id as query parameters, even though the request
        // is a POST.
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("pid", signId);

        HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
        httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_TIMEOUT);
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.SIGN_DETAIL_URL, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The dialog was opened by showLoading in onStart, so each finished request closes
                // it on both the success and the failure path.
                loadingDialog.dismiss();
                showHint(getString(R.string.no_connect), R.drawable.error_icon);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();

                // ResultModel carries a status code, a message and a result payload, and the
                // branches below switch on the status.
                ResultModel resultModel = (ResultModel) JsonUtils.parse(arg0.result, ResultModel.class);

                // 成功
                if (resultModel.getStatus() == 1) {
                    // The payload is turned back into text and parsed again as a JSONObject to
                    // read the individual fields.
                    String result = resultModel.getResult().toString();
                    try {
                        JSONObject object = new JSONObject(result);
                        signDetail = new SignDetailModel();
                        // The opt* getters never throw: a missing key gives "" for strings and 0
                        // for timeCreated, so absent fields render as blank text.
                        signDetail.setHeadUrl(object.optString("headUrl"));
                        signDetail.setNameClass(object.optString("nameClass"));
                        signDetail.setTimeCreated(object.optLong("timeCreated"));
                        signDetail.setContent(object.optString("content"));
                        signDetail.setVoice(object.optString("voice"));
						
						/*
						 * 加载图片信息
						 */
                        JSONArray jsonArray = object.getJSONArray("pics");

                        // getJSONArray just above throws when "pics" is missing, which jumps to
                        // the catch, so the grid is skipped and bindDetail still runs with the
                        // fields set so far.
                        List<String> imgUrlList = new ArrayList<>();

                        // An empty array leaves the grid without an adapter and leaves imgUrl
                        // unset, so no photos are shown.
                        if (jsonArray.length() != 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                imgUrlList.add(jsonObject.optString("pic"));
                            }
                            signDetail.setImgUrl(imgUrlList);

                            picAdapter = new SignPhotoAdapter(SignInfoActivity.this);
                            picAdapter.setPhotos(imgUrlList);
                            // Set before the adapter and column count so the custom grid lays out
                            // all rows at once; for example, 5 photos in 3 columns make 2 rows.
                            picGridView.expanded = true;
                            picGridView.setAdapter(picAdapter);
                            picGridView.setColumns(3);

                            // Tapping a thumbnail opens the browser with the whole URL list and
                            // the tapped index, so browsing starts at that photo.
                            picAdapter.setOnPhotoClickListener(new PhotoGridAdapter.OnPhotoClickListener() {

                                @Override
                                public void onPhotoClick(int position) {
                                    Intent intent = new Intent(
                                            SignInfoActivity.this,
                                            PhotoBrowseActivity.class);
                                    intent.putStringArrayListExtra("photoUrl",
                                            (ArrayList<String>) signDetail
                                                    .getImgUrl());
                                    intent.putExtra("pos", position);
                                    startActivity(intent);
                                }
                            });
                        }


                    } catch (JSONException e) {

                    }

                    // Runs after the try block whether or not parsing failed, as long as the
                    // status was 1.
                    bindDetail();
                } else if (resultModel.getStatus() == -1) {
                    // Status -1 means the token was rejected, -2 means the account is invalid, and
                    // any other code shows the server message.
                    handleTokenInvalid();
                } else if (resultModel.getStatus() == -2) {
                    ActivityHelper.handleAccountInvalid(SignInfoActivity.this);
                } else {
                    showHint(resultModel.getMessage(), R.drawable.error_icon);
                }

            }
        });
    }

    private void bindDetail() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.small_famale).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();

        // The suffix is appended to the stored avatar URL, and the image uses the application's
        // shared head-image options.
        ImageLoader.getInstance().displayImage(
                signDetail.getHeadUrl() + ApiConstants.HEAD_IMAGE_SUFFIX, headImage,
                MainApplication.getInstance().getHeadImageOptions());

        nameText.setText(signDetail.getNameClass());
        // A missing timeCreated parses as 0, which is formatted like any other timestamp.
        String time = DateUtil.format(new Long(signDetail.getTimeCreated()));
        timeText.setText(time);
        // The stored content is decoded first and then converted to emoji before the emoji view
        // renders it.
        String emContext = EmojiUtil.toEmoji(EmojiUtil.decode(signDetail.getContent()));
        contentText.setEmojiText(emContext);
        // 语音播放器
        voicePlayer = new VoicePlayer();

        // optString gives "" for a missing voice field, so the button stays in its layout state
        // and no listener is attached.
        if (!signDetail.getVoice().isEmpty()) {
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    voicePlayer.play(signDetail.getVoice());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The catch also covers voicePlayer still being null when bindDetail never ran.
            voicePlayer.stop();
        } catch (Exception e) {

        }
    }

}
