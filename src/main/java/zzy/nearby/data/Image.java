/*
 * Read-only Gson model of one user photo as it appears in User.images; unlike DynamicModel it has
 * no description or nested user.
 */
package zzy.nearby.data;

/**
 * 用户照片（即一条图片动态）
 */
public class Image {
    private int id;
    private String thumb;
    private String origin;
    private String addr;
    private int like_state;
    private int browser_count;
    private int praise_count;
    /**
     * A string here, whereas DynamicModel carries create_time_v2 as a long too.
     */
    private String create_time;

    public int getId() {
        return id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getOrigin() {
        return origin;
    }

    public String getAddr() {
        return addr;
    }

    public int getLike_state() {
        return like_state;
    }

    public int getBrowser_count() {
        return browser_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public String getCreate_time() {
        return create_time;
    }
}
