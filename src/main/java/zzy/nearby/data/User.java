/*
 * Server user object mapped by Gson from JSON keys equal to the field names, so renaming a field
 * loses its value. UserManager stores it whole as a JSON string, and the Parcel form and
 * DynamicModel's serialized form carry the same JSON, so every field, token, md5Pwd and openid
 * included, travels with it.
 */
package zzy.nearby.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 用户。字段名与服务端 JSON 一致（Gson），跨界面以 Parcelable 传递。
 */
public class User implements Parcelable {
    private long user_id;
    private String nick_name;
    private String avatar;
    private String origin_avatar;
    private String birthday;
    private int sex;
    private int age;
    private boolean is_vip;
    private int has_followed;
    /**
     * The nested City is handled by Gson inside the JSON, not by City's own Parcelable code.
     */
    private City city;
    private String token;
    private String md5Pwd;
    private String openid;
    private String height;
    private String weight;
    private String signature;
    private String want_to_where;
    private List<Avatars> avatars;
    private List<Image> images;
    private List<BaseModel> jobs;
    private List<BaseModel> my_tags;
    private List<BaseModel> interest;
    private List<BaseModel> favourite_animal;
    private List<BaseModel> favourite_music;
    private List<BaseModel> weekday_todo;
    private List<BaseModel> footsteps;

    /**
     * The only constructor takes an id, so Gson, finding no no-argument constructor, builds
     * instances without running it; fields absent from the JSON stay null, 0 or false.
     */
    public User(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOrigin_avatar() {
        return origin_avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public int getHas_followed() {
        return has_followed;
    }

    public void setHas_followed(int has_followed) {
        this.has_followed = has_followed;
    }

    public City getCity() {
        return city;
    }

    public String getToken() {
        return token;
    }

    public String getMd5Pwd() {
        return md5Pwd;
    }

    public void setMd5Pwd(String md5Pwd) {
        this.md5Pwd = md5Pwd;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getSignature() {
        return signature;
    }

    public String getWant_to_where() {
        return want_to_where;
    }

    public List<Avatars> getAvatars() {
        return avatars;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<BaseModel> getJobs() {
        return jobs;
    }

    public List<BaseModel> getMy_tags() {
        return my_tags;
    }

    public List<BaseModel> getInterest() {
        return interest;
    }

    public List<BaseModel> getFavourite_animal() {
        return favourite_animal;
    }

    public List<BaseModel> getFavourite_music() {
        return favourite_music;
    }

    public List<BaseModel> getWeekday_todo() {
        return weekday_todo;
    }

    public List<BaseModel> getFootsteps() {
        return footsteps;
    }

    // 整个对象以 JSON 写入 Parcel，嵌套的列表与城市随之一起传递
    @Override
    public int describeContents() {
        // Only a string is written, no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds the whole object, so nested types need not be Parcelable themselves;
        // Avatars, Image and BaseModel are not, and the parcel grows with the lists.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Reads the single string writeToParcel wrote into a new instance; user_id 42 comes
            // back as 42, and fields written as null come back null.
            return new Gson().fromJson(in.readString(), User.class);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
