/*
 * Opens the job list from the home screen's job cards or the bottom navigation, and checks paging,
 * placeholder rows, search and place suggestions against the server. listRequests counts list page
 * requests so tests can tell whether a scroll or a search fetched. The search helpers open the
 * dialog from MainActivity.searchIcon, fill title, experience and place, and tap search;
 * DeviceGeocoder.PLACES supplies the coordinates for a place name. One test swaps in a new
 * StubServer and BASE_URL mid-test to bring the server back.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class JobFragmentTest extends AppTest {

    /**
     * Opens the job list from a card of the home screen's jobs section.
     */
    private RecyclerView openJobs(int card) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card click commits a fragment; idling runs that transaction so my_list exists.
        activity.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.my_list);
    }

    private long listRequests() {
        // List pages come from either path, so both are counted.
        return server.requests.stream().filter(r -> r.startsWith("/community?") || r.startsWith("/jobs?")).count();
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what starts loading the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two seconds of looper time let the smooth scroll finish and the scroll listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void listShowsPagesOf15AndLoadsTheNextNearTheEnd() {
        RecyclerView list = openJobs(R.id.card_job_total_position);
        // A full first page holds 15 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Cricket coach", rowTitle(list, 0));
        assertEquals(Color.WHITE, ((ColorDrawable) list.getRootView().findViewById(R.id.card_viewJob).getBackground()).getColor());
        // Loading the list also fills CommonUtils.organizationobject.
        assertNotNull(CommonUtils.organizationobject);

        scrollToEnd(list);
        // The second page adds 3 rows, 18 in all, from a second request.
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertEquals(2, listRequests());
        scrollToEnd(list);
        // Scrolling to the end again after that short page makes no third request.
        assertEquals(2, listRequests());
    }

    @Test
    public void anEmptyListShowsOnePlaceholderRow() {
        // With this token the closed-applied list comes back empty.
        session().putString("access_token", "ravi-token").commit();
        RecyclerView list = openJobs(R.id.card_job_closed_applied);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Message found", rowTitle(list, 0));
        // The request names the jobapplicant module and the closed_applied type.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/jobs?") && r.contains("module_id=jobapplicant&type=closed_applied")));
    }

    @Test
    public void anErrorCodeShowsOnePlaceholderRow() {
        // An expired token gets an error code, which also leaves one placeholder row.
        session().putString("access_token", "expired").commit();
        RecyclerView list = openJobs(R.id.card_job_total_position);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Message found", rowTitle(list, 0));
    }

    @Test
    public void forPartner65TheTubeItemOpensJobsNewestFirst() {
        session().putString("domain_id", "65").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For partner 65, navigation item 1 opens the job list instead of the tube.
        MainActivity.bottomNavigationView.setSelectedItemId(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.my_list);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest job comes first.
        assertEquals("Table tennis coach", rowTitle(list, 0));
    }

    private AlertDialog openSearch(RecyclerView list) {
        // The first page must be in before search opens, since results are checked by row count.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        return openSearchOn(list);
    }

    private static AlertDialog openSearchOn(RecyclerView list) {
        MainActivity.searchIcon.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Fills the search dialog with a title, an experience position and a place, and taps search.
     */
    private static void search(AlertDialog search, String title, int experience, String place) {
        ((EditText) search.findViewById(R.id.keywordsearchh)).setText(title);
        ((Spinner) search.findViewById(R.id.experience)).setSelection(experience);
        // Lets the spinner's selection reach its listener before the place is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AutoCompleteTextView) search.findViewById(R.id.location_addressatv)).setText(place);
        search.findViewById(R.id.searchcontentgroupdata).performClick();
    }

    @Test
    public void searchSendsTitleExperienceAndGeocodedPlaceAndReloads() {
        // Gives the geocoder coordinates for Chennai, which are sent as latitude and longitude.
        DeviceGeocoder.PLACES.put("Chennai", new double[]{13.08, 80.27});
        RecyclerView list = openJobs(R.id.card_job_total_position);
        AlertDialog search = openSearch(list);
        search(search, "coach", 2, "Chennai");

        // Two jobs match coach near Chennai.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cricket coach", rowTitle(list, 0));
        assertEquals(Color.WHITE, ((ColorDrawable) list.getRootView().findViewById(R.id.card_viewJob).getBackground()).getColor());
        assertEquals("Kabaddi coach", rowTitle(list, 1));
        // A search that is sent closes the dialog.
        assertFalse(search.isShowing());
        // Experience position 2 is sent as max_year "3", together with the title and the geocoded
        // place, in one JSON search parameter.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("search={\"latitude\":13.08,\"longitude\":80.27,\"title\":\"coach\",\"max_year\":\"3\"}")));

        // A title with an ampersand reaches the server whole.
        DeviceGeocoder.PLACES.put("Mumbai", new double[]{19.07, 72.87});
        search = openSearchOn(list);
        // Experience position 9 with Mumbai; one job matches.
        search(search, "Track & field", 9, "Mumbai");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Track & field coach", rowTitle(list, 0));
    }

    @Test
    public void searchWithoutTitleOrPlaceSendsNothingAndCloseDismisses() {
        RecyclerView list = openJobs(R.id.card_job_total_position);
        AlertDialog search = openSearch(list);
        ((AutoCompleteTextView) search.findViewById(R.id.location_addressatv)).setText("Chennai");
        // With a place but no title, search sends nothing and still closes the dialog.
        search.findViewById(R.id.searchcontentgroupdata).performClick();
        assertFalse(search.isShowing());

        search = openSearch(list);
        search.findViewById(R.id.close).performClick();
        assertFalse(search.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the first page was requested; neither dialog fetched.
        assertEquals(1, listRequests());

        // Paging goes on with the list as it was, not with an empty search.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("search=")));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView list = openJobs(R.id.card_job_total_position);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        // Stopping the server makes the next page request fail.
        server.stop();
        scrollToEnd(list);
        // A new server takes over, and BASE_URL points the app at it.
        server = new StubServer(0, StubServer.SAMPLE_DATA);
        HowdyUtils.BASE_URL = server.baseUrl();
        waitFor(() -> {
            // Scrolling to the top and back to the end asks for the page again; this repeats until
            // it lands at 18 rows.
            list.scrollToPosition(0);
            scrollToEnd(list);
            return list.getAdapter().getItemCount() == 18;
        });
    }

    @Test
    public void typingAPlaceSuggestsMatchingPredictionsAndNoneWhenTheServiceFails() {
        RecyclerView list = openJobs(R.id.card_job_total_position);
        AutoCompleteTextView location = openSearch(list).findViewById(R.id.location_addressatv);
        ListAdapter suggestions = location.getAdapter();
        // Three typed letters ask for predictions; two come back.
        location.setText("che");
        waitFor(() -> suggestions.getCount() == 2);
        assertEquals("Chennai, Tamil Nadu, India", suggestions.getItem(0));

        // With the server stopped the prediction request fails and the suggestions empty.
        server.stop();
        location.setText("pune");
        waitFor(() -> suggestions.getCount() == 0);
    }
}
