/*
 * Read-only Gson pair of the affected User and the approval_time string.
 */
package zzy.nearby.data;

/**
 * 违规处理记录
 */
public class BreakRuleModel {
    private User user;
    private String approval_time;

    public User getUser() {
        return user;
    }

    public String getApproval_time() {
        return approval_time;
    }
}
