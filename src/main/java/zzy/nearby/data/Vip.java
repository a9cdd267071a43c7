/*
 * Holds one membership plan as read-only fields: id, name, price amount and term, each exposed
 * only through a getter.
 */
package zzy.nearby.data;

/**
 * 会员套餐，amount 以元计，term_mount 为月数
 */
public class Vip {
    private int id;
    private String name;
    private int amount;
    private int term_mount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public int getTerm_mount() {
        return term_mount;
    }
}
