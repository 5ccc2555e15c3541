/*
 * Complaint screen for one student: the Student_Detail_Bean arrives as "BEAN" and the screen title
 * comes from "TYPE". On start it posts the student id to the complaint-list endpoint and fills
 * complaintList from the reply. The register button checks subject and message, posts them, and on
 * success clears the form and reloads the list. Both requests go through post(), which opens a
 * shared progress dialog that each response listener must close. Tapping a row opens
 * ComplaintchatActivity with the bean, the complaint id and its subject.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.NotesAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.NotificationBean;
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
 * Lists the child's complaints (a tap opens the thread) and registers a new one.
 */
public class ComplaintActivity extends AppCompatActivity {

    Student_Detail_Bean student_detail_bean;
    String Student_id, schoolUrl;
    EditText etSubject, etMessage;
    ListView lvComplaints;
    NotesAdapter complaintAdapter;
    /**
     * This list is shared with complaintAdapter, and getComplaints clears and refills it in place
     * before notifying the adapter.
     */
    ArrayList<NotificationBean> complaintList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        student_detail_bean = getIntent().getParcelableExtra("BEAN");
        setTitle(getIntent().getStringExtra("TYPE"));
        Student_id = student_detail_bean.getStudent_ID();
        // The school's path segment: post() places it between URL_1 and URL_2, so every request
        // goes to this child's school.
        schoolUrl = student_detail_bean.getSchoolUrl();

        ((TextView) findViewById(R.id.stuTv)).setText("Student Name : " + student_detail_bean.getStudent_Name());
        etSubject = (EditText) findViewById(R.id.et_subject);
        etMessage = (EditText) findViewById(R.id.et_message);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        lvComplaints = (ListView) findViewById(R.id.lv_complaints);
        complaintAdapter = new NotesAdapter(this, complaintList);
        lvComplaints.setAdapter(complaintAdapter);

        lvComplaints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ComplaintActivity.this, ComplaintchatActivity.class);
                intent.putExtra("BEAN", student_detail_bean);
                intent.putExtra("ID", complaintList.get(position).getId());
                // The subject is read from the bean's notificationmsg field, which is where
                // getComplaints stores it.
                intent.putExtra("SUBJECT", complaintList.get(position).getNotificationmsg());
                startActivity(intent);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = etSubject.getText().toString().trim();
                String message = etMessage.getText().toString().trim();
                // The subject is checked first, so when both fields are empty only the subject
                // error shows until it is filled in.
                if (subject.isEmpty()) {
                    etSubject.setError("Enter subject");
                } else if (message.isEmpty()) {
                    etMessage.setError("Enter message");
                } else {
                    registerComplaint(subject, message);
                }
            }
        });

        // Connectivity is checked only here, before the first load, and registering later does no
        // check of its own.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getComplaints();
        } else {
            alertdialod();
        }
    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing leaves the screen, because the list cannot load without a connection.
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getComplaints() {
        Map<String, String> params = new HashMap<>();
        // Concatenation turns the id into a String, so a null id would be sent as the text "null".
        params.put("student_id", "" + Student_id);
        post(UrlConfig.URL_COMPLAIN_LIST, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                // The dialog is hidden before parsing, so it closes even when the body is not
                // valid JSON.
                Utilities.hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Only a success code of 100 replaces the list. Any other code, or a missing
                    // key that raises JSONException, leaves the rows already shown.
                    if (responseObj.getInt("success") == 100) {
                        // The list is cleared before refilling, so the reload after registering
                        // does not duplicate rows.
                        complaintList.clear();
                        JSONArray cList = responseObj.getJSONArray("c_list");
                        for (int i = 0; i < cList.length(); i++) {
                            JSONObject obj = cList.getJSONObject(i);
                            NotificationBean bean = new NotificationBean();
                            bean.setId(obj.getString("id"));
                            bean.setNotificationmsg(obj.getString("subject"));
                            bean.setDate2(obj.getString("date_time"));
                            complaintList.add(bean);
                        }
                        complaintAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerComplaint(String subject, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("student_id", "" + Student_id);
        params.put("subject", subject);
        params.put("message", message);
        post(UrlConfig.URL_REG_COMPLAIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                // status starts at 0, so a body that fails to parse falls through to the failure
                // toast.
                int status = 0;
                try {
                    status = new JSONObject(response).getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 100) {
                    Toast.makeText(ComplaintActivity.this, "Complaint registered", Toast.LENGTH_SHORT).show();
                    etSubject.setText("");
                    etMessage.setText("");
                    // Reloads from the server so the new complaint appears with the id and date
                    // the server assigned.
                    getComplaints();
                } else {
                    Toast.makeText(ComplaintActivity.this, "Complaint not registered", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shared sender for both requests. It sets the context and shows a progress dialog that cannot
     * be cancelled, builds the URL as URL_1 + schoolUrl + URL_2 + path, and queues a form POST on
     * AppController's request queue. The caller's listener must hide the dialog on success, and
     * the error listener here hides it on failure.
     */
    private void post(String path, final Map<String, String> params, Response.Listener<String> listener) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + path;
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                // The class is compared exactly, so only a TimeoutError gets a toast and other
                // errors just close the dialog.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(ComplaintActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                // Every error, timeout or not, is written through ExceptionLog.
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map as the form body; the parameter is final so the
                // anonymous subclass can capture it.
                return params;
            }
        };
        // Timeout and retry count come from UrlConfig. With a backoff multiplier of 1.0 Volley
        // adds the current timeout to itself on each retry, so 5000 ms would become 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like the Back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
