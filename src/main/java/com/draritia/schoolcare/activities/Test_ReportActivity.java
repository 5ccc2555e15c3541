/*
 * Loads the student's tests and opens ReportCardActivity for the one tapped. onCreate reads the
 * bean from "BEAN" and a school id from "school_ID" and fills the header. It then either posts
 * only the student id to the school's test-detail address or shows a dialog that closes the
 * screen. The success listener maps each "t_list" entry to a ReportBean with the test id and name,
 * then binds the adapter. A tap forwards the student id, school id, test id, bean and school
 * address, so the next screen gets both the ids and the full bean.
 */
package com.draritia.schoolcare.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.ReportAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.ReportBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a student's tests; a tap opens that test's marks card.
 */
public class Test_ReportActivity extends AppCompatActivity {

    TextView tvSchool, stuTv;
    ListView lvReport;
    ReportAdapter reportAdapter;
    /**
     * Built only from the "t_list" response, in the order shown by reportAdapter, so a list
     * position is also an index here.
     */
    ArrayList<ReportBean> reportBeenList = new ArrayList<>();
    /**
     * Student_id and schoolUrl come from the bean; School_id is a separate string extra that is
     * only passed on and never sent to the server here.
     */
    String Student_id, School_id, schoolUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        // Read under the key "school_ID"; a missing extra leaves it null, and it is then forwarded
        // as it is.
        School_id = getIntent().getStringExtra("school_ID");
        Student_id = student_detail_bean.getStudent_ID();
        schoolUrl = student_detail_bean.getSchoolUrl();

        tvSchool = (TextView) findViewById(R.id.tvSchool);
        stuTv = (TextView) findViewById(R.id.stuTv);
        tvSchool.setText(student_detail_bean.getSchool_Name());
        stuTv.setText("Student Name : " + student_detail_bean.getStudent_Name());

        lvReport = (ListView) findViewById(R.id.lv_report);
        lvReport.setDivider(null);
        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keys sent are "Student_id", "School_id", "testID", "BEAN" and "SCHOOL_URL";
                // the test id comes from reportBeenList at the tapped position.
                Intent intent = new Intent(Test_ReportActivity.this, ReportCardActivity.class);
                intent.putExtra("Student_id", Student_id);
                intent.putExtra("School_id", School_id);
                intent.putExtra("testID", reportBeenList.get(position).getT_id());
                intent.putExtra("BEAN", student_detail_bean);
                intent.putExtra("SCHOOL_URL", schoolUrl);
                startActivity(intent);
            }
        });

        // No request is made without a connection; alertdialod then finishes the screen when OK is
        // pressed.
        if (new ConnectionDetector(this).isConnectingToInternet())
            getTestList();
        else
            alertdialod();
    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getTestList() {
        // The progress dialog is built on this context, so this call must come first.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The school's own address piece sits between URL_1 and URL_2, followed by the test-detail
        // endpoint.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_TEST_DETAIL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                // Hidden before parsing, so neither a bad code nor a JSON failure leaves the
                // dialog up.
                Utilities.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 100 shows tests; other codes leave the screen empty without a
                    // message.
                    if (jsonObject.getInt("success") == 100) {
                        JSONArray jsonArray = jsonObject.getJSONArray("t_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ReportBean reportBean = new ReportBean();
                            // The test id from "id" is what a tap later sends as "testID".
                            reportBean.setT_id(obj.getString("id"));
                            reportBean.setTestName(obj.getString("test_name"));
                            reportBeenList.add(reportBean);
                        }
                        getlistview();
                    }
                } catch (JSONException e) {
                    // The exception is only printed: the list keeps any rows added before the
                    // failure, but no adapter is set, so nothing appears.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                // Only an exact TimeoutError gets the toast; every failure is written by
                // ExceptionLog.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(Test_ReportActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read from the field set in onCreate; only the student id goes in the body.
                params.put("student_id", Student_id);
                return params;
            }
        };
        // Every retry gets the same timeout, since the backoff multiplier is 1.0.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void getlistview() {
        reportAdapter = new ReportAdapter(this, reportBeenList);
        lvReport.setAdapter(reportAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
