/*
 * A school stage for a picker. code and name are read-only, while check is the only mutable field
 * and tracks whether the stage is selected.
 */
package cn.alrino.oggs.bean;

/**
 * 关注学段
 */
public class GradeModel {
    private String code;// 学段代码
    private String name;// 学段名称
    private boolean check;// 是否选中

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
