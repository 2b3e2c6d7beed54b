/*
 * Lets the user name a person for each ticket in a group booking, then hands the tickets to
 * payment. onCreate expands the ticket types and counts from the "memberslist" extra into one row
 * per ticket. Each row's bean starts with the logged-in user's id. Tapping a row's relation field
 * points beanListof_Ticket_Object at that row's bean, fetches the user's relations and shows a
 * picker. Either a picked relation or a newly registered one writes its id into that bean. The
 * next button turns every row into a JSON ticket string and starts PaymentActivity, while a row's
 * batch field can load batch schedules into a ViewPager.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.Retrofit.Api;
import howdy.app.com.howdy.Retrofit.ServiceGenerator;
import howdy.app.com.howdy.fragments.BatchFragment;
import howdy.app.com.howdy.helpers.HowdyAppCompatActivity;
import howdy.app.com.howdy.session.BeanListofTickets;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the screen's shared state, and several dialogs and network callbacks write into it. Of
 * these, the ticket row list and the bean pointer decide which person each ticket is assigned to.
 */
public class GroupTicketMemberList extends HowdyAppCompatActivity {
    /**
     * The activity itself, set in onCreate. The relation picker uses it as the AlertDialog
     * context, and the add-relation sheet uses it as the inflater context.
     */
    public Activity activity;
    ListAdapter listadapter;
    RecyclerView recyclerviewticket;
    Button img_btn_next;
    /**
     * Points at the bean that relation choices write to. After onCreate it is the last row's bean,
     * and a tap on a row's relation field repoints it, so the picker, the "Others" sheet and the
     * registration response all update the row tapped most recently.
     */
    BeanListofTickets beanListof_Ticket_Object;
    /**
     * Sum of ticket_count over all entries in memberslist, which equals the number of rows built.
     * It is sent as "total_ticket" to the payment screen.
     */
    public int ticket_count1=0;
    String name, total_amount, gateway, currency_type,totalamountdisplay;
    String event_id, show_id, batch_ids, group_id, ticket_name, ticket_id, first_name, avatar, group_contact_membership_id, firstname, relId, user_id;
    String memberslist, memberArraylist, payby, payment_page;
    int grouppaynotoffline, ticket_count, total_ticket, backpress;
    JSONArray mJSONArray;
    ArrayList<String> relationNames;
    String Selected_list;
    /**
     * Relations of the logged-in user, as objects with "relId" and "first_name". getRelationship
     * replaces it on each successful fetch, before the picker that reads it is shown.
     */
    JSONArray modelList;
    /**
     * The add-relation bottom sheet, kept in a field so that the OK button of the success dialog
     * in relationshipRegister can close it.
     */
    BottomSheetDialog dialogBuilder;
    Button btn_add, btn_cancel;
    EditText relationship_name, relationship_phoneno, relationship_dob;
    TextView title;
    Spinner relationshiplist, relationship_gender;
    String selected_item_relationship, str_relationship_name, str_relationship_phoneno, str_relationship_dob, str_gender,countrycode;
    JSONObject relationship, gender;
    private InputMethodManager imm;
    /**
     * One bean per ticket, in memberslist order. The adapter holds this same list, so user ids
     * written to beans here are what the next button reads.
     */
    List<BeanListofTickets> beanListofTickets_lst_array = new ArrayList<>();
    /**
     * stringsCalArr, stringsDayArr, titleArr, descArr and batchId are parallel arrays indexed by
     * batch position, sized together from one batch response.
     */
    ArrayList[] stringsCalArr;
    ArrayList[] stringsDayArr;
    String[] titleArr;
    String[] descArr;
    String[] batchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_ticket_member_list);
        activity = this;

        recyclerviewticket = findViewById(R.id.recyclerviewticket);
        img_btn_next = findViewById(R.id.img_btn_next);
        Intent i = getIntent();
        // Expected to be JSON array text whose objects carry "ticket_count", "type" and
        // "ticket_id". If parsing fails, the catch below leaves the list empty and no adapter is
        // set.
        memberslist= i.getStringExtra("memberslist");
        group_id = i.getStringExtra("group_id");
        group_contact_membership_id = i.getStringExtra("group_contact_membership_id");
        payby= i.getStringExtra("payby");
        gateway= i.getStringExtra("gateway");
        // When backpress is 0, which is also the default when the extra is missing, avatar, email
        // and first name are read. Any other value leaves CommonUtils.email holding whatever it
        // had before.
        backpress= i.getIntExtra("backpress", 0);
        countrycode= i.getStringExtra("countrycode");
        currency_type= i.getStringExtra("currency_type");
        totalamountdisplay = i.getStringExtra("net_final_amount");
        batch_ids = i.getStringExtra("batch_ids");

        if (backpress == 0){
            avatar = i.getStringExtra("avatar");
            CommonUtils.email= i.getStringExtra("email");
            firstname = i.getStringExtra("firstname");
        }

        try {
            mJSONArray = new JSONArray(memberslist);
            // Example:
            // [{"ticket_count":2,"type":"Adult","ticket_id":"5"},{"ticket_count":1,"type":"Child","ticket_id":"7"}]
            // gives three rows (Adult, Adult, Child) and ticket_count1 = 3. A count of 0 or less
            // adds no rows for that type.
            for (int j = 0; j <= mJSONArray.length() - 1; j++) {
                JSONObject data = mJSONArray.getJSONObject(j);
                int ticketCount = data.getInt("ticket_count");
                String type = data.getString("type");
                String id = data.getString("ticket_id");
                // Runs ticketCount times, so each ticket gets its own bean and can later be
                // assigned to a different person.
                for (int k = 0; k <= ticketCount - 1; k++) {
                    beanListof_Ticket_Object = new BeanListofTickets();
                    beanListof_Ticket_Object.setType(type);
                    beanListof_Ticket_Object.setId(id);
                    // Stores the type's total count, not the row's index, so both Adult rows in
                    // the example above hold "2".
                    beanListof_Ticket_Object.setTicket(String.valueOf(ticketCount));
                    // Each row starts as the logged-in user, which matches the "Myself" label the
                    // adapter shows until a relation is picked.
                    beanListof_Ticket_Object.setuser_id(LoginSessionManagement.getUserId(getApplicationContext()));
                    beanListofTickets_lst_array.add(beanListof_Ticket_Object);
                }
                ticket_count1=ticket_count1+ticketCount;

            }
            // Without rows, no adapter is attached, and the next button then sends an empty ticket
            // list.
            if (beanListofTickets_lst_array.size() > 0) {
                try {
                    listadapter = new ListAdapter(beanListofTickets_lst_array);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(GroupTicketMemberList.this);
                    recyclerviewticket.setLayoutManager(mLayoutManager);
                    recyclerviewticket.setItemAnimator(new DefaultItemAnimator());
                    recyclerviewticket.setAdapter(listadapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        img_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each entry is the text of one JSON object, collected in row order.
                final ArrayList<String> tickets = new ArrayList<>();
                for (int b = 0; b< beanListofTickets_lst_array.size();b++) {
                    // Beans built in onCreate always hold a count of at least one, so every one of
                    // them passes this check.
                    if (Integer.parseInt(beanListofTickets_lst_array.get(b).getTicket()) != 0) {

                        ticket_id = beanListofTickets_lst_array.get(b).getId();
                        ticket_name = beanListofTickets_lst_array.get(b).getType();
                        // The amount comes from the bean's update price rather than from any value
                        // computed on this screen.
                        total_amount = beanListofTickets_lst_array.get(b).getupdate_price();
                        user_id = beanListofTickets_lst_array.get(b).getuser_id();
                        JSONObject ticket = new JSONObject();
                        try {

                            ticket.put("id", ticket_id);
                            ticket.put("name", ticket_name);
                            ticket.put("amount", total_amount);
                            // relation_id is the user id currently on the bean: the logged-in
                            // user, a picked relation or a newly registered one.
                            ticket.put("relation_id", user_id);
                            // Every ticket carries the same batch_ids string from the intent,
                            // whatever the row's batch field shows.
                            ticket.put("batch_id", batch_ids);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tickets.add(String.valueOf(ticket));
                    }
                }

                // ArrayList.toString joins the elements with ", " inside brackets, so two tickets
                // give text such as [{"id":"5",...}, {"id":"7",...}], which still reads as a JSON
                // array.
                String ticketList = String.valueOf(tickets);
                // The list text is passed as payby's only argument, and payby sends it under the
                // "group_contact_membership_id" extra.
                payby(ticketList);

            }
        });
        }


    /**
     * Shows modelList as a tappable list framed by "Myself" and "Others", then applies the choice
     * to the bean that beanListof_Ticket_Object points at. It is reached only from getRelationship
     * after a successful fetch.
     */
    public  void getRelationshipList(final EditText relationField) {
        // A local AlertDialog, separate from the dialogBuilder field, which belongs to the
        // add-relation sheet.
        final AlertDialog dialogBuilder = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_view_common, null);

        final ListView like_list = dialogView.findViewById(R.id.like_list);
        TextView like_list_title = dialogView.findViewById(R.id.liked_by);
        like_list_title.setText(R.string.relationship_list);
        ImageView decline = dialogView.findViewById(R.id.close);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        // A fresh list is built on each call, so names from an earlier fetch are not kept.
        relationNames = new ArrayList<>();
            for (int i = 0; i < modelList.length(); i++) {

                try {
                    first_name = modelList.getJSONObject(i).getString("first_name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                relationNames.add(first_name);

            }
        // After inserting "Myself" at 0 the list holds modelList.length() + 1 items, so the next
        // line's index appends "Others" at the end. Two relations give Myself, A, B, Others.
        relationNames.add(0, "Myself");
        relationNames.add(modelList.length()+1,"Others");

        ArrayAdapter<String> likeListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, relationNames);
        like_list.setAdapter(likeListAdapter);

            // Scrolls the list to its first entry.
            like_list.setSelection(0);

        like_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Selected_list = String.valueOf(like_list.getItemAtPosition(position));
                    // Matches by first name. When several relations share the selected name, each
                    // match overwrites relId, so the last one in modelList wins.
                    for (int i = 0; i < modelList.length(); i++) {
                        JSONObject relation = null;
                        try {
                            relation = modelList.getJSONObject(i);

                            first_name = relation.getString("first_name");
                        if(Selected_list.equals(first_name)){
                            relId = relation.getString("relId");
                            beanListof_Ticket_Object.setuser_id(relId);
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Checked after the loop, so this branch still resets the bean to the
                    // logged-in user even if a relation happens to be named "Myself".
                    if(Selected_list.equals("Myself")){
                        relationField.setText("");
                        relId = LoginSessionManagement.getUserId(getApplicationContext());
                        beanListof_Ticket_Object.setuser_id(relId);
                    }else if(Selected_list.equals("Others")){
                        relationField.setText("");
                        addRelationship(relationField);

                    }
                    else{
                        relationField.setText(Selected_list);
                    }
                    dialogBuilder.dismiss();



                }
            });

        dialogBuilder.setView(dialogView);
        dialogBuilder.show();

    }
    /**
     * Fetches the logged-in user's relations with a Volley GET, rebuilds modelList from them and
     * opens the picker for relationField. The caller must first point beanListof_Ticket_Object at
     * the row being edited.
     */
    private void getRelationship(final EditText relationField) {
        String token = LoginSessionManagement.getAccessToken(getApplicationContext());
        String url = HowdyUtils.getchild(token);
        Log.e("GET_TOKEN", url);

        // The built StringRequest is passed to CommonUtils.timeOutError along with this activity
        // and the URL.
        CommonUtils.timeOutError(this, url, new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.e("response", String.valueOf(response));
                    try {
                        JSONObject jsonObjectMain = new JSONObject(response);
                        JSONObject errorObject = jsonObjectMain.getJSONObject("error");
                        // The picker opens only when error.code is 0 and "data" is present.
                        // Otherwise nothing is shown and modelList keeps its earlier value.
                        if (errorObject.getInt("code") == 0) {
                            if (jsonObjectMain.has("data")) {

                                JSONArray cmpArray = jsonObjectMain.getJSONArray("data");

                               modelList = new JSONArray();
                                for (int i = 0; i < cmpArray.length(); i++) {
                                    JSONObject obj = new JSONObject();
                                    JSONObject relation = cmpArray.getJSONObject(i);

                                    // getString and getInt throw when a key is missing, so every
                                    // relation must carry user_image_url and relationship_id, even
                                    // though their values are discarded. A missing key ends the
                                    // parse, and no picker appears.
                                    relation.getString("user_image_url");
                                    String first_name= relation.getString("first_name");
                                    relation.getInt("relationship_id");

                                    // Only the id and first name are kept. The server's user_id
                                    // becomes relId, which the picker writes to the ticket bean.
                                    obj.put("relId",relation.getString("user_id"));
                                    obj.put("first_name",first_name);


                                    modelList.put(obj);

                                }
                                // Called once, after the loop, so the picker always sees the
                                // complete new list.
                                getRelationshipList(relationField);

                            }

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and no picker is shown.
                if (error != null) {
                    Log.e("error", String.valueOf(error));

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }

            // Declares a form-encoded content type, and the request adds no other headers.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        });

    }
    /**
     * Binds each ticket bean to a row showing its type, a relation field and a batch field. It
     * holds the same list object the activity builds.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
        List<BeanListofTickets> beanListofTickets_lst_array;
        private Context context;
        int myCount;

        public ListAdapter(List<BeanListofTickets> beanListofTickets_lst_array) {
            this.beanListofTickets_lst_array = beanListofTickets_lst_array;

        }

        @Override
        public ListAdapter.ListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.membership_list, parent, false);
            return new ListAdapter.ListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ListViewHolder holder, final int position) {
            // The bean is final so that the click listener below can capture it and hand exactly
            // this row's bean to beanListof_Ticket_Object.
            final BeanListofTickets beanListofTickets = beanListofTickets_lst_array.get(position);
            holder.ticketname.setText(beanListofTickets.getType());
            // Each row's bean starts as the logged-in user. The field shows "Myself" until a
            // relation is picked, and a rebind keeps the picked name.
            if (holder.txt_relation.getText().length() == 0) {
                holder.txt_relation.setText("Myself");
            }
            holder.txt_relation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Must run before getRelationship, because the picker and registration write
                    // to whatever bean this field points at when they finish.
                    beanListof_Ticket_Object = beanListofTickets;
                    getRelationship(holder.txt_relation);

                }
            });
            holder.batches.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Loads batches only when batch_ids has more than one character. Null or
                    // single-character values do nothing.
                    if (batch_ids != null && batch_ids.length() > 1) {
                        batchApicall();
                    }
                }
            });

            holder.txt_relation.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Passing the event to the view itself keeps its click handling, so a tap
                    // still opens the picker. Returning true then stops the EditText from raising
                    // the soft keyboard through its default handling.
                    v.onTouchEvent(event);
                    hideDefaultKeyboard(v);
                    return true;
                }
            });
        }


        @Override
        public int getItemCount() {
            return beanListofTickets_lst_array.size();
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Returning the position gives each row its own view type. RecyclerView pools holders by
         * type, so a holder is only rebound to its own position, and the relation text typed or
         * picked in it survives scrolling.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row's views. txt_relation and batches are EditTexts that act as tap targets,
         * and the layout id weight backs the relation field.
         */
        class ListViewHolder extends RecyclerView.ViewHolder {
            TextView ticketname;
            EditText txt_relation;
            EditText batches;
            LinearLayout llyout_item1;
            public ListViewHolder(View v) {

                super(v);
                ticketname = v.findViewById(R.id.ticketname);
                txt_relation = v.findViewById(R.id.weight);
                batches = v.findViewById(R.id.batches);
            }


        }


    }

    /**
     * Shows a bottom sheet for registering a new relation and, on success, fills addrelationship
     * with its name. The two spinners must be found and relationship and gender loaded before they
     * are filled.
     */
    public void addRelationship(final EditText addrelationship) {

        // Stored in the field, replacing any earlier sheet, so that the success dialog in
        // relationshipRegister closes this one.
        dialogBuilder = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.relationshiplist, null);
        title = dialogView.findViewById(R.id.title);
        relationshiplist = dialogView.findViewById(R.id.relationshiplist);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        btn_add = dialogView.findViewById(R.id.btn_add);

        relationship_name = dialogView.findViewById(R.id.relationship_name);
        relationship_phoneno = dialogView.findViewById(R.id.relationship_phoneno);
        relationship_dob = dialogView.findViewById(R.id.relationship_dob);
        relationship_gender = dialogView.findViewById(R.id.relationship_gender);

        // relationship and gender are JSON objects whose values become the spinner labels.
        relationship = CommonUtils.getRelationShip();
        gender = CommonUtils.getgender();
        // Same pattern as the row fields: the view gets the event and the keyboard stays hidden,
        // so a tap opens the date picker instead of typing.
        relationship_dob.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                hideDefaultKeyboard(v);
                return true;
            }
        });
        relationship_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View editeducationlocation) {
                final Calendar mcurrentDate=Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker= new DatePickerDialog(GroupTicketMemberList.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, as Calendar expects, so the values are
                        // set directly.
                        mcurrentDate.set(Calendar.YEAR, selectedyear);
                        mcurrentDate.set(Calendar.MONTH, selectedmonth);
                        mcurrentDate.set(Calendar.DAY_OF_MONTH,selectedday);
                        // Locale.US keeps ASCII digits whatever the device locale is. For example,
                        // 9 March 2001 (selectedmonth 2) becomes 2001-03-09.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        relationship_dob.setText(sdf.format(mcurrentDate.getTime()));
                    }
                },mYear, mMonth, mDay);
                // Caps the picker at the current time, so a future date of birth cannot be chosen.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                mDatePicker.show();
            }
        });


        // Both spinners must already be found and relationship and gender loaded, since these two
        // methods fill and wire them.
        getRelationshipList();
        get_gender();

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks name, then phone, then date of birth, and marks only the first empty one.
                // Relationship and gender are not checked here; the request takes them from the
                // spinner listeners' last values.
                if(relationship_name.getText().toString().equals("")){
                    relationship_name.setError("Title must be filled out");
                }else if (relationship_phoneno.getText().toString().equals("")) {
                    relationship_phoneno.setError("Title must be filled out");
                }else if (relationship_dob.getText().toString().equals("")) {
                    relationship_dob.setError("Title must be filled out");
                }else{
                    // Copied into fields because relationshipRegister's getParams reads them when
                    // Volley builds the request body.
                    str_relationship_name = relationship_name.getText().toString();
                    str_relationship_phoneno = relationship_phoneno.getText().toString();
                    str_relationship_dob = relationship_dob.getText().toString();
                    relationshipRegister(addrelationship,str_relationship_name);
                }


            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the sheet, and the row's bean keeps the id it had.
                dialogBuilder.cancel();

            }
        });
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.show();

    }


    /**
     * Fills the relationship spinner with the values of the relationship object, in its key
     * iteration order. A key whose value cannot be read is skipped.
     */
    public void getRelationshipList() {
        List<String> categories = new ArrayList<String>();
        Iterator<String> keys = relationship.keys();
        while( keys.hasNext() ) {

            try {
                String key = keys.next();
                String value = relationship.getString(key);
                categories.add(value);

            } catch (Exception e) {
            }


        }
        // Creating adapter for relationshiplist
        ArrayAdapter<String> relationshipAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categories);


// Drop down layout style
        relationshipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching relationshipAdapter to relationshiplist
        relationshiplist.setAdapter(relationshipAdapter);

        // The label text itself, not a key or index, is stored and later sent as relationship_id.
        relationshiplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_item_relationship = String.valueOf(relationshiplist.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Fills the gender spinner from the gender object's values in key order. str_gender tracks the
     * current choice.
     */
    private void get_gender() {
        // The gender spinner uses the same pattern as getRelationshipList.
        List<String> categories = new ArrayList<String>();
        Log.e("timeEvent11",String.valueOf(categories));
        Iterator<String> keys = gender.keys();
        Log.e("keys",String.valueOf(keys));

        while( keys.hasNext() ) {

            try {
                String key = keys.next();
                String value = gender.getString(key);
                categories.add(value);
            } catch (Exception e) {
            }


        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, categories);


// Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching dataAdapter to spinner
        relationship_gender.setAdapter(dataAdapter);

        relationship_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                str_gender = String.valueOf(relationship_gender.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * POSTs the new relation as form fields, then on success writes the returned id into the
     * current ticket bean and the name into addrelationship. A blocking progress dialog stays up
     * until the response or error arrives.
     */
    private void relationshipRegister(final EditText addrelationship,final String str_relationship_name) {

        String token = LoginSessionManagement.getAccessToken(getApplicationContext());


        String relationship_url = HowdyUtils.relationshipregister(token);
        Log.e("relationship_url", relationship_url);
        // setCancelable(false) keeps the user from dismissing it while the request runs.
        final ProgressDialog dialog = new ProgressDialog(GroupTicketMemberList.this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        StringRequest relationshipRequest = new StringRequest(Request.Method.POST, relationship_url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                Log.e("updateProfiesponse",response);
                JSONObject jsonObjectMain = null;
                try {
                    jsonObjectMain = new JSONObject(response);
                    JSONObject errorObject = jsonObjectMain.getJSONObject("error");
                    // Closes the progress dialog once the error object has been read, before
                    // either outcome is handled.
                    dialog.cancel();
                    if (errorObject.getInt("code") == 0) {


                        if (jsonObjectMain.has("data")) {
                            JSONObject relation = jsonObjectMain.getJSONObject("data");


                            // The server's "id" becomes the ticket's relation id. "username" must
                            // also be present, or getString throws and nothing is updated.
                            relId = relation.getString("id");
                            relation.getString("username");
                            beanListof_Ticket_Object.setuser_id(relId);
                            addrelationship.setText(str_relationship_name);
                            final Dialog dialog1 = new Dialog(GroupTicketMemberList.this);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.custom_dialog_box);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog1.setCanceledOnTouchOutside(false);
                            TextView textView_display_msg = dialog1.findViewById(R.id.textView_display_msg);
                            RelativeLayout rly_button_ok = dialog1.findViewById(R.id.rly_button_ok);
                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            textView_display_msg.setText(R.string.success);
                            // OK closes both the success dialog and the add-relation sheet.
                            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.cancel();
                                    dialogBuilder.cancel();
                                }
                            });
                            dialog1.show();



                        } else {
                            // A success code without "data" shows the server message in a toast,
                            // and the bean is unchanged.
                            Toast.makeText(getApplicationContext(), jsonObjectMain.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(getApplicationContext(), jsonObjectMain.getString("message"), Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress dialog closes and nothing else happens, so the
                // sheet stays open for another try.
                dialog.cancel();
            }
        }){
            // The values come from the fields set when Add was tapped and by the spinner
            // listeners.
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("first_name",str_relationship_name);
                params.put("relationship_id",selected_item_relationship);
                params.put("username",str_relationship_phoneno);
                params.put("dob",str_relationship_dob);
                params.put("gender",str_gender);
                Log.e("params",String.valueOf(params));


                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The app's request queue takes the registration, and any cached entry for this URL is
        // removed.
        RequestQueue rQueue = CommonUtils.requestQueue(this);
        rQueue.add(relationshipRequest);
        rQueue.getCache().remove(relationship_url);

    }

    /**
     * Hides the soft keyboard shown for v's window.
     */
    private void hideDefaultKeyboard(View v) {
        getMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Looks up the input method service on first use and reuses it afterwards.
     */
    private InputMethodManager getMethodManager() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }
    /**
     * Starts the payment screen in "group" mode. The parameter shadows the field of the same name,
     * so the "group_contact_membership_id" extra carries whatever the caller passes, which is the
     * ticket list text from the next button.
     */
    public void payby(String group_contact_membership_id){
        Intent i = new Intent(this, PaymentActivity.class);
        i.putExtra("total_ticket", ticket_count1);
        i.putExtra("payment_page", "group");
        i.putExtra("currency_type", currency_type);
        i.putExtra("countrycode",countrycode);
        i.putExtra("group_contact_membership_id", group_contact_membership_id);
        i.putExtra("group_id", group_id);
        i.putExtra("grouppaynotoffline", grouppaynotoffline);
        i.putExtra("net_final_amount", totalamountdisplay);
        startActivity(i);
    }
    /**
     * Loads batch details for batch_ids into the parallel arrays used by ViewPagerAdapter, then
     * shows one page per batch. A failure leaves them unchanged.
     */
    private void batchApicall() {

        String token = LoginSessionManagement.getAccessToken(this);

        String _url = HowdyUtils.batchcallApi(token, batch_ids);
        Log.e("_url url", _url);
        // Uses Retrofit with enqueue, so onResponse runs later, after this method has returned.
        Api api = ServiceGenerator.createService(Api.class, this);
        Call<ResponseBody> call = api.getApiRequest(_url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A response without a body makes body() return null. The resulting exception
                    // lands in the catch below, and the pager is not set.
                    JSONObject jsonObjectMain = new JSONObject(response.body().string());

                    if (jsonObjectMain.has("data")) {
                        JSONArray cmpArray = jsonObjectMain.getJSONArray("data");
                        // The arrays are replaced as soon as "data" is found. A parse error during
                        // the loop therefore leaves new, partly filled arrays while the pager
                        // keeps its earlier adapter.
                        stringsCalArr = new ArrayList[cmpArray.length()];
                        stringsDayArr = new ArrayList[cmpArray.length()];
                        titleArr = new String[cmpArray.length()];
                        descArr = new String[cmpArray.length()];
                        batchId = new String[cmpArray.length()];

                        // Each batch fills its slot in all five parallel arrays.
                        for (int j = 0; j < cmpArray.length(); j++) {
                            JSONObject cmpObj = cmpArray.getJSONObject(j);
                            // Days are checked from Sunday to Saturday in a fixed order, and a
                            // missing day is skipped. day and cal always grow together, so
                            // day.get(n) labels cal.get(n).
                            JSONObject calObj = cmpObj.getJSONObject("calendar_details");
                            ArrayList<String> cal = new ArrayList<String>();
                            ArrayList<String> day = new ArrayList<String>();
                            // Each value is flattened for display. ["10:00","14:00"] loses its
                            // brackets, gains a space after the comma, and its quotes turn into
                            // spaces, giving " 10:00 ,  14:00 ".
                            if (calObj.has("Sunday")){
                                String times = calObj.getString("Sunday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Sunday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Monday")){
                                String times = calObj.getString("Monday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Monday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Tuesday")){
                                String times = calObj.getString("Tuesday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Tuesday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Wednesday")){
                                String times = calObj.getString("Wednesday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Wednesday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Thursday")){
                                String times = calObj.getString("Thursday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Thursday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Friday")){
                                String times = calObj.getString("Friday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Friday : ");
                                cal.add(times);
                            }
                            if (calObj.has("Saturday")){
                                String times = calObj.getString("Saturday")
                                        .replace("[", "")
                                        .replace("]", "")
                                        .replace(",", ", ")
                                        .replace('"', ' ');
                                day.add("Saturday : ");
                                cal.add(times);
                            }

                            // Slot j here matches element j of the response, and pager position j
                            // shows it.
                            stringsCalArr[j] = cal;
                            stringsDayArr[j] = day;
                            titleArr[j] = cmpObj.getString("title");
                            descArr[j] = cmpObj.getString("description");
                            batchId[j] = cmpObj.getString("id");
                        }
                        ViewPager batchPager = findViewById(R.id.viewPager);
                        // A new adapter is set on each successful call, after every slot is
                        // filled, so getItem never reads an empty slot.
                        batchPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * One page per batch. stringsCalArr is null until batchApicall has parsed a response, and
     * getCount reads its length, so batchApicall attaches this adapter only after parsing.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            // Reads the four parallel arrays at the same position. batchId is filled but not
            // passed to the fragment.
            return BatchFragment.newInstance(stringsCalArr[position],stringsDayArr[position],titleArr[position], descArr[position]);
        }

        @Override
        public int getCount() {
            // The page count equals the number of batches in the last response that was fully
            // parsed.
            return stringsCalArr.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }


}
