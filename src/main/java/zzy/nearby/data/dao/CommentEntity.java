/*
 * Holds one locally stored notification row: id, text, creation time and read flag. Only the read
 * flag can change after construction, so a row's read state can be flipped and written back
 * through update.
 */
package zzy.nearby.data.dao;

/**
 * 本地保存的评论通知（表 comment_entity）
 */
public class CommentEntity {
    private Long id;
    private String content;
    private long createTime;
    private boolean isRead;

    public CommentEntity(Long id, String content, long createTime, boolean isRead) {
        this.id = id;
        this.content = content;
        this.createTime = createTime;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * 秒
     */
    public long getCreateTime() {
        return createTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
