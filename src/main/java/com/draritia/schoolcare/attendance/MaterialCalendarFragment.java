/*
 * Shows a month grid for one student and marks the days returned by the school's attendance
 * endpoint. onCreateView reads the student ID, school ID and school URL from the arguments and
 * resets MaterialCalendar's static state. It then wires the previous and next buttons and the
 * grid, checks today's cell, and, when online, requests attendance for today's date. Month
 * navigation goes through MaterialCalendar's static helpers, and onMonthSelected, the
 * ICommunicator callback, requests the first day of a chosen month. Each successful response
 * replaces the protected static day lists, which all instances share, and then redraws the
 * adapter.
 */
package com.draritia.schoolcare.attendance;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.network.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCalendarFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ICommunicator {

    GridView mCalendar;
    ImageView mPrevious;
    ImageView mNext;
    TextView mMonthName;
    private MaterialCalendarAdapter mMaterialCalendarAdapter;
    /**
     * Static, so one copy is shared by every instance of this fragment and by classes in the
     * package; getAttendance replaces both lists on each successful response.
     */
    protected static ArrayList<HashMap<String, Integer>> mSavedEventsPerDay;
    protected static ArrayList<Integer> mSavedEventDays;
    protected static int mNumEventsOnDay;
    String Student_id;
    String School_id;
    int PRESENT_COUNT = 0;
    /**
     * Set to the number of entries in the response's "days" array; three entries give 3.
     */
    int ABSENT_COUNT = 0;
    String c_date;
    String schoolUrl;

    public MaterialCalendarFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);

        if (view != null) {

            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            // Call this function for resetting calendar (reset current and first day position etc.)
            MaterialCalendar.getInitialCalendarInfo(this);
            // Today as yyyy-MM-dd with zero-padded month and day; this is the date sent on the
            // first request.
            CharSequence s = DateFormat.format("yyyy-MM-dd", new Date().getTime());
            c_date = s.toString();
            System.out.println("Current Date ////////////  " + s);
            Bundle bundle = getArguments();
            // The arguments must be set before the fragment is shown, as AttendanceActivity does;
            // without them bundle is null and this line throws.
            Student_id = bundle.getString("student_ID");
            School_id = bundle.getString("school_ID");
            schoolUrl = bundle.getString("SCHOOL_URL");
            System.out.println("Current Date //////////// Student_id  " + Student_id);

            // Find previous button and add clickListener
            mPrevious = (ImageView) view.findViewById(R.id.material_calendar_previous);
            if (mPrevious != null) {
                mPrevious.setOnClickListener(this);
            }

            // Find month name TextView and set current month as its text
            mMonthName = (TextView) view.findViewById(R.id.material_calendar_month_name);
            if (mMonthName != null) {
                Calendar now = Calendar.getInstance();

                if (now != null) {
                    // Calendar.MONTH has the value 2, the same as Calendar.LONG, so as the style
                    // argument it yields the full month name in the default locale.
                    mMonthName.setText(now.getDisplayName(Calendar.MONTH, Calendar.MONTH, Locale.getDefault())
                            + " " + now.get(Calendar.YEAR));
                }
            }


            // Find next button and add clickListener
            mNext = (ImageView) view.findViewById(R.id.material_calendar_next);
            if (mNext != null) {
                mNext.setOnClickListener(this);
            }

            // Create new calendar gridView object from layout file
            mCalendar = (GridView) view.findViewById(R.id.material_calendar_gridView);
            if (mCalendar != null) {
                // Add an itemClickListener to this gridView
                mCalendar.setOnItemClickListener(this);

                // Create a new adapter for this gridView
                mMaterialCalendarAdapter = new MaterialCalendarAdapter(getActivity());

                // Set this new adapter to gridView
                mCalendar.setAdapter(mMaterialCalendarAdapter);

                // Check if current day and first day position are known
                if (MaterialCalendar.mCurrentDay != -1 && MaterialCalendar.mFirstDay != -1) {
                    // Calculate right position that current day is selected programmatically
                    final int SELECTED_POSITION = MaterialCalendar.mFirstDay + 6 + MaterialCalendar.mCurrentDay;
                    // The checked position is MaterialCalendar.mFirstDay + 6 +
                    // MaterialCalendar.mCurrentDay; with mFirstDay 3 and mCurrentDay 10 it is 19.
                    // The -1 test above skips this when either value is unknown.
                    Log.d("SELECTED_POSITION", String.valueOf(SELECTED_POSITION));
                    // Make current day appear selected programmatically
                    mCalendar.setItemChecked(SELECTED_POSITION, true);
                    if (mMaterialCalendarAdapter != null) {
                        mMaterialCalendarAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Offline, no request is made and the grid stays unmarked; AttendanceActivity shows its
        // own connectivity dialog.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        /**
         *check Interent Connection
         **/
        if (cd.isConnectingToInternet()) {
            // Internet Connection is Present
            getAttendance(c_date);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.material_calendar_previous:
                    MaterialCalendar.previousOnClick(mPrevious, mMonthName, mCalendar, mMaterialCalendarAdapter);
                    break;
                case R.id.material_calendar_next:
                    MaterialCalendar.nextOnClick(mNext, mMonthName, mCalendar, mMaterialCalendarAdapter);
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent.getId() == R.id.material_calendar_gridView) {
            MaterialCalendar.selectCalendarDay(mMaterialCalendarAdapter, position);
            // No need to check this day again if it is selected, so set mNumEventsOnDay to -1 as default
            mNumEventsOnDay = -1;
        }
    }

    protected void getSavedEventsForCurrentMonth(int mNumDays) {
    }

    @Override
    public void onMonthSelected(int month, int year) {
        // month is zero-based as in Calendar, so the request date is year-(month+1)-01 without
        // zero padding. Month 0 and month 11 give month parts 1 and 12, unlike the yyyy-MM-dd form
        // sent on first load.
        System.out.println("RES >>. month //////////// " + month + "month //////////// " + year);
        // Month number starts from 0 to 11
        getAttendance(year + "-" + (month + 1) + "-01");
    }

    /**
     * Posts the student ID and a date to the school's attendance endpoint while a progress dialog
     * shows, and stores the returned day numbers in mSavedEventDays. The school ID is not sent.
     * The response is expected as an object with a "days" array of objects, each carrying an
     * integer "day".
     */
    private void getAttendance(
            final String c_Date) {
        Utilities.setApplicationContext(getActivity());
        Utilities.showProgressDialog("", "Please Wait", false);
        // The school URL from the arguments sits between URL_1 and URL_2, and the attendance path
        // is appended last.
        String url = UrlConfig.URL_1 + schoolUrl + UrlConfig.URL_2 + UrlConfig.URL_GET_ATTENDANCE;
        System.out.println("RES >>. month //////////// URL_ //////////// " + url);
        StringRequest str = new StringRequest
                (Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                System.out.println("RES >>.//////////// " + response);
                                Utilities.hideProgressDialog();
                                // Fresh lists are made before parsing, so days from a previous
                                // request are dropped even when this response fails to parse.
                                mSavedEventsPerDay = new ArrayList<>();
                                mSavedEventDays = new ArrayList<>();
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // getJSONArray throws if "days" is missing or not an array;
                                    // the catch then redraws with the empty lists. When the array
                                    // is empty, this branch is skipped and the adapter is not
                                    // notified here.
                                    ABSENT_COUNT = obj.getJSONArray("days").length();
                                    if (ABSENT_COUNT > 0) {
                                        JSONArray arr = obj.getJSONArray("days");
                                        if (arr.length() > 0) {
                                            for (int i = 0; i < arr.length(); i++) {
                                                JSONObject jsonObject = arr.getJSONObject(i);
                                                System.out.println("RES >>.//////////// day " + jsonObject.getInt("day"));
                                                // getInt throws if an entry lacks an integer "day",
                                                // ending the loop early; days added before it stay
                                                // in the list and the catch redraws them.
                                                mSavedEventDays.add(jsonObject.getInt("day"));

                                            }

                                            mMaterialCalendarAdapter.notifyDataSetChanged();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    mMaterialCalendarAdapter.notifyDataSetChanged();
                                }

                                Utilities.hideProgressDialog();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only a TimeoutError shows a toast; with SOCKET_TIME_OUT 20000 and RETRY
                        // 0 that comes after a single attempt of about 20 seconds. Other errors
                        // just close the dialog and leave the day lists as they were.
                        Utilities.hideProgressDialog();
                        System.out.println("RES    >>. volleyError " + volleyError);
                        // Wrapped so that an exception while toasting or logging is printed
                        // instead of propagating out of the error callback.
                        try {
                            if (volleyError.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(getActivity(), "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                        Map<String, String> params = new HashMap<>();
                        params.put("student_id", "" + Student_id);
                        params.put("date", c_Date);

                        return params;
                    }
                };
        // One attempt with a 20-second timeout and no retries; the backoff multiplier of 1 would
        // leave the timeout unchanged between retries.
        str.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT, UrlConfig.RETRY, 1f));
        // Queued on AppController's shared request queue; getAttendance returns at once and the
        // listeners above run when the request completes.
        AppController.getInstance().addToRequestQueue(str);
    }

}
