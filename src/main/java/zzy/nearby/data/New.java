/*
 * Read-only Gson model pairing a User with an is_vip flag and the shanbei and value ints.
 */
package zzy.nearby.data;

/**
 * 排行榜的一项
 */
public class New {
    private User user;
    private boolean is_vip;
    private int shanbei;
    private int value;

    public User getUser() {
        return user;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public int getShanbei() {
        return shanbei;
    }

    public int getValue() {
        return value;
    }
}
