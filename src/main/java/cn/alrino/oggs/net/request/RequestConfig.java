package cn.alrino.oggs.net.request;

/**
 * HttpRequest2 的另一个名字(考勤、祝福排行界面用)
 */
public class RequestConfig extends HttpRequest2 {
}
