package howdy.app.com.howdy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.preference.PreferenceManager;

import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against a fresh stand-in server with the sample data, signed in
 * as its sample user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.DeviceGeocoder.class)
public abstract class AppTest {
    protected StubServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        deviceUrls();
        server = new StubServer(0, StubServer.SAMPLE_DATA);
        HowdyUtils.BASE_URL = server.baseUrl();
        CommonUtils.GOOGLE_PLACES_API_URL = server.baseUrl() + "place";
        CommonUtils.partner_id = 0;
        app = RuntimeEnvironment.getApplication();
        sampleSession(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * An editor of the signed-in session, to change what sampleSession left.
     */
    protected SharedPreferences.Editor session() {
        return app.getSharedPreferences(LoginSessionManagement.PREFERENCES, Context.MODE_PRIVATE).edit();
    }

    /**
     * The sample user's session: what sign-in leaves for LoginSessionManagement and HomeDashboard.
     */
    public static void sampleSession(Context context) {
        context.getSharedPreferences(LoginSessionManagement.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("access_token", "sample-token").putString("user_id", "7")
                .putString("feeds_segment_list", "topics,fitness").putString("modules", "jobs,jobtop")
                .putString("prefix_key", "Howdy")
                .putString("images_color", "[#8C1919, #226A5E, #2A3763, #91436A, #A87C4D, #48842E, #4B0082, #BB3737]")
                .commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("dashboard", "list")
                .putString("order_modules", "tube,feeds,events,groups,classes,teams,coaches,memberships,social,jobs").commit();
        context.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putString("firstname", "Asha").commit();
    }

    /**
     * Runs the main looper until done holds, while the server answers on its own threads.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The host's URLs as a device's: Android's HttpURLConnection percent-encodes what an address
     * may not hold raw (spaces, quotes, braces, line breaks), while the JVM's sends it as it is.
     */
    static void deviceUrls() throws IOException {
        URL jvm = new URL("http://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    StringBuilder encoded = new StringBuilder();
                    for (byte b : url.toString().getBytes(StandardCharsets.UTF_8)) {
                        encoded.append(b > ' ' && "\"<>{}|\\^`".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
                    }
                    return new URL(jvm, encoded.toString()).openConnection();
                }
            });
        } catch (Error alreadyInstalled) {
            // One factory serves the whole JVM.
        }
    }

    /**
     * The device's geocoder: a place name the test has placed resolves to its position.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        public static final Map<String, double[]> PLACES = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (PLACES.containsKey(name)) {
                Address address = new Address(Locale.US);
                address.setLatitude(PLACES.get(name)[0]);
                address.setLongitude(PLACES.get(name)[1]);
                found.add(address);
            }
            return found;
        }
    }
}
