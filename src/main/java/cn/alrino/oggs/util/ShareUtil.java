/*
 * Shares straight to one Umeng platform, without the picker panel. The content is either a single
 * model or a map keyed by platform name. performShare uses the platform's entry when the map has
 * one and otherwise the single content, and it sends title, content and URL as one newline-joined
 * text.
 */
package cn.alrino.oggs.util;

import android.app.Activity;

import cn.alrino.oggs.bean.ShareContentModel;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

/**
 * 友盟分享：把分享内容直接分享到指定平台。内容可按平台分别给出（键为平台名，如 "WEIXIN"），没有时用统一内容
 */
public class ShareUtil {
    /** 分享任务代码，如 TASK_INVITE_FRIENDS_REGISTER */
    public String mission_code;
    private Activity activity;
    private ShareContentModel content;
    private Map<String, ShareContentModel> contentMap;
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public ShareUtil(Activity activity, ShareContentModel content) {
        this.activity = activity;
        this.content = content;
    }

    public ShareUtil(Activity activity, Map<String, ShareContentModel> contentMap) {
        this.activity = activity;
        this.contentMap = contentMap;
    }

    public UMSocialService getmController() {
        return mController;
    }

    /** 去掉分享面板上的平台，只直接分享到选中的平台 */
    public void removePlatform() {
        // Removes every SHARE_MEDIA value from the panel configuration.
        mController.getConfig().removePlatform(SHARE_MEDIA.values());
    }

    public void performShare(SHARE_MEDIA platform) {
        ShareContentModel model = content;
        // With the map constructor, content stays null, so a platform missing from the map shares
        // nothing. For example, a map holding only "WEIXIN" leaves every other platform unshared.
        if (contentMap != null && contentMap.containsKey(platform.name())) {
            model = contentMap.get(platform.name());
        }
        if (model == null) {
            return;
        }
        // Null fields appear as the text "null" in the joined string.
        mController.setShareContent(model.getTitle() + "\n" + model.getContent() + "\n" + model.getUrl());
        mController.directShare(activity, platform);
    }
}
