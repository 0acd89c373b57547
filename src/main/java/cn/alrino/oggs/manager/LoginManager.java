/*
 * An eager singleton. Its logout first clears the stored preferences, then logs out of the
 * cloud-messaging SDK only when a client user with an id exists.
 */
package cn.alrino.oggs.manager;

import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.YunTxSDKCoreHelper;
import cn.alrino.oggs.storage.PreferenceHelper;

/**
 * 登录状态管理：被迫下线时清除本地登录信息并注销云通讯账号
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logout() {
        PreferenceHelper.clear();
        if (CCPAppManager.getClientUser() != null && CCPAppManager.getClientUser().getUserId() != null) {
            YunTxSDKCoreHelper.logout(false);
        }
    }
}
