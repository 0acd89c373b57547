/*
 * Plays a lesson video in a player view, using the list of video sources passed in the intent.
 * buildVideoList turns each passed model into a player entry, marked MP4 or HLS and labeled by its
 * definition code; unknown codes are dropped. The player listener seeks once to the intent's "pos"
 * value on state 5 and closes the activity on state 6. On destroy, the current play time is posted
 * to the server before the player is released.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.VideoMsgModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.storage.PreferenceHelper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayActivity extends BaseActivity {

    @ViewInject(R.id.player)
    private VideoRootFrame player;

    private List<VideoInfo> videoList;

    /**
     * Set true in onCreate and cleared after the first seek, so later state-5 events don't jump
     * back to the start position.
     */
    private boolean needSeek;

    private void buildVideoList() {
        // Requires the "list" extra; if it is missing, the loop below throws a
        // NullPointerException.
        List<VideoMsgModel> modelList = (ArrayList<VideoMsgModel>) getIntent().getSerializableExtra("list");
        for (VideoMsgModel model : modelList) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.url = model.getUrl();
            switch (model.getDefinition()) {
                // Codes 10, 20 and 30 are MP4 sources; codes from 210 to 240 are the HLS ones.
                case 10:
                    videoInfo.description = "手机";
                    videoInfo.type = VideoInfo.VideoType.MP4;
                    break;
                case 20:
                    videoInfo.description = "标清";
                    videoInfo.type = VideoInfo.VideoType.MP4;
                    break;
                case 30:
                    videoInfo.description = "高清";
                    videoInfo.type = VideoInfo.VideoType.MP4;
                    break;
                case 210:
                    videoInfo.description = "手机";
                    videoInfo.type = VideoInfo.VideoType.HLS;
                    break;
                case 220:
                    videoInfo.description = "标清";
                    videoInfo.type = VideoInfo.VideoType.HLS;
                    break;
                case 230:
                    videoInfo.description = "高清";
                    videoInfo.type = VideoInfo.VideoType.HLS;
                    break;
                case 240:
                    videoInfo.description = "超高清";
                    videoInfo.type = VideoInfo.VideoType.HLS;
                    break;
                default:
                    break;
            }
            // Description stays null for any unlisted code, so for example a code of 40 adds
            // nothing.
            if (videoInfo.description != null) {
                videoList.add(videoInfo);
            }
        }
    }

    private void reportProgress() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
        params.addQueryStringParameter("lessonId", getIntent().getStringExtra("lessonId"));
        // Sends at least 1: a current time of 0 or less is reported as 1.
        params.addQueryStringParameter("time", String.valueOf(player.getCurrentTime() > 0 ? player.getCurrentTime() : 1));

        HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
        httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
        // Posted with no callback, so the response and any failure are ignored.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.PLAY_PROGRESS_URL, params, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ViewUtils.inject(this);

        title = getString(R.string.title_activity_play);
        // Created before buildVideoList, which adds to it.
        videoList = new ArrayList<VideoInfo>();
        needSeek = true;

        buildVideoList();

        player.setListener(new PlayerListener() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 5:
                        if (needSeek) {
                            // Uses 8 when the intent carries no "pos" value.
                            player.seekTo(getIntent().getIntExtra("pos", 8));
                            needSeek = false;
                        }
                        break;
                    case 6:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        player.play(videoList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Progress is reported before release, because reportProgress reads the player's current
        // time.
        reportProgress();
        player.release();
    }

}
