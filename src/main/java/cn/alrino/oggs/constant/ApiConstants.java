/*
 * Central constants for networking, storage paths, intent keys and endpoint URLs. Every endpoint
 * URL is built when the class loads by appending a path to the final HOST, so changing SERVER_URL
 * at runtime does not alter them. Several names are aliases of one value, so keys that a sender
 * and a receiver must share stay identical.
 */
package cn.alrino.oggs.constant;

import android.os.Environment;

import java.io.File;

/**
 * 接口地址与常量
 */
public class ApiConstants {
    // 启动时若保存了服务器地址则替换
    public static String SERVER_URL = "http://backend.example/v30/";
    /**
     * HOST is final and backs API_HOST, UPLOAD_HOST and every URL below; SERVER_URL is a separate,
     * mutable field.
     */
    private static final String HOST = "http://backend.example/v30/";
    public static final String API_HOST = HOST;
    public static final String UPLOAD_HOST = HOST;

    /**
     * Timeouts are in milliseconds: 10 * 1000 gives 10 seconds, and the signed-request timeout
     * gives 15 seconds.
     */
    public static final int HTTP_TIMEOUT = 10 * 1000;
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int HTTP_TIMEOUT_SIGNED = 15 * 1000;
    public static final long CACHE_EXPIRY = 0;
    public static final long HTTP_CACHE_EXPIRY = 0;
    public static final int PAGE_SIZE = 10;

    // 请求签名
    public static final String SIGN_KEY = "ggs_android";
    public static final String SIGN_SECRET = "ggs_android_secret";
    /**
     * APP_KEY and APP_SECRET alias the signing values, so either name yields the same string.
     */
    public static final String APP_KEY = SIGN_KEY;
    public static final String APP_SECRET = SIGN_SECRET;

    // 目录
    private static final String EXTERNAL_DIR = Environment.getExternalStorageDirectory()
            + File.separator + "GGS";
    /**
     * Image and temp paths sit under a GGS folder in external storage and are resolved once, when
     * the class loads; IMAGE_DIR is that folder plus image.
     */
    public static final String IMAGE_DIR = EXTERNAL_DIR + File.separator + "image";
    public static final String START_PHOTO_DIR = IMAGE_DIR;
    /**
     * The temporary photo path is one fixed file, so each new capture written there replaces the
     * previous one.
     */
    public static final String TEMP_PHOTO_PATH = EXTERNAL_DIR + File.separator + "temp"
            + File.separator + "photo.jpg";
    /**
     * Suffix added to head image URLs; keep the exact text, since any change produces a different
     * URL.
     */
    public static final String HEAD_IMAGE_SUFFIX = "@!64w-64h";

    // Intent 参数
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_FROM = "from";
    /**
     * FROM_EXTRA aliases EXTRA_FROM, so both names put and read the same key.
     */
    public static final String FROM_EXTRA = EXTRA_FROM;
    public static final String EXTRA_PAY_CHANNEL = "payChannel";
    // PayActivity reads its order under "data" and the pay type under "type"
    public static final String EXTRA_PAY_TYPE = EXTRA_TYPE;
    /**
     * The recharge model and the pay type reuse the generic "data" and "type" keys, so one intent
     * cannot also carry another value under those keys.
     */
    public static final String EXTRA_RECHARGE_MODEL = EXTRA_DATA;
    /**
     * RECHARGE_MODEL_KEY and KEY_PID are further aliases; sender and receiver may use different
     * names for the same key.
     */
    public static final String RECHARGE_MODEL_KEY = EXTRA_RECHARGE_MODEL;
    public static final String KEY_PID = EXTRA_PID;
    /**
     * From here on the keys are distinct literals, not aliases.
     */
    public static final String LIST_TYPE_KEY = "listType";
    public static final String CHANGE_CLASS_TYPE = "changeClassType";
    public static final String KEY_CLASS_POSTING = "classPosting";
    public static final String KEY_SCHOOL_POSTING = "schoolPosting";
    public static final String PAGE_HOMEWORK_TO_SIGN = "HomeworkToSign";

    // 启动
    public static final String APP_CONFIG_URL = HOST + "global/appConfig";
    /**
     * Each endpoint is HOST followed by its own path, joined once when the class loads.
     */
    public static final String STARTUP_STATUS_URL = HOST + "global/startupStatus";
    public static final String START_PHOTO_URL = HOST + "global/startPhoto";
    // 首页
    public static final String HOME_DATA_URL = HOST + "home/data";
    /**
     * UPLOAD_DATA_URL is built on HOST, not UPLOAD_HOST, though both hold the same value.
     */
    public static final String UPLOAD_DATA_URL = HOST + "home/upload";
    public static final String USER_INFO_URL = HOST + "user/info";
    public static final String COURSE_LIST_URL = HOST + "course/list";
    public static final String NOTICE_LIST_URL = HOST + "global/notice";
    public static final String SIGN_STATUS_URL = HOST + "mission/signStatus";
    public static final String SIGN_HISTORY_URL = HOST + "mission/signHistory";
    public static final String SIGN_TASK_URL = HOST + "mission/finish";
    public static final String NEWS_LIST_URL = HOST + "news/list";
    public static final String EDUCATION_INFO_URL = HOST + "news/education";
    public static final String PRODUCT_INFO_URL = HOST + "global/goodDetail";
    public static final String CREDIT_ACTIVITY_URL = HOST + "global/activity";
    public static final String CREDIT_MALL_URL = HOST + "global/mall";
    public static final String ATTENDANCE_URL = HOST + "class/attendance";
    public static final String ORG_LIST_URL = HOST + "org/list";
    public static final String ORG_INFO_URL = HOST + "org/info";
    public static final String ORG_TEACHER_URL = HOST + "org/teacher";
    public static final String FAMOUS_TEACHER_LIST_URL = HOST + "teacher/famous";
    /**
     * TEACHER_INFO_URL points at a teacher video path, unlike URL_TEACHER_INFO further down, which
     * points at the tutorship processing path; the two names are easy to swap.
     */
    public static final String TEACHER_INFO_URL = HOST + "teacher/video";
    public static final String PLAY_PROGRESS_URL = HOST + "course/progress";
    /**
     * URL_-prefixed and _URL-suffixed names are mixed; both styles are built the same way from
     * HOST.
     */
    public static final String URL_MORE_SUBJECTS = HOST + "course/subjects";
    public static final String URL_LESSON_PLAY = HOST + "course/play";
    public static final String URL_BUY_COURSE = HOST + "course/buy";
    public static final String URL_JOIN_COURSE = HOST + "course/join";
    public static final String URL_COURSE_INFO = HOST + "course/info";
    public static final String URL_LESSON_LIST = HOST + "course/lessons";
    public static final String URL_COURSE_COMMENTS = HOST + "course/comments";
    public static final String URL_SUBMIT_COMMENT = HOST + "course/addComment";
    // 账号
    public static final String UPLOAD_AVATAR_PATH = HOST + "user/editPhoto";
    /**
     * Despite the _PATH suffix, both account constants are full URLs that include HOST.
     */
    public static final String UPDATE_INFO_PATH = HOST + "user/complete";
    // 钱包、礼物、祝福
    public static final String BALANCE_URL = HOST + "user/balance";
    /**
     * URL_BALANCE aliases BALANCE_URL, so both names reach the same balance endpoint.
     */
    public static final String URL_BALANCE = BALANCE_URL;
    public static final String RECORD_URL = HOST + "user/currency";
    public static final String GUO_BI_LIST_URL = HOST + "user/refillList";
    public static final String URL_GIFT_LIST = HOST + "gift/list";
    public static final String URL_SEND_GIFT = HOST + "gift/send";
    public static final String BLESS_LIST_URL = HOST + "gift/blessList";
    public static final String BLESSING_RANK_URL = HOST + "gift/rank";
    public static final String URL_MY_BLESSINGS = HOST + "gift/myBless";
    public static final String TEACHER_LIST_URL = HOST + "class/teacherList";
    // 学校、班级
    public static final String CLASS_DYNAMIC_URL = HOST + "dynamic/class";
    public static final String SCHOOL_DYNAMIC_URL = HOST + "dynamic/school";
    public static final String URL_JOIN_CLASS = HOST + "class/join";
    public static final String URL_CLASS_BY_CODE = HOST + "class/byCode";
    // 作业
    public static final String HOME_WORK_LIST_URL = HOST + "homework/list";
    /**
     * Signing homework and reading sign details use separate endpoints.
     */
    public static final String HOMEWORK_SIGN_URL = HOST + "homework/sign";
    public static final String SIGN_DETAIL_URL = HOST + "homework/signDetail";
    // 辅导
    public static final String TEACHER_HOME_URL = HOST + "tutorship/teacher/home";
    public static final String URL_TEACHER_INFO = HOST + "tutorship/processing";// 按辅导pid查询辅导及辅导老师
    public static final String URL_RESERVE_TUTORSHIP = HOST + "tutorship/reserve";
    public static final String URL_CHECK_TUTORSHIP_STATUS = HOST + "tutorship/verify";
    /**
     * Follow and unfollow are separate endpoints, not one toggle.
     */
    public static final String FOLLOW_URL = HOST + "following/add";
    public static final String UNFOLLOW_URL = HOST + "following/remove";
}
