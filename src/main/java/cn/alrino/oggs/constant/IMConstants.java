/*
 * Holds the constants for chat and tutorship messages in two nested holders: tutorship status
 * codes as ints, and chat receiver, message-type and chat-origin markers as strings. The nested
 * classes are inner rather than static, but their fields are constant variables. That lets code
 * read them through the class name, as in IMConstants.ChatInfo.NORMAL_CHAT_MSG, without creating
 * any instance.
 */
package cn.alrino.oggs.constant;

public class IMConstants {
    /**
     * 辅导状态
     */
    public class TutorShipStatus {
        /**
         * 收到接受辅导消息
         */
        public static final int STATUS_RECEIVE_GET_TUTORSHIP = 2; //收到接受辅导消息
        /**
         * 收到开始辅导消息
         */
        public static final int STATUS_RECEIVE_START_TUTORSHIP = 4;//收到开始辅导消息
        /**
         * 收到违约完成辅导消息
         */
        public static final int STATUS_RECEIVE_UNCONVENTIONALITY_FINISH_TUTORSHIP = 6;//收到违约完成辅导消息
        /**
         * 收到完成辅导消息(未评价)
         */
        public static final int STATUS_RECEIVE__FINISH_TUTORSHIP_UNSCORE = 7;//收到完成辅导消息(未评价)
        /**
         * 收到辅导完成消息(评价)
         */
        public static final int STATUS_RECEIVE__FINISH_TUTORSHIP_SCORE = 8; //收到辅导完成消息(评价)
    }

    /**
     * 聊天信息
     */
    public class ChatInfo {
        /**
         * 0:公有聊天接收者 1:类辅导聊天接收者
         */
        public final static String PUBLIC_CHAT_RECEIVER = "0";//公有聊天接收者
        /**
         * 1:类辅导聊天接收者
         */
        public final static String TEACHER_CHAT_RECEIVER = "1";//类辅导聊天接收者
        /**
         * 1:聊天消息类型,"2":辅导消息类型
         */
        public final static String NORMAL_CHAT_MSG = "1";//聊天消息
        /**
         * The message-type and receiver values are strings such as "1" and "2", so compare them
         * with equals. Using == on strings tests identity, not content.
         */
        public final static String TUTORSHIP_CHAT_MSG = "2";//辅导消息 ;
        /**
         * CHATING_FROM_TUTORSHIP and the two constants below it make up the set of chat-origin
         * markers, each a distinct lowercase word.
         */
        public final static String CHATING_FROM_TUTORSHIP = "tutorship";
        /**
         * 辅导结束 弹出聊天界面 教师
         */
        public final static String CHATING_FROM_TEACHERHOME = "teacher";
        /**
         * 从学生报考 弹出聊天界面
         */
        public final static String CHATING_FROM_STUDENTHOME = "chat";
    }
}
