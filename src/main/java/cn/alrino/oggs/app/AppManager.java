/*
 * Forwards every call to the ActivityStack singleton, so both entry points work on one list; it
 * holds no state of its own besides its instance.
 */
package cn.alrino.oggs.app;

/**
 * 旧版界面使用的Activity管理入口，与ActivityStack共用同一个栈
 */
public class AppManager {
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 关闭最后加入的Activity
     */
    public void finishActivity() {
        ActivityStack.getInstance().finishActivity();
    }

    public void finishActivity(Class<?> cls) {
        ActivityStack.getInstance().finishActivity(cls);
    }

    public void finishAllActivity() {
        ActivityStack.getInstance().finishAllActivities();
    }
}
