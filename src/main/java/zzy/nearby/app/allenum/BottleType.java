/*
 * Each constant carries the server's type code as a string, read through getType; the codes are
 * not contiguous.
 */
package zzy.nearby.app.allenum;

/**
 * 瓶子类型，值为服务端的 type；ALL 表示不按类型筛选
 */
public enum BottleType {
    ALL("-1"),
    VOICE("2"),
    MEET("3"),
    DANMU_VOICE("5"),
    DRAW_SOMETHING("6"),
    RED_PACKAGE("7");

    private final String type;

    BottleType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
