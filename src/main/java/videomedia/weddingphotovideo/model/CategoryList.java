/*
 * Describes one category inside a tab: two ids, a name, an orientation string and a list of
 * AppList entries. It can travel as a Parcel. Writing and reading follow the same order, four
 * strings and then the typed list. Each AppList in that list is written and rebuilt through
 * AppList's own parceling, so one CategoryList carries its apps with it.
 */
package videomedia.weddingphotovideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryList implements Parcelable {
    public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {
        @Override
        public CategoryList createFromParcel(Parcel in) {
            CategoryList categoryList = new CategoryList();
            categoryList.tab_id = in.readString();
            categoryList.tabcategory_id = in.readString();
            categoryList.tabcategory_name = in.readString();
            categoryList.orientation = in.readString();
            // createTypedArrayList rebuilds each element with AppList.CREATOR. This read must stay
            // last, matching the writeTypedList call at the end of writeToParcel.
            categoryList.app_data = in.createTypedArrayList(AppList.CREATOR);

            return categoryList;
        }

        @Override
        public CategoryList[] newArray(int size) {
            return new CategoryList[size];
        }
    };
    private String tab_id;
    private String tabcategory_id;
    private String tabcategory_name;
    private String orientation;
    private ArrayList<AppList> app_data;

    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller who changes it changes this
     * category.
     */
    public ArrayList<AppList> getApp_data() {
        return this.app_data;
    }

    public String getOrientation() {
        return this.orientation;
    }

    public String getTab_id() {
        return this.tab_id;
    }

    public String getTabcategory_id() {
        return this.tabcategory_id;
    }

    public String getTabcategory_name() {
        return this.tabcategory_name;
    }

    public void setApp_data(ArrayList<AppList> app_data) {
        this.app_data = app_data;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public void setTabcategory_id(String tabcategory_id) {
        this.tabcategory_id = tabcategory_id;
    }

    public void setTabcategory_name(String tabcategory_name) {
        this.tabcategory_name = tabcategory_name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tab_id);
        dest.writeString(this.tabcategory_id);
        dest.writeString(this.tabcategory_name);
        dest.writeString(this.orientation);
        // writeTypedList writes the list size before the elements. An empty list reads back empty,
        // and a null list reads back as null.
        dest.writeTypedList(this.app_data);

    }
}
