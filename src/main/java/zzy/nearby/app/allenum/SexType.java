/*
 * Maps each sex filter to an int code through getType: girl 0, man 1, no filter 2.
 */
package zzy.nearby.app.allenum;

/**
 * 性别筛选，SEX_TYPE_ALL 表示不筛选
 */
public enum SexType {
    SEX_TYPE_GIRL(0),
    SEX_TYPE_MAN(1),
    SEX_TYPE_ALL(2);

    private final int type;

    SexType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
