/*
 * Read-only Gson model of one comment: its author, text and comment_time_v2 as a long.
 */
package zzy.nearby.data;

/**
 * 动态评论
 */
public class Comment {
    private User user;
    private String content;
    private long comment_time_v2;

    public User getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public long getComment_time_v2() {
        return comment_time_v2;
    }
}
