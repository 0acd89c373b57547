/*
 * Gathers the client's fixed settings in one holder: backend endpoint addresses, image-size
 * suffixes, status codes, paging and timeout numbers, debug flags and the on-device folder layout.
 * The string, int and boolean constants are compile-time constants, so callers get their values
 * inlined and reading them does not run the static initializer. The folder paths are plain static
 * fields. The static block fills them once, when the class is first initialized, and each path is
 * built from the external storage path that Utils returns and the application name.
 */
package cn.alrino.oggs.constant;

import cn.alrino.oggs.util.Utils;

import java.io.File;

public class Config {
    public static final String APP_NAME = "GGS";
    /**
     * Base prefix ending in a slash. Endpoints written as HTTP_STR plus a path segment follow any
     * change made here. Endpoints that spell the full base out as literals, such as Security_Code,
     * VERIFY_MOBILE and the tutorship group, do not follow it and must be edited one by one.
     */
    public static final String HTTP_STR = "http://backend.example/v30/";
    public static final String Security_Code = "http://backend.example/v30/global/sendSms";
    public static final String Register = HTTP_STR + "register/profile";
    /**
     * RegisterStr and FORGOT_STR end with a slash, as do USER, HOME_WORK_STR and most names ending
     * in Str. They are path prefixes rather than complete endpoints.
     */
    public static final String RegisterStr = HTTP_STR + "register/";
    public static final String FORGOT_STR = HTTP_STR + "forgot/";
    public static final String USER = HTTP_STR + "user/";
    public static final String SCHOOL_DYNAMIC_LIST = HTTP_STR + "dynamic/class";
    public static final String SCHOOL_LIST = HTTP_STR + "dynamic/school";
    public static final String BANNER = HTTP_STR + "global/activity";
    public static final String LOGIN_HTTP = HTTP_STR + "login/mobile";
    public static final String SYSTEM_EXIT = HTTP_STR + "logout";
    public static final String UPLOAD_IMAGE_STR = HTTP_STR + "upload";
    public static final String USER_INFO = HTTP_STR + "user/editProfile";
    public static final String USER_PIC = HTTP_STR + "user/editPhoto";
    public static final String USER_NICKNAME = HTTP_STR + "user/editNickname"; // 修改昵称
    /**
     * THUMBNAIL_URL and HEADER_THUMBNAIL_URL carry no scheme or host, so they are fragments to be
     * joined onto an image address, not endpoints. The two differ only in their numbers.
     */
    public static final String THUMBNAIL_URL = "@!64w-64h";
    public static final String HEADER_THUMBNAIL_URL = "@!24w-24h";
    public static final String VERIFY_MOBILE = "http://backend.example/v30/register/verifyMobile"; // 验证验证码是否正确
    public static final String USER_GETVERIFYCODE = "http://backend.example/v30/user/getVerifyCode"; // 获取手机验证码
    public static final String BINDMOBILE = "http://backend.example/v30/user/bindMobile"; // 绑定手机号
    public static final String CHANGEPASSWORD = "http://backend.example/v30/user/changePassword"; // 修改登录密码
    public static final String GETVERIFYCODE = "http://backend.example/v30/forgot/getVerifyCode"; // 获取验证码
    public static final String CHECKCODE = "http://backend.example/v30/forgot/checkCode"; // 检查验证码是否正确
    public static final String RESETPASS = "http://backend.example/v30/forgot/resetPass"; // 重置密码新密码
    public static final String GET_BALANCE = "http://backend.example/v30/user/balance"; // 钱包余额
    public static final String GET_REFIL_LLIST = "http://backend.example/v30/user/refillList"; // 充值方式
    public static final String GETRECORDS = "http://backend.example/v30/user/currency"; // 货币明细
    public static final String SUBMIT_REFILL = "http://backend.example/v30/user/submitrefill"; // 提交充值
    public static final String INFO_PERFECT = "http://backend.example/v30/user/complete"; // 个人信息完善
    public static final String GETGRADE_GRADELIST = "http://backend.example/v30/grade/list";// 获取圈子列表
    public static final String ADD_H_COMMENT = "http://backend.example/v30/homework/addComment"; // 作业评论添加
    public static final String ADD_D_COMMENT = "http://backend.example/v30/dynamic/addComment"; // 动态评论添加
    public static final String PRAISE_LIST = "http://backend.example/v30/dynamic/praiseList";// 点赞列表
    /**
     * These two are bare keys rather than addresses, unlike the constants around them.
     */
    public static final String PUBLIC_SCHOOL_CIRCLE = "publicSchoolCircle"; // 发布学校圈子
    public static final String PUBLIC_CLASS_CIRCLE = "publicClassCircle"; // 发布班级圈子
    public static final String SEND_CLASS_CIRCLE = "http://backend.example/v30/dynamic/publish";// 发布班级圈子路径
    public static final String ADD_NEWCLASS = "http://backend.example/v30/class/addClass"; // 添加班级，创建班级
    /**
     * GETCLASS_LIST and GET_CLASS_LIST further down differ by a single underscore but hold
     * different endpoints, so check the name before swapping one for the other.
     */
    public static final String GETCLASS_LIST = HTTP_STR + "class/list";
    public static final String HOME_WORK_STR = HTTP_STR + "homework/";
    public static final String AttentionStr = HTTP_STR + "following/";
    public static final String GetAttention = HTTP_STR + "following/list";
    public static final String AddAttention_Str = HTTP_STR + "following/";
    public static final String CancelAttention_Str = HTTP_STR + "following/";
    public static final String FansStr = HTTP_STR + "follower/";
    public static final String GetFans = HTTP_STR + "follower/list";
    public static final String ToDaySignIn_Str = HTTP_STR + "mission/";
    public static final String CLASS_INFO_STR = HTTP_STR + "class/";
    /**
     * Unlike the prefixes ending in Str above, this one has no trailing slash, so anything
     * appended to it must begin with one.
     */
    public static final String SEND_CLASS_CIRCLE_STR = HTTP_STR + "dynamic";
    public static final String MISSION_VIEW = HTTP_STR + "mission/view"; // 任务详情
    public static final String TUTORSHIP_CONSUMPTION = "http://backend.example/v30/user/tutorshipConsumption";
    public static final String GET_MEMBER_LIST = HTTP_STR + "class/memberList";

    public static final String ProvinceStr = HTTP_STR + "region/";
    public static final String GetProvince = HTTP_STR + "region/list";
    public static final String SchoolStr = HTTP_STR + "school/";
    public static final String GetAllSchool = HTTP_STR + "school/list";
    public static final String NEAR_SCHOOL = HTTP_STR + "school/nearby";
    public static final String ADD_SCHOOL = HTTP_STR + "school/applyAdd";

    public static final String RankStr = HTTP_STR + "userLevel/";
    public static final String GetRank = HTTP_STR + "userLevel/list";

    public static final String FILL_INVITATION = "http://backend.example/v30/mission/invite";//邀请码

    public static final String GET_CLASS_LIST = "http://backend.example/v30/class/myClassList";//获取班级列表-仅个人班级圈
    public static final String FEEDBACK = HTTP_STR + "feedback/add";
    public static final String MYTASK = HTTP_STR + "mission/list";//我的任务
    public static final String ToDaySignIn = HTTP_STR + "mission/finish";//签到

    /**
     * 课外辅导
     */
    public static final String GET_SCHOOL_TYPE = HTTP_STR + "schoolType/list"; //获取学校类型
    /**
     * From here down to ATTENTION_TEACHER_LIST, every endpoint spells out the full base address
     * instead of using HTTP_STR, so changing HTTP_STR leaves this block untouched.
     */
    public static final String PUBLISH_COUNSELING_APPOINTMENT = "http://backend.example/v30/tutorship/student/publish";//发布课外辅导预约
    public static final String GET_MY_TEACHER = "http://backend.example/v30/tutorship/teacher/myteacher";//获取我的老师
    public static final String GET_STUDENT_HOME_PAGE = "http://backend.example/v30/tutorship/student/homepage";//获取学生的个人主页
    public static final String GET_TEACHER_HOME_PAGE = "http://backend.example/v30/tutorship/teacher/home";//获取老师主页
    public static final String GET_TUTOR_INFO = "http://backend.example/v30/tutorship/processing";//获取辅导信息 - 根据口令获取老师详情
    public static final String SIGN_HOME_WORK = "http://backend.example/v30/homework/sign";//作业签到
    public static final String START_TUTORSHIP = "http://backend.example/v30/tutorship/begin";//开始辅导
    public static final String GET_TUTORSHIP_STATUS_LIST = "http://backend.example/v30/tutorship/mylist";//辅导的列表
    public static final String CANCEL_TUTORSHIP = "http://backend.example/v30/tutorship/cancel";//取消辅导
    public static final String FINISH_TUTORSHIP = "http://backend.example/v30/tutorship/end";//结束辅导
    public static final String ADD_ATTENTION = "http://backend.example/v30/following/add";//关注
    public static final String CANCEL_ATTENTION = "http://backend.example/v30/following/remove";//取消关注
    public static final String ADD_FOCUS = "http://backend.example/v30/following/add";//添加关注
    public static final String GET_TEACHER_HOME = "http://backend.example/v30/tutorship/teacher/home";//老师的个人主页
    public static final String TEACHER_SEARCH = "http://backend.example/v30/tutorship/teacher/search";//搜索老师
    public static final String FOCUS = "http://backend.example/v30/tutorship/teacher/home";
    public static final String GET_TEACHER_CLASSROOM = "http://backend.example/v30/tutorship/teacher/classroom";
    public static final String COMPLAIN = "http://backend.example/v30/dynamic/complain";
    public static final String UPDATE_CLASS_NAME_CARD = "http://backend.example/v30/class/editProfile";
    public static final String ADD_FAVORITE = "http://backend.example/v30/dynamic/collection";
    public static final String GET_FAVORITE = "http://backend.example/v30/dynamic/mycollection";
    public static final String DEL_DYNAMIC = "http://backend.example/v30/dynamic/delete";
    public static final String DEL_H_COMMENT = "http://backend.example/v30/homework/delComment";
    public static final String DEL_D_COMMENT = "http://backend.example/v30/dynamic/delComment";
    public static final String ADD_JOIN_CLASS = "http://backend.example/v30/class/join";
    public static final String CLASS_EXIT = "http://backend.example/v30/class/exit";

    public static final String RECOMMENDED = "http://backend.example/v30/tutorship/teacher/recommended";
    public static final String ATTENTION_TEACHER_LIST = "http://backend.example/v30/tutorship/teacher/attentionlist";

    /**
     * Every endpoint from here to GET_ALL_SUBJECT is built from HTTP_STR, so these follow the base
     * prefix.
     */
    public static final String GET_MALL = HTTP_STR + "global/mall";

    public static final String GET_VERSIONCODE = HTTP_STR + "global/getVersionCode";

    public static final String PRAISE = HTTP_STR + "global/praise";

    public static final String GET_URL = HTTP_STR + "global/find";

    public static final String GET_CLOUDCOMMINFO = HTTP_STR + "global/getytx";

    public static final String SYNCHRONIZATION_TIME = HTTP_STR + "tutorship/time";

    public static final String PUSH_ASSESS = HTTP_STR + "tutorship/assesspublish";

    public static final String GET_COMMENT_LIST = HTTP_STR + "homework/commentList";//获取作业评论列表

    public static final String GET_HOME_WORK_LIST = HTTP_STR + "homework/list";//获取作业列表
    public static final String GET_ASSESSLIST = HTTP_STR + "tutorship/assesslist";//	获取老师的评价列表
    public static final String GET_SHARE_URL = HTTP_STR + "global/share";
    public static final String GET_D_COMMENT_LIST = HTTP_STR + "dynamic/commentList";//获取动态评论列表
    //	取班级详情
    public static final String GET_CLASS_INFO = HTTP_STR + "class/getdetail";
    public static final String GET_CLASS_MEMBER = HTTP_STR + "class/memberList";//班级成员
    public static final String GET_GRAGE = HTTP_STR + "gradeConcern/list";
    public static final String HAS_TUTORSHIPING = HTTP_STR + "tutorship/verify";//发布时判断有没有正在完成的辅导
    public static final String GET_COACH_DETAIL = HTTP_STR + "tutorship/endDetail";
    public static final String HOMEWORK_DETAIL = HTTP_STR + "homework/detail"; //作业详情
    public static final String GET_DYNAMIC_PID = HTTP_STR + "dynamic/detail"; // 动态详情
    public static final String GOOD_DETAIL = HTTP_STR + "global/goodDetail"; //商品详情
    public static final String SIGN_LIST = HTTP_STR + "homework/signList";
    public static final String GET_ALL_SUBJECT = HTTP_STR + "schoolType/subjectAll";

    /**
     * Four distinct status values, from -1 to 2. Being constant ints, they can serve directly as
     * switch case labels.
     */
    public static final int Status_Token_Fail = -1;
    public static final int Status_Code_No = 0;
    public static final int Status_Code_Ok = 1;
    public static final int Status_Code_Fail = 2;
    public static final int pageSize = 10;
    public static final int limit = 9;

    /**
     * Written as products so the factor of a thousand shows: Cache_time is 5000, Out_time is 10000
     * and FILE_OUT_TIME is 50000, five times Out_time.
     */
    public static final int Cache_time = 5 * 1000;
    public static final int Out_time = 10 * 1000;
    public static final int FILE_OUT_TIME = 50 * 1000;
    public static final String DATA = "data";
    public static final String TYPE = "type";

    /**
     * DEBUG and PERSISTLOG are compile-time constant booleans, so a branch such as if
     * (Config.DEBUG) is settled at compile time. Changing either one needs a rebuild of every
     * class that reads it, because the value is copied into those classes.
     */
    public static final boolean DEBUG = true;
    public static final boolean PERSISTLOG = false;

    /**
     * These directory fields are not final, so they are not inlined. Reading any of them
     * initializes Config and runs the static block, and any code may reassign them afterwards.
     */
    public static String EXTERNAL_DIR;
    public static String CACHE_DIR;
    public static String IMAGE_DIR;
    public static String LOGS_DIR;
    public static String DOWNLOAD_DIR;
    public static String TEMP_DIR;
    public static String TEMP_IMAGE;

    static {
        // Runs once, on first initialization of Config. Every other directory is built from
        // EXTERNAL_DIR, so this assignment must come first. For a storage path S and a slash
        // separator, EXTERNAL_DIR is S/GGS; if Utils.getExternalStoragePath returned null, string
        // concatenation would give null/GGS.
        EXTERNAL_DIR = Utils.getExternalStoragePath() + File.separator + APP_NAME;
        CACHE_DIR = EXTERNAL_DIR + File.separator + "cache";
        IMAGE_DIR = EXTERNAL_DIR + File.separator + "image";
        LOGS_DIR = EXTERNAL_DIR + File.separator + "logs";

        // TEMP_IMAGE is built from TEMP_DIR, so TEMP_DIR must be set on the line before. Tracing
        // the example: S/GGS/temp gives S/GGS/temp/tempselect.jpg, a single fixed file path rather
        // than a directory.
        TEMP_DIR = EXTERNAL_DIR + File.separator + "temp";
        TEMP_IMAGE = TEMP_DIR + File.separator + "tempselect" + ".jpg";
        // DOWNLOAD_DIR needs only EXTERNAL_DIR, so its place at the end of the block is free to
        // change.
        DOWNLOAD_DIR = EXTERNAL_DIR + File.separator + "downloads";
    }
}
