package cn.alrino.oggs.prefs;

/**
 * storage.PrefsHelper 在首页控制器里的名字
 */
public class PrefsHelper extends cn.alrino.oggs.storage.PrefsHelper {
}
