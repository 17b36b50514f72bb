/*
 * Carries three strings for an app (name, URL and image) and lets Android pass them between
 * components as a Parcel. writeToParcel and the CREATOR's createFromParcel must keep the same
 * field order: name, URL, image. If they differ, each value lands in the wrong field.
 */
package videomedia.weddingphotovideo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable {
    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            // Built with the implicit no-argument constructor. The creator is nested in the class,
            // so it can fill the private fields directly.
            AppList appList = new AppList();
            appList.appName = in.readString();
            appList.appUrl = in.readString();
            appList.appImage = in.readString();

            return appList;
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppImage() {
        return this.appImage;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int describeContents() {
        // Zero flags no special contents such as file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appName);
        dest.writeString(this.appUrl);
        dest.writeString(this.appImage);

    }
}
