/*
 * Holds a membership's end time as a string, read-only here.
 */
package zzy.nearby.data;

/**
 * 会员信息
 */
public class VipInfo {
    private String end_time;

    public String getEnd_time() {
        return end_time;
    }
}
