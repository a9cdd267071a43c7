/*
 * The serialized form is one JSON string: writeObject writes Gson's output, and readObject
 * rebuilds a temporary DynamicModel from it and copies every instance field across by reflection.
 * Any new instance field therefore travels without extra code as long as Gson can write and read
 * it.
 */
package zzy.nearby.data;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 图片动态。以 Serializable 随 Intent 传递；其中的 User 是 Parcelable，
 * 所以序列化时整个对象以 JSON 文本写出、读回。
 */
public class DynamicModel implements Serializable {
    /**
     * Held constant so the class check on deserialization passes; the field values travel in the
     * JSON string, not in the stream's own field data.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String thumb;
    private String origin;
    private String description;
    private String addr;
    private String street;
    private String create_time;
    private long create_time_v2;
    private int like_state;
    private int praise_count;
    private int browser_count;
    private int comment_count;
    private int flower_count;
    private User user;

    /**
     * Gson uses this no-argument constructor when it builds the temporary copy in readObject.
     */
    public DynamicModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDescription() {
        return description;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getStreet() {
        return street;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time_v2() {
        return create_time_v2;
    }

    public int getLike_state() {
        return like_state;
    }

    public void setLike_state(int like_state) {
        this.like_state = like_state;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getBrowser_count() {
        return browser_count;
    }

    public void setBrowser_count(int browser_count) {
        this.browser_count = browser_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getFlower_count() {
        return flower_count;
    }

    public void setFlower_count(int flower_count) {
        this.flower_count = flower_count;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes nothing but the JSON string, so default field serialization never touches the
        // Parcelable user; a post with id 7 becomes one string holding "id":7 and the nested user
        // object.
        out.writeObject(new Gson().toJson(this));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        DynamicModel read = new Gson().fromJson((String) in.readObject(), DynamicModel.class);
        try {
            // Java deserialization does not run this class's constructor, so this object starts
            // with default values; copying each declared instance field from the Gson result fills
            // them all, private ones included via setAccessible.
            for (Field field : DynamicModel.class.getDeclaredFields()) {
                // serialVersionUID is static and final; setting it would throw, and it belongs to
                // the class rather than the instance.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(this, field.get(read));
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
    }
}
