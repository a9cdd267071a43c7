/*
 * Read-only Gson model of a gift; fields absent from the JSON keep Java defaults: null for the
 * strings, sender and receiver, 0 for id, price, count and give_time_v2.
 */
package zzy.nearby.data;

/**
 * 礼物（礼物列表、收到的礼物、礼物通知）
 */
public class Gift {
    private int id;
    private String name;
    private String description;
    private String image_url;
    private int price;
    private int count;
    private User sender;
    private User receiver;
    /**
     * Held as a long, like Comment's comment_time_v2, while most other models keep times as
     * strings.
     */
    private long give_time_v2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public long getGive_time_v2() {
        return give_time_v2;
    }
}
