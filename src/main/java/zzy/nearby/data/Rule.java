/*
 * Read-only Gson recharge rule; rmb 600, counted in fen, is 6.00, with coins and coins_free as
 * separate counts.
 */
package zzy.nearby.data;

/**
 * 扇贝充值规则，rmb 以分计
 */
public class Rule {
    private int id;
    private int rmb;
    private int coins;
    private int coins_free;

    public int getId() {
        return id;
    }

    public int getRmb() {
        return rmb;
    }

    public int getCoins() {
        return coins;
    }

    public int getCoins_free() {
        return coins_free;
    }
}
