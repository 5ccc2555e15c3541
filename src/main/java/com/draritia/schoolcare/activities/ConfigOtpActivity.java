/*
 * Verifies a one-time password for a student picked on an earlier screen, then lets the user store
 * that student in the local database. onCreate reads a student bean and phone number from the
 * intent and shows the school and student names. The confirm button validates the OTP, checks
 * connectivity and posts it through CheckOpt. A success code of 100 builds a new
 * student_detail_bean field from the response and intent values, saves the phone number and fills
 * the detail fields. The save button only acts once that field is set, writing it on a background
 * thread through insertdata.
 */
package com.draritia.schoolcare.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in fields so that the Volley callbacks, the click listeners and the
 * background task all read the same values.
 */
public class ConfigOtpActivity extends AppCompatActivity {
    Button bt_con, bt_save;
    EditText etOtp;
    TextView tvSchoolName, tvStudentName;
    EditText et_regi, tv_regno;
    EditText tv_studentid, tv_studentname, tv_standard, tv_schoolname, tv_schoolid;
    /**
     * Copied from the intent bean in onCreate, then reused both as POST parameters and in the bean
     * built from a successful response.
     */
    String registerno, schoolUrl, School_Name, SchoolCode;
    ConnectionDetector connectionDetector;
    /**
     * Replaced in onCreate by the school ID from the intent bean.
     */
    String school_ID = "0";
    String phoneNumber;
    String otp;
    SharedPreferences sharedPreferences;
    Student_Detail_Bean student_detail_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connectionDetector = new ConnectionDetector(this);
        sharedPreferences = getSharedPreferences("Student", MODE_PRIVATE);
        // Retrive intent data........
        final Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        phoneNumber = getIntent().getStringExtra("PHONE");

        // Initialisation of xml using findViewById.......
        tvSchoolName = (TextView) findViewById(R.id.schoolName);
        tvStudentName = (TextView) findViewById(R.id.studentName);
        et_regi = (EditText) findViewById(R.id.et_regi);
        bt_con = (Button) findViewById(R.id.bt_con);
        bt_save = (Button) findViewById(R.id.bt_Save);
        tv_studentid = (EditText) findViewById(R.id.tv_student_id);
        tv_studentname = (EditText) findViewById(R.id.tv_student_name);
        tv_schoolid = (EditText) findViewById(R.id.tv_school_id);
        tv_schoolname = (EditText) findViewById(R.id.tv_school_name);
        tv_standard = (EditText) findViewById(R.id.tv_standard);
        etOtp = (EditText) findViewById(R.id.etOtp);
        // Getting data from intent.................
        registerno = student_detail_bean.getReg_no();
        schoolUrl = student_detail_bean.getSchoolUrl();
        School_Name = student_detail_bean.getSchool_Name();
        SchoolCode = student_detail_bean.getSchoolCode();
        school_ID = student_detail_bean.getSchool_ID();

        System.out.println("School_Name  //////// " + School_Name);

        tvSchoolName.setText(School_Name);
        tvStudentName.setText(student_detail_bean.getStudent_Name());
        tv_regno = (EditText) findViewById(R.id.tv_reg);

        bt_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP text is copied into the field at click time, and getParams later sends
                // that copy. With no connection, only the dialog is shown and no request is made.
                if (Validation()) {
                    otp = etOtp.getText().toString();
                    if (connectionDetector.isConnectingToInternet())
                        CheckOpt();
                    else alertdialod();
                }

            }
        });
        // The helper must exist before any save click, because insertdata uses it from its
        // background thread.
        bean = new Student_Detail_Bean();
        studentDbHelper = new StudentDbHelper(this);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bean built from a verified OTP response is saved
                if (ConfigOtpActivity.this.student_detail_bean != null) {
                    // A new task is created on each click, since an AsyncTask instance can be
                    // executed only once.
                    new insertdata().execute();
                }
            }
        });
    }

    private boolean Validation() {


        // Rejects OTPs of three characters or fewer, so "123" fails with an error on the field and
        // "1234" passes. Only the length is checked, not the content.
        if (etOtp.getText().toString().length() <= 3) {
            etOtp.setError("Invalid OTP");
            return false;
        }
        return true;

    }

    private void alertdialod() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage("No Internet Connection Please Connect To Internet")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Verifies the entered OTP with the server and shows the returned student details...............
    private void CheckOpt() {

        // The context is set first because the progress dialog is built from it.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // The endpoint is the school-specific schoolUrl placed between the two fixed UrlConfig
        // prefixes, followed by the OTP-check path.
        String URL = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_CHECK_CONFIG_OTP;
        System.out.println("URL_//////// " + URL + "  registerno  " + registerno + " phone " + phoneNumber);
        System.out.println("otp//////// " + otp);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);

                Utilities.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-numeric "success" key throws JSONException. That is caught
                    // below and only printed, so the user sees no message.
                    int success = jsonObject.getInt("success");
                    if (success == 100) {
                        // Server fields (id, name, standard, section) are combined with the
                        // register number, school ID, name, URL and code taken from the intent.
                        student_detail_bean = new Student_Detail_Bean();
                        int id = jsonObject.getInt("id");
                        String full_name = jsonObject.getString("full_name");
                        String standard_name = jsonObject.getString("standard_name");
                        student_detail_bean.setStudent_ID(id + "");
                        student_detail_bean.setStudent_Name(full_name);
                        student_detail_bean.setReg_no(registerno);
                        student_detail_bean.setSchool_ID(school_ID);
                        student_detail_bean.setSchool_Name(School_Name);
                        student_detail_bean.setStandard(standard_name);
                        student_detail_bean.setSchoolUrl(schoolUrl);
                        student_detail_bean.setSectionId(jsonObject.getString("fk_section_id"));
                        student_detail_bean.setStandardId(jsonObject.getString("fk_standard_id"));
                        student_detail_bean.setSectionName(jsonObject.getString("section_name"));
                        student_detail_bean.setSchoolCode(SchoolCode);
                        // The phone number is stored in preferences only after the server has
                        // accepted the OTP.
                        savePhoneNumber(phoneNumber);
                        displaydata(id, full_name, registerno, school_ID, School_Name, standard_name, schoolUrl);
                        System.out.println("<<>>" + id + "<<>>" + full_name + "<<>>" + registerno + "<<>>" + school_ID + "<<>>" + standard_name);

                    } else if (success == 101) {
                        // Codes other than 100 and 101 fall through with no feedback.
                        Toast.makeText(getApplicationContext(), "Result not found", Toast.LENGTH_LONG).show();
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
                    // This is an exact class comparison, so only a TimeoutError itself gets the
                    // toast. Other errors close the dialog silently.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ConfigOtpActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
                    }
                    // Runs for every error, not only timeouts.
                    ExceptionLog.logWrite();
                    Utilities.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it sends the request, so it reads the field values
                // current at that moment.
                Map<String, String> params = new HashMap<>();
                // the POST parameters:
                params.put("reg_no", registerno);
                params.put("phone", phoneNumber);
                params.put("otp", otp);

                return params;
            }
        };
        // With a backoff multiplier of 1.0, each retry waits twice as long as the attempt before.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        // The request goes onto the application-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The school name shown comes from the School_Name field, and the school-ID box shows
     * SchoolCode rather than the numeric ID.
     */
    private void displaydata(int id, String full_name, String registerno, String school_ID, String school_Name, String standard, String schoolUrl) {
        tv_studentid.setText(id + "");
        tv_studentid.setVisibility(View.GONE);
        tv_studentname.setText(full_name);
        tv_schoolname.setText(School_Name);
        tv_schoolid.setText(SchoolCode);
        tv_standard.setText(standard);
        tv_regno.setText(registerno);
        // Hiding the confirm button stops the same OTP from being sent again once the details are
        // shown.
        bt_con.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    private void savePhoneNumber(String phoneNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_phone", phoneNumber);
        // commit writes synchronously and blocks until the value is stored.
        editor.commit();
    }

    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus, and there is then no window token to
        // pass.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    // Initializing Student Db for Insert Data to local Db...........................
    StudentDbHelper studentDbHelper;
    Student_Detail_Bean bean;
    String Student_ID, Student_Name, School_ID, Reg_no, Standard;


    /**
     * Keeps the database write off the main thread and reports the outcome through onPostExecute.
     */
    private class insertdata extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {


            // Reads the field set by the OTP response. The save listener guarantees it is non-null
            // when the task starts.
            long result = studentDbHelper.Savedata(student_detail_bean);

            String status = "";
            // Each possible long falls into exactly one branch, so status is never returned empty.
            // For example, a result of 5 gives "1" and -1 gives "-1".
            if (result > 0) {
                status = "1";
            } else if (result < 0) {
                status = "-1";
            } else if (result == 0) {
                status = "0";
            }
            return status;

        }

        @Override
        protected void onPostExecute(String s) {

            // Only "1" closes the screen, returning to the previous activity. The other statuses
            // show a toast and leave it open so the user can try again.
            if (s.equals("1")) {
                Toast.makeText(ConfigOtpActivity.this, "Success", Toast.LENGTH_SHORT).show();
                System.out.println(bean);
                finish();


            } else if (s.equals("-1")) {
                Toast.makeText(getApplicationContext(), "Please contact your admin....", Toast.LENGTH_LONG).show();
            } else if (s.equals("0")) {
                Toast.makeText(getApplicationContext(), "It's already saved", Toast.LENGTH_LONG).show();
            }
        }
    }

}
