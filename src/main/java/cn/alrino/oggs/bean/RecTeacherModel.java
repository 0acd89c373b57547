/*
 * Teacher entry extended with its own pid; every other field is inherited from TeacherModel.
 */
package cn.alrino.oggs.bean;

/**
 * 推荐的主讲老师，列表同老师列表（TeacherAdapter）
 */
public class RecTeacherModel extends TeacherModel {
    private String pid;

    public String getPid() {
        return pid;
    }
}
