/*
 * Shows one event's location on an embedded map together with its venue, date and time, and offers
 * buttons to buy a ticket, donate, or open directions in another app. onCreateView reads the event
 * settings from the fragment arguments, finds the views, applies partner theming and starts
 * view_call, which fetches the event over the network. The response and the asynchronous map
 * callback can arrive in either order. Both therefore share the fields googleMap and current, and
 * whichever runs second places the camera and marker. The lifecycle overrides pass each event on
 * to the MapView, which needs them in order to draw.
 */
package howdy.app.com.howdy.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Ticket_PayActivity;
import howdy.app.com.howdy.activity.WalletAddcash;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment extends Fragment implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private com.google.android.gms.maps.MapFragment mapFragment;
    MapView mapView;
    /**
     * Read from the arguments and passed unchanged to the ticket payment screen.
     */
    public String currency_id_event;
    Marker currentMarker;
    RelativeLayout rely, btn_rly_open_map,headerlogo,back_arrow_layout;
    ProgressBar progressBar2;
    Thread showUnReadMsgThread;
    ImageView img_inside_chat, img_inside_title,img_back_arrow, img_inside_chat_mail, img_inside_title_subdomain;
    Toolbar toolbar;
    View rlyout_topLogo, rlyout_top;
    String str_title;
    /**
     * Raw coordinate strings from the event response, used both to build the LatLng and to build
     * the directions link. They stay null until a response has set them.
     */
    private String latitude;
    private String longitude;
    TextView textView_venue, textView_date, textView_time;
    Button  donate;
    String matrix_room_id,home;
    /**
     * Defaults to 0 when the arguments lack is_paid. Any nonzero value shows the buy button,
     * unless the user is an admin.
     */
    int isPaid;

    Button event_buy_img;

    String event_id,event_type_name, is_Admin , is_donate , is_funding;
    ArrayList<String> array_room_id;
    JSONArray Event_invite_array;
    LinearLayout relativeLayout_bottom;
    /**
     * Set only after a successful response whose coordinates parse. onMapReady checks it to tell
     * whether the response came first.
     */
    LatLng current;
    /**
     * Used as the marker title both here and in onMapReady.
     */
    String address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        // The maps library is initialised before any map object or CameraUpdateFactory call is
        // used, because those depend on it.
        MapsInitializer.initialize(getActivity());
        // Only the SUCCESS case creates mapView and requests the map. In every other case mapView
        // stays null and onMapReady never runs, which is why each lifecycle override checks it.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        switch (status) {
            case ConnectionResult.SERVICE_MISSING:
                Toast.makeText(getActivity(), "SERVICE MISSING", Toast.LENGTH_SHORT).show();
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                Toast.makeText(getActivity(), "UPDATE REQUIRED", Toast.LENGTH_SHORT).show();
                break;
            case ConnectionResult.SUCCESS:
                mapView = v.findViewById(R.id.map);
                // MapView has to receive onCreate with the saved state before getMapAsync. The map
                // itself is delivered later to onMapReady.
                mapView.onCreate(savedInstanceState);
                if (mapView != null) {
                    mapView.getMapAsync(this);
                }
                break;
            default:
                // For any other status, the raw numeric status code is shown as the toast text.
                Toast.makeText(getActivity(), String.valueOf(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity())), Toast.LENGTH_SHORT).show();
        }

        // An exception on any line below skips the rest of the view setup. view_call sits outside
        // this block and still runs.
        try {
            array_room_id = new ArrayList<>();
            Bundle getdata = getArguments();
            // When no arguments are present, every event field keeps its null or zero default.
            if (getdata != null) {
                event_id = getdata.getString("event_id");
                str_title = getdata.getString("str_title");
                home = getdata.getString("home");
                array_room_id = getdata.getStringArrayList("array_room_id");
                isPaid = getArguments().getInt("is_paid",0);
                is_Admin = getArguments().getString("is_Admin");
                currency_id_event = getArguments().getString("currency_id_event");
                is_donate = getArguments().getString("is_donate");
                is_funding = getArguments().getString("is_funding");

            }
            rlyout_top = v.findViewById(R.id.rlyout_top);
            img_inside_title = v.findViewById(R.id.header_logo);
            img_inside_title_subdomain = v.findViewById(R.id.img_inside_title_subdomain);
            toolbar = v.findViewById(R.id.toolbar);

            textView_venue = v.findViewById(R.id.textView_venue);
            textView_date = v.findViewById(R.id.textView_date);
            textView_time = v.findViewById(R.id.textView_time);
            btn_rly_open_map = v.findViewById(R.id.btn_rly_open_map);
            img_inside_chat_mail = v.findViewById(R.id.img_inside_mail);
            img_inside_chat = v.findViewById(R.id.img_inside_chat);
            rely = v.findViewById(R.id.rely);
            progressBar2 = v.findViewById(R.id.progressBar2);
            event_buy_img = v.findViewById(R.id.img_btn_next);
            event_buy_img.setText(getResources().getString(R.string.Buy));
            img_back_arrow = v.findViewById(R.id.img_back_arrow);
            donate = v.findViewById(R.id.multi_donate);

            // The admin check takes priority over payment, so an admin on a paid event still gets
            // no buy button. The donate button is only changed in the paid branch; in the first
            // two branches it keeps the visibility from the layout.
            if (is_Admin.equals("1")) {// hide event buy image when user is admin
                event_buy_img.setVisibility(View.GONE);
            } else if (isPaid == 0) {   // hide event buy image when event is not paid
                event_buy_img.setVisibility(View.GONE);
            } else{
                event_buy_img.setVisibility(View.VISIBLE);
                if(is_donate.equals("1") || is_funding.equals("1")) {
                    donate.setVisibility(View.VISIBLE);
                }else {
                    donate.setVisibility(View.GONE);
                }
            }
            event_buy_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the event id, title, paid flag and currency to the payment screen and
                    // tags the launch with private 1 and backpress contact_frag. It also sets the
                    // shared CommonUtils.offline flag to "2", then finishes the host activity so
                    // that Back does not return here.
                    Intent intent = new Intent(getActivity(), Ticket_PayActivity.class);
                    intent.putExtra("private", 1);
                    intent.putExtra("event_id", event_id);
                    intent.putExtra("str_title", str_title);
                    intent.putExtra("is_paid", isPaid);
                    intent.putExtra("backpress", "contact_frag");
                    intent.putExtra("currency_id_event", currency_id_event);
                    CommonUtils.offline = "2";
                    startActivity(intent);
                    getActivity().finish();
                }
            });


            // A nonzero partner_id switches to partner branding. The logo from the session URL,
            // loaded by Glide, replaces the default header logo, and the theme colour tints the
            // directions button and, in modes 1 and 2, the toolbar.
            if (CommonUtils.partner_id != 0) {
                img_inside_title_subdomain.setVisibility(View.VISIBLE);
                img_inside_title.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(LoginSessionManagement.getLogoUrl(getActivity()))
                        .into(img_inside_title_subdomain);

                // The theme colour is stored as a decimal int string. For example, "-1" parses to
                // -1, which as ARGB is opaque white. A non-numeric value throws, and the catch
                // then ends setup.
                btn_rly_open_map.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(getContext())));
                // Mode 0 gives a white toolbar with back_arrow, mode 1 a themed toolbar with
                // back_arrow_icon, and mode 2 a themed toolbar with back_arrow. Any other value
                // leaves the toolbar and arrow as inflated.
                if (LoginSessionManagement.getBackground(getContext()).equals("0")) {
                    toolbar.setBackgroundResource(R.color.white);
                    img_back_arrow.setImageResource(R.drawable.back_arrow);
                } else if (LoginSessionManagement.getBackground(getContext()).equals("1")) {
                    toolbar.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(getContext())));
                    img_back_arrow.setImageResource(R.drawable.back_arrow_icon);
                } else if (LoginSessionManagement.getBackground(getContext()).equals("2")) {
                    toolbar.setBackgroundColor(Integer.parseInt(LoginSessionManagement.getThemeColor(getContext())));
                    img_back_arrow.setImageResource(R.drawable.back_arrow);
                }
            } else {
                btn_rly_open_map.setBackgroundResource(R.color.dark_theme_color);
                img_inside_title.setVisibility(View.VISIBLE);
                img_back_arrow.setImageResource(R.drawable.back_arrow_icon);
            }

            btn_rly_open_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The link is built from the raw strings when the button is clicked. For
                    // example, latitude "12.9" and longitude "77.6" give a destination parameter
                    // of 12.9,77.6.
                    intent.setData(Uri.parse("http://maps.google.com/maps?&daddr=" + latitude + "," + longitude));
                    startActivity(intent);
                }
            });

            img_back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            donate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the wallet add-cash screen in donate mode for this event. The
                    // is_funding extra is added only when is_funding is "1" and is absent
                    // otherwise. As with the buy button, the host activity is then finished.
                    Intent intent = new Intent(getContext(), WalletAddcash.class);
                    intent.putExtra("donate", "donate");
                    intent.putExtra("event", "event");
                    intent.putExtra("event_id", event_id);
                    if (is_funding.equals("1")){
                        intent.putExtra("is_funding", 1);
                    }
                    startActivity(intent);
                    getActivity().finish();

                }
            });

        } catch (Exception e) {

        }


        // Runs whether or not the setup above succeeded. It depends on progressBar2 and the text
        // views having been found.
        view_call();
        return v;
    }

    /**
     * Stores the map. The camera and marker are set in the view_call response, which may arrive
     * before or after this callback; a response that came first is placed here.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (current != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 15));
            currentMarker = googleMap.addMarker(new MarkerOptions().position(current).title(address));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showUnReadMsgThread != null && showUnReadMsgThread.isAlive()) {
            showUnReadMsgThread.interrupt();
        }
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        // mapView is only created when Play Services are available
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    /**
     * View Call
     */
    private void view_call() {
        // The GET URL is built from the session access token and event_id.
        String ViewUrl = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getActivity()), event_id);
        progressBar2.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ViewUrl,
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        progressBar2.setVisibility(View.GONE);
                        // A null body, or one that starts with exactly "<HTML>" (matched
                        // case-sensitively), is ignored and leaves the views as they are.
                        if (response == null || response.startsWith("<HTML>")) {

                        } else {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws when error or message is missing, which lands
                                // in the catch; that logs the problem and leaves the views
                                // unchanged. error is compared as text, so both a JSON boolean
                                // false and the string "false" pass this check.
                                String errors = jsonObject.getString("error");
                                String message = jsonObject.getString("message");
                                if (errors.equals("false")) {
                                    if (jsonObject.has("data")) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // Every key read from here on must be present. A single
                                        // missing key throws and skips everything after it,
                                        // including the map and text updates.
                                        String id = data.getString("id");
                                        String title = data.getString("title");
                                        String venue = data.getString("description");
                                        address = data.getString("address");
                                        String is_active = data.getString("is_active");
                                        String guest_invite = data.getString("guest_invite");
                                        String is_guest = data.getString("is_guest");
                                        String about = data.getString("event_description");
                                        String redirectUrl = data.getString("website_url");
                                        latitude = data.getString("latitude");
                                        longitude = data.getString("longitude");

                                        JSONObject EventtypeObject = data.getJSONObject("event_type");
                                        String even_type_id = EventtypeObject.getString("id");
                                        event_type_name = EventtypeObject.getString("name");

                                        //get matrix room id
                                        matrix_room_id = data.getString("matrix_room_id");

                                        JSONObject userObject = data.getJSONObject("user");
                                        String user_id = userObject.getString("id");

                                        JSONObject userProfileObject = userObject.getJSONObject("user_profile");
                                        String user_profile_id = userProfileObject.getString("id");
                                        String user_profile_first_name = userProfileObject.getString("first_name");

                                        String eventDate = data.getString("event_date");
                                        String eventMonth = data.getString("event_month");
                                        String eventTime = data.getString("event_time");

                                        String is_admin = data.getString("admin");

                                        String event_imageStr = data.getString("image_url");

                                        Event_invite_array = data.getJSONArray("EventInvites");
                                        // The coordinates are parsed only after all the reads
                                        // above. A value such as "null" or "" throws
                                        // NumberFormatException, so current stays unset and the
                                        // text views are not filled.
                                        current = new LatLng(Double.valueOf(latitude),Double.valueOf(longitude));
                                        try {
                                            // Centres at zoom 15, then animates to zoom 15 over
                                            // 2000 ms. The try absorbs failures such as googleMap
                                            // still being null when the response beats onMapReady,
                                            // which then centres the map itself.
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 15));
                                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                                            currentMarker = googleMap.addMarker(new MarkerOptions()
                                                    .position(current)
                                                    .title(address));
                                        } catch (Exception e) {
                                        }

                                        // A JSON null comes back from getString as the string
                                        // "null". So both it and the empty string leave the
                                        // layout's default text in place.
                                        if (!venue.equalsIgnoreCase("") && !venue.equalsIgnoreCase("null")) {
                                            textView_venue.setText("Venue: " + venue);
                                        }
                                        if (!eventMonth.equalsIgnoreCase("") && !eventMonth.equalsIgnoreCase("null") && !eventDate.equalsIgnoreCase("") && !eventDate.equalsIgnoreCase("null")) {
                                            // The month goes on the first line of the view and the
                                            // day on the second.
                                            textView_date.setText(eventMonth + "\n" + eventDate);
                                        }
                                        if (!eventTime.equalsIgnoreCase("") && !eventTime.equalsIgnoreCase("null")) {
                                            textView_time.setText(eventTime);
                                        }

                                    }
                                } else {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // This only hides the spinner. No message is shown, and the views keep their
                // defaults.
                if (error != null) {
                    progressBar2.setVisibility(View.GONE);
                }
            }
        });
        // The app's one queue takes the request.
        RequestQueue requestQueue = CommonUtils.requestQueue(getActivity());
        requestQueue.add(stringRequest);
        // Removes any cache entry stored under this URL so that a later visit does not get a
        // stored copy of the event.
        requestQueue.getCache().remove(ViewUrl);

    }
}
