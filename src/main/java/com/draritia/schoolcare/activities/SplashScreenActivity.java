/*
 * Shows a splash screen and, when a connection is available, posts the school code to a version
 * endpoint before moving on. The reply's folder code and school name are written to the local
 * database. The installed version name is then compared with the server's: if it is the same or
 * newer, the child details screen opens after a fixed delay, and if it is older, an update dialog
 * appears. Offline, the server check is skipped and only the delayed move runs. A connectivity
 * receiver is registered in onResume and unregistered in onPause, so it listens only while this
 * screen is in front.
 */
package com.draritia.schoolcare.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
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
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.network.ConnectionDetector;
import com.draritia.schoolcare.network.NetworkChangeReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds for postDelayed in openHomeAfterDelay, so 2000 keeps the splash up for
     * two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    Animation animation1 = null, animation2 = null, animation3 = null;
    Animation logoAnim;
    /**
     * LOGIN_STATUS and OTP_STATUS are read from the "Student" preferences in onCreate and default
     * to 0 when the keys are absent.
     */
    int LOGIN_STATUS,OTP_STATUS,loginstatus,Registerstatus;
    SharedPreferences sharedPreferences;
    StudentDbHelper studentDbHelper;
    Typeface typeHeavy,typeLight;
    ConnectionDetector connectionDetector;
    /**
     * Read from UrlConfig when the activity is built, sent as the "school_code" request parameter,
     * and used as the key when the school URL is stored.
     */
    String SchoolCode = UrlConfig.SCHOOL_CODE;
    NetworkChangeReceiver receiver;
    IntentFilter intentFilter;
    /**
     * Holds the latest response's folder_code and stays empty until a successful reply is parsed.
     */
    String schoolUrl ="";
    /**
     * Kept as a field so the dialog's button listeners can dismiss it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_1);
        getSupportActionBar().hide();
        // Mode 0 is MODE_PRIVATE, and "Student" is the same preferences file that the student
        // screen reads and writes.
        sharedPreferences=getSharedPreferences("Student",0);
        connectionDetector=new ConnectionDetector(SplashScreenActivity.this);
        LOGIN_STATUS=sharedPreferences.getInt("login_status", 0);
        OTP_STATUS = sharedPreferences.getInt("otp_status", 0);
        // If the package lookup fails, the exception is only printed, and neither the version
        // request nor the delayed move is started.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String v_name=pInfo.versionName;
            int v_code=pInfo.versionCode;
            System.out.println(" *** version   "+v_name);
            System.out.println(" *** version_code "+v_code);
            // Connectivity is checked once at start-up, so a connection that appears later does
            // not trigger the version check.
            if(connectionDetector.isConnectingToInternet()){
                CheckVersionRequest(v_name, v_code);
            }else{
                openHomeAfterDelay();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The filter and receiver are built here because onResume, which registers them, always
        // runs after onCreate.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Queues a POST carrying the school code. The success listener parses the JSON reply and picks
     * a path, and the error listener handles failures. Both listeners end in openHomeAfterDelay,
     * exitalertdialod or a printed exception. The version_code argument is not read in this
     * method.
     */
    private void CheckVersionRequest(final String v_name, final int version_code) {

        // Gives Utilities this activity as its context, since both listeners later call
        // Utilities.hideProgressDialog.
        Utilities.setApplicationContext(SplashScreenActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                UrlConfig.VERSION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("/////////// ** "+response);
                System.out.println("/////////// ** "+"v_name "+v_name);
                try {
                    // The reply must carry "success", "version", "folder_code" and "name". A
                    // missing key throws JSONException, which is caught below and leads to the
                    // next screen.
                    JSONObject jsonObject=new JSONObject(response);
                    if(jsonObject.getInt("success") == 100){
                        String version = jsonObject.getString("version");
                        // The versions are compared part by part as whole numbers. For example,
                        // installed "1.10" against server "1.9" gives 10 > 9, so the app goes on to
                        // the next screen.
                        // The school URL is stored on both branches, so an outdated install still
                        // gets the latest folder code before the update prompt.
                        if(compareVersions(v_name, version) >= 0){
                            schoolUrl = jsonObject.getString("folder_code");
                            String schoolName = jsonObject.getString("name");
                            System.out.println(" ************* schoolUrl "+schoolUrl);
                            updateSchoolUrl(SchoolCode,schoolUrl,schoolName);
                            openHomeAfterDelay();
                        }else{
                            schoolUrl = jsonObject.getString("folder_code");
                            String schoolName = jsonObject.getString("name");
                            System.out.println(" ************* schoolUrl "+schoolUrl);
                            updateSchoolUrl(SchoolCode,schoolUrl,schoolName);
                           exitalertdialod();
                        }
                    }else{
                        // A "success" value other than 100 shows a toast, then the app moves on.
                        Toast.makeText(getApplicationContext(), "Server busy...",Toast.LENGTH_LONG).show();
                        openHomeAfterDelay();
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    openHomeAfterDelay();
                }
                // Reached after either branch or a caught exception, so the progress dialog is
                // hidden on each of those paths.
                Utilities.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                System.out.println("//////volley error "+error);
                try {
                    Toast.makeText(getApplicationContext(), "volley error "+error,Toast.LENGTH_LONG).show();
                    // Only a timeout leads to the update dialog. Any other Volley error shows a
                    // toast, then the app moves on.
                    if (error.getClass().equals(TimeoutError.class)) {
                        exitalertdialod();
                    } else {
                        openHomeAfterDelay();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these parameters form-encoded in the POST body.
                Map<String, String> map = new HashMap<String, String>();
                map.put("school_code", SchoolCode);
                return map;
            }
        };
        // A backoff multiplier of 1 doubles the timeout on every retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, 1f));
        // The request goes on the app-wide queue, and Volley delivers both listeners on the main
        // thread, which the Toasts and dialogs need.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // Negative, zero or positive as version a is older than, equal to or newer than b; missing
    // parts count as 0, so "1.0" equals "1". A part that is no whole number throws.
    private static int compareVersions(String a, String b) {
        // The dot is escaped because split takes a regular expression, in which a bare "." would
        // match any character. Example: "2.1.3" against "2.1" compares 2=2 and 1=1, then 3 against
        // a missing part read as 0, so the result is positive.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Builds a fresh StudentDbHelper on each call and stores the folder code and name under the
     * given school code.
     */
    private void updateSchoolUrl(String schoolCode, String folderCode, String schoolName) {
        studentDbHelper=new StudentDbHelper(this);
        studentDbHelper.updateSchoolUrl(schoolCode,folderCode,schoolName);
    }


    /**
     * The dialog is full-screen, translucent and not cancelable, so the back key cannot close it
     * and the user must press one of its two buttons.
     */
    private void exitalertdialod() {

        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.download_dialogbox);
        dialog.setCancelable(false);
        TextView linkTv = (TextView) dialog.findViewById(R.id.linkTv);
        TextView lateButton = (TextView) dialog.findViewById(R.id.btn_late);
        TextView okayButton = (TextView) dialog.findViewById(R.id.btn_okay);

        // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes it respond
        // to taps, which open the store page.
        linkTv.setText(Html.fromHtml(" <a href='https://play.google.com/store/apps/details?id=com.draritia.gnanadhama'>Click Here </a> to Download "));
        linkTv.setMovementMethod(LinkMovementMethod.getInstance());

        lateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Later" closes the dialog and moves on to the next screen.
                dialog.dismiss();
                openHomeAfterDelay();
            }
        });

        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // "Okay" closes the dialog and finishes this activity without opening the next
                // screen.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The Handler binds to the calling thread's looper, the main thread here. After
     * SPLASH_TIME_OUT it starts ChildDetailsActvity and finishes the splash so that back does not
     * return to it.
     */
    public void openHomeAfterDelay() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent homeIntent=new Intent(SplashScreenActivity.this,ChildDetailsActvity.class);
                startActivity(homeIntent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }


}
