package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The request to the more-apps address; it sends the app's package name as a form field.
 */
public class AdsRequest extends StringRequest {
    private final Context context;

    public AdsRequest(Context context, int method, String url, Response.Listener<String> listener,
                      Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pkg_name", context.getPackageName());
        return params;
    }
}
