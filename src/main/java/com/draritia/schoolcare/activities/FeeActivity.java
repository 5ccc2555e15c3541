/*
 * Shows one student's fee summary. onCreate reads the student bean from the launching intent and
 * fills the header views. With a connection it posts the student id to the school's fee endpoint;
 * without one it shows a dialog that closes the screen. The Volley response fills two lists: fee
 * items from n_list and payments from c_list. getlistview then binds the fee items to the list
 * view and writes the total, paid and remaining amounts. Both lists are cleared and refilled only
 * on a success code, so any other response leaves them and the views as they were.
 */
package com.draritia.schoolcare.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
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
import com.draritia.schoolcare.adapter.FeeDetailsAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.FeeDetailBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeActivity extends AppCompatActivity {


    TextView tvSchool, stuTv;
    ListView lvReport;

    /**
     * Fee items owed, one per n_list entry; these are the rows the adapter shows and the values
     * summed into the total.
     */
    ArrayList<FeeDetailBean> feeList = new ArrayList<>();
    /**
     * Payments already made, one per c_list entry with a date; only their amounts are used, summed
     * into the received figure.
     */
    ArrayList<FeeDetailBean> feeCollectionList = new ArrayList<>();
    FeeDetailsAdapter feeAdapter;

    String Student_id = "";
    String School_id = "",schoolUrl;
    /**
     * Scratch reference reused for each parsed row; every row gets a new FeeDetailBean, so list
     * entries never share an object.
     */
    FeeDetailBean bean;

    TextView totalFeeTv, totalTv, remainingTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The activity needs a "BEAN" parcelable extra; without it the next line throws a
        // NullPointerException before any view is set up.
        Student_Detail_Bean student_detail_bean = getIntent().getParcelableExtra("BEAN");
        Student_id = student_detail_bean.getStudent_ID();
        School_id = student_detail_bean.getSchool_ID();

        tvSchool = (TextView) findViewById(R.id.tvSchool);
        stuTv = (TextView) findViewById(R.id.stuTv);

        tvSchool.setText(student_detail_bean.getSchool_Name());
        stuTv.setText("Student Name : " + student_detail_bean.getStudent_Name());

        schoolUrl=student_detail_bean.getSchoolUrl();
        lvReport = (ListView) findViewById(R.id.lv_report);
        lvReport.setDivider(null);


        totalFeeTv = (TextView) findViewById(R.id.totalFeeTv);
        totalTv = (TextView) findViewById(R.id.totalTv);
        remainingTv = (TextView) findViewById(R.id.remainingTv);

        ConnectionDetector connectionDetector = new ConnectionDetector(FeeActivity.this);
        // The fee request is sent only when a connection is reported; otherwise nothing is loaded
        // and the dialog below is the only way out.
        if (connectionDetector.isConnectingToInternet()) {
            getFeeDetails();
        } else {

            alertdialod();

        }


    }

    private void alertdialod() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FeeActivity.this);
        alertDialog.setMessage("No Internet Connection Please Connect To Internet");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing after dismissal closes the screen, since it has no data to show and no
                // retry path.
                finish();
            }
        });
        AlertDialog alert11 = alertDialog.create();
        alert11.show();


    }


    private void getFeeDetails() {
        Utilities.setApplicationContext(FeeActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);


        // The school-specific path from the bean sits between the shared base and the fee
        // endpoint, so each school is reached at its own address.
        final String URL = UrlConfig.URL_1 +schoolUrl+ UrlConfig.URL_GET_FEE_DETAIL;
        StringRequest fetchDetails = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    int StatusCode = responseObj.getInt("success");
                    // 100 is the only code treated as success; any other value skips parsing, and
                    // the views keep their layout defaults.
                    if (StatusCode == 100) {

                        // Clearing both lists before refilling keeps a repeated response from
                        // adding its rows twice.
                        feeCollectionList.clear();
                        feeList.clear();
                        JSONArray nList = responseObj.getJSONArray("n_list");
                        for (int i = 0; i < nList.length(); i++) {
                            JSONObject contObj = nList.getJSONObject(i);
                            bean = new FeeDetailBean();
                            bean.setType(contObj.getString("type"));
                            bean.setAmount(contObj.getString("fee_amount"));
                            feeList.add(bean);

                        }


                        JSONArray JA = responseObj.getJSONArray("c_list");
                        for (int i = 0; i < JA.length(); i++) {
                            JSONObject contObj = JA.getJSONObject(i);
                            bean = new FeeDetailBean();
                            bean.setType(contObj.getString("type"));
                            bean.setAmount(contObj.getString("amount"));
                            bean.setDate(contObj.getString("date"));
                            feeCollectionList.add(bean);

                        }


                        // Runs only after both arrays parsed; a missing key throws JSONException
                        // first, so the views are never half-filled from one list.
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

                    // Compares exact classes, so only a plain TimeoutError gets a toast; other
                    // failures are just printed and logged.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(FeeActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();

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
                // Volley sends these as the form body of the POST. The "" + prefix turns a null id
                // into the text "null" rather than throwing.
                params.put("student_id", "" + Student_id);


                return params;
            }
        };
        // Timeout and retry count come from UrlConfig so all screens share the same network
        // limits.
        fetchDetails.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(fetchDetails);
    }

    private void getlistview() {
        feeAdapter = new FeeDetailsAdapter(FeeActivity.this, feeList);
        lvReport.setAdapter(feeAdapter);


        // Sums the string amounts as doubles and prints them with Java's default format. Example:
        // fees "1200" and "800" give total 2200.0; one payment "500" gives received 500.0, and
        // remaining is 1700.0. Empty lists print 0.0 in all three views.
        double total = 0, received = 0, remain = 0;

        for (int i = 0; i < feeList.size(); i++) {
            total = total + Double.valueOf(feeList.get(i).getAmount());
        }

        totalFeeTv.setText("" + total);


        for (int i = 0; i < feeCollectionList.size(); i++) {
            received = received + Double.valueOf(feeCollectionList.get(i).getAmount());
        }

        totalTv.setText("" + received);

        // Remaining can go negative when payments exceed the listed fees; no clamping is applied.
        remain = total - received;
        remainingTv.setText("" + remain);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Treats the action bar's up arrow as the back button, returning to whichever
                // screen launched this one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
