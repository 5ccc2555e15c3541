/*
 * Lists every school from a fixed endpoint, lets the user narrow the list through the adapter's
 * filter, and opens a login screen for the chosen school. onCreate attaches an adapter over the
 * still-empty schoolList, then getSchoolList posts with no fields. A non-empty JSON array clears
 * the list, refills it with SchoolListBean entries and attaches a fresh adapter. Each change in
 * the search box passes its text to whichever adapter is current. Tapping a row opens
 * Login_Activity with that school's name, folder and id.
 */
package com.draritia.schoolcare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.SchoolListAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.SchoolListBean;
import com.draritia.schoolcare.exceptions.ExceptionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class created for to display all school list which are used the schoolcare app.
 * Web service for this class  is Schoolcare(UrlConfig) and Call URL_SCHOOL_LIST
 * API is POST Method.
 */

public class SchoolListActivity extends AppCompatActivity {

    ListView schoolListView;

    SchoolListAdapter schoolListAdapter;
    /**
     * The callback, the adapters and the click handler all share this list, and click positions
     * index into it.
     */
    ArrayList<SchoolListBean> schoolList = new ArrayList<>();
    SchoolListBean schoolListBean;

    EditText etSearchSchool;
    ImageView ivClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etSearchSchool = (EditText) findViewById(R.id.etSearchSchool);
        schoolListView = (ListView) findViewById(R.id.schoolListView);
        ivClear = (ImageView) findViewById(R.id.ivClear);

        // A null divider together with zero height removes the separators between rows.
        schoolListView.setDivider(null);
        schoolListView.setDividerHeight(0);

        // An adapter over the empty list is attached before the request, so the list view has one
        // while the fetch runs.
        getlistview();
        getSchoolList();

        // List item click goes to the Login page with the school name, url and id.
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolListActivity.this, Login_Activity.class);
                System.out.println("School_Name  //////// >>>>>>>>>>>>>> " + schoolList.get(position).getSchoolName());
                // SCHOOL_URL carries the school's folder_code value, not a full URL.
                intent.putExtra("SCHOOL_NAME", schoolList.get(position).getSchoolName());
                intent.putExtra("SCHOOL_URL", schoolList.get(position).getSchoolUrl());
                intent.putExtra("SCHOOL_ID", schoolList.get(position).getSchoolId());
                startActivity(intent);

            }
        });
        //Search Box
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText triggers afterTextChanged, so clearing the box also runs the filter with
                // an empty string.
                etSearchSchool.setText("");
            }
        });

        // This replaces the adapter set by getlistview with another one over the same list, and
        // the success callback replaces it again.
        schoolListAdapter = new SchoolListAdapter(SchoolListActivity.this, schoolList);
        schoolListView.setAdapter(schoolListAdapter);

        etSearchSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read on every change, so once the response swaps adapters the
                // filter reaches the new one.
                schoolListAdapter.filter(s.toString());
            }
        });

    }

    /**
     * There option menu click event goto previous page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * There getSchoolList method is used for to load all schools list
     * this method is call url SCHOOL LIST and success return response to json array.
     * Get the response values to SchoolListBean model class and all school list
     */

    private void getSchoolList() {
        Utilities.setApplicationContext(SchoolListActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlConfig.URL_SCHOOL_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {

                    // The reply must be a bare JSON array. An object or a non-JSON body throws and
                    // is only printed.
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array leaves the list and adapter as they were. A non-empty one
                    // replaces the old entries because of the clear.
                    if (jsonArray.length() > 0) {
                        schoolList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // All six keys are required. A missing one throws and stops the loop
                            // after the rows already added, and getlistview is then skipped.
                            String schoolId = jsonObject1.getString("id");
                            String schoolName = jsonObject1.getString("name");
                            String schoolUrl = jsonObject1.getString("folder_code");
                            String schoolCode = jsonObject1.getString("school_code");
                            String schoolMail = jsonObject1.getString("email");
                            String schoolPhone = jsonObject1.getString("phone1");

                            schoolListBean = new SchoolListBean();
                            schoolListBean.setSchoolId(schoolId);
                            schoolListBean.setSchoolName(schoolName);
                            schoolListBean.setSchoolCode(schoolCode);
                            schoolListBean.setSchoolEmail(schoolMail);
                            schoolListBean.setSchoolUrl(schoolUrl);
                            schoolListBean.setSchoolPhone(schoolPhone);

                            schoolList.add(schoolListBean);
                        }
                        // A fresh adapter is built so the view shows the filled list, and any
                        // filtering starts over on this adapter.
                        getlistview();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    // Only a timeout shows a toast. Other errors are just logged.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(SchoolListActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // With an empty map Volley sends the POST with no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        // A multiplier of 1 doubles the timeout on each retry, up to UrlConfig.RETRY retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void getlistview() {
        // Each call builds a new adapter over the same schoolList and attaches it.
        schoolListAdapter = new SchoolListAdapter(SchoolListActivity.this, schoolList);
        schoolListView.setAdapter(schoolListAdapter);
    }
}
