/*
 * Holds a message count for a module and dynamic id, optionally with a numeric _id and a userId.
 * Three constructors cover the different field subsets. There is no no-argument constructor, so it
 * can only be built with one of them.
 */
package cn.alrino.oggs.bean;

public class MessageCountModel {


    /**
     * Defaults to 0 when the four-argument constructor is used, so 0 cannot be told apart from an
     * unassigned id.
     */
    private int _id  ;
    private int count  ;
    private String pid  ;
    private String module;
    private String dynamicId;
    /**
     * Has no getter or setter and is set only by the six-argument constructor, so once built it is
     * visible only to code inside this class.
     */
    private String userId;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }



    /**
     * Omits _id and userId, leaving _id at 0 and userId null.
     */
    public MessageCountModel(int count, String pid, String module, String dynamicId) {
        this.count = count;
        this.pid   = pid;
        this.module = module;
        this.dynamicId = dynamicId;
    }
    /**
     * The only constructor that sets userId.
     */
    public MessageCountModel( int _id, int count, String pid, String module, String dynamicId,String userId) {
        this._id = _id ;
        this.count = count;
        this.pid   = pid;
        this.module = module;
        this.dynamicId = dynamicId;
        this.userId = userId;
    }
    /**
     * Same as the six-argument form without userId, which therefore stays null.
     */
    public MessageCountModel( int _id, int count, String pid, String module,String dynamicId) {
        this._id = _id ;
        this.count = count;
        this.pid   = pid;
        this.module = module;
        this.dynamicId = dynamicId;
    }

}
