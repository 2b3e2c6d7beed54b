/*
 * All getters go through get, so an unset key gives "" and never null. Writes use apply, so the
 * value is visible in memory at once, while the disk write happens later.
 */
package howdy.app.com.howdy.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * The signed-in user's session, kept in one SharedPreferences file. An unset value reads as "".
 */
public class LoginSessionManagement {
    /**
     * Public so that other code can open the same file by this name.
     */
    public static final String PREFERENCES = "login_session";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // Every value is stored as a string; callers that need a number must parse it and handle
        // "".
        return preferences(context).getString(key, "");
    }

    public static String getAccessToken(Context context) {
        return get(context, "access_token");
    }

    public static String getUserId(Context context) {
        return get(context, "user_id");
    }

    /**
     * The partner the user signed in through; MainActivity reads it as the partner id.
     */
    public static String getDomainID(Context context) {
        // Gives "" for a user who has not signed in, which MainActivity's parseInt rejects and
        // maps to partner 0.
        return get(context, "domain_id");
    }

    public static String getDomain_userID(Context context) {
        return get(context, "domain_user_id");
    }

    /**
     * A signed decimal ARGB integer, e.g. "-16777216" for opaque black.
     */
    public static String getThemeColor(Context context) {
        return get(context, "theme_color");
    }

    public static String getLogoUrl(Context context) {
        return get(context, "logo_url");
    }

    /**
     * "0" (white toolbar), "1" or "2" (theme-coloured toolbar).
     */
    public static String getBackground(Context context) {
        return get(context, "background");
    }

    public static String getslogan(Context context) {
        return get(context, "slogan");
    }

    public static String getPrefix_key(Context context) {
        return get(context, "prefix_key");
    }

    /**
     * A bracketed, comma-separated colour list such as "[#112233, #445566]".
     */
    public static String getImages_color(Context context) {
        return get(context, "images_color");
    }

    public static String getFeeds_segment_list(Context context) {
        return get(context, "feeds_segment_list");
    }

    public static String getModules(Context context) {
        return get(context, "modules");
    }

    public static String getThumb_image_image_url(Context context) {
        return get(context, "thumb_image_image_url");
    }

    public static String getThumb_video_image_url(Context context) {
        return get(context, "thumb_video_image_url");
    }

    /**
     * Stores the latitude of the last search location.
     */
    public static void create_event_cetegory_id__lat_Session(Context context, String latitude) {
        // apply does not block, so a read straight afterwards already sees the new latitude.
        preferences(context).edit().putString("search_latitude", latitude).apply();
    }

    /**
     * Stores the longitude under search_longitude, paired with the latitude above.
     */
    public static void create_event_cetegory_id__lon_Session(Context context, String longitude) {
        preferences(context).edit().putString("search_longitude", longitude).apply();
    }

    public static void printOtpSessionData(Context context) {
        // Logs at error level under the tag "session"; unset values print as empty, e.g. "search
        // position ,".
        Log.e("session", "search position " + get(context, "search_latitude") + "," + get(context, "search_longitude"));
    }
}
