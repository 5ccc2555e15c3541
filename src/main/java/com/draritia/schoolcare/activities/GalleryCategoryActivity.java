/*
 * Album list for the school of the student passed as "BEAN". getAlbums posts the student id to the
 * gallery-category endpoint. On a success code of 100 it turns each c_list entry into a
 * NotificationBean holding the album id and name, then sets a fresh NotesAdapter. Tapping an album
 * opens GalleryActivity with the same bean and the album's id.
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
 * Lists the school's photo albums; a tap opens the album in GalleryActivity.
 */
public class GalleryCategoryActivity extends AppCompatActivity {

    Student_Detail_Bean student_detail_bean;
    String Student_id, schoolUrl;
    ListView lvAlbums;
    /**
     * Filled by getAlbums, and the row positions in the click handler index this list.
     */
    ArrayList<NotificationBean> albumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_category);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        student_detail_bean = getIntent().getParcelableExtra("BEAN");
        setTitle(getIntent().getStringExtra("TYPE"));
        Student_id = student_detail_bean.getStudent_ID();
        schoolUrl = student_detail_bean.getSchoolUrl();

        ((TextView) findViewById(R.id.tvSchool)).setText(student_detail_bean.getSchool_Name());
        lvAlbums = (ListView) findViewById(R.id.lv_albums);
        // No adapter is set until the first successful response, so there are no rows to tap
        // before then.
        lvAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryCategoryActivity.this, GalleryActivity.class);
                intent.putExtra("BEAN", student_detail_bean);
                // Passes the tapped album's id as "ID" alongside the student bean.
                intent.putExtra("ID", albumList.get(position).getId());
                startActivity(intent);
            }
        });

        // Connectivity is checked once, and when offline the dialog's OK closes this screen.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getAlbums();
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
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getAlbums() {
        Utilities.setApplicationContext(this);
        // Progress dialog that cannot be cancelled; both the success and the error listener hide
        // it.
        Utilities.showProgressDialog("", "Please Wait", false);
        // The URL is built per school as URL_1 + schoolUrl + URL_2 + URL_GALLERY_CATEGORY.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GALLERY_CATEGORY;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Any code other than 100 leaves the list unchanged, and with no earlier data
                    // the screen stays empty.
                    if (responseObj.getInt("success") == 100) {
                        albumList.clear();
                        JSONArray cList = responseObj.getJSONArray("c_list");
                        for (int i = 0; i < cList.length(); i++) {
                            JSONObject obj = cList.getJSONObject(i);
                            NotificationBean bean = new NotificationBean();
                            bean.setId(obj.getString("id"));
                            // The album name is kept in the bean's notificationmsg field.
                            bean.setNotificationmsg(obj.getString("name"));
                            albumList.add(bean);
                        }
                        // A new adapter is set on each successful load instead of notifying an
                        // existing one.
                        lvAlbums.setAdapter(new NotesAdapter(GalleryCategoryActivity.this, albumList));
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
                // The class is matched exactly, so only a plain TimeoutError produces the toast.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(GalleryCategoryActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is built when Volley asks for the body, so Student_id is read at send
                // time.
                Map<String, String> params = new HashMap<>();
                params.put("student_id", "" + Student_id);
                return params;
            }
        };
        // Retry settings come from UrlConfig, and the 1.0 backoff multiplier doubles the timeout
        // after each failed attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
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
