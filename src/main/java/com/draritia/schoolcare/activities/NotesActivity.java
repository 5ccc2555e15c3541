/*
 * Lists the notes of one subject for one student's class and opens each note in a viewer that
 * matches its media type. onCreate reads the Student_Detail_Bean and the subject id and name from
 * the intent. getNotesList then posts the standard, section and subject ids to a school-specific
 * URL. Each entry of the reply's n_list becomes a NotificationBean in notesList, and getlistview
 * binds the list to the ListView only after parsing ends. The click listener reads that same
 * notesList by position to decide what to open.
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

public class NotesActivity extends AppCompatActivity {


    TextView tvSchool, tvSub;
    ConnectionDetector connectionDetector;
    String schoolUrl;
    /**
     * Kept as a field because the click handler prefixes it with "Notes : " to build the FROM
     * title for each viewer.
     */
    String SUB_NAME;

    ListView lvReport;
    NotesAdapter notesAdapter;
    /**
     * Filled only by getNotesList; entries are appended in server order and never cleared while
     * this activity lives.
     */
    ArrayList<NotificationBean> notesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent i = getIntent();
        // BEAN must be present: its school URL, standard, section and school name are used below
        // and in the request.
        final Student_Detail_Bean student_detail_bean = i.getParcelableExtra("BEAN");
        final String SUB_ID = i.getStringExtra("SUB_ID");
        SUB_NAME = i.getStringExtra("SUB_NAME");
        schoolUrl = student_detail_bean.getSchoolUrl();
        System.out.println("SUB_NAME //////////////  " + SUB_NAME);
        tvSchool = (TextView) findViewById(R.id.tvSchool);
        tvSub = (TextView) findViewById(R.id.tvSub);
        tvSchool.setText(student_detail_bean.getSchool_Name());
        tvSub.setText("Notes" + " : " + SUB_NAME);


        System.out.println("SUB_ID //////////////  " + SUB_ID);
        System.out.println("StandardId //////////////  " + student_detail_bean.getStandardId());
        System.out.println("SectionId //////////////  " + student_detail_bean.getSectionId());

        connectionDetector = new ConnectionDetector(this);
        lvReport = (ListView) findViewById(R.id.lv_report);
        lvReport.setDivider(null);
        // When offline the request is never sent, and the dialog closes the screen instead.
        if (connectionDetector.isConnectingToInternet())
            getNotesList(student_detail_bean, SUB_ID);
        else
            alertdialod();

        lvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type strings are compared case-sensitively; anything that is not exactly
                // "audio", "image" or "video" falls through to the PDF viewer.
                if (notesList.get(position).getType().equals("audio")) {
                    Intent intent = new Intent(NotesActivity.this, AudioPlayActivity.class);
                    // The school name is copied onto the bean before it is parcelled, so the
                    // viewer receives it inside the same object; NotificationImageViewActivity
                    // displays it through getSchool_Name.
                    notesList.get(position).setSchool_Name(student_detail_bean.getSchool_Name());
                    intent.putExtra("AUDIO", notesList.get(position));
                    intent.putExtra("FROM", "Notes : " + SUB_NAME);
                    intent.putExtra("SCHOOL_URL", schoolUrl);
                    startActivity(intent);
                } else if (notesList.get(position).getType().equals("image")) {
                    Intent intent = new Intent(NotesActivity.this, NotificationImageViewActivity.class);
                    notesList.get(position).setSchool_Name(student_detail_bean.getSchool_Name());
                    intent.putExtra("image", notesList.get(position));
                    intent.putExtra("FROM", "Notes : " + SUB_NAME);
                    intent.putExtra("SCHOOL_URL", schoolUrl);
                    startActivity(intent);
                } else if (notesList.get(position).getType().equals("video")) {
                    Intent intent = new Intent(NotesActivity.this, VideoPlayActivity.class);
                    // The video screen gets only the full media path as a string, not the bean.
                    intent.putExtra("video_path", notesList.get(position).getPath());
                    intent.putExtra("SCHOOL_URL", schoolUrl);
                    startActivity(intent);
                } else {
                    // PdfReadActivity reads the bean under "NOTES" and uses FROM as its heading;
                    // no school URL is passed because getPath already carries the school's media
                    // prefix.
                    Intent intent = new Intent(NotesActivity.this, PdfReadActivity.class);
                    intent.putExtra("NOTES", notesList.get(position));
                    intent.putExtra("FROM", "Notes : " + SUB_NAME);
                    startActivity(intent);
                }
            }
        });


    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Dismissing and then finishing returns to the previous screen instead of
                        // leaving an empty list on show.
                        arg0.dismiss();
                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void getNotesList(final Student_Detail_Bean student_detail_bean, final String SUB_ID) {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The endpoint is built per school: URL_1, then the school's URL segment, then URL_2, then
        // the notes path from UrlConfig.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_NOTES;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. //////////  " + response);
                Utilities.hideProgressDialog();

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    int success = jsonObject1.getInt("success");
                    // Any success code other than 100 leaves the list empty and shows no message.
                    if (success == 100) {

                        JSONArray resultArray = jsonObject1.getJSONArray("n_list");
                        // Example: an entry with notes_link "a.pdf" gets the path URL_1 +
                        // schoolUrl + MEDIA_URL + "a.pdf". A missing field throws JSONException
                        // and ends the loop; entries already added stay in notesList, but
                        // getlistview is skipped, so none of them are shown.
                        for (int j = 0; j < resultArray.length(); j++) {
                            JSONObject obj = resultArray.getJSONObject(j);
                            NotificationBean noteBean = new NotificationBean();
                            noteBean.setId(obj.getString("id"));
                            noteBean.setType(obj.getString("type"));
                            String mediaUrl = UrlConfig.URL_1 + schoolUrl + UrlConfig.MEDIA_URL;
                            noteBean.setPath(mediaUrl + obj.getString("notes_link"));
                            noteBean.setDate2(obj.getString("date_time"));
                            noteBean.setNotificationmsg(obj.getString("title"));
                            notesList.add(noteBean);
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
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(NotesActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                // The three ids narrow the notes to the student's standard, the student's section
                // and the chosen subject.
                params.put("standard_id", student_detail_bean.getStandardId());
                params.put("section_id", student_detail_bean.getSectionId());
                params.put("subject_id", SUB_ID);
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void getlistview() {
        // Called after each successful reply; it attaches a new adapter over the same notesList
        // object that the click handler indexes.
        notesAdapter = new NotesAdapter(this, notesList);
        lvReport.setAdapter(notesAdapter);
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
