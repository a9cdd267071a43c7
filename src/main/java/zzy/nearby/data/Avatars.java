/*
 * Read-only model filled by Gson as part of a User's avatars list.
 */
package zzy.nearby.data;

/**
 * 用户的一张头像
 */
public class Avatars {
    private int id;
    private String origin_avatar;

    public int getId() {
        return id;
    }

    public String getOrigin_avatar() {
        return origin_avatar;
    }
}
