/*
 * Leave request form for the student passed as "BEAN", with from date, to date and reason typed as
 * free text. A tap on send runs validation, then checks connectivity, then posts the three trimmed
 * values with the student id to the leave-request endpoint of the child's school. A success code
 * of 100 shows a toast and closes the screen, while any other code keeps the form for another try.
 */
package com.draritia.schoolcare.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a leave request for the student (from date, to date, reason) to the school server.
 */
public class LeaveRequestActivity extends AppCompatActivity {

    TextView tvSchool, stuTv;
    EditText et_from, et_to, et_reason;
    Button bt_send;
    /**
     * Created once in onCreate but asked again on every tap, so a connection restored later is
     * picked up.
     */
    ConnectionDetector connectionDetector;
    String Student_id, schoolUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        Student_id = student_detail_bean.getStudent_ID();
        schoolUrl = student_detail_bean.getSchoolUrl();

        tvSchool = (TextView) findViewById(R.id.tvSchool);
        stuTv = (TextView) findViewById(R.id.stuTv);
        tvSchool.setText(student_detail_bean.getSchool_Name());
        stuTv.setText("Student Name : " + student_detail_bean.getStudent_Name());

        et_from = (EditText) findViewById(R.id.et_from);
        et_to = (EditText) findViewById(R.id.et_to);
        et_reason = (EditText) findViewById(R.id.et_reason);
        bt_send = (Button) findViewById(R.id.bt_send);
        connectionDetector = new ConnectionDetector(this);

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connectivity check, so field errors show even when
                // offline.
                if (validation()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        sendLeaveRequest();
                    } else {
                        alertdialod();
                    }
                }
            }
        });
    }

    private boolean validation() {
        // Each field is checked on its own instead of stopping at the first empty one, so all
        // missing fields are marked at once. A field holding only spaces counts as empty.
        boolean check = true;
        if (et_from.getText().toString().trim().length() == 0) {
            et_from.setError("Enter the from date");
            check = false;
        }
        if (et_to.getText().toString().trim().length() == 0) {
            et_to.setError("Enter the to date");
            check = false;
        }
        if (et_reason.getText().toString().trim().length() == 0) {
            et_reason.setError("Enter the reason");
            check = false;
        }
        return check;
    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Unlike the list screens, OK only dismisses the dialog and keeps the form open,
                // so the typed values survive.
                arg0.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void sendLeaveRequest() {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The URL is URL_1 + schoolUrl + URL_2 + URL_LEAVE_REQUEST, which sends the request to
        // this child's school.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_LEAVE_REQUEST;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                // The dialog is hidden first, so it closes whatever the body contains.
                Utilities.hideProgressDialog();
                try {
                    if (new JSONObject(response).getInt("success") == 100) {
                        Toast.makeText(LeaveRequestActivity.this, "Leave request sent", Toast.LENGTH_LONG).show();
                        // Closing the form after success returns to the previous screen.
                        finish();
                    } else {
                        // The form stays filled, so another tap on send retries with the same
                        // values.
                        Toast.makeText(LeaveRequestActivity.this, "Leave request failed", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A body without a numeric success key only prints the trace, and no toast
                    // appears.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(LeaveRequestActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", Student_id);
                params.put("from_date", et_from.getText().toString().trim());
                params.put("to_date", et_to.getText().toString().trim());
                params.put("reason", et_reason.getText().toString().trim());
                return params;
            }
        };
        // The 1.0 backoff multiplier doubles the timeout on each retry, so a timeout of 5000 ms
        // would become 10000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow behaves like the Back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
