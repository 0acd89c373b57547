/*
 * Wrapper for the tutoring home page that carries the recommended teachers as one list.
 */
package cn.alrino.oggs.bean;

import java.util.List;

/**
 * 辅导首页推荐老师--Model
 */
public class RcommenTeacherModel {
    private List<TeacherModel> teacher; // 推荐的老师

    public List<TeacherModel> getTeacher() {
        return teacher;
    }
}
