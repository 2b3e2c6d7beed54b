/*
 * Runs each time the start screen is created. It first puts its views into the static fields, then
 * works out the partner id from the session, then builds the five navigation items, whose labels
 * and targets depend on that id, and swaps the chosen fragment into rootLayout. The partner id
 * must be set before the menu is built, because both the label of item 1 and navigationFragment
 * read it.
 */
package howdy.app.com.howdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.fragments.ClassExploreFragment;
import howdy.app.com.howdy.fragments.EventExploreFragment;
import howdy.app.com.howdy.fragments.GroupExploreFragment;
import howdy.app.com.howdy.fragments.HomeDashboard;
import howdy.app.com.howdy.fragments.JobFragment;
import howdy.app.com.howdy.fragments.SocialFeedsFragment;
import howdy.app.com.howdy.fragments.TubeFragmentNew;
import howdy.app.com.howdy.helpers.HowdyAppCompatActivity;
import howdy.app.com.howdy.services.ScheduledService;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;

/**
 * The start screen: HomeDashboard in rootLayout, a toolbar search icon and a bottom navigation
 * whose items 1 to 5 open tube (jobs for partner 65), social feeds, events, groups and classes.
 * The screens reach these views through the static fields.
 */
public class MainActivity extends HowdyAppCompatActivity {
    public static BottomNavigationView bottomNavigationView;
    public static ImageView searchIcon;
    public static View fabLayout;
    /**
     * Which SocialFeedsFragment view to show: 0 social, 1 coaches, 2 network, 3 jobs.
     */
    public static int socialSel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These assignments come first so that other screens reading the static fields get this
        // activity's views; each new instance overwrites them.
        bottomNavigationView = findViewById(R.id.bottomNavigation);
        searchIcon = findViewById(R.id.searchIcon);
        fabLayout = findViewById(R.id.fabLayout);

        // The session's domain id is the partner id; without one the app keeps its own branding.
        try {
            CommonUtils.partner_id = Integer.parseInt(LoginSessionManagement.getDomainID(this));
        } catch (NumberFormatException e) {
            // An unset session reads as "", which parseInt rejects, so a signed-out start ends
            // here with partner 0, while a domain id of "65" parses to 65 and switches item 1 to
            // jobs.
            CommonUtils.partner_id = 0;
        }

        // The items are added in code with ids 1 to 5, which are the ids navigationFragment
        // switches on, and the order of the add calls sets their order on screen.
        Menu menu = bottomNavigationView.getMenu();
        menu.add(Menu.NONE, 1, Menu.NONE, CommonUtils.partner_id == 65 ? R.string.jobs : R.string.sportsvideos);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.sportsstories);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.sportingevents);
        menu.add(Menu.NONE, 4, Menu.NONE, R.string.sportsgroup);
        menu.add(Menu.NONE, 5, Menu.NONE, R.string.sportclasses);
        bottomNavigationView.setOnItemSelectedListener(item -> {
            loadFragment(navigationFragment(item.getItemId()));
            return true;
        });

        // On recreation the fragment manager restores whatever rootLayout held, so loading the
        // dashboard again would replace the user's current screen.
        if (savedInstanceState == null) {
            loadFragment(new HomeDashboard());
        }
        startService(new Intent(this, ScheduledService.class));
    }

    /**
     * Returns a new fragment on every selection, so a screen's state is not kept between visits.
     */
    private Fragment navigationFragment(int itemId) {
        switch (itemId) {
            case 1:
                return CommonUtils.partner_id == 65 ? new JobFragment() : new TubeFragmentNew();
            case 2:
                return new SocialFeedsFragment();
            case 3:
                return new EventExploreFragment();
            case 4:
                return new GroupExploreFragment();
            // Covers item 5 and any other id.
            default:
                return new ClassExploreFragment();
        }
    }

    /**
     * replace removes whatever rootLayout holds, and nothing goes on the back stack, so Back
     * leaves the activity instead of returning to the previous tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, fragment).commit();
    }
}
