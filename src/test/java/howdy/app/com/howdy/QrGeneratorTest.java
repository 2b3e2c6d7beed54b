/*
 * Robolectric checks of the QR screen, which loads an "in" and an "out" code for one event module
 * and shows one code at a time. Each test opens the activity through open() and reads the shared
 * server's request log or the screen's views. The late-answer test runs its own HTTP server and
 * points HowdyUtils.BASE_URL at it, so the two answers arrive in a set order. The other tests
 * cover mailing both codes and a partner's theme colour, which is read from CommonUtils.partner_id
 * and the session before the activity starts.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import howdy.app.com.howdy.activity.QrGeneratorKt;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

public class QrGeneratorTest extends AppTest {

    /**
     * The module id is padded with spaces, and fetches() only matches "module_id=11", so these
     * tests expect the screen to trim the id before building its request.
     */
    private QrGeneratorKt open() {
        Intent intent = new Intent(app, QrGeneratorKt.class).putExtra("module_id", " 11 ").putExtra("type", "event");
        return Robolectric.buildActivity(QrGeneratorKt.class, intent).setup().get();
    }

    /**
     * Counts the logged requests that hit /qrcode? and end with exactly this query. For "in",
     * "/qrcode?module_id=11&type=event&flag=in" counts, but a request with another parameter after
     * the flag does not.
     */
    private long fetches(String flag) {
        return server.requests.stream().filter(r -> r.startsWith("/qrcode?") && r.endsWith("module_id=11&type=event&flag=" + flag)).count();
    }

    @Test
    public void eachCodeIsFetchedOnceAndTheButtonsSwitchBetweenThem() {
        QrGeneratorKt qr = open();
        // Both codes must be loaded before the clicks, or a later load could still add a request
        // and spoil the counts below.
        waitFor(() -> !qr.getInCode().isEmpty() && !qr.getOutCode().isEmpty());
        assertTrue(qr.getInCode().endsWith("/qrcode/image?module_id=11&type=event&flag=in"));

        // Going to "out" and back to "in" must reuse the stored codes: one fetch per flag proves
        // that switching never asks the server again, and a black background marks the selected
        // button.
        qr.findViewById(R.id.outButton).performClick();
        qr.findViewById(R.id.inButton).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) qr.findViewById(R.id.inButton).getBackground()).getColor());
        assertEquals(1, fetches("in"));
        assertEquals(1, fetches("out"));
        assertEquals(View.GONE, qr.findViewById(R.id.qrprogress).getVisibility());
    }

    @Test
    public void aLateAnswerForOutLeavesTheSelectedInCodeShown() throws Exception {
        // A server that answers "out" only once "in" has been answered.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The cached pool gives each exchange its own thread. With no executor, HttpServer runs
        // handlers on its dispatcher thread, so the waiting "out" handler would block the "in"
        // request until the 20-second timeout.
        slow.setExecutor(Executors.newCachedThreadPool());
        CountDownLatch inAnswered = new CountDownLatch(1);
        slow.createContext("/", exchange -> {
            // The greedy ".*" drops everything up to the last "flag=", leaving only the flag's
            // value.
            String flag = exchange.getRequestURI().getQuery().replaceAll(".*flag=", "");
            try {
                // "out" waits until "in" has been answered and then 300 ms more, so its answer is
                // surely the later one. If the wait times out, it answers at once without
                // sleeping.
                if (flag.equals("out") && inAnswered.await(20, TimeUnit.SECONDS)) {
                    Thread.sleep(300);
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = ("{\"data\":{\"s3_url\":\"http://127.0.0.1/" + flag + ".png\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The latch is released only after the "in" reply has been fully sent and closed.
            if (flag.equals("in")) {
                inAnswered.countDown();
            }
        });
        slow.start();
        HowdyUtils.BASE_URL = "http://127.0.0.1:" + slow.getAddress().getPort() + "/";
        QrGeneratorKt qr = open();
        // A loaded "out" code means both answers have arrived, the late one last.
        waitFor(() -> !qr.getOutCode().isEmpty());
        slow.stop(0);
        // Glide keeps its current request on the view under this tag. The check relies on that
        // request's string naming the model URL, so it shows which image the view was last asked
        // to load.
        Object shown = qr.findViewById(R.id.qrimage).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(shown), String.valueOf(shown).contains("model=http://127.0.0.1/in.png"));
    }

    @Test
    public void mailShowsTheServersMessageAndOkCloses() {
        QrGeneratorKt qr = open();
        qr.findViewById(R.id.mail).performClick();
        // The progress dialog shows first; the server's answer comes in a dialog of its own.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The in and out QR codes were mailed to asha@example.com", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the dismissal and the finish posted by the OK button take
        // effect before isFinishing() is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
    }

    @Test
    public void aPartnerBrandsTheButtonsAndToolbarWithItsThemeColour() {
        // partner_id is a static field, and the theme colour is stored as the decimal string of a
        // colour int. Both are set before open(), so the activity reads them while it is created.
        CommonUtils.partner_id = 65;
        session().putString("theme_color", String.valueOf(Color.BLUE)).putString("background", "1").commit();
        QrGeneratorKt qr = open();
        assertEquals(Color.BLUE, ((ColorDrawable) qr.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) qr.findViewById(R.id.mail).getBackground()).getColor());
        assertEquals(View.VISIBLE, qr.findViewById(R.id.img_inside_title_subdomain).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.header_logo).getVisibility());
    }
}
