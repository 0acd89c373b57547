/*
 * Plain mutable key and value pair; neither setter checks its input, so either field may be null.
 */
package cn.alrino.oggs.bean;

/**
 * 筛选弹窗的一项：key 为请求参数，value 为显示文字
 */
public class DataModel {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
