/*
 * Starts MainActivity in Robolectric and checks the home dashboard it shows: the greeting, the
 * tiles in the session's module order, their colours and badge counts, the banner pager, the job
 * and community cards and the step count. Helpers find a tile by adapter position, read a text
 * view, and idle the main looper before reading the fragment in rootLayout or the next started
 * activity, so posted clicks and transactions have run first. Several tests change the session or
 * default preferences before start() to reach partner, layout or module branches. Server answers,
 * the session and waitFor come from AppTest.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;

import howdy.app.com.howdy.activity.AddGroupEventActivity;
import howdy.app.com.howdy.activity.AddTopicActivity;
import howdy.app.com.howdy.activity.CommunityActivity;
import howdy.app.com.howdy.activity.FeedAdd;
import howdy.app.com.howdy.activity.FitnessList;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.Reforms;
import howdy.app.com.howdy.fragments.EventExploreFragment;
import howdy.app.com.howdy.fragments.HomeDashboard;
import howdy.app.com.howdy.fragments.JobFragment;
import howdy.app.com.howdy.fragments.StoreCouponsFragment;
import howdy.app.com.howdy.fragments.TeamExploreFragment;
import howdy.app.com.howdy.fragments.TopicJobFragment;
import howdy.app.com.howdy.services.ScheduledService;
import howdy.app.com.howdy.services.ScheduledServiceTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeDashboardTest extends AppTest {
    /**
     * Positions of the keys in the sample session's order_modules.
     */
    private static final int TUBE = 0, EVENTS = 2, GROUPS = 3, TEAMS = 5, JOBS = 9;

    /**
     * Each call builds a fresh activity; tests that need the dashboard again after navigating away
     * call it a second time.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View tile(MainActivity activity, int position) {
        RecyclerView tiles = activity.findViewById(R.id.dashBoard);
        // Throws when the tile at position is not bound, since the holder is then null.
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Fragment shown(MainActivity activity) {
        // Lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
    }

    private Intent started(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the intent started since the last call, or null if there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheDashboardWithGreetingTilesAndService() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeDashboard);
        assertEquals("Welcome Asha", text(activity.getWindow().getDecorView(), R.id.titleAB));
        // Ten tiles, one per key in order_modules.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.dashBoard)).getAdapter().getItemCount());
        assertEquals("Howdy Videos", text(tile(activity, TUBE), R.id.txt_videos));
        // Bringing up the dashboard starts ScheduledService.
        assertEquals(ScheduledService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPartnerShowsItsSloganInItsBackgroundsTextColour() {
        // Partner 12 with background 2 shows its slogan in black text.
        session().putString("domain_id", "12").putString("slogan", "Play more").putString("background", "2").commit();
        TextView title = start().findViewById(R.id.title);
        assertEquals("Play more", title.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    @Test
    public void tilesTakeTheirKeyColoursAndTheSavedCountsFiveSecondsLater() {
        MainActivity activity = start();
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(app);
        // Waits until the counts are saved; the badges still show 0 from the first bind.
        waitFor(() -> saved.contains("events_count"));
        assertEquals("0", text(tile(activity, EVENTS), R.id.badge_feedV_text));
        // Each tile's layout takes its module's key colour, here the events colour.
        assertEquals(Color.parseColor("#91436a"), ((ColorDrawable) tile(activity, EVENTS).findViewById(R.id.videoLay).getBackground()).getColor());

        // Advances the clock five seconds so the delayed rebuild shows the saved counts: 3 events
        // and 4 groups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3", text(tile(activity, EVENTS), R.id.badge_feedV_text));
        assertEquals("4", text(tile(activity, GROUPS), R.id.badge_feedV_text));
    }

    @Test
    public void gridTilesTintTheirIconsInTheKeyColour() {
        // Stored before start() so the dashboard builds the grid layout.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dashboard", "grid").commit();
        MainActivity activity = start();
        ImageView icon = tile(activity, TUBE).findViewById(R.id.tubeImg);
        // The icon gets a SRC_ATOP filter in the key colour, and the tint overlay is shown.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#8c1919"), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        assertEquals(View.VISIBLE, tile(activity, TUBE).findViewById(R.id.image_tint).getVisibility());
    }

    @Test
    public void createOnATileStartsThatModulesCreateScreen() {
        MainActivity activity = start();
        tile(activity, TUBE).findViewById(R.id.createVfeed).performClick();
        Intent feed = started(activity);
        assertEquals(FeedAdd.class.getName(), feed.getComponent().getClassName());
        // The session's access token is passed on to the create screen.
        assertEquals("sample-token", feed.getStringExtra("accesstoken"));

        tile(activity, GROUPS).findViewById(R.id.createVfeed).performClick();
        // Creating a group first asks in a dialog; the negative button picks the paid group.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent group = started(activity);
        assertEquals(AddGroupEventActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("paid group", group.getStringExtra("free_group"));
        assertEquals("group_list", group.getStringExtra("crated_msg"));
        // The paid choice gives free_group "paid group", crated_msg "group_list" and group 1.
        assertEquals(1, group.getIntExtra("group", -1));
    }

    @Test
    public void partner65CreatesAJobTopicFromTheTubeTile() {
        // Partner 65 turns the tube tile's create action into a job topic.
        session().putString("domain_id", "65").commit();
        MainActivity activity = start();
        tile(activity, TUBE).findViewById(R.id.createVfeed).performClick();
        Intent topic = started(activity);
        assertEquals(AddTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("job", topic.getStringExtra("flag"));
    }

    @Test
    public void openingATileShowsItsScreenOrSelectsItsNavigationItem() {
        MainActivity activity = start();
        tile(activity, JOBS).findViewById(R.id.videoLay).performClick();
        Intent community = started(activity);
        assertEquals(CommunityActivity.class.getName(), community.getComponent().getClassName());
        // The jobs tile opens CommunityActivity with key 3 instead of a fragment.
        assertEquals(3, community.getIntExtra("key", 0));

        tile(activity, TEAMS).findViewById(R.id.videoLay).performClick();
        assertTrue(shown(activity) instanceof TeamExploreFragment);
        // The teams screen hides the bottom navigation.
        assertEquals(View.GONE, MainActivity.bottomNavigationView.getVisibility());

        // A new activity brings the dashboard back with its navigation shown.
        activity = start();
        tile(activity, EVENTS).findViewById(R.id.videoLay).performClick();
        // The events tile selects navigation item 3, which shows the event explorer with the
        // navigation visible.
        assertEquals(3, MainActivity.bottomNavigationView.getSelectedItemId());
        assertTrue(shown(activity) instanceof EventExploreFragment);
        assertEquals(View.VISIBLE, MainActivity.bottomNavigationView.getVisibility());
    }

    @Test
    public void aDashboardLeftBeforeItsAnswersLeavesTheNextScreenAlone() throws Exception {
        MainActivity activity = start();
        tile(activity, TEAMS).findViewById(R.id.videoLay).performClick();
        // Commits the move to the teams screen before any late answer can arrive.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The home answer and the five-second rebuild come after the dashboard was left.
        Thread.sleep(1000);
        // The one-second real sleep lets the home request answer off the main thread; idling five
        // seconds then runs the delayed rebuild, and neither may replace the teams screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown(activity) instanceof TeamExploreFragment);
    }

    @Test
    public void aFailedJobDashboardClosesItsProgressDialog() {
        // With the server stopped, the job dashboard request fails from the first load.
        server.stop();
        start();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog at start is the job dashboard's progress dialog.
        assertTrue(progress instanceof ProgressDialog);
        // The failure must dismiss it.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void bannersPageEveryFourSecondsAndBadgesAreShownAndSaved() {
        MainActivity activity = start();
        ViewPager banners = activity.findViewById(R.id.viewPager);
        waitFor(() -> banners.getAdapter() != null);
        // Three banner pages; the first child fragment is the coupons page.
        assertEquals(3, banners.getAdapter().getCount());
        assertTrue(((HomeDashboard) shown(activity)).getChildFragmentManager().getFragments().get(0) instanceof StoreCouponsFragment);
        // The groups badge shows 4, and the class count 2 is saved to default preferences.
        assertEquals("4", text(activity.getWindow().getDecorView(), R.id.badge_groups_text));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("class_count", null));

        // The pager moves to page 1 on its own, and waitFor bounds how long that may take.
        waitFor(() -> banners.getCurrentItem() == 1);
    }

    @Test
    public void fixedTilesAndCommunityCardsOpenTheirScreens() {
        // Partner 68 is set before start(); with it the reform tile must be visible.
        session().putString("domain_id", "68").commit();
        MainActivity activity = start();
        activity.findViewById(R.id.fitnessLay).performClick();
        Intent fitness = started(activity);
        assertEquals(FitnessList.class.getName(), fitness.getComponent().getClassName());
        // The fitness tile passes "5star" as its list extra.
        assertEquals("5star", fitness.getStringExtra("fitness_ArrayList"));

        activity.findViewById(R.id.card_view).performClick();
        // The community card opens with key 2.
        assertEquals(2, started(activity).getIntExtra("key", 0));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.reformLay).getVisibility());
        activity.findViewById(R.id.reformLay).performClick();
        assertEquals(Reforms.class.getName(), started(activity).getComponent().getClassName());

        activity.findViewById(R.id.firstLay).performClick();
        // firstLay opens the event explorer and selects navigation item 3, as the events tile
        // does.
        assertTrue(shown(activity) instanceof EventExploreFragment);
        assertEquals(3, MainActivity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void jobCardsShowTheDashboardCountsAndOpenTheirLists() {
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        // Waits for the job dashboard answer, then checks each card's count: 3 total, 2 open, 1
        // closed, 2 open applied.
        waitFor(() -> text(decor, R.id.job_open_applied_count).equals("2"));
        assertEquals("3", text(decor, R.id.total_position_count));
        assertEquals("2", text(decor, R.id.open_position_count));
        assertEquals("1", text(decor, R.id.closed_position_count));
        assertEquals("3", text(decor, R.id.job_total_position_count));

        activity.findViewById(R.id.card_closed_position).performClick();
        Fragment list = shown(activity);
        assertTrue(list instanceof JobFragment);
        // The closed-position card opens JobFragment with moduletype closed_position.
        assertEquals("closed_position", list.getArguments().getString("moduletype"));

        // A new activity is used because the first one now shows the job list.
        start().findViewById(R.id.card_open_applied).performClick();
        // fabLayout's context is the activity started on the line before, whose reference was not
        // kept.
        Fragment applied = shown((MainActivity) MainActivity.fabLayout.getContext());
        assertTrue(applied instanceof TopicJobFragment);
        assertEquals("open_applied", applied.getArguments().getString("comingfrom"));
        // The open-applied card also sets HomeDashboard.jobsel to 1.
        assertEquals(1, HomeDashboard.jobsel);

    }

    @Test
    public void communityCardsCountByFlag() {
        MainActivity activity = start();
        View decor = activity.getWindow().getDecorView();
        // Waits for the last community count, 18, then checks the other three: 3, 2 and 2.
        waitFor(() -> text(decor, R.id.comm_headtextcounttt).equals("18"));
        assertEquals("3", text(decor, R.id.comm_headtextcount));
        assertEquals("2", text(decor, R.id.comm_headtextcountt));
        assertEquals("2", text(decor, R.id.comm_headtextcountttt));
    }

    @Test
    public void withoutTheJobsModuleNoJobCardIsShown() {
        // Only the events module is on, so the jobs section is left out.
        session().putString("modules", "events").commit();
        MainActivity activity = start();
        // The saved events count shows the home load is done before the checks run.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("events_count"));
        assertEquals(View.GONE, activity.findViewById(R.id.jobs_recutiters1).getVisibility());
        // No job dashboard request is made at all.
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/jobs/dashboard")));
    }

    @Test
    public void aSignedInFitnessAccountSeesTodaysStepsAndNoAccountSeesNone() {
        ScheduledServiceTest.walk(app, 40);
        // Today's total after the walk is read once and used as the expected text below.
        String steps = String.valueOf(ScheduledServiceTest.todaysSteps(app));
        // Without a signed-in account the step counter stays at 0.
        assertEquals("0", text(start().getWindow().getDecorView(), R.id.TrackAB));

        // Signs in as play-services-auth does: it keeps the account in its store and in memory.
        zbn signIn = zbn.zbc(app);
        // Stores a Google account holding the fitness read scope, so the next dashboard can read
        // the steps.
        signIn.zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.fromAccountAndScopes(
                new Account("asha@example.com", "com.google"), new Scope("https://www.googleapis.com/auth/fitness.activity.read")));
        try {
            // A new activity reads the steps with the account in place.
            View decor = start().getWindow().getDecorView();
            waitFor(() -> text(decor, R.id.TrackAB).equals(steps));
        } finally {
            // In finally, so zbd runs whether or not the wait succeeds.
            signIn.zbd();
        }
    }
}
