/*
 * Immutable record of one locally stored post notice; all five values are fixed by the constructor
 * and only read afterwards.
 */
package zzy.nearby.data;

/**
 * 本地保存的动态消息（评论 type 0、点赞 type 1）
 */
public class DynamicMsgModel {
    /**
     * Boxed, so unlike the other fields it may be null.
     */
    private Long id;
    private int type;
    private String content;
    private long createTime;
    private boolean isRead;

    public DynamicMsgModel(Long id, int type, String content, long createTime, boolean isRead) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.createTime = createTime;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean getIsRead() {
        return isRead;
    }
}
