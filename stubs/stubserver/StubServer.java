// Stand-in for the app's server and for the Places autocomplete service, which can't be had here.
// It answers every address that HowdyUtils builds, and the Places path, from a JSON data file
// (stubs/sample-data.json unless a run names another), computing each answer from that data and
// the request.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String SAMPLE_DATA = "stubs/sample-data.json";
    /**
     * How far from the searched position a job may lie, in kilometres.
     */
    static final double SEARCH_RADIUS_KM = 50;

    private final HttpServer server;
    private final JSONObject data;
    /**
     * The path and query of every request, and a POST's form after them, in the order they came.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Starts on 127.0.0.1 at port (0 picks a free one) with the data of dataFile.
     */
    public StubServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Arguments: [port] [data file].
     */
    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? args[1] : SAMPLE_DATA);
        System.out.println("Stand-in server on " + stub.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String form = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream body = exchange.getRequestBody()) {
                form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        requests.add(path + "?" + exchange.getRequestURI().getQuery() + (form.isEmpty() ? "" : "&" + URLDecoder.decode(form, StandardCharsets.UTF_8)));
        try {
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            query.putAll(parameters(form));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/banners/")) {
                send(exchange, "image/png", png(banner(path.substring(9).replace(".png", ""))));
            } else if (path.equals("/qrcode/image")) {
                send(exchange, "image/png", png(qrCode(query)));
            } else if (path.equals("/place/autocomplete/json")) {
                // Only input is read; key and every other parameter are ignored, whereas the
                // Places service answers REQUEST_DENIED without a valid key.
                sendJson(exchange, places(query.get("input")));
            } else {
                sendJson(exchange, answer(path, query, base));
            }
        } catch (JSONException | WriterException | RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }

    /**
     * The JSON answer to one of the app's own addresses.
     */
    JSONObject answer(String path, Map<String, String> query, String base) throws JSONException {
        JSONObject user = user(query.get("access_token"));
        if (path.equals("/events/view")) {
            return user == null ? new JSONObject().put("error", "true").put("message", "Invalid access token") : event(query.get("event_id"), user);
        }
        if (user == null) {
            return failure(401, "Invalid access token");
        }
        switch (path) {
            case "/home":
                return home(base);
            case "/community/count":
                return communityCount(query);
            case "/community":
                return page(filterCommunity(query), query);
            case "/jobs":
                return page(search(jobList(user, query.get("module_id"), query.get("type")), query), query);
            case "/jobs/dashboard":
                return jobDashboard(user);
            case "/organization":
                return success("Organization").put("data", data.getJSONObject("organization"));
            case "/relationships":
                return relations(user);
            case "/relationships/register":
                return register(user, query);
            case "/batches":
                return batches(query.get("batch_ids"));
            case "/qrcode":
                return success("QR code").put("data", new JSONObject().put("s3_url", base + "qrcode/image?module_id="
                        + query.get("module_id") + "&type=" + query.get("type") + "&flag=" + query.get("flag")));
            case "/qrcode/mail":
                data.getJSONArray("mails").put(new JSONObject().put("to", user.getString("email"))
                        .put("module_id", query.get("module_id")).put("type", query.get("type")));
                return success("The in and out QR codes were mailed to " + user.getString("email"));
            default:
                return failure(404, "No such address: " + path);
        }
    }

    private JSONObject user(String accessToken) throws JSONException {
        for (JSONObject user : list("users")) {
            if (user.getString("access_token").equals(accessToken)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Banners with their image addresses, and how many events, groups, classes, teams and
     * fundings there are.
     */
    private JSONObject home(String base) throws JSONException {
        JSONArray banners = new JSONArray();
        for (JSONObject banner : list("banners")) {
            banners.put(new JSONObject().put("id", banner.getString("id")).put("flag", banner.getString("flag"))
                    .put("images_url", base + "banners/" + banner.getString("id") + ".png"));
        }
        int fundings = 0;
        for (JSONObject event : list("events")) {
            fundings += event.optString("is_funding").equals("1") ? 1 : 0;
        }
        return new JSONObject().put("data", banners)
                .put("event_count", String.valueOf(data.getJSONArray("events").length()))
                .put("group_count", String.valueOf(data.getJSONArray("groups").length()))
                .put("class_count", String.valueOf(data.getJSONArray("classes").length()))
                .put("team_count", String.valueOf(data.getJSONArray("teams").length()))
                .put("funding_count", String.valueOf(fundings));
    }

    /**
     * Community and job posts of the asked group ("0" is every group), counted by flag.
     */
    private JSONObject communityCount(Map<String, String> query) throws JSONException {
        JSONArray counts = new JSONArray();
        for (String flag : new String[]{"Birthday", "Topic", "question", "Job"}) {
            Map<String, String> byFlag = new HashMap<>(query);
            byFlag.put("flag", flag);
            byFlag.put("module_id", query.get("group_id"));
            counts.put(new JSONObject().put("flag", flag).put("total", filterCommunity(byFlag).size()));
        }
        return success("Counts").put("data", counts);
    }

    /**
     * The posts of one flag (jobs are posts flagged "job"), of one module unless module_id is "0",
     * narrowed by the search.
     */
    private List<JSONObject> filterCommunity(Map<String, String> query) throws JSONException {
        List<JSONObject> posts = new ArrayList<>(list("community"));
        posts.addAll(list("jobs"));
        List<JSONObject> found = new ArrayList<>();
        String moduleId = query.getOrDefault("module_id", "0");
        for (JSONObject post : posts) {
            if (post.getString("flag").equalsIgnoreCase(query.get("flag"))
                    && (moduleId.equals("0") || (post.getString("module_id").equals(moduleId)
                    && post.getString("module_name").equals(query.get("type"))))) {
                found.add(post);
            }
        }
        return search(found, query);
    }

    /**
     * Jobs the user posted ("recruiter") or applied to ("jobapplicant"), by state: total_position,
     * open_position, closed_position, and open_applied or closed_applied (with applicants).
     */
    private List<JSONObject> jobList(JSONObject user, String moduleId, String type) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        String userId = user.getString("id");
        for (JSONObject job : list("jobs")) {
            JSONArray applicants = job.getJSONArray("applicants");
            boolean applied = false;
            for (int i = 0; i < applicants.length(); i++) {
                applied |= applicants.getString(i).equals(userId);
            }
            boolean mine = "recruiter".equals(moduleId) ? job.getString("user_id").equals(userId)
                    : "jobapplicant".equals(moduleId) && applied;
            boolean open = job.getString("status").equals("open");
            boolean wanted;
            switch (String.valueOf(type)) {
                case "total_position":
                    wanted = true;
                    break;
                case "open_position":
                    wanted = open;
                    break;
                case "closed_position":
                    wanted = !open;
                    break;
                case "open_applied":
                    wanted = open && applicants.length() > 0;
                    break;
                case "closed_applied":
                    wanted = !open && applicants.length() > 0;
                    break;
                default:
                    wanted = false;
            }
            if (mine && wanted) {
                found.add(job);
            }
        }
        return found;
    }

    private JSONObject jobDashboard(JSONObject user) throws JSONException {
        JSONObject recruiter = new JSONObject();
        for (String type : new String[]{"total_position", "open_position", "closed_position", "open_applied", "closed_applied"}) {
            recruiter.put(type, String.valueOf(jobList(user, "recruiter", type).size()));
        }
        JSONObject applicant = new JSONObject();
        for (String type : new String[]{"total_position", "open_applied", "closed_applied"}) {
            applicant.put(type, String.valueOf(jobList(user, "jobapplicant", type).size()));
        }
        return success("Job dashboard").put("data", new JSONObject().put("recruiter", recruiter).put("jobapplicant", applicant));
    }

    /**
     * Applies the search parameter: a title part, the most years of experience asked ("10+" reads
     * 10) and a position the job must lie near. Absent or "null" parts don't narrow.
     */
    private List<JSONObject> search(List<JSONObject> posts, Map<String, String> query) throws JSONException {
        if (!query.containsKey("search")) {
            return posts;
        }
        JSONObject search = new JSONObject(query.get("search"));
        String title = search.optString("title", "null");
        String maxYear = search.optString("max_year", "null").replace("+", "");
        double latitude = search.optDouble("latitude"), longitude = search.optDouble("longitude");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts) {
            if ((title.equals("null") || post.getString("title").toLowerCase().contains(title.toLowerCase()))
                    && (maxYear.equals("null") || post.optInt("experience") <= Integer.parseInt(maxYear))
                    && (Double.isNaN(latitude) || Double.isNaN(longitude)
                    || kilometres(latitude, longitude, post.optDouble("latitude"), post.optDouble("longitude")) <= SEARCH_RADIUS_KM)) {
                found.add(post);
            }
        }
        return found;
    }

    static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * One page by the filter's limit and skip (newest first when it orders by "id desc"), with
     * _metadata; an empty page says "No record Found.".
     */
    private JSONObject page(List<JSONObject> posts, Map<String, String> query) throws JSONException {
        JSONObject filter = new JSONObject(query.getOrDefault("filter", "{}"));
        int limit = Integer.parseInt(filter.optString("limit", "15").trim());
        int skip = Integer.parseInt(filter.optString("skip", "0").trim());
        if (filter.optString("order").equals("id desc")) {
            posts.sort((a, b) -> Integer.compare(b.optInt("id"), a.optInt("id")));
        }
        JSONArray rows = new JSONArray();
        for (int i = skip; i < Math.min(skip + limit, posts.size()); i++) {
            rows.put(posts.get(i));
        }
        // An empty page carries no data, only the message.
        return success(rows.length() == 0 ? "No record Found." : "Records found").put("data", rows.length() == 0 ? null : rows)
                .put("_metadata", new JSONObject().put("total", posts.size()).put("current_page", skip / limit + 1)
                        .put("last_page", Math.max(1, (posts.size() + limit - 1) / limit))
                        .put("to", Math.min(skip + limit, posts.size())));
    }

    /**
     * The event with its organiser's profile; "admin" says whether the asking user organises it.
     */
    private JSONObject event(String eventId, JSONObject user) throws JSONException {
        for (JSONObject event : list("events")) {
            if (event.getString("id").equals(eventId)) {
                JSONObject profile = new JSONObject();
                for (JSONObject organiser : list("users")) {
                    if (organiser.getString("id").equals(event.getString("user_id"))) {
                        profile.put("id", organiser.getString("id")).put("first_name", organiser.getString("first_name"));
                    }
                }
                JSONObject view = new JSONObject(event.toString())
                        .put("admin", event.getString("user_id").equals(user.getString("id")) ? "1" : "0")
                        .put("user", new JSONObject().put("id", event.getString("user_id")).put("user_profile", profile));
                return new JSONObject().put("error", "false").put("message", "Event details").put("data", view);
            }
        }
        return new JSONObject().put("error", "true").put("message", "No event found");
    }

    private JSONObject relations(JSONObject user) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject relation : list("relations")) {
            if (relation.getString("owner_id").equals(user.getString("id"))) {
                rows.put(new JSONObject().put("user_id", relation.getString("id")).put("first_name", relation.getString("first_name"))
                        .put("relationship_id", relation.getInt("relationship_id")).put("user_image_url", ""));
            }
        }
        return success(rows.length() == 0 ? "No record Found." : "Relations").put("data", rows);
    }

    /**
     * Stores a relation of the user from the form's first_name, relationship_id (an id or its
     * label), username and dob, under a new id.
     */
    private JSONObject register(JSONObject user, Map<String, String> form) throws JSONException {
        for (String field : new String[]{"first_name", "relationship_id", "username", "dob"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                return failure(422, field + " is required");
            }
        }
        String relationship = form.get("relationship_id");
        JSONObject types = data.getJSONObject("relationship_types");
        for (Iterator<String> ids = types.keys(); ids.hasNext(); ) {
            String id = ids.next();
            relationship = types.getString(id).equalsIgnoreCase(relationship) ? id : relationship;
        }
        if (!types.has(relationship)) {
            return failure(422, "Unknown relationship " + form.get("relationship_id"));
        }
        int id = 1;
        for (JSONObject relation : list("relations")) {
            id = Math.max(id, relation.getInt("id") + 1);
        }
        JSONObject relation = new JSONObject().put("id", id).put("owner_id", user.getString("id"))
                .put("first_name", form.get("first_name")).put("relationship_id", Integer.parseInt(relationship))
                .put("username", form.get("username")).put("dob", form.get("dob"));
        data.getJSONArray("relations").put(relation);
        return success("Relation added").put("data", new JSONObject().put("id", String.valueOf(id))
                .put("username", form.get("username")).put("first_name", form.get("first_name")));
    }

    /**
     * The batches of a comma-separated id list, in its order.
     */
    private JSONObject batches(String batchIds) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : String.valueOf(batchIds).split(",")) {
            for (JSONObject batch : list("batches")) {
                if (batch.getString("id").equals(id.trim())) {
                    rows.put(batch);
                }
            }
        }
        return success("Batches").put("data", rows);
    }

    private JSONObject places(String input) throws JSONException {
        JSONArray predictions = new JSONArray(), places = data.getJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            String place = places.getString(i);
            // Matches the input as a case-insensitive substring of a fixed list from the data
            // file, whereas the Places service predicts from its own place data; a missing input
            // gives ZERO_RESULTS here but INVALID_REQUEST there.
            if (input != null && place.toLowerCase().contains(input.toLowerCase())) {
                // Predictions carry only a description, without the place_id, terms and
                // structured_formatting that the Places service adds.
                predictions.put(new JSONObject().put("description", place));
            }
        }
        return new JSONObject().put("status", predictions.length() == 0 ? "ZERO_RESULTS" : "OK").put("predictions", predictions);
    }

    /**
     * A banner's picture: its colour, filling the frame.
     */
    private BufferedImage banner(String id) throws JSONException {
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        for (JSONObject banner : list("banners")) {
            if (banner.getString("id").equals(id)) {
                int rgb = Integer.parseInt(banner.getString("color").substring(1), 16);
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
            }
        }
        return image;
    }

    /**
     * A QR code of the module, its type and the direction (in or out).
     */
    private BufferedImage qrCode(Map<String, String> query) throws WriterException {
        String text = "howdy:" + query.get("type") + ":" + query.get("module_id") + ":" + query.get("flag");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return image;
    }

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", 0).put("message", message)).put("message", message);
    }

    private static JSONObject failure(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)).put("message", message);
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> parameters = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parameters;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
