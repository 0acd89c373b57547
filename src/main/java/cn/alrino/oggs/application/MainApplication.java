/*
 * Sets up process-wide services when the app starts, then serves as a shared holder for state
 * passed between screens. onCreate stores the instance first, then initialises the config and sign
 * preference stores, the external directories, the ImageLoader, the location service and two image
 * option sets. Only two option objects exist: one rectangular and one round. The many option
 * getters each return one of those two objects. All other members are plain fields with getters
 * and setters, so their values last only as long as the process.
 */
package cn.alrino.oggs.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.sp.ConfigSpService;
import cn.alrino.oggs.sp.SignSpService;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.HomeworkToSignModel;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.service.LocationService;
import cn.alrino.oggs.util.Utils;

/**
 * 应用入口：初始化图片加载器，保存全局状态
 */
public class MainApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that point.
     */
    private static MainApplication instance;
    private boolean launched;
    /**
     * Each is built once in onCreate and shared by all option getters below.
     */
    private DisplayImageOptions imageOptions, circleOptions;

    private String pid;// 当前辅导的pid，聊天界面据此查询辅导信息
    private ChatModel currentChat;
    private boolean yunTxSucceed;// 云通讯登录成功
    private boolean send, picSend;// 约辅导发送消息、图片的标记
    private String tutorShipContent, tutorShipPicPath;// 约辅导的问题和图片

    private List<ImageModel> info;// 发布动态已选的图片
    // 作业签字：已选图片与发布动态共用 info（图片格子 PublishedDynamicAdapter 读它）；
    // UpLoadService 上传图片、语音后回填 picIds、voiceId
    private HomeworkToSignModel homeworkToSignModel;
    private String voicePath, picIds, voiceId;

    private DefaultClassModel selectedClass;// 选择学校、年级班级的结果
    private String regionId, regionName;// 选择地区的结果
    private boolean locationPending, locationRefresh;// 定位完成后需要更新位置
    /**
     * Public so other components can reach it directly. It is created with the application
     * context, so it holds no activity.
     */
    public LocationService locationService;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that any of them calling getInstance already sees this
        // object.
        instance = this;
        // 配置（消息开关、推送id、版本标志）与每日签到记录在各界面直接读取，启动时初始化
        ConfigSpService.init(this);
        SignSpService.init(this);
        // 外部存储下的 GGS 各目录（拍照、选图的临时文件放在 temp 下）
        Utils.initExternalDir(false);
        // Must run before any adapter calls displayImage; it uses the library's default
        // configuration for this context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationService = new LocationService(getApplicationContext());
        // Normal images use base_image_default. Avatars use base_avatar_default plus
        // CircleBitmapDisplayer, which draws them round.
        imageOptions = buildOptions(R.drawable.base_image_default).build();
        circleOptions = buildOptions(R.drawable.base_avatar_default)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * Uses one placeholder for loading, an empty URI and failure, and caches in memory and on
     * disk. Callers add a displayer before build when they need one. For example, a null address
     * shows the placeholder at once.
     */
    private static DisplayImageOptions.Builder buildOptions(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true);
    }

    // 启动页动画结束后置为 true
    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    // 图片
    public DisplayImageOptions getOptions() {
        // All six getters from getOptions to getTaskOptions return this one object.
        return imageOptions;
    }

    public DisplayImageOptions getOptionsDefult() {
        return imageOptions;
    }

    public DisplayImageOptions getDefaultOptions() {
        return imageOptions;
    }

    public DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public DisplayImageOptions getDisplayOptions() {
        return imageOptions;
    }

    public DisplayImageOptions getTaskOptions() {
        return imageOptions;
    }

    // 圆形头像
    public DisplayImageOptions getOptionsCircle() {
        // All five getters from getOptionsCircle to getAvatarOptions return this one round-image
        // object.
        return circleOptions;
    }

    public DisplayImageOptions getOptionsDefultCircle() {
        return circleOptions;
    }

    public DisplayImageOptions getOptionsMessageCircle() {
        return circleOptions;
    }

    public DisplayImageOptions getHeadImageOptions() {
        return circleOptions;
    }

    public DisplayImageOptions getAvatarOptions() {
        return circleOptions;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCurrentPid(String pid) {
        // Writes the same field as setPid.
        this.pid = pid;
    }

    public void setCurrentChat(ChatModel currentChat) {
        this.currentChat = currentChat;
    }

    public boolean isYunTxSucceed() {
        return yunTxSucceed;
    }

    public void setYunTxSucceed(boolean yunTxSucceed) {
        this.yunTxSucceed = yunTxSucceed;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setPicSend(boolean picSend) {
        this.picSend = picSend;
    }

    public void setTutorShipContent(String tutorShipContent) {
        this.tutorShipContent = tutorShipContent;
    }

    public void setTutorShipPicPath(String tutorShipPicPath) {
        this.tutorShipPicPath = tutorShipPicPath;
    }

    /**
     * Returns the shared list itself, so any edits a caller makes are seen by every other reader.
     */
    public List<ImageModel> getInfo() {
        return info;
    }

    public void setInfo(List<ImageModel> info) {
        this.info = info;
    }

    public void setUploadImages(List<ImageModel> uploadImages) {
        // Writes the same field as setInfo, so publishing a dynamic and homework signing share one
        // image selection.
        this.info = uploadImages;
    }

    public HomeworkToSignModel getHomeworkToSignModel() {
        // Null until some screen sets it.
        return homeworkToSignModel;
    }

    public void setHomeworkToSignModel(HomeworkToSignModel homeworkToSignModel) {
        this.homeworkToSignModel = homeworkToSignModel;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getPicIds() {
        return picIds;
    }

    public void setPicIds(String picIds) {
        this.picIds = picIds;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public DefaultClassModel getSelectedClass() {
        return selectedClass;
    }

    public void setSelectedClass(DefaultClassModel selectedClass) {
        this.selectedClass = selectedClass;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public boolean isLocationPending() {
        return locationPending;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }

    public boolean isLocationRefresh() {
        return locationRefresh;
    }

    public void setLocationRefresh(boolean locationRefresh) {
        this.locationRefresh = locationRefresh;
    }
}
