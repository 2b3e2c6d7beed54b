/*
 * Order matters here. URLs, the server and the session are all set before MainActivity is built,
 * and the screenshot waits until the counters and the first banner bitmap have loaded. Only then
 * is the decor view drawn into a bitmap.
 */
package howdy.app.com.howdy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (see README), not a test: starts the stand-in server at its default address,
 * launches MainActivity signed in as the sample user, lets it settle and saves what the screen
 * shows to target/start-screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2300dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTest.deviceUrls();
        StubServer server = new StubServer(StubServer.DEFAULT_PORT, StubServer.SAMPLE_DATA);
        // The places URL is built from BASE_URL as it stands after deviceUrls(), so these two
        // calls cannot swap places.
        CommonUtils.GOOGLE_PLACES_API_URL = HowdyUtils.BASE_URL + "place";
        // The session must exist before the activity is built, because MainActivity reads it while
        // it starts.
        AppTest.sampleSession(RuntimeEnvironment.getApplication());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Waits until both counters leave their initial "0", which the test treats as the server's
        // counts having arrived.
        AppTest.waitFor(() -> !((TextView) screen.findViewById(R.id.comm_headtextcounttt)).getText().toString().equals("0")
                && !((TextView) screen.findViewById(R.id.total_position_count)).getText().toString().equals("0"));
        // The tiles take the saved counts five seconds after start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A BitmapDrawable on the first banner page means its image has been decoded, so the
        // picture will not show an empty slide.
        ViewPager banners = screen.findViewById(R.id.viewPager);
        AppTest.waitFor(() -> banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        // The bitmap takes the decor view's measured size, which comes from the tall
        // w411dp-h2300dp qualifier in @Config.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved what the screen shows to target/start-screen.png");
        server.stop();
    }
}
