/*
 * Reads the app key and token as Java properties from config.txt, which sits in a fixed folder on
 * external storage.
 */
package cn.alrino.oggs.im.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 云通讯的文件目录；应用的 appKey、token 在该目录的 config.txt 中（appkey=...、token=...）
 */
public class FileAccessor {
    /**
     * Resolved once, when the class loads.
     */
    public static final String APPS_ROOT_DIR = Environment.getExternalStorageDirectory() + "/GGS_IM";

    public static String getAppKey() {
        return getConfig("appkey");
    }

    public static String getAppToken() {
        return getConfig("token");
    }

    /**
     * Reads the file again on every call. A missing file, a read error or an absent key all give
     * null.
     */
    private static String getConfig(String name) {
        File file = new File(APPS_ROOT_DIR, "config.txt");
        if (!file.exists()) {
            return null;
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        } catch (IOException e) {
            return null;
        }
        return config.getProperty(name);
    }
}
