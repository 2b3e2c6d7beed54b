/*
 * Presents a bottom-sheet form for registering a relationship contact. It collects a name, phone
 * number and date of birth, plus a relationship and a gender each chosen from a spinner.
 * onCreateView fills both spinners from option objects in CommonUtils, and each spinner's listener
 * records the chosen label in a field. The add button checks that the three text fields are not
 * empty, copies them into fields and calls relationshipRegister. That method posts all five values
 * as a form and shows a success popup, whose OK button closes the sheet. The header title colour
 * follows the saved background mode.
 */
package howdy.app.com.howdy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.FollowListAdapter;
import howdy.app.com.howdy.adapters.FollowListModel;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationshipList extends BottomSheetDialogFragment {

    public static Activity activity;
    Spinner relationshiplist, relationship_gender;
    Button btn_cancel, btn_add;
    TextView title;
    ImageView img_back_arrow, img_inside_title, img_inside_title_subdomain;

    /**
     * Option objects from CommonUtils. Their values, not their keys, become the spinner labels.
     */
    JSONObject gender,relationship;
    /**
     * key and loginId come from the arguments. The three text values are copied on add, and the
     * relationship and gender come from the spinner listeners. getParams reads the last five when
     * the request is sent.
     */
    String key,loginId,str_relationship_name,str_relationship_phoneno,str_relationship_dob,str_gender,selected_item_relationship;
    private Context context;
    private FollowListAdapter followAdapter;
    private RecyclerView recyclerView;
    private List<FollowListModel> followlist = new ArrayList<>();

    EditText relationship_name, relationship_phoneno, relationship_dob;




    /**
     * Creates the sheet without arguments. onCreateView reads getArguments without a null check,
     * so callers must call setArguments with key and userId before the sheet is shown.
     */
    public static RelationshipList newInstance() {
        RelationshipList fragment = new RelationshipList();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.relationshiplist, container, false);

        title = rootView.findViewById(R.id.title);
        img_inside_title = rootView.findViewById(R.id.header_logo);
        img_inside_title_subdomain = rootView.findViewById(R.id.img_inside_title_subdomain);
        relationshiplist = rootView.findViewById(R.id.relationshiplist);
        relationship = CommonUtils.getRelationShip();
        gender = CommonUtils.getgender();
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        btn_add = rootView.findViewById(R.id.btn_add);
        relationship_name = rootView.findViewById(R.id.relationship_name);
        relationship_phoneno = rootView.findViewById(R.id.relationship_phoneno);
        relationship_dob = rootView.findViewById(R.id.relationship_dob);
        relationship_gender = rootView.findViewById(R.id.relationship_gender);
        // context is assigned before get_gender runs below, because get_gender builds its adapter
        // with it.
        context = getActivity();

        // Background modes 0 and 1 give a white title and mode 2 a black one. Other values keep
        // the layout colour.
        if (LoginSessionManagement.getBackground(getActivity()).equals("0")) {
            title.setTextColor(getResources().getColor(R.color.white));
        } else if (LoginSessionManagement.getBackground(getActivity()).equals("1")) {
            title.setTextColor(getResources().getColor(R.color.white));
        } else if (LoginSessionManagement.getBackground(getActivity()).equals("2")) {
            title.setTextColor(getResources().getColor(R.color.black));
        }

        Bundle getdata = getArguments();
        key = getdata.getString("key");
        loginId = getdata.getString("userId");
        // Both spinner builders need relationship and gender, so those must be loaded first, as
        // they are above.
        getRelationshipList();
        get_gender();


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, marking only that
                // field. Only the exact empty string fails, so a field holding spaces passes. The
                // spinner choices are not checked here.
                if (relationship_name.getText().toString().equals("")) {
                    relationship_name.setError("Title must be filled out");
                } else if (relationship_phoneno.getText().toString().equals("")) {
                    relationship_phoneno.setError("Title must be filled out");
                } else if (relationship_dob.getText().toString().equals("")) {
                    relationship_dob.setError("Title must be filled out");
                } else {
                    str_relationship_name=relationship_name.getText().toString();
                    str_relationship_phoneno=relationship_phoneno.getText().toString();
                    str_relationship_dob=relationship_dob.getText().toString();
                    relationshipRegister();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return rootView;
    }

    /**
     * Each value in the relationship object becomes one spinner item, in the object's key
     * iteration order. getString turns numeric values into text.
     */
    public void getRelationshipList (){
        List<String> data_value = new ArrayList<String>();
        for (Iterator<String> iterator = relationship.keys(); iterator.hasNext();){
            try {
                data_value.add( relationship.getString(iterator.next()));

            }catch (Exception e){
            }

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, data_value);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationshiplist.setAdapter(dataAdapter);

        //data spinner
        relationshiplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int checkItem, long l) {

                // Stores the visible label, not its key, so relationship_id is sent as the label
                // text. The spinner typically reports its first item once it is laid out, so this
                // field is set even if the user never touches it.
                selected_item_relationship = String.valueOf(relationshiplist.getItemAtPosition(checkItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the gender spinner in the same way as the relationship list, one item per value in
     * key iteration order.
     */
    private void get_gender() {
        List<String> data_value = new ArrayList<>();

        Log.e("timeEvent11", String.valueOf(data_value));

        Iterator<String> iterator = gender.keys();
        Log.e("keys", String.valueOf(iterator));
        while (iterator.hasNext()) {
            try {
                String value = iterator.next();
                data_value.add(gender.getString(value));
            } catch (Exception e) {

            }
        }

        ArrayAdapter<String>  dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data_value);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationship_gender.setAdapter(dataAdapter);
        relationship_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int checkItem, long l) {
                // The gender label shown in the spinner is what gets sent as gender.
                str_gender = String.valueOf(relationship_gender.getItemAtPosition(checkItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void relationshipRegister() {
        // A modal loading dialog that the user cannot dismiss. The code closes it once the error
        // object has been read, on a JSON failure, or on a network error.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        RequestQueue queue = CommonUtils.requestQueue(context);
        String relationship_url = HowdyUtils.relationshipregister(LoginSessionManagement.getAccessToken(context));

        StringRequest relationshipRequest = new StringRequest(Request.Method.POST, relationship_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("updateProfiesponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Here error is an object holding an integer code, unlike the text error in
                    // the event response, and code 0 means success. A missing error object throws
                    // JSONException, and the catch closes the dialog.
                    JSONObject errorobj = jsonObject.getJSONObject("error");
                    dialog.cancel();
                    int errorcode = errorobj.getInt("code");

                    if (errorcode==0){
                        if (jsonObject.has("data")){
                            // The success popup has a transparent background and ignores taps
                            // outside it. OK closes the popup and then dismisses this sheet.
                            final Dialog sucess_popup_dialog = new Dialog(context);
                            sucess_popup_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            sucess_popup_dialog.setContentView(R.layout.custom_dialog_box);

                            Window window = sucess_popup_dialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            sucess_popup_dialog.setCanceledOnTouchOutside(false);

                            ImageView img_show_success_image = sucess_popup_dialog.findViewById(R.id.imageView_success);
                            TextView txt_howdy_title = sucess_popup_dialog.findViewById(R.id.textView_howdy);
                            TextView text_show_message = sucess_popup_dialog.findViewById(R.id.textView_display_msg);
                            RelativeLayout rly_btn_ok = sucess_popup_dialog.findViewById(R.id.rly_button_ok);

                            sucess_popup_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text_show_message.setText(R.string.success);
                            rly_btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sucess_popup_dialog.cancel();
                                    dismiss();
                                }
                            });
                            sucess_popup_dialog.show();

                        } else {
                            // Code 0 without a data key gets the same message toast as a nonzero
                            // code.
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    dialog.cancel();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.cancel();
            }
        }){

            // Volley calls this while building the POST body, so it reads the fields as they are
            // at send time. The values are form-encoded to match the Content-Type header below.
            @Override
            protected Map<String,String> getParams(){


                Map<String,String> params = new HashMap<String, String>();
                params.put("first_name",str_relationship_name);
                params.put("relationship_id",selected_item_relationship);
                params.put("username",str_relationship_phoneno);
                params.put("dob",str_relationship_dob);
                params.put("gender",str_gender);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Goes into the shared queue from CommonUtils. Volley delivers both callbacks on the main
        // thread, which is what lets them touch the dialogs and views.
        queue.add(relationshipRequest);
    }
}
