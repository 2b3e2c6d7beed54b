/*
 * Hosts MapFragment in a bare HowdyAppCompatActivity with arguments built by open(), and checks
 * the event details, the directions, buy and donate buttons, partner branding and an unknown
 * event. Each open() replaces host, so started activities and finishing are read from the latest
 * host.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import howdy.app.com.howdy.activity.Ticket_PayActivity;
import howdy.app.com.howdy.activity.WalletAddcash;
import howdy.app.com.howdy.fragments.MapFragment;
import howdy.app.com.howdy.helpers.HowdyAppCompatActivity;
import howdy.app.com.howdy.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapFragmentTest extends AppTest {
    /**
     * Set by each open(); a later call replaces it.
     */
    private HowdyAppCompatActivity host;

    private View open(String eventId, String isAdmin, int isPaid, String isDonate) {
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putString("str_title", "City Marathon");
        args.putInt("is_paid", isPaid);
        args.putString("is_Admin", isAdmin);
        args.putString("is_donate", isDonate);
        // Funding is off in every test; only the event, admin, paid and donate values vary.
        args.putString("is_funding", "0");
        args.putString("currency_id_event", "INR");
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        host = Robolectric.buildActivity(HowdyAppCompatActivity.class).setup().get();
        // commitNow makes the view exist before the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEventAndBuyOpensTicketPayment() {
        View view = open("11", "0", 1, "1");
        // Event details arrive from the server, so this waits for the venue.
        waitFor(() -> text(view, R.id.textView_venue).equals("Venue: Marina Beach"));
        assertEquals("December 2026\nSunday 20", text(view, R.id.textView_date));
        assertEquals("06:00 AM", text(view, R.id.textView_time));
        // Donate shows because is_donate is "1".
        assertEquals(View.VISIBLE, view.findViewById(R.id.multi_donate).getVisibility());
        // Play services are missing under the host, so no map is made and the status shows.
        assertEquals("9", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.btn_rly_open_map).performClick();
        // Directions open a maps URL with the venue's coordinates as destination.
        assertEquals("http://maps.google.com/maps?&daddr=13.05,80.2824", shadowOf(host).getNextStartedActivity().getDataString());

        view.findViewById(R.id.img_btn_next).performClick();
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertEquals(Ticket_PayActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("11", buy.getStringExtra("event_id"));
        // Buy sets CommonUtils.offline to "2" and finishes the host after starting payment.
        assertEquals("2", CommonUtils.offline);
        assertTrue(host.isFinishing());
    }

    @Test
    public void donateOpensTheWalletAndBackFinishes() {
        View view = open("13", "0", 1, "1");
        view.findViewById(R.id.multi_donate).performClick();
        Intent donate = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletAddcash.class.getName(), donate.getComponent().getClassName());
        assertEquals("13", donate.getStringExtra("event_id"));

        // A second host for the back arrow, which finishes it.
        view = open("13", "0", 1, "1");
        view.findViewById(R.id.img_back_arrow).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void buyIsHiddenForTheAdminAndForAFreeEvent() {
        // is_Admin "1" hides buy even for a paid event.
        assertEquals(View.GONE, open("11", "1", 1, "1").findViewById(R.id.img_btn_next).getVisibility());
        // A free event with is_donate "0" hides both buy and donate.
        View free = open("12", "0", 0, "0");
        assertEquals(View.GONE, free.findViewById(R.id.img_btn_next).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.multi_donate).getVisibility());
    }

    @Test
    public void aPartnerBrandsTheDirectionsButtonAndToolbar() {
        // Partner 12 with a red theme colour and background 0 colours the directions button red
        // and the toolbar white, and shows the subdomain title image.
        CommonUtils.partner_id = 12;
        session().putString("theme_color", String.valueOf(Color.RED)).putString("background", "0").commit();
        View view = open("11", "0", 1, "1");
        assertEquals(Color.RED, ((ColorDrawable) view.findViewById(R.id.btn_rly_open_map).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) view.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_inside_title_subdomain).getVisibility());
    }

    @Test
    public void anUnknownEventShowsTheServersMessage() {
        // Event 99 is unknown to the server, whose answer message is shown as a toast.
        View view = open("99", "0", 1, "0");
        waitFor(() -> "No event found".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar is hidden once that answer is handled.
        assertEquals(View.GONE, view.findViewById(R.id.progressBar2).getVisibility());
    }
}
