/*
 * Gson model of a picked-up bottle whose fields, type included, are all strings, so type can be
 * compared directly with BottleType.getType values.
 */
package zzy.nearby.data;

/**
 * 漂流瓶
 */
public class CommonModel {
    private String id;
    private String type;
    private String content;
    private String answer;
    private String reward;
    private Sender sender;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAnswer() {
        return answer;
    }

    public String getReward() {
        return reward;
    }

    public Sender getSender() {
        return sender;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CommonModel that = (CommonModel) o;
        // Equality and the hash use only id, so two copies of one bottle count as equal in sets
        // and list searches; two bottles with null ids are also equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
