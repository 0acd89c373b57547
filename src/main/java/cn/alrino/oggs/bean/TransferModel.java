/*
 * Mutable result holder passed from business code to the UI; obj is untyped, so the reader must
 * know what each business stores there, e.g. MyTaskBusiness stores a Map.
 */
package cn.alrino.oggs.bean;

/**
 * 业务层向界面传递的结果：状态、提示信息和数据
 */
public class TransferModel {
    private int status;
    private String message;
    private Object obj;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
