/*
 * Message thread for one complaint: the complaint id arrives as "ID", the subject as "SUBJECT",
 * and the school path comes from the "BEAN" student bean. getChat posts the id and rebuilds
 * chatList from the returned c_list. sendReply posts the typed message and, on a success code of
 * 100, clears the field and calls getChat again, so the new message shows in the order the server
 * returns. Both requests go through post(), which opens the progress dialog that each listener
 * closes.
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
import com.draritia.schoolcare.adapter.ComplaintChatAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.CchatBean;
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
 * Shows the messages of one complaint and sends the parent's reply.
 */
public class ComplaintchatActivity extends AppCompatActivity {

    /**
     * ID is the complaint id sent with every request, and schoolUrl is the school segment of every
     * URL.
     */
    String ID, schoolUrl;
    EditText etReply;
    ComplaintChatAdapter chatAdapter;
    ArrayList<CchatBean> chatList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaintchat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        schoolUrl = student_detail_bean.getSchoolUrl();
        ID = getIntent().getStringExtra("ID");

        ((TextView) findViewById(R.id.tv_subject)).setText("Subject : " + getIntent().getStringExtra("SUBJECT"));
        etReply = (EditText) findViewById(R.id.et_reply);
        Button btnSend = (Button) findViewById(R.id.btn_send);
        ListView lvChat = (ListView) findViewById(R.id.lv_chat);
        // Removes the dividers drawn between messages.
        lvChat.setDivider(null);
        // The adapter receives the complaint id together with the shared list, which getChat
        // refills in place.
        chatAdapter = new ComplaintChatAdapter(this, chatList, ID);
        lvChat.setAdapter(chatAdapter);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = etReply.getText().toString().trim();
                // Empty or whitespace-only replies are refused before any request is made.
                if (message.isEmpty()) {
                    etReply.setError("Enter message");
                } else {
                    sendReply(message);
                }
            }
        });

        // Connectivity is checked once, before the first load.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            getChat();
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
                // Closes the screen, because the thread cannot be shown without a connection.
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getChat() {
        Map<String, String> params = new HashMap<>();
        params.put("complaint_id", "" + ID);
        post(UrlConfig.URL_COMPLAIN_CHAT, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Any code other than 100 keeps the messages already displayed.
                    if (responseObj.getInt("success") == 100) {
                        chatList.clear();
                        JSONArray cList = responseObj.getJSONArray("c_list");
                        for (int i = 0; i < cList.length(); i++) {
                            JSONObject obj = cList.getJSONObject(i);
                            CchatBean bean = new CchatBean();
                            bean.setMessage(obj.getString("message"));
                            bean.setDate_time(obj.getString("date_time"));
                            // user_type is stored with each message and reaches the adapter
                            // through the list.
                            bean.setUser_type(obj.getString("user_type"));
                            chatList.add(bean);
                        }
                        chatAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sendReply(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("complaint_id", "" + ID);
        params.put("message", message);
        post(UrlConfig.URL_SEND_COMPLAIN, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                // status defaults to 0, so an unparseable body counts as a failed send.
                int status = 0;
                try {
                    status = new JSONObject(response).getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 100) {
                    etReply.setText("");
                    // Fetches the whole thread again instead of appending the reply locally, so
                    // the list matches the server.
                    getChat();
                } else {
                    Toast.makeText(ComplaintchatActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same pattern as the complaint list screen: a progress dialog, a URL built as URL_1 +
     * schoolUrl + URL_2 + path, a form POST with the given map, and UrlConfig's retry policy,
     * whose 1.0 multiplier doubles the timeout on each retry.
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
                // Only an exact TimeoutError is reported to the user, while every error is written
                // through ExceptionLog.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    Toast.makeText(ComplaintchatActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                }
                ExceptionLog.logWrite();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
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
