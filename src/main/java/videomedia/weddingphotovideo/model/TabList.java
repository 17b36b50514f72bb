/*
 * Describes one tab: six strings (id, name, status, banner package, banner app name and banner
 * image) and a list of CategoryList entries, each holding its own AppList entries. As a Parcelable
 * it writes the six strings and then the typed list, and createFromParcel reads them back in that
 * exact order. Reordering one side without the other shifts every later value into the wrong
 * field. Parceling a TabList therefore carries the whole tab, category and app tree in one pass.
 */
package videomedia.weddingphotovideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TabList implements Parcelable {
    public static final Creator<TabList> CREATOR = new Creator<TabList>() {
        @Override
        public TabList createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and assigns the private fields directly,
            // which the nested creator is allowed to do.
            TabList tabList = new TabList();
            tabList.tab_id = in.readString();
            tabList.tab_name = in.readString();
            tabList.status = in.readString();
            tabList.banner_package = in.readString();
            tabList.banner_app_name = in.readString();
            tabList.banner_image = in.readString();
            // Category entries are rebuilt through CategoryList.CREATOR, which in turn rebuilds
            // their AppList entries through AppList.CREATOR.
            tabList.categories = in.createTypedArrayList(CategoryList.CREATOR);

            return tabList;
        }

        @Override
        public TabList[] newArray(int size) {
            return new TabList[size];
        }
    };
    private String tab_id;
    private String tab_name;
    private String status;
    private String banner_package;
    private String banner_app_name;
    private String banner_image;
    private ArrayList<CategoryList> categories;

    public int describeContents() {
        return 0;
    }

    public String getBanner_app_name() {
        return this.banner_app_name;
    }

    public String getBanner_image() {
        return this.banner_image;
    }

    public String getBanner_package() {
        return this.banner_package;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who adds or removes categories
     * changes this tab.
     */
    public ArrayList<CategoryList> getCategories() {
        return this.categories;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTab_id() {
        return this.tab_id;
    }

    public String getTab_name() {
        return this.tab_name;
    }

    public void setBanner_app_name(String banner_app_name) {
        this.banner_app_name = banner_app_name;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public void setBanner_package(String banner_package) {
        this.banner_package = banner_package;
    }

    public void setCategories(ArrayList<CategoryList> categories) {
        this.categories = categories;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tab_id);
        dest.writeString(this.tab_name);
        dest.writeString(this.status);
        dest.writeString(this.banner_package);
        dest.writeString(this.banner_app_name);
        dest.writeString(this.banner_image);
        // Must stay after the six strings to match the read order in createFromParcel.
        dest.writeTypedList(this.categories);

    }
}
