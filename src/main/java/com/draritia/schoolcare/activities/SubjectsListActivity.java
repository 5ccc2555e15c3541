/*
 * Fetches the student's subjects and opens NotesActivity for the one tapped. onCreate puts the
 * school name and the "TYPE" extra in the header and wires the click handler. It then either posts
 * the student, standard and section ids to the school's subjects address or shows a dialog that
 * closes the screen. The success listener turns each "s_list" entry into a NotificationBean,
 * keeping the subject's id and its name in the message field, and binds the adapter after the
 * loop. The click handler depends on subjectList being in the same order the adapter shows.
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
 * Lists the student's subjects; a tap opens that subject's notes.
 */
public class SubjectsListActivity extends AppCompatActivity {

    TextView tvSchool, tvTitle;
    ListView lvSubjects;
    NotesAdapter notesAdapter;
    /**
     * Each NotificationBean here holds a subject: id is the subject id and notificationmsg is its
     * name. The list is filled once, by the success listener.
     */
    ArrayList<NotificationBean> subjectList = new ArrayList<>();
    String schoolUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Final so the click handler can pass it on; the intent must carry it under "BEAN".
        final Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        schoolUrl = student_detail_bean.getSchoolUrl();

        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSchool.setText(student_detail_bean.getSchool_Name());
        // The title comes from the caller's "TYPE" extra, not from the server.
        tvTitle.setText(getIntent().getStringExtra("TYPE"));

        lvSubjects = (ListView) findViewById(R.id.lv_subjects);
        lvSubjects.setDivider(null);
        lvSubjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubjectsListActivity.this, NotesActivity.class);
                intent.putExtra("BEAN", student_detail_bean);
                intent.putExtra("SUB_ID", subjectList.get(position).getId());
                intent.putExtra("SUB_NAME", subjectList.get(position).getNotificationmsg());
                startActivity(intent);
            }
        });

        // Connectivity is checked once per creation: with no connection nothing is requested, and
        // the dialog's OK button finishes the activity.
        if (new ConnectionDetector(this).isConnectingToInternet())
            getSubjects(student_detail_bean);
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

    private void getSubjects(final Student_Detail_Bean student_detail_bean) {
        // Set before the dialog is shown, since Utilities builds it on the context set last;
        // hideProgressDialog in both listeners takes it down.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The address is URL_1, then the school's own piece, then URL_2 and the subjects endpoint.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_SUBJECTS;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any success code other than 100 is ignored silently: the dialog is gone and
                    // the list stays empty.
                    if (jsonObject.getInt("success") == 100) {
                        JSONArray jsonArray = jsonObject.getJSONArray("s_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            NotificationBean subject = new NotificationBean();
                            subject.setId(obj.getString("id"));
                            // A bad or missing "id" or "subject_name" throws into the catch, which
                            // only prints; rows parsed before it are kept but never shown, because
                            // getlistview is skipped.
                            subject.setNotificationmsg(obj.getString("subject_name"));
                            subjectList.add(subject);
                        }
                        getlistview();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                // Exact class match: only TimeoutError itself shows the toast, while other
                // failures just go to ExceptionLog.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(SubjectsListActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("student_id", student_detail_bean.getStudent_ID());
                params.put("standard_id", student_detail_bean.getStandardId());
                params.put("section_id", student_detail_bean.getSectionId());
                return params;
            }
        };
        // With a backoff multiplier of 1.0, each of the RETRY attempts waits the same
        // SOCKET_TIME_OUT.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void getlistview() {
        notesAdapter = new NotesAdapter(this, subjectList);
        lvSubjects.setAdapter(notesAdapter);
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
