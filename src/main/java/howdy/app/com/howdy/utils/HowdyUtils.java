/*
 * Each method joins BASE_URL, a path and a query string, with access_token first and every other
 * value put in exactly as given. BASE_URL is read on every call, so changing it at run time
 * redirects every address built afterwards.
 */
package howdy.app.com.howdy.utils;

/**
 * Builds the addresses of the app's server. Each carries the session's access token.
 */
public class HowdyUtils {
    /**
     * The server's base address. It defaults to the stand-in server in stubs/ on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/";

    public static String homeCallApi(String accessToken) {
        return BASE_URL + "home?access_token=" + accessToken;
    }

    /**
     * Asks for the count of a community group; the same group and type pair selects which count.
     */
    public static String communitycount(String accessToken, String groupId, String type) {
        return BASE_URL + "community/count?access_token=" + accessToken + "&group_id=" + groupId + "&type=" + type;
    }

    /**
     * flag, module_id and type are passed through without checks; the server decides what they
     * mean.
     */
    public static String listofcommunity(String accessToken, String flag, String moduleId, String moduleType) {
        return BASE_URL + "community?access_token=" + accessToken + "&flag=" + flag + "&module_id=" + moduleId + "&type=" + moduleType;
    }

    public static String JobList(String accessToken, String module, String moduleId, String moduleType) {
        return BASE_URL + "jobs?access_token=" + accessToken + "&module=" + module + "&module_id=" + moduleId + "&type=" + moduleType;
    }

    public static String JobDashboard(String accessToken) {
        return BASE_URL + "jobs/dashboard?access_token=" + accessToken;
    }

    public static String organization(String accessToken) {
        return BASE_URL + "organization?access_token=" + accessToken;
    }

    public static String Event_View_list_data(String accessToken, String eventId) {
        return BASE_URL + "events/view?access_token=" + accessToken + "&event_id=" + eventId;
    }

    public static String getchild(String accessToken) {
        return BASE_URL + "relationships?access_token=" + accessToken;
    }

    public static String relationshipregister(String accessToken) {
        return BASE_URL + "relationships/register?access_token=" + accessToken;
    }

    /**
     * batchIds is one string, so a caller sends several ids already joined.
     */
    public static String batchcallApi(String accessToken, String batchIds) {
        return BASE_URL + "batches?access_token=" + accessToken + "&batch_ids=" + batchIds;
    }

    /**
     * Same parameters as the mail address below, plus flag.
     */
    public static String QrGenerator(String accessToken, String moduleId, String type, String flag) {
        return BASE_URL + "qrcode?access_token=" + accessToken + "&module_id=" + moduleId + "&type=" + type + "&flag=" + flag;
    }

    public static String QrcodeMailApi(String accessToken, String moduleId, String type) {
        return BASE_URL + "qrcode/mail?access_token=" + accessToken + "&module_id=" + moduleId + "&type=" + type;
    }
}
