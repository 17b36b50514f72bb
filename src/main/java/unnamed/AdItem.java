package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the cross-promotion list (AdsUtils.adList): an app that the "more apps" screen
 * shows. The reply's shape is not in the tree; the plainest one that the screen needs is taken:
 * a JSON array of {"name": app name, "icon": icon URL, "package": package name}.
 */
public class AdItem {
    public final String name;
    public final String icon;
    public final String packageName;

    public AdItem(JSONObject app) throws JSONException {
        name = app.getString("name");
        icon = app.getString("icon");
        packageName = app.getString("package");
    }
}
