/*
 * A share panel built on GGSShareUtil. Before each show it copies shareModel into the inherited
 * info field, so the link held there is shared with the title and content.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.view.View;

import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.dialog.GGSShareUtil;

/**
 * 分享面板，同 dialog.GGSShareUtil；shareModel 中的链接随标题、内容一起分享
 */
public class ShareDialog extends GGSShareUtil {
    public ShareUrlModel shareModel;

    public ShareDialog(Activity activity) {
        super(activity);
    }

    public void show(View parent, String title, String content, Object image, int type, String id,
                     String missionCode) {
        // shareModel is read at every show, so it has to be set beforehand; if it is null, info is
        // set to null.
        info = shareModel;
        shareDynamic(parent, title, content, image, type, id, missionCode);
    }

    public void showShare(View parent, String title, String content, Object image, int type, String id,
                          String missionCode) {
        // Same as show.
        show(parent, title, content, image, type, id, missionCode);
    }
}
