/*
 * Parcelable city tree node: a province carries child cities, and the children list is written and
 * read recursively through the same CREATOR.
 */
package zzy.nearby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 城市（省份带 children 子城市）
 */
public class City implements Parcelable {
    private int id;
    private String name;
    private int level;
    private List<City> children;

    /**
     * Built this way, children stays null and level has no getter; only parcelled or Gson-built
     * cities carry children.
     */
    public City(int id, String name, int level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    protected City(Parcel in) {
        id = in.readInt();
        name = in.readString();
        level = in.readInt();
        // Must read in exactly the order writeToParcel writes: id, name, level, children;
        // createTypedArrayList returns null when a null list was written.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeTypedList(children);
    }
}
