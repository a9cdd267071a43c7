/*
 * Gson model of the exchange history: a coin total plus a list of entries, each a desc and a
 * create_time string.
 */
package zzy.nearby.data;

import java.util.List;

/**
 * 礼物兑换记录
 */
public class ExchangeGiftHistoryResult {
    /**
     * Boxed, so it is null rather than 0 when the JSON lacks the field.
     */
    private Integer total_exchange_coin;
    private List<ExchangeGiftHistory> data;

    public Integer getTotal_exchange_coin() {
        return total_exchange_coin;
    }

    public List<ExchangeGiftHistory> getData() {
        return data;
    }

    public static class ExchangeGiftHistory {
        private String desc;
        private String create_time;

        public String getDesc() {
            return desc;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
