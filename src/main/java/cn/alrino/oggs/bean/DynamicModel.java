/*
 * Describes one class feed post: author fields, text, image URLs, comment and praise counts,
 * sharing data, collection and pin flags, and the list of users mentioned with @. It is
 * Serializable, so it can travel between components as a whole object. Values come either from the
 * twenty-argument constructor or from the no-argument constructor followed by setters. Neither
 * path copies the lists; the model keeps the references it is given.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态model--班级
 */
public class DynamicModel implements Serializable {
    /**
     * An explicit serialVersionUID keeps serialized instances readable after compatible edits;
     * changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 8184165776378846467L;
    private String code;//动态编码----id
    private String headurl;//头像
    private String nickname;//名称
    private String time;//发表时间
    private String tag;//标签
    private String content;//发表内容
    /**
     * Starts as an empty list so getImglist is non-null after the no-argument constructor, but
     * setImglist or the full constructor can replace it with null.
     */
    private List<String> imglist = new ArrayList<String>();//图片--imgUrl
    private int commentCount;//评论数
    /**
     * Holds the numeric praise count; praiseStr further down keeps a separate text form, and
     * nothing here keeps the two in step.
     */
    private int praiseCount = 0;//点赞数
    private String userType;//用户类型
    private String username;
    /**
     * A Boolean wrapper rather than a primitive, so it is null until set, and callers that unbox
     * it, such as if (getIsPraise()), throw NullPointerException in that state.
     */
    private Boolean isPraise;//是否已点赞
    private String nameClass;
    private String shareUrl;//分享链接地址
    private int isTeacher;
    private String shareDesc;//分享描述
    private int isCollection;//是否收藏

    private String praiseStr;//点赞数


    /**
     * A public field that also has a getter and setter, so code can bypass the accessors. It
     * starts empty and the full constructor never sets it. Serializing the model also serializes
     * these elements, which requires atUserModel to be Serializable.
     */
    public List<atUserModel> atuser = new ArrayList<atUserModel>();

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<atUserModel> getAtuser() {
        return atuser;
    }

    public void setAtuser(List<atUserModel> atuser) {
        this.atuser = atuser;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getPraiseStr() {
        return praiseStr;
    }

    public void setPraiseStr(String praiseStr) {
        this.praiseStr = praiseStr;
    }

    /**
     * An int flag that defaults to 0; it is declared here among the accessors rather than with the
     * other fields.
     */
    private int isPosting = 0;
    public int getIsTeacher() {
        return isTeacher;
    }
    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public String getNameClass() {
        return nameClass;
    }

    public void setNameClass(String nameClass) {
        this.nameClass = nameClass;
    }

    /**
     * Both getisTop and isTop return this same field, so either name reads the same value; setTop
     * is the only writer besides the constructor.
     */
    private boolean isTop = false;


    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Mirrors isTop: two getters for one field, set by setTopSchoolMsg or the constructor, false
     * by default.
     */
    private boolean isTopSchoolMsg = false;

    public int getIsPosting() {
        return isPosting;
    }

    public void setIsPosting(int isPosting) {
        this.isPosting = isPosting;
    }

    public boolean getisTop() {
        return isTop;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getisTopSchoolMsg() {
        return isTopSchoolMsg;
    }

    public boolean isTopSchoolMsg() {
        return isTopSchoolMsg;
    }

    public void setTopSchoolMsg(boolean isTopSchoolMsg) {
        this.isTopSchoolMsg = isTopSchoolMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Boolean isPraise) {
        this.isPraise = isPraise;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 构造函数
     *
     * @param code         动态编码
     * @param headurl      头像
     * @param nickname     名称
     * @param time         发表时间
     * @param tag          标签
     * @param content      发表内容
     * @param imglist      图片
     * @param commentCount 评论数
     * @param praiseCount  点赞数
     * @param isPraise     是否已点赞
     */
    public DynamicModel(String code, String headurl, String nickname, String userType, String time, String tag, String content,
                        List<String> imglist, int commentCount, int praiseCount, String username, Boolean isPraise, String nameClass,
                        String shareUrl, int isTeacher, String shareDesc, String praiseStr, int isPosting, boolean isTop, boolean isTopSchoolMsg) {
        // Arguments do not follow the field order. userType is the fourth argument, username comes
        // after praiseCount, and isPraise follows username, so swapped String arguments compile
        // silently. Lists are stored by reference, and atuser, isCollection and listType keep
        // their defaults: an empty list, 0 and null.
        this.code = code;
        this.headurl = headurl;
        this.nickname = nickname;
        this.time = time;
        this.tag = tag;
        this.content = content;
        this.imglist = imglist;
        this.commentCount = commentCount;
        this.praiseCount = praiseCount;
        this.userType = userType;
        this.username = username;
        this.isPraise = isPraise;
        this.nameClass = nameClass;
        this.shareUrl = shareUrl;
        this.isTeacher = isTeacher;
        this.shareDesc = shareDesc;
        this.praiseStr = praiseStr;
        this.isPosting = isPosting;
        this.isTop = isTop;
        this.isTopSchoolMsg = isTopSchoolMsg;
    }

    /**
     * Leaves every field at its declared default: an empty imglist and atuser, praiseCount 0,
     * isPosting 0, both pin flags false, and null for the String and Boolean fields. Callers are
     * expected to fill the rest through setters.
     */
    public DynamicModel() {
        super();

    }

    /**
     * Declared after the constructors and never set by either one, so it stays null until
     * setListType is called.
     */
    private String listType;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

}
