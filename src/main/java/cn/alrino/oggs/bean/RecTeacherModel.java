package cn.alrino.oggs.bean;

/**
 * 推荐的主讲老师
 */
public class RecTeacherModel {
    private String pid;

    public String getPid() {
        return pid;
    }
}
