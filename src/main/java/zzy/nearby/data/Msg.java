/*
 * Read-only Gson model holding a user's int id, nick name, avatar and the create_time string.
 */
package zzy.nearby.data;

/**
 * 邂逅消息
 */
public class Msg {
    private int user_id;
    private String nick_name;
    private String avatar;
    private String create_time;

    public int getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }
}
