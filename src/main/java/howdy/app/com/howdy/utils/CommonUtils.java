package howdy.app.com.howdy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide state shared between screens, and small helpers for toasts, the keyboard and Volley.
 */
public class CommonUtils {
    /**
     * The partner (sub-domain) the user signed in through; 0 is the app's own branding.
     */
    public static int partner_id = 0;
    public static int banner;
    public static String offline, SERVICE_IS_RUNNING, email, holderimageurl, holdervideourl;
    public static String communityeventid = "0", communitygrouptype = "0";
    public static JSONObject organizationobject;
    public static JSONArray commCountArray;
    public static final String INTERNET_TOAST_MESSAGE = "Please check your internet connection";
    /**
     * No key is shipped: a build that needs Places asks for one of its own.
     */
    public static String GOOGLE_PLACES_API_KEY = "";
    public static String GOOGLE_PLACES_API_URL = "https://maps.googleapis.com/maps/api/place";
    private static RequestQueue queue;

    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyPad(Context context) {
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * The app's one Volley queue, made on first use and kept for the life of the process, so that
     * no request starts threads of its own.
     */
    public static RequestQueue requestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * Queues the request with a 30 s timeout and no retries, and drops any cached answer for url
     * so the server is asked again.
     */
    public static void timeOutError(Context context, String url, StringRequest request) {
        RequestQueue requestQueue = requestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
        requestQueue.getCache().remove(url);
    }

    /**
     * Relationship ids and their labels, in the order the spinners list them.
     */
    public static JSONObject getRelationShip() {
        return json("{\"1\":\"Father\",\"2\":\"Mother\",\"3\":\"Spouse\",\"4\":\"Son\",\"5\":\"Daughter\",\"6\":\"Brother\",\"7\":\"Sister\"}");
    }

    public static JSONObject getgender() {
        return json("{\"1\":\"Male\",\"2\":\"Female\",\"3\":\"Other\"}");
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
