/*
 * Read-only id and name pair filled by Gson; User uses it for seven list fields.
 */
package zzy.nearby.data;

/**
 * 通用的 id + 名称（标签、职业、举报原因等）
 */
public class BaseModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
