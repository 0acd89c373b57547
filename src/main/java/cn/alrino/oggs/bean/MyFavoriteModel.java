/*
 * Serializable record for one favorited item. It holds school, class and grade names, the dynamic
 * id, user type, nickname, avatar URL, item id, content, post time, a flag label, an image URL and
 * the list of mentioned users. Two separate fields describe the class name, and some field names
 * differ from their accessor names. Code that binds by field and code that binds by property
 * therefore see different keys.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏Model
 */

public class MyFavoriteModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized favorites readable while the field set
     * stays compatible.
     */
    private static final long serialVersionUID = 4018809047012115809L;
    private String schoolName;//学校名称
    /**
     * Read through getNameClass, and independent of className below; the two can hold different
     * values, and callers must choose which one they read.
     */
    private String nameClass;//班级名称
    private String gradename;
    private String dynamicId;//动态id
    private String isMainteacher;
    private String userType;
    private String nickname;//昵称

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getNameClass() {
        return nameClass;
    }

    public void setNameClass(String nameClass) {
        this.nameClass = nameClass;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getIsMainteacher() {
        return isMainteacher;
    }
    public void setIsMainteacher(String isMainteacher){
        this.isMainteacher = isMainteacher;
    }

    public String getUserIco() {
        return userIco;
    }
    public void setUserIco(String userIco) {
        this.userIco = userIco;
    }

    /**
     * Declared after its accessors; field order does not affect behaviour here.
     */
    private String userIco;//头像地址
    private String itemId;//专辑id
    private String userName;//用户名称
    /**
     * The field is Content, capitalized, while its accessors are getContent/setContent.
     * Field-based binding therefore uses the key Content, and bean-property tools use content.
     */
    private String Content;//收藏内容
    /**
     * A second class-name field, read through getClassName; setting nameClass does not update it,
     * and the reverse is also true.
     */
    private String className;//班级名称
    private String postTime;//发帖时间
    private String userFlag;//标签
    /**
     * Like Content, the field is ImgUrl while the bean property is imgUrl; it holds one URL
     * string, not a list.
     */
    private String ImgUrl;//图片地址

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The field is atUser but the accessors are setUserList/getUserList, so the bean property is
     * userList. There is no initial value, so the getter returns null until the setter runs.
     */
    private List<atUserModel> atUser;

    public void setUserList(List<atUserModel> atuser) {
        this.atUser = atuser;
    }

    public List<atUserModel> getUserList() {
        return atUser;
    }
}
