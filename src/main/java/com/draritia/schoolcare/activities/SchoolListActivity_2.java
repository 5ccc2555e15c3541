/*
 * Fetches the same school list as SchoolListActivity. On a tap it opens ConfigurationActivity with
 * the chosen school's name, code, id and folder, then finishes, so Back does not come back here.
 * onCreate attaches an adapter over the empty list before posting to URL_SCHOOL_LIST. The success
 * callback appends one SchoolListBean per array element and attaches a new adapter over the same
 * list.
 */
package com.draritia.schoolcare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class SchoolListActivity_2 extends AppCompatActivity {

    ListView schoolListView;

    SchoolListAdapter schoolListAdapter;
    /**
     * Only the success callback fills this, and positions from item clicks index into it.
     */
    ArrayList<SchoolListBean> schoolList = new ArrayList<>();
    SchoolListBean schoolListBean;

    EditText etSearchSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as SchoolListActivity.
        setContentView(R.layout.activity_school_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etSearchSchool = (EditText) findViewById(R.id.etSearchSchool);
        schoolListView = (ListView) findViewById(R.id.schoolListView);
        // A null divider together with zero height removes the separators between rows.
        schoolListView.setDivider(null);
        schoolListView.setDividerHeight(0);

        // An adapter over the still-empty list is attached first, so the view has one while the
        // request runs.
        getlistview();
        getSchoolList();

        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SchoolListActivity_2.this, ConfigurationActivity.class);
                System.out.println("School_Name  //////// >>>>>>>>>>>>>> " + schoolList.get(position).getSchoolName());
                intent.putExtra("SCHOOL_NAME", schoolList.get(position).getSchoolName());
                // Unlike SchoolListActivity, this screen also passes school_code, as SCHOOL_CODE.
                intent.putExtra("SCHOOL_CODE", schoolList.get(position).getSchoolCode());
                intent.putExtra("SCHOOL_ID", schoolList.get(position).getSchoolId());
                intent.putExtra("SCHOOL_URL", schoolList.get(position).getSchoolUrl());
                startActivity(intent);
                // finish takes this screen off the back stack, so Back from ConfigurationActivity
                // skips the list.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in onCreate behaves like Back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void getSchoolList() {
        // The context is set first because showProgressDialog runs right after and is given no
        // context of its own.
        Utilities.setApplicationContext(SchoolListActivity_2.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        StringRequest strReq = new StringRequest(Request.Method.POST, UrlConfig.URL_SCHOOL_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                // The dialog is hidden before parsing starts and again after, so it closes whether
                // or not parsing throws.
                Utilities.hideProgressDialog();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Rows are appended without clearing schoolList first, and an empty array
                    // leaves the screen as it was.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // All six keys are required. A missing one throws JSONException,
                            // ending the loop with the earlier rows already in the list and
                            // getlistview skipped.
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
                    // Only a timeout shows a toast. Other errors go to ExceptionLog.logWrite with
                    // no message to the user.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(SchoolListActivity_2.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                // An empty map makes Volley send the POST without form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // With a multiplier of 1 the timeout doubles on each of the UrlConfig.RETRY retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    private void getlistview() {
        // A new adapter is built over the same list on each call, so the view picks up rows added
        // since the last one.
        schoolListAdapter = new SchoolListAdapter(SchoolListActivity_2.this, schoolList);
        schoolListView.setAdapter(schoolListAdapter);
    }
}
