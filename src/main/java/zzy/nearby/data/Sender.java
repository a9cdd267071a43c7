/*
 * Read-only Gson model of a bottle's sender; as user_id, sex and age are strings, code comparing
 * them with User's numeric fields must parse them first.
 */
package zzy.nearby.data;

/**
 * 瓶子的发送者（服务端以字符串给出 user_id、sex、age）
 */
public class Sender {
    private String user_id;
    private String nick_name;
    private String avatar;
    private String origin_avatar;
    private String sex;
    private String age;
    private String birthday;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrigin_avatar() {
        return origin_avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }
}
