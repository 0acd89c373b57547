package cn.alrino.oggs.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，保存全局状态
 */
public class MainApplication extends Application {
    private static MainApplication instance;
    private boolean launched;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    // 启动页动画结束后置为 true
    public void setLaunched(boolean launched) {
        this.launched = launched;
    }
}
