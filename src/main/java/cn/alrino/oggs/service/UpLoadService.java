/*
 * Runs uploads as a started service, starting each HTTP request from the previous one's callback,
 * so files and posts go out one at a time. For signing media, onStartCommand builds one file list,
 * pictures first and then the voice file. uploadNext walks that list by index and collects the
 * returned ids, and finishUpload stores them and broadcasts. For school circle posts, publishNext
 * rereads the cache at every step, removes each post that succeeds and counts the failures left at
 * the head. A failed file or post is logged and skipped, and is not retried in the same run.
 */
package cn.alrino.oggs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.PublishedDynamicModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.CacheUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.L;

/**
 * 后台上传：作业签字的图片（类型 3）、语音（类型 4）或两者（类型 5）逐个传到 upload，
 * 图片编号（逗号分隔）和语音编号放回 MainApplication，再发对应的上传完成广播；
 * 学校圈动态（类型 2）：把发表页缓存（"publicSchoolCircle"）里的动态逐条连图片发到 dynamic/publish，
 * 发出的移出缓存，全部发出发 POSTDYNAMIC_COMPLETE，否则发 POSTDYNAMIC_FAIL（extra postion）。
 * dynamicType、circleType、uploadState 为列表页记下的当前动态种类、圈子（"1" 班级，"2" 学校）和上传状态。
 */
public class UpLoadService extends Service {
    public static String dynamicType = "1";
    public static String circleType = "1";
    public static String uploadState = "0";

    /**
     * These values match the "type" extra; any other value is logged and stops the service for
     * that start id.
     */
    public static final int TYPE_SCHOOL_CIRCLE = 2, TYPE_PIC = 3, TYPE_VOICE = 4, TYPE_PIC_AND_VOICE = 5;

    private static final String SCHOOL_CIRCLE_CACHE = "publicSchoolCircle";

    /**
     * Ids collected during one media run; they are cleared when a run starts and read by
     * finishUpload.
     */
    private final List<String> picIds = new ArrayList<>();
    private String voiceId = "";

    public static void startUpload(Context context, String action, int type) {
        startUpLoad(context, action, 0, type);
    }

    /**
     * position is used only on the school circle path, where it is sent back in the result
     * broadcast.
     */
    public static void startUpLoad(Context context, String action, int position, int type) {
        Intent intent = new Intent(context, UpLoadService.class);
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent reads as type 0 and falls through to the last branch.
        int type = intent == null ? 0 : intent.getIntExtra("type", 0);
        if (type == TYPE_PIC || type == TYPE_VOICE || type == TYPE_PIC_AND_VOICE) {
            picIds.clear();
            voiceId = "";
            List<String> files = new ArrayList<>();
            if (type != TYPE_VOICE) {
                files.addAll(MainApplication.getInstance().getHomeworkToSignModel().getPicList());
            }
            if (type != TYPE_PIC) {
                files.add(MainApplication.getInstance().getVoicePath());
            }
            // voiceIndex marks the voice entry. With two pictures and a voice file, files has size
            // 3 and voiceIndex is 2. With pictures only it equals files.size(), an index no entry
            // reaches, so every file goes up as "pic". With voice only it is 0.
            uploadNext(files, 0, type, type == TYPE_PIC ? files.size() : files.size() - 1);
        } else if (type == TYPE_SCHOOL_CIRCLE) {
            publishNext(intent.getIntExtra("position", 0), 0);
        } else {
            L.w("UpLoadService: no upload for type " + type);
            stopSelf(startId);
        }
        // START_NOT_STICKY means the system does not recreate the service for this work if the
        // process is killed.
        return START_NOT_STICKY;
    }

    /** 逐个上传 files，序号 voiceIndex 的文件为语音 */
    private void uploadNext(final List<String> files, final int index, final int type, final int voiceIndex) {
        // Reaching the end of the list finishes the run, and that includes an empty list at index
        // 0.
        if (index == files.size()) {
            finishUpload(type);
            return;
        }
        RequestParams params = new RequestParams();
        // The token goes in the query string and the file in the multipart body.
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        params.addQueryStringParameter("type", index == voiceIndex ? "voice" : "pic");
        params.addBodyParameter("file", new File(files.get(index)));
        new HttpUtils(Config.FILE_OUT_TIME).send(HttpRequest.HttpMethod.POST, Config.UPLOAD_IMAGE_STR, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                        if (result.getStatus() == 1) {
                            // On status 1 the result is read as a JSON object, and its pid field
                            // is the id kept for this file.
                            String pid = ((JsonObject) result.getResult()).get("pid").getAsString();
                            if (index == voiceIndex) {
                                voiceId = pid;
                            } else {
                                picIds.add(pid);
                            }
                        } else {
                            L.w("upload failed: " + result.getMessage());
                        }
                        // Success and failure both move on to the next index, so a failed file
                        // just leaves no id behind.
                        uploadNext(files, index + 1, type, voiceIndex);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.w("upload failed: " + msg);
                        uploadNext(files, index + 1, type, voiceIndex);
                    }
                });
    }

    private void finishUpload(int type) {
        // Ids are joined with commas, so ["11","12"] gives "11,12"; with no successes the string
        // is empty.
        MainApplication.getInstance().setPicIds(TextUtils.join(",", picIds));
        MainApplication.getInstance().setVoiceId(voiceId);
        // Type 3 and type 4 each get their own action, and any other type that reaches here, such
        // as 5, gets the combined one.
        String action = type == TYPE_PIC ? "pic_upload_finish"
                : type == TYPE_VOICE ? "voice_upload_finish" : "voice_and_pic_upload_finish";
        sendBroadcast(new Intent(action));
        stopSelf();
    }

    /** 发缓存里排在 failed 条失败动态之后的那条；成功则移出缓存，失败的留在缓存里 */
    private void publishNext(final int position, final int failed) {
        // The cache is reread on every step, so the write made after the previous success is seen.
        final List<PublishedDynamicModel> cached = (List<PublishedDynamicModel>) CacheUtil.readCache(SCHOOL_CIRCLE_CACHE);
        // When no unsent posts remain beyond the failed ones, the run ends with COMPLETE if
        // nothing failed and FAIL otherwise. For example, with a cache of [a,b,c] where b fails: a
        // succeeds and is removed, b fails and failed becomes 1, c at index 1 succeeds, leaving
        // [b], and size 1 <= 1 sends FAIL.
        if (cached == null || cached.size() <= failed) {
            Intent intent = new Intent(failed == 0 ? SendBoradCast.USER_POST_DYNAMICCOMPLETE : SendBoradCast.USER_POST_DYNAMICFAIL);
            intent.putExtra("postion", position);
            sendBroadcast(intent);
            stopSelf();
            return;
        }
        final PublishedDynamicModel info = cached.get(failed);
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", info.getToken());
        params.addBodyParameter("type", String.valueOf(info.getType()));
        params.addBodyParameter("top", String.valueOf(info.getTop()));
        params.addBodyParameter("sourceId", info.getSourceId());
        params.addBodyParameter("content", info.getContent());
        // Each picture becomes its own body part, named pic0, pic1 and so on.
        for (int i = 0; i < info.getPicList().size(); i++) {
            params.addBodyParameter("pic" + i, new File(info.getPicList().get(i)));
        }
        new HttpUtils(Config.FILE_OUT_TIME).send(HttpRequest.HttpMethod.POST, Config.SEND_CLASS_CIRCLE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                        if (result.getStatus() != 1) {
                            L.w("publish failed: " + result.getMessage());
                            publishNext(position, failed + 1);
                            return;
                        }
                        // The sent post is removed and the cache saved before recursing, so the
                        // same failed index now points at the next unsent post.
                        cached.remove(info);
                        CacheUtil.writeCache(SCHOOL_CIRCLE_CACHE, cached);
                        publishNext(position, failed);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        L.w("publish failed: " + msg);
                        publishNext(position, failed + 1);
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it works only through startService.
        return null;
    }
}
