package cn.alrino.oggs.net.request;

/**
 * 应答解析器：把 status 为 1 的 result 转成回调要的数据；type 在结果之前交给回调的 setRequestType
 */
public abstract class BaseParser<T> {
    private final int type;

    protected BaseParser() {
        this(0);
    }

    protected BaseParser(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @param result 应答中 result 的 JSON 文本，没有时为 null
     */
    public abstract T parse(String result) throws Exception;
}
