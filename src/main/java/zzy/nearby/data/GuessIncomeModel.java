/*
 * Read-only Gson totals: reward and count as ints.
 */
package zzy.nearby.data;

/**
 * 我画你猜收益
 */
public class GuessIncomeModel {
    private int reward;
    private int count;

    public int getReward() {
        return reward;
    }

    public int getCount() {
        return count;
    }
}
