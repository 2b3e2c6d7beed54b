/*
 * Shows a paged list of job entries in a RecyclerView, loaded with Volley GET requests, and lets
 * the user narrow the list by title, location and years of experience. onCreateView binds the
 * views and reads "moduleid" and "moduletype" from the arguments. onViewCreated sets up the
 * adapter, asks for the first page, fetches organization data and adds a scroll listener that asks
 * for the next page near the end of the list. loadjob builds each URL from the skip offset, the
 * partner filter and, once a search has run, the static search values; its listener parses the
 * entries into thirdList and hands the list to the adapter. The isLoadMoreRunning and
 * isLoadMoreCompleted flags gate paging. The search dialog geocodes the typed location and
 * restarts loadjob from offset 0, with place suggestions coming from autocomplete through
 * GooglePlacesAutocompleteAdapter.
 */
package howdy.app.com.howdy.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.adapters.DynamicListAdapter;
import howdy.app.com.howdy.adapters.TopicListObject;
import howdy.app.com.howdy.helpers.spinner.SingleSpinnerSearch;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Volley listeners deliver on the main thread, so they read and write these fields alongside
 * the view callbacks without locking.
 */
public class JobFragment extends Fragment {



    private Context context;
    DynamicListAdapter mDynamicListAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Backs the adapter. It is cleared when a response for offset 0 arrives, swapped for a new
     * list when a search starts, and appended to for later pages.
     */
    private ArrayList<TopicListObject> thirdList = new ArrayList<>();
    Layout app_main;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View finalfulllistcommunity;

    /**
     * Written again for every parsed entry, so after a page they hold the values of its last
     * entry.
     */
    public String title;
    public String description;
    public String category_id;
    public String sub_category_id;
    public String module_name;
    public String user_id;
    public String start_date;
    public String end_date;
    public String moduletype;
    public String grouptype;

    /**
     * loadjob sets it to "job" before building the URL, and each parsed entry then overwrites it
     * with that entry's "flag" value.
     */
    public String flag;

    CardView card_viewJob;

    FrameLayout rootmaintopicLayout;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * The "_metadata.total" of the latest page, compared with the request's skip offset to stop
     * paging.
     */
    int maxCount;
    private int listsizejob;
    boolean first = false;
    /**
     * True while a page request started by the scroll listener is in flight, and cleared by both
     * listeners. While it is true, the response listener adds no "No Message found" placeholder.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * Set once a page is short or the offset reaches maxCount. Nothing in this class sets it back
     * to false, so after that no more pages are asked for on this instance.
     */
    private boolean isLoadMoreCompleted = false;
    /**
     * "0" selects the general listing URL in loadjob, and any other value selects the JobList URL.
     */
    public String moduleid="0";
    String experiences;
    /**
     * Static, so every JobFragment instance shares them. latForVol and longForVol come from the
     * geocoder, and job_title and strlocation from the dialog's text fields.
     */
    public static String latForVol,longForVol,strlocation,job_title;
    String[] experienceItems;
    LinearLayout linearlayoutsearch;

    /**
     * 0 until a search has geocoded a location, then 1 for the rest of this instance's life.
     */
    int search=0;
    int key ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuses the community list layout and hides its top section.
        View rootView = inflater.inflate(
                R.layout.community_activity, container, false);

        mRecyclerView = rootView.findViewById(R.id.my_list);


        View second_floorLayout = rootView.findViewById(R.id.rlyout_top);
        second_floorLayout.setVisibility(View.GONE);


        rootmaintopicLayout = rootView.findViewById(R.id.rootmaintopicLayout);
        finalfulllistcommunity = rootView.findViewById(R.id.communitylist);
        shimmerFrameLayout = rootView.findViewById(R.id.shimmer_view_container);
        card_viewJob = rootView.findViewById(R.id.card_viewJob);
        card_viewJob.setBackgroundColor(getResources().getColor(R.color.white));
        // The shimmer runs until the first successful response stops and hides it. A failed
        // request leaves it running.
        shimmerFrameLayout.setVisibility(View.VISIBLE) ;
        shimmerFrameLayout.startShimmer();

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
        // This runs before the arguments are read below, so on a fresh instance moduleid is still
        // "0" and the search icon is shown.
        if (moduleid.equals("0")) {
            MainActivity.searchIcon.setVisibility(View.VISIBLE);
        }
        // Without arguments, getArguments() returns null and the exception is caught, so moduleid
        // and moduletype keep their earlier values.
        try {
            moduleid = getArguments().getString("moduleid");
            moduletype = getArguments().getString("moduletype");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // A pull to refresh only hides the indicator and does not reload the list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(false));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        return rootView;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadjob, the dialog and the adapters all use this context, so no request may be started
        // before this point.
        context = getActivity();
        mDynamicListAdapter = new DynamicListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mDynamicListAdapter);

        // With moduleid "0", the first page asks for moduletype "all" whatever the argument held.
        if(moduleid.equals("0")){
            loadjob(0,"job",moduleid,"all");
        }else {
            loadjob(0,"job",moduleid,moduletype);
        }
        // Runs alongside the first page request. Its result goes to
        // CommonUtils.organizationobject, not to this list.
        organization();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // totalItemCount becomes the skip offset. For example, with 15 items loaded,
                // settling on item 11 or later (11 = 15 − 4) asks for the page at skip 15.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition();
                int rangePoint = recyclerView.getAdapter().getItemCount();
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Load the next page once the list is scrolled near its end
                    if (!(lastVisibleIndex < (rangePoint - 4)) && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        // The choice here depends on partner_id, while the first load chooses by
                        // moduleid. With partner_id 0 the stored moduletype is sent, otherwise
                        // "all".
                        if (CommonUtils.partner_id == 0) {
                            loadjob(totalItemCount,"job", moduleid, moduletype);
                        } else {
                            loadjob(totalItemCount,"job", moduleid, "all");

                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // searchIcon is a static view of MainActivity. Setting this listener replaces any earlier
        // one, so a tap opens the dialog of the fragment created most recently.
        MainActivity.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupsearchlayout();
            }
        });
    }



    /**
     * The arguments are copied into fields, so later scroll loads and the search dialog reuse
     * them. Inside this method the moduleid and moduletype parameters hide the fields of the same
     * name.
     */
    private void loadjob(final int totalItemCount, final String flag,final String moduleid, final String moduletype) {
        this.moduleid = moduleid;
        this.moduletype = moduletype;
        this.flag = flag;
        // The page size is 15, and the offset goes into "skip" after a space. For example, offset
        // 30 gives {"limit":"15","skip":" 30"}. For a partner, a "&where=" part with the session
        // subdomain and partner id follows the filter in the same string.
        String filter = null;
        if (CommonUtils.partner_id != 0) {
            filter = "{\"order\":\"id desc\",\"limit\":\"15\",\"skip\":\" " + totalItemCount + "\"}&where={\"subdomain\":" + LoginSessionManagement.getDomain_userID(context) + ",\"partner_id\":" + LoginSessionManagement.getDomainID(context) + "}";
        } else {
            filter = "{\"limit\":\"15\",\"skip\":\" " + totalItemCount + "\"}\n";
        }
        String url = "";

        // Whatever flag the caller passes, the URL always uses "job".
        this.flag = "job";

        // Search mode takes precedence over moduleid. Once a search has run, search is 1 for this
        // instance, so paging also uses the search URL and the static search values. The search
        // object is encoded as one parameter, with the title quoted as a JSON string.
        if (search==1){
            url = HowdyUtils.listofcommunity(LoginSessionManagement.getAccessToken(context), this.flag, moduleid, moduletype) + "&filter="
                    + filter + "&search=" + Uri.encode("{\"latitude\":" + latForVol + ",\"longitude\":" + longForVol + ",\"title\":" + JSONObject.quote(job_title) + ",\"max_year\":\"" + experiences + "\"}");
        }else if (moduleid.equals("0")) {
            // The general listing is asked for with flag "job". Other module ids go to JobList
            // with "jobs".
            url = HowdyUtils.listofcommunity(LoginSessionManagement.getAccessToken(context), this.flag, moduleid, moduletype) + "&filter=" + filter;
        } else {
            url = HowdyUtils.JobList(LoginSessionManagement.getAccessToken(context), "jobs", moduleid, moduletype) + "&filter=" + filter;
        }

        Log.e("getjoburl", url);
        StringRequest stringRequestTopic = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each successful response stops the shimmer, later pages included.
                        shimmerFrameLayout.stopShimmer() ;
                        shimmerFrameLayout.setVisibility(View.GONE) ;
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        // Offset 0 marks a first page or a new search, so earlier entries are
                        // dropped before the new ones are added.
                        if (totalItemCount == 0) {
                            thirdList.clear();
                        }
                        // A reply starting with "<HTML>" is treated as a connection problem. A
                        // toast is shown and the list is left as it was.
                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse--feeds", response);
                            try {
                                JSONObject response_obj = new JSONObject(response);
                                // The reply must hold an "error" object with a "code". If it is
                                // missing, a JSONException jumps to the catch below, and the
                                // adapter is refreshed with thirdList unchanged.
                                JSONObject error_obj = response_obj.getJSONObject("error");
                                int error_code = error_obj.getInt("code");
                                if (error_code == 0) {
                                    if (error_obj.getString("message").equalsIgnoreCase("No record Found.")) {
                                        if (!isLoadMoreRunning) {
                                            // The placeholder entry is marked "error" with id 2
                                            // and carries the whole response object.
                                            TopicListObject error_msg = new TopicListObject("No Message found", "error", moduleid, "1", 2, response_obj, moduletype);
                                            thirdList.add(error_msg);
                                            // The recruiter value is set on the placeholder only
                                            // when partner_id is 65. Regular entries always get
                                            // it.
                                            if (CommonUtils.partner_id == 65) {
                                                error_msg.setrecruiter(moduletype);
                                            }
                                        }
                                    }

                                    // A missing "_metadata" key or field also throws, and then
                                    // "data" is not read at all.
                                    maxCount = response_obj.getJSONObject("_metadata").getInt("total");
                                    Log.e("currentpage", String.valueOf(response_obj.getJSONObject("_metadata").getInt("current_page")));
                                    Log.e("last_page", String.valueOf(response_obj.getJSONObject("_metadata").getInt("last_page")));
                                    Log.e("tovalue", String.valueOf(response_obj.getJSONObject("_metadata").getInt("to")));
                                    Log.e("maxcount", String.valueOf(maxCount));
                                    if (response_obj.has("data")) {
                                        JSONArray response_array = response_obj.getJSONArray("data");
                                        Log.e("data", String.valueOf(response_array));

                                        // Pages hold up to 15 entries. A page of 13 or fewer ends
                                        // paging, but one of exactly 14 does not.
                                        if (response_array.length() < 14) {
                                            isLoadMoreCompleted = true;
                                        }

                                        for (int k = 0; k < response_array.length(); k++) {
                                            Log.e("datalengthjob",String.valueOf(response_array.length()));
                                            final JSONObject jsonObject = response_array.getJSONObject(k);
                                            // Each entry needs every key read here. The calls
                                            // whose results are thrown away still throw on a
                                            // missing key, and that ends parsing of the page,
                                            // keeping the entries added before it.
                                            title = jsonObject.getString("title");
                                            description = jsonObject.getString("address");
                                            jsonObject.getString("category_id");
                                            jsonObject.getString("sub_category_id");
                                            jsonObject.getString("module_name");
                                            user_id = jsonObject.getString("user_id");
                                            JobFragment.this.flag = jsonObject.getString("flag");


                                            Log.e(" start_date",title);
                                            // This local value hides the parameter of the same
                                            // name and holds the entry's own module id.
                                            String moduleid = jsonObject.getString("module_id");
                                            int id = jsonObject.getInt("id");


                                            // The arguments, in order, are the address, the title,
                                            // the user id, the entry's module id, the numeric id,
                                            // the raw entry and the requested moduletype.
                                            TopicListObject topicuser = new TopicListObject(description, title, user_id, moduleid, id, jsonObject, moduletype);
                                            thirdList.add(topicuser);

                                            topicuser.setrecruiter(moduletype);
                                            listsizejob = thirdList.size();
                                        }
                                        // An empty "data" array on a first load adds the
                                        // placeholder too, which is also added if the message was
                                        // "No record Found.".
                                        if (response_array.length() == 0) {
                                            if (!isLoadMoreRunning) {
                                                TopicListObject error_msg = new TopicListObject("No Message found", "error", moduleid, "1", 2, response_obj, moduletype);
                                                thirdList.add(error_msg);
                                                if (CommonUtils.partner_id == 65) {
                                                    error_msg.setrecruiter(moduletype);
                                                }
                                            }
                                        }

                                        // totalItemCount is this request's offset, not the count
                                        // after it. For example, with a total of 40, the requests
                                        // skip 0, 15 and 30. At skip 30 the check (30 ≥ 40) fails,
                                        // so the short page of 10 is what ends paging.
                                        if (totalItemCount >= maxCount) {
                                            isLoadMoreCompleted = true;
                                        }

                                    }

                                } else {
                                    // A nonzero code adds a placeholder and reattaches the adapter
                                    // with setThirdList. The update call below then runs as well.
                                    TopicListObject error_msg = new TopicListObject("No Message found", "error", moduleid, "1", 2, response_obj, moduletype);
                                    thirdList.add(error_msg);
                                    Log.e("thirdlistempty", String.valueOf(thirdList));
                                    mDynamicListAdapter.setThirdList(thirdList, getContext());
                                    mRecyclerView.setAdapter(mDynamicListAdapter);
                                    if (CommonUtils.partner_id == 65) {
                                        error_msg.setrecruiter(moduletype);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This runs after a parse failure as well as after success, so any
                            // non-HTML reply ends with the adapter holding thirdList.
                            mDynamicListAdapter.update(thirdList, context, 3);
                                mDynamicListAdapter.notifyDataSetChanged();

                        } else {
                            CommonUtils.toastShort(context, CommonUtils.INTERNET_TOAST_MESSAGE);
                        }
                        // Cleared after every non-error reply, so the next idle scroll may ask for
                        // another page.
                        isLoadMoreRunning = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The refresh indicator is reset and the next page may be asked for
                        // again. The shimmer keeps its current state.
                        if (volleyError != null) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        isLoadMoreRunning = false;
                        // first is set only here, on a failed request.
                        first = true;
                    }
                }
        );
        // The app's one queue takes the request once it is set up. The policy asks for a 30 s
        // timeout and no retries.
        RequestQueue queue = CommonUtils.requestQueue(context);
        // Removing any cached copy and turning caching off makes every page come from the network.
        queue.getCache().remove(url);
        stringRequestTopic.setShouldCache(false);
        stringRequestTopic.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequestTopic);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        // Logs, then passes the call on to the base class.
        Log.e("visible", "ClassAdinFragment ");
        super.onAttachFragment(childFragment);

    }

    /**
     * Each tap builds a new dialog. Only a submit with both fields filled and a location the
     * geocoder can find changes the list.
     */
    public void groupsearchlayout() {
        final AlertDialog dialogBuilder = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.layout_groupsearch, null);
        linearlayoutsearch = dialogView.findViewById(R.id.linearlayoutsearch);
        final Button searchcontentgroupdata = dialogView.findViewById(R.id.searchcontentgroupdata);
        final EditText keywordsearchcontent = dialogView.findViewById(R.id.keywordsearchh);
        final SingleSpinnerSearch mySpinnerWithSearchcategory = dialogView.findViewById(R.id.searchMultiSpinnercategory);
        mySpinnerWithSearchcategory.setVisibility(View.GONE);
        final SingleSpinnerSearch mySpinnerWithSearchexpertise = dialogView.findViewById(R.id.searchMultiSpinnerexpertise);
        mySpinnerWithSearchexpertise.setVisibility(View.GONE);
        final Spinner experiencesatv = dialogView.findViewById(R.id.experience);
        final AutoCompleteTextView location_addressatv = dialogView.findViewById(R.id.location_addressatv);
        final Button close_button =dialogView.findViewById(R.id.close);
        // The last label is "10+", and experiences carries it as it is into the quoted "max_year"
        // search value.
        experienceItems = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10+"};
        keywordsearchcontent.setHint(getString(R.string.title));

        spinner_multi_terms(experiencesatv);
        keywordsearchcontent.setMovementMethod(new ScrollingMovementMethod());
        keywordsearchcontent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // While the edittext has focus, keep the parent from intercepting touches so the
                // text can scroll; scroll events are handed back to the parent.
                if ( keywordsearchcontent.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search section is hidden before the dialog closes, the same as on submit.
                linearlayoutsearch.setVisibility(View.GONE) ;

                dialogBuilder.dismiss();
            }
        });
        // Suggestions come from the adapter's filter, which calls autocomplete as the user types.
        location_addressatv.setAdapter(new GooglePlacesAutocompleteAdapter(context,R.layout.auto_complete_text_layout));

        searchcontentgroupdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting another search before this
                // dialog closes. The next dialog gets a new button.
                searchcontentgroupdata.setEnabled(false);

                strlocation =location_addressatv.getText().toString().trim();
                linearlayoutsearch.setVisibility(View.GONE) ;

                // If the title or location is empty, no request is made and the dialog still
                // closes. search is unchanged, so later paging keeps to the list as it was.
                if (keywordsearchcontent.getText().toString().equals("") || strlocation.equals("")) {

                } else {
                    strlocation = location_addressatv.getText().toString().trim();
                    job_title = keywordsearchcontent.getText().toString();
                    try {
                        // getFromLocationName runs inside this click handler and returns at most
                        // one match. An IOException leaves search and the list as they were.
                        Geocoder coder = new Geocoder(context);
                        List<Address> address = coder.getFromLocationName(location_addressatv.getText().toString(), 1);
                        // If the geocoder finds no match, nothing is loaded and the dialog closes.
                        if (!address.isEmpty()) {
                            Address location = address.get(0);
                            latForVol = String.valueOf(location.getLatitude());
                            longForVol = String.valueOf(location.getLongitude());
                            Log.e("Lat", latForVol);
                            Log.e("Long", longForVol);
                            Log.e("Location", location_addressatv.getText().toString());
                            // The coordinates are also saved to the login session, each followed
                            // by a dump of the session data.
                            LoginSessionManagement.create_event_cetegory_id__lat_Session(context, latForVol);
                            LoginSessionManagement.printOtpSessionData(context);
                            LoginSessionManagement.create_event_cetegory_id__lon_Session(context, longForVol);
                            LoginSessionManagement.printOtpSessionData(context);
                            // A new list replaces the old one before the request. Then search is
                            // set to 1, so this call and every later page use the search URL.
                            thirdList = new ArrayList<>();
                            search=1;
                            // Passing "all" stores it in the moduletype field, so later scroll
                            // loads with partner_id 0 also send "all".
                            loadjob(0,"job", moduleid, "all");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The keypad is hidden and the dialog closed after every submit, whatever the
                // result.
                CommonUtils.hideKeyPad(context);
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }


    /**
     * Static and blocking, so the network call runs on the caller's thread. Here that is the
     * Filter's worker thread. It returns null if the URL is malformed or the connection fails.
     */
    public static ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(CommonUtils.GOOGLE_PLACES_API_URL + "/autocomplete" + "/json");
            // The input is encoded as UTF-8, and the key is added as it is.
            sb.append("?input=" + URLEncoder.encode(input, "utf8"));
            sb.append("&key=" + CommonUtils.GOOGLE_PLACES_API_KEY);

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // With no charset given, the reader decodes with the platform default.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            // If the JSON is bad before this line, the method returns null. If it fails later, the
            // method returns the descriptions read so far, for example the first two when entry 2
            // fails.
            resultList = new ArrayList<>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
        }
        return resultList;
    }



    /**
     * Keeps its own resultList instead of ArrayAdapter's storage, so getCount and getItem read
     * that list. As an inner class it can use the fragment's context.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        private ArrayList resultList;
        public GooglePlacesAutocompleteAdapter(Context context, int
                textViewResourceId) {

            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // The list stays null until the first filter result, so the dropdown starts with 0
            // items.
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int pos) {
            // pos is taken from getCount, so it is always below resultList's size.
            return (String) resultList.get(pos);
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {


                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // A null constraint yields values null and count 0. publishResults then sets
                    // resultList to null, and getCount reports 0.
                    if (constraint != null) {
                        ArrayList<String> found = autocomplete(constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = found;
                        filterResults.count = found == null ? 0 : found.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // The results replace the adapter's list here, on the UI thread that reads it.
                    resultList = (ArrayList) results.values;
                    // When the result is empty, notifyDataSetInvalidated hides the stale dropdown
                    // instead of redrawing it.
                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }
    }



    /**
     * experienceItems must be set before this call. The selected label is stored in the
     * experiences field for the next search.
     */
    private void spinner_multi_terms(Spinner experiences) {


        // A Spinner reports its first selection after the adapter is set, so experiences normally
        // becomes "1" before the user picks anything.
        experiences.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_item,experienceItems));
        Log.e("itemfffs", String.valueOf(experienceItems.length));


        experiences.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The parameter named experiences hides the field, so the field is reached through
                // JobFragment.this.
                JobFragment.this.experiences= String.valueOf(experiences.getItemAtPosition(position));
                Log.e("edt_txt_seatsadapt", String.valueOf(JobFragment.this.experiences));
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Loads organization data once per view. The response is kept whole as a JSONObject in
     * CommonUtils.organizationobject, and a parse failure leaves the earlier value there.
     */
    public void organization(){

        String url = HowdyUtils.organization(LoginSessionManagement.getAccessToken(context));
        Log.e("topic add", url);

        StringRequest organizationRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (response != null) {
                        Log.e("group_pay_res", String.valueOf(response));
                        try {
                            CommonUtils.organizationobject = new JSONObject(response);
                            Log.e("organizationobject", String.valueOf(CommonUtils.organizationobject));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                volleyError -> {
                    if (volleyError != null) {
                        Log.e("error", String.valueOf(volleyError));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.e("addtopicparams", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent. The access token travels in the URL built by
                // HowdyUtils.organization.
                Map<String, String> headerParams = new HashMap<>();
                return headerParams;
            }
        };
        RequestQueue queue = CommonUtils.requestQueue(context);
        queue.add(organizationRequest);
        // Unlike loadjob, caching stays on for this request. Only an already cached entry for the
        // URL is removed, and that happens after queuing.
        queue.getCache().remove(url);
    }
}
