/*
 * Same fields as a comment notification; its type tells praise-table rows apart.
 */
package zzy.nearby.data.dao;

/**
 * 本地保存的点赞通知（表 praise_entity）
 */
public class PraiseEntity extends CommentEntity {

    public PraiseEntity(Long id, String content, long createTime, boolean isRead) {
        super(id, content, createTime, isRead);
    }
}
