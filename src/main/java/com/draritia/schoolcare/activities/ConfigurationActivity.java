/*
 * Links a student to this device in two chained server calls. Tapping the connect button validates
 * the phone and register number, stores them in the phone and registerno fields, and checks
 * connectivity; offline, it only shows a dialog. Online, the first POST sends the app's school
 * code and returns the school's folder code and name. The second POST goes to a URL built from
 * that folder code and sends the register number and phone. A success reply fills
 * student_detail_bean and hands it, with the phone, to ConfigOtpActivity, and this screen then
 * finishes. The second call has to wait for the first because its URL depends on schoolUrl.
 */
package com.draritia.schoolcare.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationActivity extends AppCompatActivity {

    /**
     * bean is filled only by the insertdata task for the local save. student_detail_bean is
     * recreated on each success reply and is the object forwarded to the OTP screen.
     */
    Student_Detail_Bean bean, student_detail_bean;
    /**
     * Snapshots of the text fields, taken by insertdata.onPreExecute on the UI thread and read
     * later by doInBackground.
     */
    String School_ID, Standard, Reg_no, Student_ID, Student_Name;
    /**
     * phone and registerno are captured when the connect button is tapped and read later by the
     * request callbacks and getParams, so editing the fields after the tap does not change what is
     * sent.
     */
    String phone, registerno, School_Name, schoolUrl;
    EditText et_regi,etPhoneNumber;
    Button bt_con, bt_save;
    String schoolName = "";
    /**
     * Sent as school_code in the first request and copied into the bean that goes to the OTP
     * screen.
     */
    String SchoolCode=UrlConfig.SCHOOL_CODE;
    /**
     * Nothing in this class reassigns it, so displaydata always stores "0" as the school ID.
     */
    String school_ID = "0";
    ConnectionDetector connectionDetector;
    EditText tv_studentid,tv_studentname,tv_schoolid,tv_schoolname,tv_standard,tv_regno;

    StudentDbHelper studentDbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_regi = (EditText) findViewById(R.id.et_regi);
        bt_con = (Button) findViewById(R.id.bt_con);
        bt_save= (Button) findViewById(R.id.bt_Save);

        tv_studentid= (EditText) findViewById(R.id.tv_student_id);
        tv_studentname= (EditText) findViewById(R.id.tv_student_name);
        tv_schoolid= (EditText) findViewById(R.id.tv_school_id);
        tv_schoolname= (EditText) findViewById(R.id.tv_school_name);
        tv_standard= (EditText) findViewById(R.id.tv_standard);
        tv_regno= (EditText) findViewById(R.id.tv_reg);
        etPhoneNumber= (EditText) findViewById(R.id.etPhoneNumber);

        connectionDetector = new ConnectionDetector(ConfigurationActivity.this);
        System.out.println("School_Name  //////// "+School_Name);
        bt_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when Validation fails. The values are read only after it passes,
                // and connectivity is checked only after that.
                if(Validation()){
                    phone=etPhoneNumber.getText().toString();
                    registerno = et_regi.getText().toString();
                    if(connectionDetector.isConnectingToInternet()) {
                        getSchoolUrl(registerno);
                    }else{
                        alertdialod();
                    }
                }

            }
        });

        bean=new Student_Detail_Bean();
        studentDbHelper=new StudentDbHelper(ConfigurationActivity.this);

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("School_Name  //////// onClick "+School_Name);
                if(student_detail_bean!=null){
                    System.out.println("School_Name  //////// onClick "+School_Name);
                }

            }
        });
    }


    /**
     * Shows a non-cancelable progress dialog and queues a POST whose form body holds only
     * school_code; the result arrives later in onResponse or onErrorResponse.
     */
    private void getSchoolUrl(final String registerno) {
        System.out.println("URL_//////// SCHOOL_CODE "+SchoolCode);
        Utilities.setApplicationContext(ConfigurationActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        String config_url = UrlConfig.URL_GET_SCHOOL_URL;
        System.out.println("URL_//////// " + config_url + "  registerno  " + registerno + " phone "+phone);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    // The reply must be a JSON array whose first element carries the status. An
                    // empty array makes getJSONObject(0) throw, and the catch only prints it, so
                    // the user sees the dialog close with no message.
                    JSONArray j=new JSONArray(response);
                    JSONObject object = j.getJSONObject(0);
                    if(object!= null){
                        int success = object.getInt("success");
                        // 100 means the school was found: store the folder code and name, then
                        // chain into Chkregister. 101 shows a toast. Any other code is silently
                        // ignored.
                        if(success==100){
                            student_detail_bean = new Student_Detail_Bean();
                            schoolUrl = object.getString("folder_code");
                            schoolName = object.getString("name");
                            // Must run after schoolUrl is assigned above, because Chkregister
                            // builds its URL from it.
                            Chkregister();
                        }else if(success==101){
                            Toast.makeText(getApplicationContext(), "Result not found", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(getApplicationContext(), "server is busy please try after some time", Toast.LENGTH_LONG).show();                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The exact class comparison means only a plain TimeoutError gets the toast; other
                // failures just hide the dialog and are logged.
                Utilities.hideProgressDialog();
                System.out.println("RES    >>. volleyError " + volleyError);
                try {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ConfigurationActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                params.put("school_code", SchoolCode);
                return params;
            }
        };
        // A backoff multiplier of 1.0 doubles the socket timeout on every retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        // Queuing returns at once; the listeners run later, on the main thread by Volley's default
        // delivery.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Requires a phone of at least 10 characters and a register number of at least 4. The phone is
     * checked first, so only one field shows an error at a time. Example: phone "98765" has length
     * 5, which is ≤ 9, so it fails before the register number is looked at.
     */
    private boolean Validation() {
        if(etPhoneNumber.getText().toString().length()<=9){
            etPhoneNumber.setError("Invalid Phone Number");
            return false;
        }
        else if (et_regi.getText().toString().length() <= 3) {
            et_regi.setError("Register Number");
            return false;
        }
        return true;
    }

    /**
     * Modal notice with a single OK button that just dismisses it; no retry is attempted.
     */
    private void alertdialod() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No Internet Connection Please Connect To Internet");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Second step, reached only from a success reply in getSchoolUrl. It copies registerno into a
     * final local so the anonymous getParams can read it.
     */
    private void Chkregister() {
        final String regNo = registerno;
        Utilities.setApplicationContext(ConfigurationActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);
        // Concatenates URL_1, the folder code from the first reply, URL_2 and the configure-child
        // path in that order, so each school is reached under its own folder.
        String url =UrlConfig.URL_1+ schoolUrl +UrlConfig.URL_2+UrlConfig.URL_CONFIGURE_CHILD;
        System.out.println("URL_//////// " + url + "  registerno  " + registerno + " phone "+phone);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. check availability " + response);
                Utilities.hideProgressDialog();
                try {
                    // Unlike the first call, this reply is parsed as a single JSON object rather
                    // than an array.
                    JSONObject j = new JSONObject(response);
                    int success = j.getInt("success");
                    // 100 carries the student's numeric id and leads to the OTP screen. 101 shows
                    // a toast. Other codes do nothing.
                    if (success == 100) {
                        student_detail_bean = new Student_Detail_Bean();
                        int id = j.getInt("id");
                        displaydata(id,school_ID,registerno);
                    } else if (success == 101) {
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
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(ConfigurationActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                // The body carries reg_no and phone; both were fixed when the connect button was
                // tapped.
                params.put("reg_no", regNo);
                params.put("phone", phone);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Writes the id and register number into the form, copies the school data into the fresh bean,
     * and hides the keyboard. It then starts ConfigOtpActivity with the bean under "BEAN" and the
     * phone under "PHONE".
     */
    private void displaydata(int stud_id,String s_ID,String reg_no) {

        // Prefixing "" turns the int into text; for example, id 42 becomes "42".
        tv_studentid.setText("" + stud_id);
        tv_regno.setText(reg_no);
        student_detail_bean.setSchool_Name(schoolName);
        student_detail_bean.setReg_no(reg_no);
        student_detail_bean.setSchoolUrl(schoolUrl);
        student_detail_bean.setSchool_ID(s_ID);
        student_detail_bean.setSchoolCode(SchoolCode);
        hideSoftKeyboard();
        Intent i=new Intent(this,ConfigOtpActivity.class);
        i.putExtra("BEAN",student_detail_bean);
        i.putExtra("PHONE",phone);
        startActivity(i);
        // Finishing removes this screen, so pressing back on the OTP screen does not return here.
        finish();

    }
    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus()!= null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Reads the form on the UI thread, fills bean and saves it through StudentDbHelper.Savedata on
     * a worker thread, then turns the returned long into a status string for onPostExecute.
     */
    private class insertdata extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {

            // Views may only be touched on the UI thread, so the text is copied here rather than
            // in doInBackground.
            Student_ID= tv_studentid.getText().toString();
            Student_Name=tv_studentname.getText().toString();
            School_ID=tv_schoolid.getText().toString();
            School_Name=tv_schoolname.getText().toString();
            Standard=tv_standard.getText().toString();
            Reg_no=tv_regno.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {

            bean.setStudent_ID(Student_ID);
            bean.setStudent_Name(Student_Name);
            bean.setSchool_ID(School_ID);
            bean.setSchool_Name(School_Name);
            bean.setStandard(Standard);
            bean.setReg_no(Reg_no);

            long flag = studentDbHelper.Savedata(bean);

            String stat = "";
            // Positive, negative and zero cover every long, so stat always leaves as "1", "-1" or
            // "0". Example: a returned row id of 5 gives "1".
            if (flag > 0) {
                stat = "1";
            } else if (flag < 0) {
                stat = "-1";
            } else if (flag == 0) {
                stat = "0";
            }

            return stat;
        }

        @Override
        protected void onPostExecute(String status) {

            // "1" shows Success and closes the screen, "-1" asks the user to contact the admin,
            // and "0" reports the record as already saved.
            if (status.equals("1")) {
                Toast.makeText(ConfigurationActivity.this,"Success",Toast.LENGTH_SHORT).show();
                System.out.println(bean);
                finish();

            } else if (status.equals("-1")) {
                Toast.makeText(getApplicationContext(), "Please contact your admin....", Toast.LENGTH_LONG).show();
            } else if (status.equals("0")) {
                Toast.makeText(getApplicationContext(), "It already save", Toast.LENGTH_LONG).show();
            }
        }
    }
}
