/*
 * Screen for writing a short signature on a homework item, with optional attached images and one
 * recorded voice clip, then posting it to the homework-sign endpoint. If nothing is attached, the
 * post is sent at once; otherwise the image paths and voice path are handed to MainApplication and
 * UpLoadService, and the post waits for one of three broadcasts. Each broadcast reads the uploaded
 * ids back from MainApplication into picIds and voiceId before calling postHomework. The image
 * list is kept in sync through EventBus events and a Handler given to the grid adapter, and the
 * voice clip comes back from RecordActivity via onActivityResult. The receivers and the EventBus
 * registration are created in onCreate and must be released in onDestroy.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.ggs.utillibrary.common.VoicePlayer;
import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PublishedDynamicAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.HomeworkToSignModel;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.app.ActivityStack;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.AnalyticsUtil;
import cn.alrino.oggs.util.EmojiUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, layout listener for keyboard detection, dialog button callback
 * and EventBus subscriber, so many unrelated callbacks share the fields below.
 */
public class HomeworkToSignActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, IButtonClickListener, IEventBusListerner {

    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.ed_comment)
    private EditText etComment;
    @ViewInject(R.id.iv_smile)
    private ImageView ivSmile;
    @ViewInject(R.id.ll_face_container)
    private LinearLayout llFaceContainer;
    @ViewInject(R.id.vPager)
    private ViewPager viewPager;
    @ViewInject(R.id.ll_button)
    private LinearLayout llButton;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rlRoot;
    @ViewInject(R.id.sv)
    private ScrollView scrollView;

    @ViewInject(R.id.ll_emoji)
    private LinearLayout llEmoji;

    @ViewInject(R.id.gv)
    private NoScrollGridView gridView;

    @ViewInject(R.id.voice_button)
    private TextView voiceButton;
    @ViewInject(R.id.voice_finish_button)
    private TextView voiceFinishButton;
    @ViewInject(R.id.del_button)
    private ImageView delButton;


    /**
     * True means the next smiley tap opens the emoji panel; false means the panel is open and the
     * next tap returns to the keyboard.
     */
    private Boolean isShowFacePanel = true;// 是否显示表情面板
    /**
     * Backs the image grid adapter and decides which upload branch submitHomework takes; entries
     * are cast to ImageModel when submitting.
     */
    private List<Object> selectList = new ArrayList<Object>();


    private PublishedDynamicAdapter setImageAdapter;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Each receiver is registered in onCreate and unregistered in onDestroy; they all end in
     * postHomework.
     */
    private PicUploadReceiver picReceiver;//图片上传广播
    private VoiceUploadReceiver voiceReceiver;//语音上传广播
    private PicAndVoiceUploadReceiver picAndVoiceReceiver;//图片和语音都上传广播

    /**
     * Both ids start empty and are sent as empty query values when nothing was uploaded; only the
     * receivers fill them from MainApplication.
     */
    private String voiceId = "";//语音id
    private String picIds = "";//图片id
    /**
     * Mirrors selectList as ImageModel objects and is the list pushed to MainApplication as the
     * images to upload.
     */
    private ArrayList<ImageModel> PicLists = new ArrayList<ImageModel>();
    // 记录所有的图片路径
    private List<String> picIdList = new ArrayList<>();

    private String voicePath = "";//语音路径
    private boolean hasVoice;//是否有语音

    /**
     * Carries the typed content and the picture paths; it is stored in MainApplication before an
     * upload so the service can read it.
     */
    private HomeworkToSignModel homeworkModel = new HomeworkToSignModel();

    /**
     * These action strings must match what the upload side broadcasts, or postHomework is never
     * reached after an upload.
     */
    public final String picUploadFinishAction = "pic_upload_finish";
    public final String voiceUploadFinishAction = "voice_upload_finish";
    public final String bothUploadFinishAction = "voice_and_pic_upload_finish";

    /**
     * 此处的图片广播通知上传的图片都上传完成了
     */
    private class  PicUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // The ids come from MainApplication, not from the intent, so the upload side must
                // store them there before broadcasting.
                picIds = MainApplication.getInstance().getPicIds();
                postHomework();
            }catch (Exception e){
                System.out.println("获取拼接好的图片id失败");
            }
        }
    }


    /**
     * 语音广播
     */
    private class  VoiceUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // Only voiceId is refreshed here; picIds stays empty, which is the voice-only
                // case.
                voiceId = MainApplication.getInstance().getVoiceId();
                postHomework();
            }catch (Exception e){
                System.out.println("获取语音id失败");
            }
        }
    }


    /**
     * 语音和图片都上传完毕的广播
     */
    private class  PicAndVoiceUploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // Both ids are read before posting, matching the case where images and voice were
                // uploaded together.
                picIds = MainApplication.getInstance().getPicIds();
                voiceId = MainApplication.getInstance().getVoiceId();
                postHomework();
            }catch (Exception e){
                System.out.println("获取拼接好的图片id和语音id失败");
            }
        }
    }



    /**
     * Must run after ViewUtils.inject, since every injected view is used here.
     */
    private void initViews() {
        topControl.setTitleText(getString(R.string.homework_to_sign));
        topControl.setTxtLeftStr(getString(R.string.cancel_str));
        topControl.setTxtLeftColor(Color.parseColor("#b9b9b9"));
        topControl.setTxtRightStr(getString(R.string.release));
        topControl.setTxtRightVisibility(View.VISIBLE);
        topControl.setTxtRightColor(Color.parseColor("#25D165"));
        topControl.setTxtRightClick(this);
        topControl.setTxtLeftClick(this);

        etComment.setHintTextColor(Color.parseColor("#b9b9b9"));
        etComment.setOnClickListener(this);
        // Registers onGlobalLayout, which fires on every layout pass and drives the keyboard and
        // emoji bar visibility.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        EmojiUtil.getInstance().init(this, llEmoji, viewPager, etComment); // 初始化表情
        // The adapter is given the handler so removal messages can come back to this activity; the
        // trailing 0 is passed through as is.
        setImageAdapter = new PublishedDynamicAdapter(this, selectList, handler, 0);
        gridView.setAdapter(setImageAdapter);

        // Clears any image list left in the application object by an earlier screen, so the upload
        // starts from this screen's own selection.
        MainApplication.getInstance().setUploadImages((List)null);
    }

    /**
     * 提交作业
     */
    private void submitHomework(){

        //没有图片和语音时直接提交
        if(selectList.size() < 1 && TextUtils.isEmpty(voicePath)){
            // With no image and no voice path, the ids are still empty strings and only the text
            // content is posted.
            postHomework();
            return;
        }

        // Both present: paths are copied out of selectList, stored with the voice path in
        // MainApplication, and the service is started with code 5.
        if(selectList.size() > 0 && !TextUtils.isEmpty(voicePath)) {//表示有图片和语音
            // Cleared first so a second submit does not append the same paths twice.
            picIdList.clear();
            // 将所有的图片路径取出
            for(int i = 0;i<selectList.size();i++){
                ImageModel imgModel = (ImageModel) selectList.get(i);
                String path = imgModel.path;
                picIdList.add(path);
            }

            // The model holds a reference to picIdList, so later clears of that list also change
            // what the model carries.
            homeworkModel.setPicList(picIdList);
            MainApplication.getInstance().setHomeworkToSignModel(homeworkModel);
            MainApplication.getInstance().setVoicePath(voicePath);
            //此处需要UpLoadService处理
            UpLoadService.startUpload(HomeworkToSignActivity.this, "UPLOAD_ALL",5);
        } else if(selectList.size() > 0) {//只有图片
            picIdList.clear();
            // 将所有的图片路径取出
            for(int i = 0;i<selectList.size();i++){
                ImageModel imgModel = (ImageModel) selectList.get(i);
                String path = imgModel.path;
                picIdList.add(path);
            }

            homeworkModel.setPicList(picIdList);
            MainApplication.getInstance().setHomeworkToSignModel(homeworkModel);
            // Images only: the voice path is not stored, and the service is started with code 3.
            UpLoadService.startUpload(HomeworkToSignActivity.this, "UPLOAD_ALL",3);
        } else {//只有语音
            MainApplication.getInstance().setVoicePath(voicePath);
            // Voice only: just the voice path is stored, and the service is started with code 4.
            UpLoadService.startUpload(HomeworkToSignActivity.this, "UPLOAD_ALL", 4);
        }
    }

    /**
     * Builds a POST with token, pid (the workId extra), content, voice and picIds, all as query
     * parameters, and handles the JSON status in the callback.
     */
    private void postHomework() {
        // The helper is initialised each call before the stored token is read.
        PreferenceHelper.init(HomeworkToSignActivity.this);
        String token = PreferenceHelper.getString("token");
        final String workId = getIntent().getStringExtra("workId");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pid", workId);
        params.addQueryStringParameter("content", homeworkModel.getContent());
        params.addQueryStringParameter("voice", voiceId);
        params.addQueryStringParameter("picIds", picIds);
        HttpUtils utils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
        utils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
        utils.send(HttpRequest.HttpMethod.POST, ApiConstants.HOMEWORK_SIGN_URL, params, new RequestCallBack<String>() {
            @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Status 1 is success, -1 an expired token, -2 a forced logout, and any other
                    // value shows the server message as an error.
                    ResultModel model = (ResultModel) JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                    if (model.getStatus() == 1) {
                        showToast(model.getMessage(),R.drawable.complete_icon);
                        String sign = getIntent().getStringExtra("signType");
                        Intent intent = null;
                        // signType "1" closes any open NewHomeWorkActivity, broadcasts with the
                        // same intent, and starts a fresh NewHomeWorkActivity; "2" instead returns
                        // workId to HomeWorkDetailActivity with result code 200.
                        if(sign.equals("1")){
                            ActivityStack.getInstance().finishActivity(NewHomeWorkActivity.class);
                            intent = new Intent(HomeworkToSignActivity.this, NewHomeWorkActivity.class);
                            sendBroadcast(intent);
                            startActivity(intent);
                        } else if(sign.equals("2")) {
                            intent = new Intent(HomeworkToSignActivity.this, HomeWorkDetailActivity.class);
                            intent.putExtra("workId", workId);
                            setResult(200, intent);
                        }


                        // The local recording is deleted only when a voice file exists and an id
                        // came back, so a failed voice upload keeps the file.
                        if(!voicePath.isEmpty() && !voiceId.isEmpty()) {
                            //删除录音文件
                            voicePlayer.deleteFile(voicePath);
                        }
                        // Runs for either signType, after the result and any file cleanup have
                        // been set.
                        finish();
                    } else if(model.getStatus() == -1) {
                        handleTokenExpired();
                    } else if (model.getStatus() == -2) {
                        ActivityHelper.handleForceLogout(HomeworkToSignActivity.this);
                    } else {
                        showToast(model.getMessage(),R.drawable.error_icon);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    showToast("网络有误。请稍后重试",R.drawable.error_icon);
                }
            });
    }

    /**
     * 退出对话框的按钮回调
     * @param position 按钮位置 0退出 1取消
     */
    @Override
    public void clickButton(int position, int flag) {
        // Position 0 confirms leaving and hides the keyboard before finishing; position 1 only
        // closes the dialog; the flag argument is not used.
        switch (position) {
            case 0:
                DialogManager2.getInstance().dismiss();
                EmojiUtil.getInstance().hideKeyboard();
                finish();
                break;
            case 1:
                DialogManager2.getInstance().dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is the RecordActivity launch from voiceOnClick; a matching result replaces
        // voicePath and hasVoice.
        if (requestCode == 200 && resultCode == 200 && data.getExtras() != null) {
            voicePath = data.getExtras().getString("voice");
            hasVoice = data.getExtras().getBoolean("hasVoice");
        }

        // Runs for every result, so the voice controls always reflect hasVoice: record button when
        // false, play and delete buttons when true.
        if(!hasVoice) {
            voiceButton.setVisibility(View.VISIBLE);
            delButton.setVisibility(View.GONE);
            voiceFinishButton.setVisibility(View.GONE);
        } else {
            voiceFinishButton.setVisibility(View.VISIBLE);
            delButton.setVisibility(View.VISIBLE);
            voiceButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Read once here for the back-button check; the publish branch reads the text again.
        String content = etComment.getText().toString();
        switch (v.getId()) {
            case R.id.ed_comment:
                isShowFacePanel = true;
                llFaceContainer.setVisibility(View.GONE);
                ivSmile.setImageResource(R.drawable.emoji_smil);
                break;
            case R.id.txt_left:
                // Leaving with text typed asks for confirmation through clickButton; an empty box
                // finishes at once.
                if (content.length() > 0) {
                    DialogManager2.getInstance().show(this,
                            getString(R.string.quit_this_editor), getString(R.string.cancel_str),
                            getString(R.string.quit), 0);
                    DialogManager2.getInstance().setButtonClickListener(this);
                } else {
                    finish();
                }
                break;
            case R.id.txt_right:
                try {

                    content = etComment.getText().toString();
                    // Encoding to GBK and decoding as ISO-8859-1 maps each byte to one char, so
                    // the length counts GBK bytes: a Chinese character counts 2, an ASCII one 1.
                    String str = new String(content.getBytes("GBK"), "ISO8859_1");
                    if (TextUtils.isEmpty(content)) {
                        showToast("请输入作业签字的内容",R.drawable.error_icon);
                        return;
                    }
                    // The 20-byte limit allows 10 Chinese characters or 20 ASCII ones, e.g. "好好学习"
                    // counts 8 and passes.
                    if(str.length() < 1 || str.length() > 20 ) {
                        showToast("请输入10字以内的签字内容",R.drawable.error_icon);
                        return;
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // If the encoding throws, the checks above are skipped and the text is submitted
                // unchecked.
                homeworkModel.setContent(content);
                submitHomework();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onPageStart(ApiConstants.PAGE_HOMEWORK_TO_SIGN);
        setContentView(R.layout.activity_homework_to_sign);
        ViewUtils.inject(this);
        initViews();
        // Registration must pair with the unregister in onDestroy, since the bus holds this
        // activity as a listener.
        eventBus.register(this);

        // 注册图片上传完成广播
        picReceiver = new PicUploadReceiver();
        // Each filter holds one action, so each broadcast reaches only its receiver and triggers
        // one post.
        IntentFilter picFilter = new IntentFilter();
        picFilter.addAction(picUploadFinishAction);
        registerReceiver(picReceiver, picFilter);

        voiceReceiver = new VoiceUploadReceiver();
        IntentFilter voiceFilter = new IntentFilter();
        voiceFilter.addAction(voiceUploadFinishAction);
        registerReceiver(voiceReceiver, voiceFilter);

        picAndVoiceReceiver = new PicAndVoiceUploadReceiver();
        IntentFilter picvoiceFilter = new IntentFilter();
        picvoiceFilter.addAction(bothUploadFinishAction);
        registerReceiver(picAndVoiceReceiver, picvoiceFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching a finished activity.
        eventBus.unregister(this);

        unregisterReceiver(picReceiver);

        unregisterReceiver(voiceReceiver);

        unregisterReceiver(picAndVoiceReceiver);

        //停止播放语音
        try{
            // Any exception from checking or stopping playback is swallowed so teardown still
            // completes.
            if(voicePlayer.isPlaying()) {
                voicePlayer.stop();

            }
         }catch (Exception e){

         }

    }

    /**
     * 图片选择变化时通知
     * @param obj
     */
    @Override
    public void onEventMainThread(EventBusModel obj) {
        // Only events tagged with the name PublishedClassCircleActivity are handled; all others
        // are ignored.
        if (null == obj) {
            return;
        }
        if ("PublishedClassCircleActivity".equals(obj.getActivityName())) {
            // Type -1 replaces the whole selection with the given list, in both selectList and
            // PicLists.
            if (-1 == obj.getType()) {
                List<Object> lists = (List<Object>) obj.getObj();
                selectList.clear();
                selectList.addAll(lists);
                PicLists.clear();
                PicLists.addAll((List) lists);
                MainApplication.getInstance().setUploadImages(PicLists);
                setImageAdapter.notifyDataSetChanged();
            } else if (-2 == obj.getType()) {
                ImageModel imageModel = new ImageModel();
                imageModel.path = (String) obj.getObj();
                if(!TextUtils.isEmpty(imageModel.path)) {
                    imageModel.isChecked = true;
                    selectList.add(imageModel);
                    PicLists.add(imageModel);
                    MainApplication.getInstance().setUploadImages(PicLists);
                    setImageAdapter.notifyDataSetChanged();
                }
            } else if (-3 == obj.getType()) {
                ImageModel imageModel = new ImageModel();
                selectList.add(imageModel);
                PicLists.add(imageModel);
                MainApplication.getInstance().setUploadImages(PicLists);
                setImageAdapter.notifyDataSetChanged();
            } else {
                // Any other type is treated as an index into the adapter and PicLists; the list is
                // re-published and the grid refreshed.
                ImageModel imageModel1 = (ImageModel) setImageAdapter.getItem(obj.getType());
                ImageModel imageModel2 =  PicLists.get(obj.getType());
                MainApplication.getInstance().setUploadImages(PicLists);
                setImageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 自动刷新表情面板可能会调用多次。
     */
    @Override
    public void onGlobalLayout() {
        // 监听键盘高度改变，当高度差大于300视为键盘弹起
        if (rlRoot.getRootView().getHeight() - rlRoot.getHeight() > 300) {
            // The check measures the gap between the window root and rlRoot in pixels; a gap over
            // 300 is taken as the soft keyboard being shown.
            llButton.setVisibility(View.VISIBLE);
            isShowFacePanel = true;
        } else {
            // Keyboard hidden: the button bar stays visible only while the emoji panel is open,
            // and the flag is set so the next smiley tap matches the panel state.
            if (llFaceContainer.getVisibility() == View.GONE) {
                isShowFacePanel = true;
                llButton.setVisibility(View.GONE);
            } else {
                isShowFacePanel = false;
                llButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with text typed shows the quit dialog and consumes the key; otherwise the default
        // handling decides.
        boolean bool = true;
        if (etComment.getText().toString().length() > 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogManager2.getInstance().show(this,
                    getString(R.string.quit_this_editor), getString(R.string.cancel_str),
                    getString(R.string.quit), 0);
            DialogManager2.getInstance().setButtonClickListener(this);
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen starts with the emoji panel closed and the smiley icon shown.
        isShowFacePanel = true;
        llFaceContainer.setVisibility(View.GONE);
        ivSmile.setImageResource(R.drawable.emoji_smil);
    }

    /**
     * 点击表情
     */
    @OnClick(R.id.iv_smile)
    public void showSmile(View v) {
        // Toggles between emoji panel and keyboard, swapping the icon so it shows what the next
        // tap switches to.
        if (isShowFacePanel) {
            isShowFacePanel = false;
            llFaceContainer.setVisibility(View.VISIBLE);
            EmojiUtil.getInstance().hideKeyboard();
            ivSmile.setImageResource(R.drawable.keyboard);
        } else {
            isShowFacePanel = true;
            llFaceContainer.setVisibility(View.GONE);
            EmojiUtil.getInstance().showKeyboard();
            ivSmile.setImageResource(R.drawable.emoji_smil);
        }

    }

    /**
     * 点击语音
     */
    @OnClick(R.id.voice_button)
    public void voiceOnClick(View v){

        Intent intent = new Intent(HomeworkToSignActivity.this, RecordActivity.class);
        // Request code 200 is what onActivityResult checks for the recording result.
        startActivityForResult(intent, 200);

    }

    @OnClick(R.id.del_button)
    public void delVoice(View v) {
        // With no recording path this does nothing; otherwise playback stops and the file is
        // deleted before the state is reset.
        if(!voicePath.isEmpty()) {
            delButton.setVisibility(View.GONE);
            voiceFinishButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            voicePlayer.stop();
            voicePlayer.deleteFile(voicePath);
            // Resetting the path makes submitHomework treat the post as having no voice.
            voicePath = "";
            hasVoice = false;
        }

    }

    @OnClick(R.id.voice_finish_button)
    public void voicePlay(View v) {
        // Plays whatever voicePath holds; the play button is shown only after a recording result
        // with hasVoice true.
        voicePlayer.play(voicePath);
    }

    /**
     * Declared after its users but initialised with the object, so it exists before onCreate runs.
     */
    private VoicePlayer voicePlayer = new VoicePlayer();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 removes the image at index arg1 from selectList and refreshes the grid; other
            // message codes are ignored.
            switch (msg.what) {
                case 1:
                    selectList.remove(msg.arg1);
                    setImageAdapter.notifyDataSetChanged();
                    break;
            }
        }

    };


}
