/*
 * Builds the share text from the title, the content and the link in info, and opens the share
 * panel for it. The title, non-empty content and link each take their own line. Only an image
 * given as a URL string is attached as the share image.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.view.View;

import cn.alrino.oggs.bean.ShareUrlModel;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享：把标题、内容、info中的链接和图片交给分享面板
 */
public class GGSShareUtil {
    public ShareUrlModel info;// 分享链接，为空时只分享文字和图片
    private final Activity activity;

    public GGSShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开分享面板
     *
     * @param parent      触发分享的视图
     * @param image       图片地址(String)或本地图片资源id(Integer)，只有地址会作为分享图片
     * @param type        分享的内容：0 链接（积分商城等），2 家庭作业
     * @param id          分享对象的id（如作业id），没有时为null
     * @param missionCode 分享任务代码，没有时为null
     */
    public void shareDynamic(View parent, String title, String content, Object image, int type,
                             String id, String missionCode) {
        // title must not be null, because the StringBuilder(String) constructor throws on null.
        StringBuilder text = new StringBuilder(title);
        if (content != null && content.length() > 0) {
            // Example: title "A", empty content and link "u" give "A\nu".
            text.append('\n').append(content);
        }
        if (info != null && info.getShareUrl() != null) {
            text.append('\n').append(info.getShareUrl());
        }
        // Gets the social controller registered under this descriptor string, then replaces its
        // content and media before opening.
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        controller.setShareContent(text.toString());
        if (image instanceof String) {
            // An Integer resource id is not attached, because only String addresses reach this
            // branch.
            controller.setShareMedia(new UMImage(activity, (String) image));
        }
        controller.openShare(activity, false);
    }
}
