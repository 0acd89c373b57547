/*
 * Read-only profile header for a student or parent, holding name, avatar, grade and follower
 * counts, filled by deserialization.
 */
package cn.alrino.oggs.bean;

/**
 * 学生（家长）的个人主页--Model
 */
public class StudentHomeModel {
    private String name; // 姓名
    private String headUrl; // 头像地址
    private String gradeName; // 年级
    /**
     * fans and follow are ints, unlike many counts in these models that are kept as Strings.
     */
    private int fans; // 粉丝数
    private int follow; // 关注数

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getFans() {
        return fans;
    }

    public int getFollow() {
        return follow;
    }
}
