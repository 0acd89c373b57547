/*
 * Keeps one Java-serialized object per key, in a file named cache_ plus the key in the app cache
 * directory. Reads swallow every exception and return null, and writes only print the stack trace
 * when they fail.
 */
package cn.alrino.oggs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import cn.alrino.oggs.application.MainApplication;

/**
 * 对象缓存：按key序列化到应用缓存目录，读不到时返回null
 */
public class CacheUtil {

	private static File file(String key) {
		return new File(MainApplication.getInstance().getCacheDir(), "cache_" + key);
	}

	public static boolean hasCache(String key) {
		return file(key).exists();
	}

	public static Object readCache(String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
			// A missing, unreadable or no-longer-matching file ends up as null, so callers cannot
			// tell a stored null from a miss.
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeCache(String key, Object value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeCache(String key) {
		file(key).delete();
	}
}
