/*
 * Handles phone-number login. On tap, the number is checked for length and for connectivity, then
 * posted to the login URL through the shared Volley queue. The success code in the JSON reply
 * decides what happens next. When the login is accepted, the number and a login flag are written
 * to the "Student" preferences before ChildDetailsActvity opens. onCreate reads that same flag, so
 * once it is set prechk skips this screen on later launches. The click handler fills the
 * phoneNumber field, and getParams and callNextActivity read it later, so it must be set before
 * ChkLogin runs.
 */
package com.draritia.schoolcare.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {
    Button btn_login;
    EditText et_username;
    String phoneNumber;
    ConnectionDetector connectionDetector;
    /**
     * Copy of the stored login_status preference, read once in onCreate; 0 keeps the user on this
     * screen and any other value makes prechk move on.
     */
    int LOGIN_STATUS;
    SharedPreferences sharedPreferences;
    String schoolUrl;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_login = (Button) findViewById(R.id.bt_login);
        et_username = (EditText) findViewById(R.id.et_username);
        connectionDetector = new ConnectionDetector(this);
        // Mode 0 is the private mode; this one "Student" file holds login_status, otp_status and
        // user_phone.
        sharedPreferences = getSharedPreferences("Student", 0);
        LOGIN_STATUS = sharedPreferences.getInt("login_status", 0);

        Intent i = getIntent();
        schoolUrl = i.getStringExtra("SCHOOL_URL");

        // Runs after the views are bound; if prechk redirects, finish() only schedules the close,
        // so onCreate still goes on to set up the click listener.
        prechk();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before validation so that getParams and callNextActivity see exactly
                // what was typed.
                phoneNumber = et_username.getText().toString();
                if (validation(et_username)) {
                    if (connectionDetector.isConnectingToInternet()) {
                        ChkLogin();
                    } else {
                        alertdialod();
                    }
                }
            }
        });


    }

    private boolean validation(EditText et_mobno) {
        boolean check = true;
        // Accepts only 10 or more characters: "12345" (5) gets the error and "1234567890" (10)
        // passes; the characters themselves are not checked for digits.
        if (et_mobno.getText().toString().length() <= 9) {
            et_mobno.setError("Invalid Phone Number");
            check = false;
        }
        return check;
    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("No Internet Connection Please Connect To Internet");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // OK closes the activity and then ends the whole app process, so an
                        // offline user leaves the app instead of staying on this screen.
                        finish();
                        System.exit(0);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //already login check
    private void prechk() {
        if (LOGIN_STATUS != 0) {
            Intent I = new Intent(this, ChildDetailsActvity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the child
            // screen does not return here.
            I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(I);
            finish();
        }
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

    private void ChkLogin() {
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        String urlGetLogin = UrlConfig.URL_LOGIN;
        System.out.println("URL_//////// " + urlGetLogin);
        StringRequest postRequest = new StringRequest(Request.Method.POST, urlGetLogin, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);


                Utilities.hideProgressDialog();

                try {
                    // A reply that is not JSON or has no "success" field lands in the catch, and
                    // the user stays here with no message; codes other than 100, 101 and 102 also
                    // do nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    int SUCCESS = jsonObject.getInt("success");
                    // 100 and 102 both go on to callNextActivity (102 first shows "Already
                    // Exists..."); 101 clears the field so the number must be typed again.
                    if (SUCCESS == 100) {
                        callNextActivity();
                    } else if (SUCCESS == 101) {
                        Toast.makeText(Login_Activity.this.getApplicationContext(), "Try Later... ", Toast.LENGTH_LONG).show();
                        et_username.setText("");
                    } else if (SUCCESS == 102) {
                        Toast.makeText(Login_Activity.this.getApplicationContext(), "Already Exists...", Toast.LENGTH_LONG).show();
                        callNextActivity();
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
                    // Exact class match: only a TimeoutError gets a toast, and every other failure
                    // just reaches ExceptionLog.logWrite.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(Login_Activity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                // Sent as the form field "phone"; Volley calls getParams while building the
                // request body, after the click handler has set phoneNumber.
                params.put("phone", phoneNumber);
                return params;
            }
        };
        // Timeout and retry count come from UrlConfig; 1.0f is the backoff multiplier Volley
        // applies to the timeout between attempts.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void saveLoginStatus() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("login_status", 1);
        editor.commit();
    }

    private void callNextActivity() {
        // Both preference writes use commit(), which completes synchronously, so the flag is
        // stored before the next screen starts and prechk redirects on the next launch.
        savePhoneNumber(phoneNumber);
        saveLoginStatus();

        Intent i = new Intent(this, ChildDetailsActvity.class);
        i.putExtra("PHONE", phoneNumber);
        startActivity(i);
        finish();
    }

    private void savePhoneNumber(String phoneNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Sets otp_status to 1 alongside the phone number stored under user_phone.
        editor.putInt("otp_status", 1);
        editor.putString("user_phone", phoneNumber);
        editor.commit();
    }
}
