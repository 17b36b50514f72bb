package videomedia.weddingphotovideo.parser;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.AdsRequest;
import videomedia.weddingphotovideo.More_App.PlayStoreActivity;
import videomedia.weddingphotovideo.model.AppList;
import videomedia.weddingphotovideo.model.CategoryList;
import videomedia.weddingphotovideo.model.TabList;

/**
 * Fetches the tab list and hands it to the listener: a list (possibly empty) for a reply that
 * reads, null for a failed request or a reply that does not read. The tree names no address of
 * its own for it: it asks the more-apps address. The reply is a JSON array of tabs whose names
 * are the model fields: tab_id, tab_name, status, banner_package, banner_app_name, banner_image,
 * categories [tab_id, tabcategory_id, tabcategory_name, orientation, app_data [appName, appUrl,
 * appImage]]; appUrl is the address of the app's store page, appImage that of its icon.
 */
public class TabAppListJSONParser implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Receives the list of TabList items produced by the parser.
     */
    public interface TabListListener {
        void OnTabListReceived(ArrayList<TabList> tabAppLists);
    }

    private final Context context;
    private final TabListListener listener;

    public TabAppListJSONParser(Context context, TabListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        Volley.newRequestQueue(context).add(new AdsRequest(context, Request.Method.POST,
                PlayStoreActivity.APP_SERVICE_URL, this, this));
    }

    @Override
    public void onResponse(String reply) {
        ArrayList<TabList> tabLists = new ArrayList<>();
        try {
            JSONArray tabs = new JSONArray(reply);
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                TabList tabList = new TabList();
                tabList.setTab_id(tab.getString("tab_id"));
                tabList.setTab_name(tab.getString("tab_name"));
                tabList.setStatus(tab.getString("status"));
                tabList.setBanner_package(tab.getString("banner_package"));
                tabList.setBanner_app_name(tab.getString("banner_app_name"));
                tabList.setBanner_image(tab.getString("banner_image"));
                ArrayList<CategoryList> categories = new ArrayList<>();
                JSONArray categoryArray = tab.getJSONArray("categories");
                for (int j = 0; j < categoryArray.length(); j++) {
                    JSONObject category = categoryArray.getJSONObject(j);
                    CategoryList categoryList = new CategoryList();
                    categoryList.setTab_id(category.getString("tab_id"));
                    categoryList.setTabcategory_id(category.getString("tabcategory_id"));
                    categoryList.setTabcategory_name(category.getString("tabcategory_name"));
                    categoryList.setOrientation(category.getString("orientation"));
                    ArrayList<AppList> apps = new ArrayList<>();
                    JSONArray appArray = category.getJSONArray("app_data");
                    for (int k = 0; k < appArray.length(); k++) {
                        JSONObject app = appArray.getJSONObject(k);
                        AppList appList = new AppList();
                        appList.setAppName(app.getString("appName"));
                        appList.setAppUrl(app.getString("appUrl"));
                        appList.setAppImage(app.getString("appImage"));
                        apps.add(appList);
                    }
                    categoryList.setApp_data(apps);
                    categories.add(categoryList);
                }
                tabList.setCategories(categories);
                tabLists.add(tabList);
            }
        } catch (JSONException e) {
            tabLists = null;
        }
        listener.OnTabListReceived(tabLists);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.OnTabListReceived(null);
    }
}
