/*
 * Read-only Gson model linking a User, the Bottle concerned, the answer given and its reward.
 */
package zzy.nearby.data;

/**
 * 我画你猜收益明细：谁猜中了哪个瓶子
 */
public class GuessIncomeDetailModel {
    private User user;
    private Bottle bottle;
    private String answer;
    private int reward;

    public User getUser() {
        return user;
    }

    public Bottle getBottle() {
        return bottle;
    }

    public String getAnswer() {
        return answer;
    }

    public int getReward() {
        return reward;
    }
}
