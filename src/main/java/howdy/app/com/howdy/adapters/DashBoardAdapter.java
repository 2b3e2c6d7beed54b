/*
 * Drives the dashboard grid or list of modules (tube, social, events, groups, classes, coaches,
 * memberships, teams, network, jobs) as RecyclerView rows, each built from a DashBoardModel whose
 * key selects its colors and actions. onBindViewHolder reads the "dashboard" preference on every
 * bind to pick grid or list styling, then installs two click listeners per row. The create icon
 * opens a creation screen, sometimes behind a free/paid dialog, and the row body switches
 * fragments or opens an activity. Several choices read or write static state shared with
 * MainActivity and CommonUtils (searchIcon, bottomNavigationView, fabLayout, socialSel,
 * partner_id, communitygrouptype, communityeventid), so the adapter only works while that activity
 * is alive and hosting it.
 */
package howdy.app.com.howdy.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddEventActivity;
import howdy.app.com.howdy.activity.AddGroupEventActivity;
import howdy.app.com.howdy.activity.AddTopicActivity;
import howdy.app.com.howdy.activity.CommunityActivity;
import howdy.app.com.howdy.activity.FeedAdd;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.ProfileActivity;
import howdy.app.com.howdy.activity.ProfilePersonal;
import howdy.app.com.howdy.fragments.ClassExploreFragment;
import howdy.app.com.howdy.fragments.EventExploreFragment;
import howdy.app.com.howdy.fragments.GroupExploreFragment;
import howdy.app.com.howdy.fragments.JobFragment;
import howdy.app.com.howdy.fragments.SocialFeedsFragment;
import howdy.app.com.howdy.fragments.TeamExploreFragment;
import howdy.app.com.howdy.fragments.TubeFragmentNew;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;

import java.util.List;

/**
 * Adapter whose rows are identified by DashBoardModel.getKey(); every styling and click branch
 * compares that key against fixed strings, so a new module needs a matching branch in each of the
 * three if-chains below.
 */
public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder and sized by getItemCount; it is replaced,
     * not copied, by UpdateAdapter.
     */
    private List<DashBoardModel> dashBoardModels;
    /**
     * Used for inflation, preferences, dialogs and intents, and cast to MainActivity in
     * changeFrag, so it must be a MainActivity instance for row taps to work.
     */
    Context context;

    /**
     * Holds the views of one dashboard row; only some of them are restyled, depending on whether
     * grid or list mode is active.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView badgecount;
        public ImageView dashboardImage;
        public ConstraintLayout videoLay;
        public ConstraintLayout root;
        public ImageView image_tint;
        public ImageView badge_feedV_image;
        public ImageView createVfeed;
        public ImageView createVfeed1;
        public ImageView findVfeed;
        public ImageView findVfeed2;

        /**
         * Looks up every child view once per created holder, so binding can restyle a recycled row
         * without repeated findViewById calls.
         */
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_videos);
            badgecount=view.findViewById(R.id.badge_feedV_text);
            dashboardImage=view.findViewById(R.id.tubeImg);
            badge_feedV_image=view.findViewById(R.id.badge_feedV_image);
            createVfeed=view.findViewById(R.id.createVfeed);
            createVfeed1=view.findViewById(R.id.createVfeed1);
            findVfeed2=view.findViewById(R.id.findVfeed2);
            findVfeed=view.findViewById(R.id.findVfeed);
            videoLay = view.findViewById(R.id.videoLay);
            image_tint = view.findViewById(R.id.image_tint);
            root = view.findViewById(R.id.root);

            // Runs each time a holder is created, not on each bind, and reaches into
            // MainActivity's static views; those views must already exist, or this throws before
            // the first row is shown.
            MainActivity.searchIcon.setVisibility(View.GONE);
            MainActivity.bottomNavigationView.setVisibility(View.GONE);


        }
    }

    /**
     * Stores the list reference and context as given; no copy is made, so later changes to the
     * caller's list show up after the adapter is notified.
     */
    public DashBoardAdapter(List<DashBoardModel> dashBoardModels, Context context) {

        this.dashBoardModels = dashBoardModels;
        this.context = context;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter afterwards for the
     * RecyclerView to re-query getItemCount and rebind rows.
     */
    public void UpdateAdapter(List<DashBoardModel> dashBoardModels) {
        this.dashBoardModels = dashBoardModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while the RecyclerView itself attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dashboard, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DashBoardAdapter.MyViewHolder holder, int position) {
        // Binds title, badge text and icon first, then applies mode-specific colors, then attaches
        // fresh click listeners that capture this row's model, so a recycled holder always acts
        // for its current position.
        final DashBoardModel dashboardItem = dashBoardModels.get(position);
        holder.title.setText(dashboardItem.getDashBoardTitle());
        holder.badgecount.setText(dashboardItem.getBadgeCount());
        holder.dashboardImage.setImageResource(dashboardItem.getDasboardImage());
        // The preference is read on every bind, so changing "dashboard" and rebinding switches all
        // rows between grid and list styling without rebuilding the adapter.
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(context);
        String dashboard=sharedPreferences.getString("dashboard","");
        // Any value other than "grid" or "list", including a missing preference, skips both
        // styling blocks and leaves the colors defined in the inflated layout.
        if(dashboard.equals("grid")){
            // In grid mode the badge image gets one fixed tint for every key; only the
            // icon-related views below get a per-key color.
            holder.badge_feedV_image.setColorFilter(Color.parseColor("#003F77"));
            // getKey must not be null, because each branch calls equals on it; every grid branch
            // tints the same four views (icon, createVfeed1, findVfeed2, image_tint) with one
            // color, e.g. key "events" paints all four with #91436a.
            if (dashboardItem.getKey().equals("tube")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#8c1919"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#8c1919"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#8c1919"));
                holder.image_tint.setColorFilter(Color.parseColor("#8c1919"));

            }
            if (dashboardItem.getKey().equals("social")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#e3821d"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#e3821d"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#e3821d"));
                holder.image_tint.setColorFilter(Color.parseColor("#e3821d"));
            }
            if (dashboardItem.getKey().equals("events")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#91436a"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#91436a"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#91436a"));
                holder.image_tint.setColorFilter(Color.parseColor("#91436a"));
            }
            if (dashboardItem.getKey().equals("groups")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#226A5E"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#226A5E"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#226A5E"));
                holder.image_tint.setColorFilter(Color.parseColor("#226A5E"));
            }
            if (dashboardItem.getKey().equals("classes")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#a87c4d"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#a87c4d"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#a87c4d"));
                holder.image_tint.setColorFilter(Color.parseColor("#a87c4d"));
            }
            if (dashboardItem.getKey().equals("coaches")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#48842e"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#48842e"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#48842e"));
                holder.image_tint.setColorFilter(Color.parseColor("#48842e"));
            }
            if (dashboardItem.getKey().equals("memberships")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#4B0082"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#4B0082"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#4B0082"));
                holder.image_tint.setColorFilter(Color.parseColor("#4B0082"));
            }
            if (dashboardItem.getKey().equals("teams")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#bb3737"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#bb3737"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#bb3737"));
                holder.image_tint.setColorFilter(Color.parseColor("#bb3737"));
            }
            if (dashboardItem.getKey().equals("network")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#5A1B5A"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#5A1B5A"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#5A1B5A"));
                holder.image_tint.setColorFilter(Color.parseColor("#5A1B5A"));
            }
            if (dashboardItem.getKey().equals("jobs")) {
                holder.dashboardImage.setColorFilter(Color.parseColor("#2A3763"));
                holder.createVfeed1.setColorFilter(Color.parseColor("#2A3763"));
                holder.findVfeed2.setColorFilter(Color.parseColor("#2A3763"));
                holder.image_tint.setColorFilter(Color.parseColor("#2A3763"));
            }
        }else if(dashboard.equals("list")){
            // List mode replaces the root's layout params with full width, wrap-content height and
            // zero margins, so each row stretches across the list instead of sitting as a grid
            // cell.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            holder.root.setLayoutParams(params);
            // Title, the list-mode action icons and the badge image turn white, so they stay
            // readable on the colored videoLay background set per key below.
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.createVfeed.setColorFilter(Color.parseColor("#FFFFFF"));
            holder.findVfeed.setColorFilter(Color.parseColor("#FFFFFF"));
            holder.badge_feedV_image.setColorFilter(Color.parseColor("#FFFFFF"));
            // The tint overlay is hidden in list mode, where the module color is shown as the row
            // background instead.
            holder.image_tint.setVisibility(View.GONE);
            // Each list branch paints the row background and the badge count text in the same key
            // color, e.g. "jobs" gives a #2A3763 background and #2A3763 badge text.
            if (dashboardItem.getKey().equals("tube")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#8c1919"));
                holder.badgecount.setTextColor(Color.parseColor("#8c1919"));
            }
            if (dashboardItem.getKey().equals("social")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#e3821d"));
                holder.badgecount.setTextColor(Color.parseColor("#e3821d"));
            }
            if (dashboardItem.getKey().equals("events")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#91436a"));
                holder.badgecount.setTextColor(Color.parseColor("#91436a"));
            }
            if (dashboardItem.getKey().equals("groups")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#226A5E"));
                holder.badgecount.setTextColor(Color.parseColor("#226A5E"));
            }
            if (dashboardItem.getKey().equals("classes")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#a87c4d"));
                holder.badgecount.setTextColor(Color.parseColor("#a87c4d"));
            }
            if (dashboardItem.getKey().equals("coaches")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#48842e"));
                holder.badgecount.setTextColor(Color.parseColor("#48842e"));
            }
            if (dashboardItem.getKey().equals("memberships")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#4B0082"));
                holder.badgecount.setTextColor(Color.parseColor("#4B0082"));
            }
            if (dashboardItem.getKey().equals("teams")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#bb3737"));
                holder.badgecount.setTextColor(Color.parseColor("#bb3737"));
            }
            if (dashboardItem.getKey().equals("network")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#5A1B5A"));
                holder.badgecount.setTextColor(Color.parseColor("#5A1B5A"));
            }
            if (dashboardItem.getKey().equals("jobs")) {
                holder.videoLay.setBackgroundColor(Color.parseColor("#2A3763"));
                holder.badgecount.setTextColor(Color.parseColor("#2A3763"));
            }

        }

       // Read once at bind time and used only in log calls; the jobs branch reads
       // CommonUtils.communitygrouptype again when tapped, so the logged value may differ from the
       // one that picks the route.
       String comingfrom= CommonUtils.communitygrouptype;
        // The create icon launches a creation flow chosen by the row key; the key branches are
        // separate ifs, but since a key equals at most one string, only one flow runs per tap.
        holder.createVfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dashboardItem.getKey().equals("tube")) {

                    // When CommonUtils.partner_id is 65, the tube create action opens the same
                    // topic screen as the jobs branch's default case (module "0", name "all", flag
                    // "job") instead of FeedAdd.
                    if(CommonUtils.partner_id==65) {
                        String questions= CommonUtils.communityeventid;
                        Log.e("questions", String.valueOf(questions));
                        Log.e("comingfrom", String.valueOf(comingfrom));

                        Intent intent = new Intent(context, AddTopicActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is set only on the AddTopicActivity intents; the
                        // other intents here start in the current task from the activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("module_id", "0");
                        intent.putExtra("module_name", "all");
                        intent.putExtra("flag", "job");
                        context.startActivity(intent);

                    }
                    else {
                        // Otherwise FeedAdd is opened in live mode, with the access token taken
                        // from the login session at tap time rather than at bind time.
                        Intent intent = new Intent(context, FeedAdd.class);
                        intent.putExtra("Livetype", "live");
                        intent.putExtra("accesstoken", LoginSessionManagement.getAccessToken(context));
                        context.startActivity(intent);
                    }
                }
                if (dashboardItem.getKey().equals("social")) {
                    // Social creation reuses FeedAdd without the live extras, passing a
                    // status-update marker and a profile user id of "0".
                    Intent intent=new Intent(context, FeedAdd.class);
                    intent.putExtra("statusupdatefirsttime","statusupdatefirsttime");
                    intent.putExtra("user_idprofile","0");
                    context.startActivity(intent);

                }
                if (dashboardItem.getKey().equals("events")) {

                    // Events creation needs no extras and opens the event form directly.
                    Intent intent=new Intent(context, AddEventActivity.class);
                    context.startActivity(intent);

                }
                if (dashboardItem.getKey().equals("groups")) {
                    // Groups ask free or paid before opening the form; the dialog cannot be
                    // dismissed by back or outside taps, so one of its three buttons must be
                    // chosen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.Create);
                    builder.setMessage(R.string.Group_type_to_create)
                            .setCancelable(false)
                            .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "free group");
                                    intent.putExtra("crated_msg","group_list");
                                    // Both group choices send crated_msg "group_list" and group 1;
                                    // only the free_group text differs between the free and paid
                                    // buttons.
                                    intent.putExtra("group",1);

                                    context.startActivity(intent);

                                    // The dialog is cancelled after startActivity, so it does not
                                    // remain shown behind the new screen when the user comes back.
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "paid group");
                                    intent.putExtra("crated_msg","group_list");
                                    intent.putExtra("group",1);

                                    context.startActivity(intent);
                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });


                    AlertDialog alert = builder.create();
                    alert.show();

                }

                // Classes use the same form and dialog pattern as groups, but send crated_msg
                // "class_list" and group 0.
                if (dashboardItem.getKey().equals("classes")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.Create);
                    builder.setMessage(R.string.Class_Type_to_create)
                            .setCancelable(false)
                            .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "free group");
                                    intent.putExtra("crated_msg","class_list");
                                    intent.putExtra("group",0);

                                    context.startActivity(intent);

                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "paid group");
                                    intent.putExtra("crated_msg","class_list");
                                    intent.putExtra("group",0);

                                    context.startActivity(intent);
                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Network creation opens ProfileActivity as the main profile (mainProfile 1) with
                // an empty feedstextname.
                if (dashboardItem.getKey().equals("network")) {


                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("feedstextname","");
                    intent.putExtra("mainProfile",1);
                    context.startActivity(intent);
                }
                // Coaches open ProfilePersonal with title "coachlist" and the category-edit and
                // personal-register markers.
                if (dashboardItem.getKey().equals("coaches")) {


                    Intent intent = new Intent(context, ProfilePersonal.class);
                    intent.putExtra("title","coachlist");
                    intent.putExtra("profile_edit","category_edit");
                    intent.putExtra("register","personal");
                    context.startActivity(intent);
                }
                // Memberships show the groups dialog unchanged, same message, crated_msg
                // "group_list" and group 1, so both keys reach an identical form.
                if (dashboardItem.getKey().equals("memberships")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.Create);
                    builder.setMessage(R.string.Group_type_to_create)
                            .setCancelable(false)
                            .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "free group");
                                    intent.putExtra("crated_msg","group_list");
                                    intent.putExtra("group",1);

                                    context.startActivity(intent);

                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "paid group");
                                    intent.putExtra("crated_msg","group_list");
                                    intent.putExtra("group",1);

                                    context.startActivity(intent);
                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });


                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Teams follow the class pattern, group 0, but with their own prompt and
                // crated_msg "team_list".
                if (dashboardItem.getKey().equals("teams")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.Create);
                    builder.setMessage(R.string.Team_Type_to_create)
                            .setCancelable(false)
                            .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "free group");
                                    intent.putExtra("crated_msg","team_list");
                                    intent.putExtra("group",0);

                                    context.startActivity(intent);

                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(context, AddGroupEventActivity.class);
                                    intent.putExtra("free_group", "paid group");
                                    intent.putExtra("crated_msg","team_list");
                                    intent.putExtra("group",0);

                                    context.startActivity(intent);
                                    dialog.cancel();
                                }
                            })
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }

                            });


                    AlertDialog alert = builder.create();
                    alert.show();

                }


                // Jobs pick a module from CommonUtils.communitygrouptype read at tap time, so
                // whichever community screen last set it decides where the topic is posted.
                if (dashboardItem.getKey().equals("jobs")) {
                    String questions= CommonUtils.communityeventid;
                    String communitygrouptype= CommonUtils.communitygrouptype;
                    Log.e("questions", String.valueOf(questions));
                    Log.e("comingfrom", String.valueOf(comingfrom));

                    Intent intent = new Intent(context, AddTopicActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Example: communitygrouptype "2" with communityeventid "17" sends module_id
                    // "17" and module_name "team"; the comparison ignores case, and a null group
                    // type falls through to the default branch.
                    if("1".equalsIgnoreCase(communitygrouptype)) {
                        intent.putExtra("module_id", questions);
                        intent.putExtra("module_name", "group");
                        intent.putExtra("flag", "job");
                    }else if("2".equalsIgnoreCase(communitygrouptype)){
                        intent.putExtra("module_id", questions);
                        intent.putExtra("module_name", "team");
                        intent.putExtra("flag", "job");
                    }else if("3".equalsIgnoreCase(communitygrouptype)){
                        intent.putExtra("module_id", questions);
                        intent.putExtra("module_name", "class");
                        intent.putExtra("flag", "job");
                    }else {
                        intent.putExtra("module_id", "0");
                        intent.putExtra("module_name", "all");
                        intent.putExtra("flag", "job");
                    }

                    context.startActivity(intent);
                }
            }
        });
        // Tapping the row body opens the module's screen; most keys go through changeFrag with a
        // message and a bottom-navigation id, while jobs starts CommunityActivity instead.
        holder.videoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dashboardItem.getKey().equals("tube")) {

                    // The same partner_id check as the create action: partner 65 gets JobFragment
                    // in place of TubeFragmentNew, with identical message and nav ids.
                    if(CommonUtils.partner_id==65) {
                        changeFrag(new JobFragment(), 1, 1);

                    }else {
                        changeFrag(new TubeFragmentNew(), 1, 1);
                    }
                }
                if (dashboardItem.getKey().equals("social")) {
                    // socialSel is set before changeFrag, so SocialFeedsFragment or anything
                    // reacting to the nav selection already sees 0 for social, 1 for coaches, 2
                    // for network.
                    MainActivity.socialSel = 0;
                    changeFrag(new SocialFeedsFragment(), 1, 2);
                }
                if (dashboardItem.getKey().equals("events")) {
                    changeFrag(new EventExploreFragment(), 2, 3);
                }
                if (dashboardItem.getKey().equals("groups")) {
                    changeFrag(new GroupExploreFragment(), 3, 4);
                }
                if (dashboardItem.getKey().equals("classes")) {
                    changeFrag(new ClassExploreFragment(), 4, 5);
                }
                // Coaches reuse SocialFeedsFragment and nav item 2 like social, told apart by
                // socialSel 1 and message 7.
                if (dashboardItem.getKey().equals("coaches")) {
                    MainActivity.socialSel = 1;
                    changeFrag(new SocialFeedsFragment(), 7, 2);
                }
                // Memberships open the same explore fragment, message and nav item as groups, so
                // the two rows lead to the same place.
                if (dashboardItem.getKey().equals("memberships")) {

                    changeFrag(new GroupExploreFragment(), 3, 4);
                }
                if (dashboardItem.getKey().equals("teams")) {
                    // Teams pass message 5 and id 0, the only pair that makes changeFrag replace
                    // rootLayout itself and hide the bottom navigation.
                    changeFrag(new TeamExploreFragment(), 5, 0);
                }
                if (dashboardItem.getKey().equals("network")) {
                    MainActivity.socialSel = 2;
                    changeFrag(new SocialFeedsFragment(), 6, 2);
                }
                // Jobs set socialSel 3 and open CommunityActivity with key 3, group id "0" and
                // type "all", outside the fragment path entirely.
                if (dashboardItem.getKey().equals("jobs")) {
                    MainActivity.socialSel = 3;
                    Intent intent = new Intent(context, CommunityActivity.class);
                    intent.putExtra("key", 3);
                    intent.putExtra("group_id", "0");
                    intent.putExtra("type", "all");
                    context.startActivity(intent);
                }
            }
        });
    }

    // Only message 5 swaps the root fragment here; an id of 0 hides the bottom navigation
    private void changeFrag(Fragment frag, int msg, int id) {

        // The cast throws ClassCastException unless the adapter was built with a MainActivity
        // context, so this adapter cannot be hosted by any other activity.
        FragmentManager fragmentManager = ((MainActivity) context).getSupportFragmentManager();

        // The message is always attached as the fragment's "message" argument, even when no
        // transaction below uses the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("message", msg);
        frag.setArguments(bundle);

        // For message 5 the fragment replaces rootLayout in a committed transaction with no
        // back-stack entry, so Back does not return to the dashboard through this transaction.
        if (fragmentManager != null) {
            if (msg == 5) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.replace(R.id.rootLayout, frag);
                    fragmentTransaction.commit();

                }
            }
        }

        // Example: teams (5, 0) hide the navigation; events (2, 3) select nav item 3 and show both
        // the navigation and the floating action layout.
        if (id == 0) {
            MainActivity.bottomNavigationView.setVisibility(View.GONE);
        } else {
            // For ids other than 0, this method's only effect is selecting that item and showing
            // the navigation and fabLayout; no fragment is placed here unless msg was 5.
            MainActivity.bottomNavigationView.setSelectedItemId(id);
            MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);
            MainActivity.fabLayout.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Row count is the backing list's size, so it tracks UpdateAdapter only once the adapter has
     * been notified.
     */
    @Override
    public int getItemCount() {


        // A null list passed to the constructor or UpdateAdapter makes this throw when the
        // RecyclerView asks for the count.
        return dashBoardModels.size();
    }
}
