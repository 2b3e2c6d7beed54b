/*
 * Builds the home dashboard screen. onCreateView inflates the layout and links each module tile,
 * job counter card and community card to the screen or activity it opens. It shows or hides
 * sections from the session's module and feed-segment lists. Three requests then fill it in:
 * homepageCall loads the banner pages and tile badge counts, communitycountcall fills the four
 * community cards, and getJobDashboard fills the counters of a separately inflated jobs panel.
 * homepageCall saves its counts to the default preferences, and loadRecyclerdata reads them from
 * there, so the dashboard list is built once at once and again after a delay. With the fitness
 * segment on, subscribe and then readData show today's step total, and two AsyncTasks save thumb
 * images and publish their paths through CommonUtils.
 */
package howdy.app.com.howdy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.medialablk.easygifview.EasyGifView;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.Retrofit.Api;
import howdy.app.com.howdy.Retrofit.ServiceGenerator;
import howdy.app.com.howdy.activity.CommunityActivity;
import howdy.app.com.howdy.activity.FitnessList;
import howdy.app.com.howdy.activity.FitnessStepCount;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.Reforms;
import howdy.app.com.howdy.adapters.DashBoardAdapter;
import howdy.app.com.howdy.adapters.DashBoardModel;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Callback;

/**
 * Most view fields are bound once in onCreateView and then read by click listeners, network
 * callbacks and the fitness listeners that run later. Callbacks from homepageCall check isAdded
 * before touching views; the other callbacks do not.
 */
public class HomeDashboard extends Fragment {
    /**
     * These four layouts, like every counter, card and image field named after positions or
     * applications, live in the jobs panel that onCreateView inflates separately, not in the
     * fragment's own view.
     */
    LinearLayout joblayout, recruiterlayout, recruiterlayout2, recruiterlayout3;
    public FitnessOptions fitnessOptions;
    private ImageView img_back_arrow, classImg, eventImg, groupImg, teamImg, feedImg;
    private TextView title,titleAB, createevent, creategroup, createmember, createclass, createteam, createfeed, findVfeed, createVfeed, createSocial, createCoach, badge_event_text, badge_groups_text, badge_class_text, badge_team_text, badge_feed_text;
    private RecyclerView recyclerView;
    private DashBoardAdapter dashBoardAdapter;
    private List<DashBoardModel> dashBoardModels = new ArrayList<>();
    DashBoardModel dashBoardModel;
    /**
     * Static, so the values are shared by every instance. In this file only the open-applied card
     * click writes jobsel, setting it to 1, and fitnessboard is never written.
     */
    public static int jobsel = 0, fitnessboard = 1;
    /**
     * Base path for the eight sport images; onCreateView appends a file name such as
     * "basketball.png" to it before handing each one to Glide.
     */
    public static String URI = "https://media.app-host.example/webimages/jobs/black-bg/";
    /**
     * Indexed by loadRecyclerdata: 0 tube, 1 feeds, 2 events, 3 groups, 4 classes, 5 teams and
     * also memberships, 6 social, 7 coaches, 9 jobs.
     */
    int logos[] = {R.drawable.tube_icon, R.drawable.inside_event, R.drawable.inside_explore, R.drawable.inside_checkin, R.drawable.chat, R.drawable.team, R.drawable.social_network, R.drawable.coach, R.drawable.members_icon, R.drawable.jobs_icon};
    ViewPager viewPager;
    LinearLayout jobs_recutiters1, jobs_recutiters2, joblayout1;
    private LinearLayout dotsLayout;
    RelativeLayout reformLay;
    private RelativeLayout videoLay, feedLay, firstLay, secondLay, thirdLay, teamLay, networkLay, coachLay, memberLay, live_video_layout;
    /**
     * Parallel arrays filled together by homepageCall, so entry i of each describes banner page i.
     * They stay null until the first response is parsed, so viewpagerInit and
     * FragmentsViewPagerAdapter may only run after that point.
     */
    public String[] imageId, id, flag;
    LinearLayout fitnessLay, listDashboard;
    public TextView fitnesstrack, comm_step;
    RelativeLayout comm_steps;
    RelativeLayout rlout_total_position, rlout_open_position, rlout_closed_position, rlout_open_applied, rlout_closed_applied;
    /**
     * Banner array from the latest homepageCall response; its length sizes the three parallel
     * arrays.
     */
    JSONArray data;
    EasyGifView live;
    LinearLayout communitylayout;
    TextView txt_videos, txt_stories, txt_events, txt_groups, txt_classes, txt_teams, txt_network, txt_coach, txt_member;
    /**
     * Today's step total from the last successful readData, or 0 when the day's data set has no
     * points.
     */
    public long total;
    public TextView txt_Jobs;
    private ProgressBar progressBar9;
    LinearLayout communitylay3;
    CardView cardjob, cardquestion, cardbday, carddiscuss, cardsteps;
    TextView discusscount, questioncount, jobcount, birthdaycount;
    private TextView discussimage, questionimage, jobimage, birthdayimage;
    /**
     * Flag of the last entry handled by communitycountcall's loop, not of any particular card.
     */
    public String flagcount;
    /**
     * Holds the fragment most recently created by a job card click; it is overwritten on every
     * such click.
     */
    Fragment fragment;
    CardView card_view1, card_open_position, card_closed_position, card_open_applied, card_closed_applied, card_job_total_position, card_job_open_applied, card_job_closed_applied;
    Button img_btn_next;
    NestedScrollView scrollView;
    TextView total_position_count, open_position_count, closed_position_count, open_applied_count, closed_applied_count, job_total_position_count, job_open_applied_count, job_closed_applied_count;
    ImageView tubeImg, img_total_position, img_open_position, img_closed_position, img_open_applied, img_closed_applied, img_total_position1, img_open_position1, img_closed_position1, img_open_applied1, img_closed_applied1, img_job_total_position, img_job_open_applied, img_job_closed_applied, img_job_total_position1, img_job_open_applied1, img_job_closed_applied1;
    private RelativeLayout discussionlay, questionlay, jobslay, birthdaylay;
    /**
     * Badge counts as strings, written by homepageCall only when the server value is not "0". A
     * field that was never written stays null, and that null is passed on when the counts are
     * saved.
     */
    String events_count, groups_count, class_count, teams_count, fundings_count;

    /**
     * Total of the last entry handled by communitycountcall's loop; each entry overwrites the one
     * before.
     */
    public int counttotal;

    public HomeDashboard() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attached later by the fragment manager, so attachToRoot is false.
        View view = inflater.inflate(R.layout.home_dashboard_activity, container, false);
        // Temporary: loadRecyclerdata, called four lines later, replaces this adapter with a new
        // one.
        dashBoardAdapter = new DashBoardAdapter(dashBoardModels, getActivity());
        recyclerView = view.findViewById(R.id.dashBoard);
        listDashboard = view.findViewById(R.id.list_dashboard);
        recyclerView.setFocusable(false);
        // Runs before homepageCall has answered, so this first build can only use counts saved by
        // an earlier visit, or "0". It must come after recyclerView is bound, because it sets that
        // view's adapter and layout manager.
        loadRecyclerdata();
        viewPager = view.findViewById(R.id.viewPager);
        dotsLayout = view.findViewById(R.id.dotsLayout);
        videoLay = view.findViewById(R.id.videoLay);
        feedLay = view.findViewById(R.id.feedLay);
        firstLay = view.findViewById(R.id.firstLay);
        secondLay = view.findViewById(R.id.secondLay);
        thirdLay = view.findViewById(R.id.thirdLay);
        teamLay = view.findViewById(R.id.teamLay);
        networkLay = view.findViewById(R.id.networkLay);
        coachLay = view.findViewById(R.id.coachLay);
        memberLay = view.findViewById(R.id.memberLay);

        fitnessLay = view.findViewById(R.id.fitnessLay);
        fitnesstrack = view.findViewById(R.id.TrackAB);
        jobs_recutiters1 = view.findViewById(R.id.jobs_recutiters1);
        jobs_recutiters2 = view.findViewById(R.id.jobs_recutiters2);

        // The jobs panel is inflated with no parent and is attached to the screen only in the jobs
        // branch further down. Its views are bound and styled either way, so getJobDashboard
        // always has targets to write to.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.jobs, null);
        recruiterlayout = mView.findViewById(R.id.recruiterlayout);
        recruiterlayout2 = mView.findViewById(R.id.recruiterlayout2);
        recruiterlayout3 = mView.findViewById(R.id.recruiterlayout3);
        joblayout = mView.findViewById(R.id.joblayout);
        total_position_count = mView.findViewById(R.id.total_position_count);
        open_position_count = mView.findViewById(R.id.open_position_count);
        closed_position_count = mView.findViewById(R.id.closed_position_count);
        open_applied_count = mView.findViewById(R.id.open_applied_count);
        closed_applied_count = mView.findViewById(R.id.closed_applied_count);
        card_view1 = mView.findViewById(R.id.card_view1);
        card_open_position = mView.findViewById(R.id.card_open_position);
        card_closed_position = mView.findViewById(R.id.card_closed_position);
        card_open_applied = mView.findViewById(R.id.card_open_applied);
        card_closed_applied = mView.findViewById(R.id.card_closed_applied);
        img_total_position = mView.findViewById(R.id.img_total_position);
        img_total_position1 = mView.findViewById(R.id.img_total_position1);
        img_open_position = mView.findViewById(R.id.img_open_position);
        img_open_position1 = mView.findViewById(R.id.img_open_position1);
        img_closed_position = mView.findViewById(R.id.img_closed_position);
        img_closed_position1 = mView.findViewById(R.id.img_closed_position1);
        img_open_applied = mView.findViewById(R.id.img_open_applied);
        img_open_applied1 = mView.findViewById(R.id.img_open_applied1);
        img_closed_applied = mView.findViewById(R.id.img_closed_applied);
        img_closed_applied1 = mView.findViewById(R.id.img_closed_applied1);


        job_open_applied_count = mView.findViewById(R.id.job_open_applied_count);
        job_total_position_count = mView.findViewById(R.id.job_total_position_count);
        job_closed_applied_count = mView.findViewById(R.id.job_closed_applied_count);
        img_job_total_position = mView.findViewById(R.id.img_job_total_position);
        img_job_total_position1 = mView.findViewById(R.id.img_job_total_position1);
        img_job_open_applied = mView.findViewById(R.id.img_job_open_applied);
        img_job_open_applied1 = mView.findViewById(R.id.img_job_open_applied1);
        img_job_closed_applied = mView.findViewById(R.id.img_job_closed_applied);
        img_job_closed_applied1 = mView.findViewById(R.id.img_job_closed_applied1);
        card_job_open_applied = mView.findViewById(R.id.card_job_open_applied);
        card_job_closed_applied = mView.findViewById(R.id.card_job_closed_applied);
        card_job_total_position = mView.findViewById(R.id.card_job_total_position);
        joblayout1 = mView.findViewById(R.id.joblayout1);
        // The panel's sections are forced visible whatever the layout declares. Whether the panel
        // appears at all depends only on where it is attached.
        recruiterlayout.setVisibility(View.VISIBLE);
        recruiterlayout2.setVisibility(View.VISIBLE);
        recruiterlayout3.setVisibility(View.VISIBLE);
        reformLay = view.findViewById(R.id.reformLay);

        joblayout.setVisibility(View.VISIBLE);
        joblayout1.setVisibility(View.VISIBLE);
        // Partner 68 is the only case that shows the layout that opens Reforms.
        if(CommonUtils.partner_id == 68)
            reformLay.setVisibility(View.VISIBLE);

        // Eight sport images, each loaded centre-cropped into one of the eight position and
        // application cards below.
        Uri basketballs = Uri.parse(URI + "basketball.png");
        Uri crickets = Uri.parse(URI + "cricket.png");
        Uri crossfits = Uri.parse(URI + "crossfit.png");
        Uri fitness = Uri.parse(URI + "fitness.png");
        Uri footballs = Uri.parse(URI + "football.png");
        Uri tennis = Uri.parse(URI + "tennis.png");
        Uri workout = Uri.parse(URI + "workout.png");
        Uri yoga = Uri.parse(URI + "yoga.png");

        Glide.with(getActivity()).load(basketballs).centerCrop().into(img_total_position);
        Glide.with(getActivity()).load(crickets).centerCrop().into(img_open_position);
        Glide.with(getActivity()).load(crossfits).centerCrop().into(img_closed_position);
        Glide.with(getActivity()).load(fitness).centerCrop().into(img_open_applied);
        Glide.with(getActivity()).load(footballs).centerCrop().into(img_closed_applied);
        Glide.with(getActivity()).load(tennis).centerCrop().into(img_job_total_position);
        Glide.with(getActivity()).load(workout).centerCrop().into(img_job_open_applied);
        Glide.with(getActivity()).load(yoga).centerCrop().into(img_job_closed_applied);

        // Turns a stored list such as "[#FF0000, #00FF00, ...]" into trimmed entries by dropping
        // the brackets and splitting on commas. Entries 0 to 2 tint the applicant cards' overlays
        // and entries 3 to 7 tint the recruiter cards'. A list shorter than eight, or one entry
        // that Color.parseColor rejects, throws inside the try below. The catch then skips every
        // later tint, while the tints already applied stay in place.
        List<String> imageColors = Arrays.asList(LoginSessionManagement.getImages_color(getActivity()).replace("[", "").replace("]", "").split(","));

        try {
            img_job_total_position1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(0).trim()));
            img_job_open_applied1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(1).trim()));
            img_job_closed_applied1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(2).trim()));

            img_total_position1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(3).trim()));
            img_open_position1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(4).trim()));
            img_closed_position1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(5).trim()));
            img_open_applied1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(6).trim()));
            img_closed_applied1.setColorFilter(android.graphics.Color.parseColor(imageColors.get(7).trim()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        txt_Jobs = mView.findViewById(R.id.txt_Jobs);
        txt_Jobs.setVisibility(View.VISIBLE);
        communitylayout = view.findViewById(R.id.communitylayout);
        discusscount = view.findViewById(R.id.comm_headtextcount);
        questioncount = view.findViewById(R.id.comm_headtextcountt);
        jobcount = view.findViewById(R.id.comm_headtextcounttt);
        birthdaycount = view.findViewById(R.id.comm_headtextcountttt);
        carddiscuss = view.findViewById(R.id.card_view);
        cardquestion = view.findViewById(R.id.card_viewworkk);
        cardjob = view.findViewById(R.id.card_viewworkkk);
        cardbday = view.findViewById(R.id.card_viewworkkkk);
        txt_videos = view.findViewById(R.id.txt_videos);
        txt_stories = view.findViewById(R.id.txt_stories);
        txt_events = view.findViewById(R.id.txt_events);
        txt_groups = view.findViewById(R.id.txt_groups);
        txt_classes = view.findViewById(R.id.txt_classes);
        txt_teams = view.findViewById(R.id.txt_teams);
        txt_network = view.findViewById(R.id.txt_network);
        txt_coach = view.findViewById(R.id.txt_coach);
        txt_member = view.findViewById(R.id.txt_member);
        comm_step = view.findViewById(R.id.comm_step);
        comm_steps = view.findViewById(R.id.comm_steps);
        tubeImg = view.findViewById(R.id.tubeImg);
        findVfeed = view.findViewById(R.id.findVfeed);
        createVfeed = view.findViewById(R.id.createVfeed);
        createfeed = view.findViewById(R.id.createfeed);
        createevent = view.findViewById(R.id.createevent);
        creategroup = view.findViewById(R.id.creategroup);
        createmember = view.findViewById(R.id.createmember);
        createclass = view.findViewById(R.id.createclass);
        createteam = view.findViewById(R.id.createteam);
        createSocial = view.findViewById(R.id.createSocial);
        createCoach = view.findViewById(R.id.createCoach);
        feedImg = view.findViewById(R.id.feedImg);
        eventImg = view.findViewById(R.id.eventImg);
        groupImg = view.findViewById(R.id.groupImg);
        classImg = view.findViewById(R.id.classImg);
        teamImg = view.findViewById(R.id.teamImg);
        badge_feed_text = view.findViewById(R.id.badge_feed_text);
        badge_event_text = view.findViewById(R.id.badge_event_text);
        badge_groups_text = view.findViewById(R.id.badge_groups_text);
        badge_class_text = view.findViewById(R.id.badge_class_text);
        badge_team_text = view.findViewById(R.id.badge_team_text);
        progressBar9 = view.findViewById(R.id.progressBar9);
        titleAB = view.findViewById(R.id.titleAB);

try{
    // Only the "topics" segment shows the community cards. Without it they keep the visibility the
    // layout gives them.
    if(LoginSessionManagement.getFeeds_segment_list(getContext()).contains("topics"))
        communitylayout.setVisibility(View.VISIBLE);

    // Without the "fitness" segment the step card and its count are hidden, but fitnessLay keeps
    // the layout's own visibility.
    if(LoginSessionManagement.getFeeds_segment_list(getContext()).contains("fitness")) {
        comm_steps.setVisibility(View.VISIBLE);
        fitnesstrack.setVisibility(View.VISIBLE);
        fitnessLay.setVisibility(View.VISIBLE);
    }else {
        comm_steps.setVisibility(View.GONE);
        fitnesstrack.setVisibility(View.GONE);
    }
    // The job counts are requested whenever "jobs" is present. The panel goes above the content
    // for "jobtop", which wins if both are set, and below it for "jobbottom". With neither flag,
    // the counts are still requested but the panel is never shown.
    if(LoginSessionManagement.getModules(getActivity()).contains("jobs")) {
        getJobDashboard();

        if (LoginSessionManagement.getModules(getActivity()).contains("jobtop")) {
            jobs_recutiters1.setVisibility(View.VISIBLE);

            jobs_recutiters1.addView(mView);
        } else if (LoginSessionManagement.getModules(getActivity()).contains("jobbottom")) {
            jobs_recutiters2.setVisibility(View.VISIBLE);
            jobs_recutiters2.addView(mView);
        }
    }
}catch (NumberFormatException e){
    e.printStackTrace();
    Log.e("jobs",String.valueOf(e));
}
        // Both downloads are started on every creation of the view. With execute(), AsyncTasks on
        // current Android versions run one after another on a single background thread, so the
        // video thumb goes first.
        new HomeDashboard.SaveThumbVideoImage().execute();
        new HomeDashboard.SaveThumbImage().execute();
        title = view.findViewById(R.id.title);

        // With partner_id 0 the title keeps the text set in the layout.
        if (CommonUtils.partner_id != 0) {
            title.setText(LoginSessionManagement.getslogan(getActivity()));
        }

        // Background codes "0" and "1" both give white text and "2" gives black. Any other value
        // keeps the layout's text colour.
        if (LoginSessionManagement.getBackground(getContext()).equals("0")) {
            title.setTextColor(getResources().getColor(R.color.white));
        } else if (LoginSessionManagement.getBackground(getContext()).equals("1")) {
            title.setTextColor(getResources().getColor(R.color.white));
        } else if (LoginSessionManagement.getBackground(getContext()).equals("2")) {
            title.setTextColor(getResources().getColor(R.color.black));
        }

        // Read from the "preference" file, not the default preferences used for the dashboard
        // settings. A missing first name shows the greeting with no name after it.
        SharedPreferences preferences = getActivity().getSharedPreferences("preference", Context.MODE_PRIVATE);
        String customername = preferences.getString("firstname", "");
        titleAB.setText("Welcome " + customername);

        // Step tracking is started only when the user has already granted Google Fit access for
        // both step data types. Nothing here asks for that access.
        if(LoginSessionManagement.getFeeds_segment_list(getContext()).contains("fitness")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fitnessOptions = FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .build();
            }
            // fitnessOptions is built only on API 23 and above, and this check tests the same
            // level first. Because && stops at the first false, hasPermissions is never reached
            // with options this method left unset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    GoogleSignIn.hasPermissions(
                            GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The account returned here is not kept; subscribe and readData look up the
                    // last signed-in account again themselves.
                    GoogleSignIn.getAccountForExtension(getActivity(), fitnessOptions);
                }
                subscribe();
            }
        }
        // Both requests start together and may answer in either order, because each one writes
        // only its own views.
        homepageCall();
        communitycountcall();

        scrollView = view.findViewById(R.id.scrollView);
        // Hides MainActivity's floating buttons once the content's bottom edge is within view. For
        // example, with content bottom 2000, viewport height 800 and scrollY 1200, the value is 0
        // and they are hidden; at scrollY 1100 it is 100 and they show again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View view = scrollView.getChildAt(0);

                double calculatedvalue = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());

                if(calculatedvalue<=0) {
                    MainActivity.fabLayout.setVisibility(View.GONE);
                }else
                    MainActivity.fabLayout.setVisibility(View.VISIBLE);
            }
        });

        reformLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), Reforms.class);
                startActivity(intent);
            }
        });

        // The recruiter cards open JobFragment with moduleid "recruiter" and a moduletype naming
        // which count was tapped. The applicant cards further down send "jobapplicant" instead.
        card_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                Bundle args = new Bundle();
                args.putString("moduleid", "recruiter");
                args.putString("moduletype", "total_position");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        card_open_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                Bundle args = new Bundle();
                args.putString("moduleid", "recruiter");
                args.putString("moduletype", "open_position");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        card_closed_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                Bundle args = new Bundle();
                args.putString("moduleid", "recruiter");
                args.putString("moduletype", "closed_position");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        // The open-applied and closed-applied recruiter cards open TopicJobFragment instead,
        // passing topic 0, a public flag of 0, group "recruiter" and the list name in
        // "comingfrom". Only the open one also sets the static jobsel to 1.
        card_open_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobsel = 1;
                fragment = new TopicJobFragment();
                Bundle args = new Bundle();
                args.putInt("private", 0);
                args.putString("groupid", "recruiter");
                args.putInt("topicid", 0);
                args.putString("comingfrom", "open_applied");

                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        card_closed_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new TopicJobFragment();
                Bundle args = new Bundle();
                args.putInt("private", 0);
                args.putString("groupid", "recruiter");
                args.putInt("topicid", 0);
                args.putString("comingfrom", "closed_applied");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        card_job_open_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                Bundle args = new Bundle();
                args.putString("moduleid", "jobapplicant");
                args.putString("moduletype", "open_applied");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        card_job_closed_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                Bundle args = new Bundle();
                args.putString("moduleid", "jobapplicant");
                args.putString("moduletype", "closed_applied");
                fragment.setArguments(args);
                loadFragment(fragment);
            }
        });
        // The total card of the applicant section opens JobFragment with no arguments at all.
        card_job_total_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment = new JobFragment();
                loadFragment(fragment);
            }
        });
        // Partner 65 gets the job list in place of the video tube. Both cases go through
        // changeFrag with index 1 and navigation item 1.
        videoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.partner_id == 65){
                    Fragment fragment = new JobFragment();
                    HomeDashboard.this.changeFrag(fragment,1,1);
                }else{
                Fragment fragment = new TubeFragmentNew();
                HomeDashboard.this.changeFrag(fragment,1,1);
            }
            }
        });

        // MainActivity.socialSel picks the feed section before SocialFeedsFragment opens: 0 here,
        // 2 for the network tile and 1 for the coach tile. The community cards set 3 before
        // starting CommunityActivity.
        feedLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 0;
                Fragment fragment = new SocialFeedsFragment();
                HomeDashboard.this.changeFrag(fragment,1,2);
            }
        });

        firstLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new EventExploreFragment();
                HomeDashboard.this.changeFrag(fragment,2,3);
            }
        });
        secondLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new GroupExploreFragment();
                HomeDashboard.this.changeFrag(fragment,3,4);
            }
        });
        // The member tile opens the same group explore screen as the group tile, with the same
        // index and navigation item.
        memberLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new GroupExploreFragment();
                HomeDashboard.this.changeFrag(fragment,3,4);
            }
        });
        thirdLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new ClassExploreFragment();
                HomeDashboard.this.changeFrag(fragment,4,5);
            }
        });
        // This is the only tile that calls changeFrag with index 5, which is the only index for
        // which changeFrag itself puts the fragment into rootLayout. Navigation item 0 also hides
        // the bottom bar.
        teamLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new TeamExploreFragment();
                HomeDashboard.this.changeFrag(fragment,5,0);
            }
        });
        networkLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 2;
                Fragment fragment = new SocialFeedsFragment();
                HomeDashboard.this.changeFrag(fragment, 6, 2);
            }
        });
        // Opens FitnessList with a fixed list name and id "0".
        fitnessLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FitnessList.class);
                intent.putExtra("fitness_ArrayList", "5star");
                intent.putExtra("fitness_id", "0");
                startActivity(intent);
            }
        });
        coachLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 1;
                Fragment fragment = new SocialFeedsFragment();
                HomeDashboard.this.changeFrag(fragment, 7, 2);
            }
        });

        comm_steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FitnessStepCount.class);
                startActivity(intent);
            }
        });
        // All four community cards start CommunityActivity with group "0" and type "all". Only key
        // differs: 2 for discussions, 3 for jobs, 4 for questions and 1 for birthdays.
        carddiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 3;
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("key", 2);
                intent.putExtra("group_id", "0");
                intent.putExtra("type", "all");
                startActivity(intent);
            }
        });
        cardjob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 3;
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("key", 3);
                intent.putExtra("group_id", "0");
                intent.putExtra("type", "all");
                startActivity(intent);
            }
        });
        cardquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 3;
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("key", 4);
                intent.putExtra("group_id", "0");
                intent.putExtra("type", "all");
                startActivity(intent);
            }
        });
        cardbday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.socialSel = 3;
                Intent intent = new Intent(getActivity(), CommunityActivity.class);
                intent.putExtra("key", 1);
                intent.putExtra("group_id", "0");
                intent.putExtra("type", "all");
                startActivity(intent);
            }
        });

        // Lifts MainActivity's floating buttons 85 pixels from the bottom and hides the search
        // icon and bottom bar while the dashboard shows. changeFrag makes the bar visible again
        // when a tile opens a screen with a nonzero navigation item.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MainActivity.fabLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 85);
        MainActivity.fabLayout.setLayoutParams(params);
        MainActivity.searchIcon.setVisibility(View.GONE);
        MainActivity.bottomNavigationView.setVisibility(View.GONE);

        // Rebuilds the dashboard list 5000 ms later. homepageCall saves the event, group, class
        // and team counts to the default preferences when its response arrives, and
        // loadRecyclerdata reads them from there. The first build at startup only sees counts
        // saved earlier, or "0". A dashboard left within the 5000 ms is not rebuilt.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    loadRecyclerdata();
                }
            }
        }, 5000);

        return view;
    }

    /**
     * Rebuilds the dashboard tiles from the default preferences. "order_modules" sets which tiles
     * appear and in what order, "dashboard" picks a list or a two-column grid, and the saved
     * counts fill the badges.
     */
    private void loadRecyclerdata() {
        // The new adapter wraps the old list, and only then does the field get a fresh list. The
        // entries built below therefore reach the adapter through UpdateAdapter at the end, not
        // through this constructor.
        dashBoardAdapter = new DashBoardAdapter(dashBoardModels, getActivity());
        dashBoardModels = new ArrayList<>();
        recyclerView.setAdapter(dashBoardAdapter);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String dashboard = sharedPref.getString("dashboard", "");
        String order_modules = sharedPref.getString("order_modules", "");
        String events_count = sharedPref.getString("events_count", "0");
        String groups_count = sharedPref.getString("groups_count", "0");
        String class_count = sharedPref.getString("class_count", "0");
        String teams_count = sharedPref.getString("teams_count", "0");
        String fundings_count = sharedPref.getString("fundings_count", "0");
        // An empty "order_modules" still splits into one empty name, so the loop adds a single
        // blank tile rather than none.
        List<String> modules = Arrays.asList(order_modules.split(","));

        // Any value other than "list" or "grid" leaves the recycler's layout manager as it was. On
        // the first build that means none has been set.
        if (dashboard.equals("list")) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        } else if (dashboard.equals("grid")) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        }

        // Each name adds exactly one tile, even when it is unknown. An unknown name gives a tile
        // with empty title, key and badge and logo 0. For example, "tube,events" gives a tube tile
        // with badge "10K+", then an events tile whose badge is the saved events count.
        for (int i = 0; i < modules.size(); i++) {

            String title = "", key = "", badgecount = "";
            int logo = 0;

            // The tube, feeds, coaches and social tiles show fixed badge labels, jobs and
            // memberships show "0", and only events, groups, classes and teams show the counts
            // saved by homepageCall.
            if (modules.get(i).equals("tube")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportsvideos);
                key = "tube";
                logo = logos[0];
                badgecount = "10K+";
            } else if (modules.get(i).equals("jobs")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.jobs);
                key = "jobs";
                logo = logos[9];
                badgecount = "0";
            } else if (modules.get(i).equals("feeds")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportsstories);
                key = "social";
                logo = logos[1];
                badgecount = "12K+";
            } else if (modules.get(i).equals("events")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportingevents);
                key = "events";
                logo = logos[2];
                badgecount = events_count;
            } else if (modules.get(i).equals("groups")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportsgroup);
                key = "groups";
                logo = logos[3];
                badgecount = groups_count;
            } else if (modules.get(i).equals("classes")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportclasses);
                key = "classes";
                logo = logos[4];
                badgecount = class_count;
            } else if (modules.get(i).equals("teams")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.sportsteam);
                key = "teams";
                logo = logos[5];
                badgecount = teams_count;
            } else if (modules.get(i).equals("coaches")) {
                title = LoginSessionManagement.getPrefix_key(getActivity()) + ' ' + getString(R.string.coachespro);
                key = "coaches";
                logo = logos[7];
                badgecount = "1K+";
            } else if (modules.get(i).equals("memberships")) {
                // Unlike the other tiles, this title is a fixed English string without the session
                // prefix, and it reuses the teams logo.
                title = "Memberships";
                key = "memberships";
                logo = logos[5];
                badgecount = "0";
            } else if (modules.get(i).equals("social")) {
                title = "Social Network";
                key = "network";
                logo = logos[6];
                badgecount = "1K+";
            }

            dashBoardModel = new DashBoardModel();
            dashBoardModel.setDashBoardTitle(title);
            dashBoardModel.setDasboardImage(logo);
            dashBoardModel.setBadgeCount(badgecount);
            dashBoardModel.setKey(key);

            dashBoardModels.add(dashBoardModel);
        }

        // Hands the fresh list to the adapter and redraws every tile at once.
        dashBoardAdapter.UpdateAdapter(dashBoardModels);
        dashBoardAdapter.notifyDataSetChanged();
    }

    /**
     * Passes index to the target screen and moves MainActivity's bottom navigation. The fragment
     * is placed in rootLayout only when index is 5. For other indices this method itself only
     * selects navigation item nav and shows the bar and floating buttons, while nav 0 hides the
     * bar.
     */
    private void changeFrag(Fragment fragment, int index, int nav) {
        FragmentManager fragmentManager = getFragmentManager();
        // setArguments replaces any arguments the fragment already had, so "message" is the only
        // value the target receives from here.
        Bundle bundle = new Bundle();
        bundle.putInt("message", index);
        fragment.setArguments(bundle);
        if (fragmentManager != null) {
            if (index == 5) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    transaction.replace(R.id.rootLayout, fragment);
                    transaction.commit();
                }
            }
        }
        if(nav == 0){
            MainActivity.bottomNavigationView.setVisibility(View.GONE);
        }else{
            MainActivity.bottomNavigationView.setSelectedItemId(nav);
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            MainActivity.fabLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets up the banner pager and its dots from imageId, so it must run only after homepageCall
     * has filled the three banner arrays. Each call starts another Timer that swipes every four
     * seconds.
     */
    public void viewpagerInit() {
        FragmentsViewPagerAdapter fragmentsViewPagerAdapter = new FragmentsViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentsViewPagerAdapter);

        // Advances the banner pager every four seconds
        Timer swipeTimer = new Timer();
        final TimerTask swipeTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the page change is posted to run
                // where the pager's views live.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wraps around after the last page: with 3 banners, page 2 moves to 0.
                            // With no banners the modulo divides by zero, and the
                            // ArithmeticException is caught on every tick.
                            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageId.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        swipeTimer.schedule(swipeTask, 4000, 4000);

        int count = imageId.length;
        // The dots are always hidden, yet they are still built and kept in step with the selected
        // page.
        dotsLayout.setVisibility(View.GONE);
        final List<ImageView> dots = new ArrayList<>();

        // getChildCount is never negative, so old dots are removed on every call and repeated
        // calls do not add rows of dots.
        if (dotsLayout.getChildCount() >= 0)
            dotsLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.dot);
            // 15 by 15 pixels, with 5-pixel gaps on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(5, 0, 5, 0);

            dotsLayout.addView(imageView, params);
            dots.add(imageView);
        }
        selectDot(0, count, dots);

        // setOnPageChangeListener replaces any earlier listener, so only this call's dot list
        // follows the page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position, count, dots);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the white dot for the selected page and the plain dot for all others. count must not
     * exceed the size of dots.
     */
    public void selectDot(int index, int count, List<ImageView> dots) {
        Resources resources = getResources();
        for (int i = 0; i < count; i++) {
            int drawableId;
            if (i == index)
                drawableId = R.drawable.ic_dot_white;
            else
                drawableId = R.drawable.dot;
            Drawable drawable = resources.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

    /**
     * Serves one StoreCouponsFragment per banner, built from the parallel arrays at the same
     * index. getChildFragmentManager ties these pages to this fragment's lifetime.
     */
    public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

        public FragmentsViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads index position of all three arrays, which homepageCall always sizes together
            // from the same data array.
            return StoreCouponsFragment.newInstance(imageId[position], id[position], flag[position]);
        }

        @Override
        public int getCount() {
            // Read after homepageCall has filled the arrays; before that imageId is null.
            return imageId.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Banner pages carry no titles.
            return "";
        }
    }

    /**
     * Fetches the banner list and the event, group, class, team and funding counts. It updates the
     * pager and tile badges, then saves the counts to the default preferences for
     * loadRecyclerdata's delayed rebuild.
     */
    private void homepageCall() {

        String homecall = HowdyUtils.homeCallApi(LoginSessionManagement.getAccessToken(getActivity()));
        Log.e("url", homecall);
        // A Volley StringRequest delivers its response on the main thread, which is why the
        // listener can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, homecall, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                // An answer that comes after the dashboard was left has nothing to show.
                if (response != null && isAdded()) {
                    Log.e("_response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        data = jsonObject.getJSONArray("data");

                        // All three arrays are sized from the same data array, so they always have
                        // equal length.
                        imageId = new String[data.length()];
                        id = new String[data.length()];
                        flag = new String[data.length()];

                        // An empty banner list hides the pager and clears CommonUtils.banner, but
                        // viewpagerInit still runs next, with zero pages.
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                imageId[i] = data.getJSONObject(i).getString("images_url");
                                id[i] = data.getJSONObject(i).getString("id");
                                flag[i] = data.getJSONObject(i).getString("flag");
                            }
                        } else {
                            viewPager.setVisibility(View.GONE);
                            CommonUtils.banner = 0;
                        }
                        viewpagerInit();

                        // A count of "0" shows no badge and leaves the field untouched. For
                        // example, event_count "3" shows 3 on the events badge and stores "3" for
                        // saving; "0" keeps the layout's badge state and whatever the field held
                        // before.
                        if (!jsonObject.getString("event_count").equals("0")) {
                            badge_event_text.setText(jsonObject.getString("event_count"));
                            badge_event_text.setVisibility(View.VISIBLE);
                            events_count = jsonObject.getString("event_count");
                        }
                        if (!jsonObject.getString("group_count").equals("0")) {
                            badge_groups_text.setText(jsonObject.getString("group_count"));
                            badge_groups_text.setVisibility(View.VISIBLE);
                            groups_count = jsonObject.getString("group_count");
                        }
                        if (!jsonObject.getString("class_count").equals("0")) {
                            badge_class_text.setText(jsonObject.getString("class_count"));
                            badge_class_text.setVisibility(View.VISIBLE);
                            class_count = jsonObject.getString("class_count");
                        }
                        if (!jsonObject.getString("team_count").equals("0")) {
                            badge_team_text.setText(jsonObject.getString("team_count"));
                            badge_team_text.setVisibility(View.VISIBLE);
                            teams_count = jsonObject.getString("team_count");
                        }
                        // The funding count is written into the events badge, replacing any event
                        // count placed there just above. It does not change that badge's
                        // visibility.
                        if (!jsonObject.getString("funding_count").equals("0")) {
                            badge_event_text.setText(jsonObject.getString("funding_count"));
                            fundings_count = jsonObject.getString("funding_count");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The save is outside the try, so it also runs after a parse failure, with
                    // whatever counts were set before the failure. A field still null is passed to
                    // putString, which the Android preferences treat as removing the key, so
                    // loadRecyclerdata then falls back to "0".
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("events_count", events_count);
                    editor.putString("groups_count", groups_count);
                    editor.putString("class_count", class_count);
                    editor.putString("teams_count", teams_count);
                    editor.putString("fundings_count", fundings_count);
                    // apply writes in the background, and the commit that follows writes the same
                    // values again, this time synchronously on the calling thread.
                    editor.apply();
                    editor.commit();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        });
        CommonUtils.timeOutError(getActivity(), homecall, stringRequest);
    }

    /**
     * Replaces whatever fills rootLayout in the activity's fragment manager. Nothing is added to
     * the back stack, so Back does not return to the dashboard through this transaction.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rootLayout, fragment);
        transaction.commit();
    }


    /**
     * Fetches the community totals for group "0" and type "all" with a 15-entry filter, stores the
     * raw array in CommonUtils.commCountArray, and writes each total into its card.
     */
    public void communitycountcall() {
        String communitycountlink = HowdyUtils.communitycount(LoginSessionManagement.getAccessToken(getActivity()), "0", "all") + "&filter={\"limit\":\"15\",\"skip\":\" 0\"}" + "\n";
        Log.e("getlisfcount", communitycountlink);
        StringRequest communityCountRequest = new StringRequest(Request.Method.GET, communitycountlink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A body starting with "<HTML>" in exactly that case is skipped without
                    // parsing. A lowercase HTML body reaches the JSON parser and fails inside the
                    // try.
                    if (!response.startsWith("<HTML>")) {
                        JSONArray datainfo = null;
                        Log.e("ocountresponse", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                datainfo = jsonObject.getJSONArray("data");
                                Log.e("data", String.valueOf(datainfo));
                                CommonUtils.commCountArray = datainfo;
                                // Each entry's flag is compared ignoring case: Birthday, Topic,
                                // question and Job go to the birthday, discussion, question and
                                // job counts. Unmatched flags change no card, and if two entries
                                // share a flag, the later total wins.
                                for (int j = 0; j < datainfo.length(); j++) {
                                    JSONObject jsonobjectuser = datainfo.getJSONObject(j);
                                    counttotal = jsonobjectuser.getInt("total");
                                    Log.e("countlist", String.valueOf(counttotal));

                                    flagcount = jsonobjectuser.getString("flag");

                                    if ("Birthday".equalsIgnoreCase(flagcount)) {
                                        // The total is read as an int, so a missing or non-numeric
                                        // "total" throws and the catch skips all remaining
                                        // entries.
                                        birthdaycount.setText(Html.fromHtml(String.valueOf(jsonobjectuser.getInt("total"))));

                                    } else if ("Topic".equalsIgnoreCase(flagcount)) {
                                        discusscount.setText(Html.fromHtml(String.valueOf(jsonobjectuser.getInt("total"))));
                                    } else if ("question".equalsIgnoreCase(flagcount)) {
                                        questioncount.setText(Html.fromHtml(String.valueOf(jsonobjectuser.getInt("total"))));
                                    } else if ("Job".equalsIgnoreCase(flagcount)) {
                                        jobcount.setText(Html.fromHtml(String.valueOf(jsonobjectuser.getInt("total"))));

                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the cards keep the values from the layout.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        CommonUtils.timeOutError(getActivity(), communitycountlink, communityCountRequest);
    }

    /**
     * Starts recording the cumulative step count for the last signed-in Google account and reads
     * today's total only after the subscription succeeds. A failed subscription leaves the step
     * text unchanged.
     */
    public void subscribe() {
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .subscribe(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            readData();
                        }
                    }
                });
    }


    /**
     * Reads today's total of step deltas from Google Fit's history and shows it in fitnesstrack.
     * Failures are ignored, so the text keeps its previous value.
     */
    private void readData() {
        Fitness
                .getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA)
                .addOnSuccessListener(
                        new OnSuccessListener<DataSet>() {
                            @Override
                            public void onSuccess(DataSet dataSet) {
                                // readDailyTotal gives a single aggregated point when there is
                                // data, so only the first point is read. An empty set counts as 0
                                // steps.
                                total = dataSet.isEmpty()
                                        ? 0
                                        : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                                // The total is stored on every API level but written to the view
                                // only on API 24 and above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    fitnesstrack.setText(String.valueOf(total));


                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                            }
                        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * The dialog cannot be cancelled by the user. It is dismissed as the first step of onResponse,
     * before the body is parsed, whatever the status, and when the request fails.
     */
    private void getJobDashboard() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The access token is part of the URL built by HowdyUtils.
        String url = HowdyUtils.JobDashboard(LoginSessionManagement.getAccessToken(getContext()));
        Log.e("subdomain_before_login", url);
        Api api = ServiceGenerator.createService(Api.class, getContext());
        // enqueue runs the request off the main thread and delivers both callbacks on Android's
        // main thread.
        retrofit2.Call call = api.getApiRequest(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                progressDialog.dismiss();

                // For a status outside 2xx, Retrofit gives a null body, so the call on it throws
                // inside the try and no counter changes.
                if (response != null) {
                    Log.e("response", String.valueOf(response));
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Log.e("response", String.valueOf(jsonObject));
                        JSONObject js_data = jsonObject.getJSONObject("data");
                        JSONObject js_recruiter = js_data.getJSONObject("recruiter");
                        // All eight values are read before any text is set. A missing key anywhere
                        // in "recruiter" or "jobapplicant" therefore leaves every counter
                        // unchanged, not just some of them.
                        String total_positions, open_positions, closed_positions, open_applieds, closed_applieds;
                        total_positions = js_recruiter.getString("total_position");
                        open_positions = js_recruiter.getString("open_position");
                        closed_positions = js_recruiter.getString("closed_position");
                        open_applieds = js_recruiter.getString("open_applied");
                        closed_applieds = js_recruiter.getString("closed_applied");


                        JSONObject js_jobapplicant = js_data.getJSONObject("jobapplicant");
                        String total_position1, open_applied1, closed_applied1;
                        total_position1 = js_jobapplicant.getString("total_position");
                        open_applied1 = js_jobapplicant.getString("open_applied");
                        closed_applied1 = js_jobapplicant.getString("closed_applied");

                        // The five recruiter values go to the recruiter cards and the three
                        // applicant values go to the cards whose ids start with job_.
                        total_position_count.setText(total_positions);
                        open_position_count.setText(open_positions);
                        closed_position_count.setText(closed_positions);
                        open_applied_count.setText(open_applieds);
                        closed_applied_count.setText(closed_applieds);
                        job_total_position_count.setText(total_position1);
                        job_open_applied_count.setText(open_applied1);
                        job_closed_applied_count.setText(closed_applied1);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Downloads the session's thumb image, saves it as a PNG in a public pictures folder and
     * publishes the saved path in CommonUtils.holderimageurl.
     */
    public class SaveThumbImage extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read in onPostExecute. It stays null when the
         * download or decoding fails.
         */
        Bitmap bm1;

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Any failure here, such as a bad URL or no connection, is swallowed.
                // onPostExecute then finds no bitmap, and its catch handles that.
                URL url = new URL(LoginSessionManagement.getThumb_image_image_url(getActivity()));
                InputStream inStream1 = new BufferedInputStream(url.openStream());
                // decodeStream returns null for data it cannot decode, which also leads to no file
                // being saved.
                bm1 = BitmapFactory.decodeStream(inStream1);
                inStream1.close();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // DIRECTORY_PICTURES is "Pictures", and the name is joined to it with no
                // separator, so the folder is "PicturesHowdy_Images" at the top of external
                // storage, not a subfolder of Pictures.
                File extendpic =
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES
                                        + "Howdy_Images");

                extendpic.mkdirs();

                File pic = new File(extendpic, "holder.png");
                FileOutputStream streams = new FileOutputStream(pic);
                // PNG is lossless, so the quality value 100 has no effect. With a null bitmap this
                // throws before the path is published, leaving CommonUtils.holderimageurl as it
                // was.
                bm1.compress(Bitmap.CompressFormat.PNG, 100, streams);
                streams.flush();
                streams.close();

                // Set only after the file has been written and closed, so readers never see the
                // path of a partly written file.
                CommonUtils.holderimageurl = pic.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as SaveThumbImage, but for the thumb video image, publishing to
     * CommonUtils.holdervideourl.
     */
    public class SaveThumbVideoImage extends AsyncTask<String, String, String> {
        /**
         * Null when the download or decoding fails; compress below then throws, and the catch
         * skips the save.
         */
        Bitmap bm;

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // The URL comes from the session's thumb video image entry, and failures are
                // swallowed just as in SaveThumbImage.
                URL url = new URL(LoginSessionManagement.getThumb_video_image_url(getActivity()));
                InputStream inStream = new BufferedInputStream(url.openStream());
                bm = BitmapFactory.decodeStream(inStream);
                inStream.close();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                // This names "PicturesHowdy". The same "holder.png" file name never collides with
                // the one SaveThumbImage writes, because the directories differ.
                File extendpic =
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES
                                        + "Howdy");

                extendpic.mkdirs();

                File pic = new File(extendpic, "holder.png");
                FileOutputStream streams = new FileOutputStream(pic);
                // Each run overwrites the previous holder.png in this folder.
                bm.compress(Bitmap.CompressFormat.PNG, 100, streams);
                streams.flush();
                streams.close();

                // Published only after a full write, and left as it was when any step fails.
                CommonUtils.holdervideourl = pic.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
