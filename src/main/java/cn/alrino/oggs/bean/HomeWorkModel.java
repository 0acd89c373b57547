/*
 * Serializable record for one homework item: id, author head image and names, status and sign-in
 * figures, release and end times, content, subject code, image URLs and comment count. Every
 * member is a plain accessor; the class only stores values and leaves their meaning to the code
 * that fills and reads them.
 */
package cn.alrino.oggs.bean;

import java.io.Serializable;
import java.util.List;

public class HomeWorkModel implements Serializable {
    /**
     * Fixed at 1L, so serialized instances stay compatible across edits until this value is
     * changed deliberately.
     */
    private static final long serialVersionUID = 1L;
    private long workId;
    private String headUrl;
    /**
     * Despite the is- prefix, this is a String, not a boolean, so callers compare text rather than
     * test a flag.
     */
    private String isTitle;
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(String isTitle) {
        this.isTitle = isTitle;
    }

    /**
     * A static accessor for the serialization constant. Because it is static, bean tools do not
     * treat it as an instance property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Stored as a plain int; no accepted values are enforced here.
     */
    private int status;

    private String nickname;

    private String username;

    private String teacherTags;

    /**
     * The numeric sign-in count; signedStr below holds a separate text form that is not derived
     * from this value.
     */
    private int signedCount;

    private int signStatus;

    private int avgDuration;

    private int classTeacher;//辅导老师

    public int getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(int classTeacher) {
        this.classTeacher = classTeacher;
    }

    private String signedStr;

    /**
     * Both this field and releaseTime are long values with no conversion applied here; their unit
     * is whatever the producer supplied.
     */
    private long endTime;


    /**
     * Has no initial value, so getImgUrl returns null until setImgUrl is called; callers must
     * check before iterating.
     */
    private List<String> imgUrl;

    private long releaseTime;

    private String content;

    private String subjectCode;

    private int commentCount;

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }


    public String getSignedStr() {
        return signedStr;
    }

    public void setSignedStr(String signedStr) {
        this.signedStr = signedStr;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
    }

    public String getTeacherTags() {
        return teacherTags;
    }

    public void setTeacherTags(String teacherTags) {
        this.teacherTags = teacherTags;
    }

    public int getAvgDuration() {
        return avgDuration;
    }

    public void setAvgDuration(int avgDuration) {
        this.avgDuration = avgDuration;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
