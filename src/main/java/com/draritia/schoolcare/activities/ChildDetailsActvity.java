/*
 * Home screen listing the children stored on the phone through StudentDbHelper. Every onResume
 * refills the list from the database, so a child added through SchoolListActivity_2 appears on
 * return. A tap sends the chosen Student_Detail_Bean as "BEAN" to StudentInfoActvity. onCreate
 * also starts NotificationService, and the logout menu item clears the login flag and restarts the
 * app at the login screen.
 */
package com.draritia.schoolcare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.adapter.ChildrenListAdapter;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.db.StudentDbHelper;
import com.draritia.schoolcare.services.NotificationService;

import java.util.ArrayList;

/**
 * Home screen: the children saved on the phone, reloaded on every resume.
 */
public class ChildDetailsActvity extends AppCompatActivity {

    ListView lv_children;
    TextView tvNoChild;
    Button bt_add_child;
    ChildrenListAdapter childrenListAdapter;
    /**
     * The same list object is handed to the adapter, so onResume refills it in place instead of
     * replacing it.
     */
    ArrayList<Student_Detail_Bean> childList = new ArrayList<>();
    StudentDbHelper studentDbHelper;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_details);
        // Mode 0 is MODE_PRIVATE, and this "Student" file holds the login_status flag that logOut
        // resets.
        sharedPreferences = getSharedPreferences("Student", 0);
        studentDbHelper = new StudentDbHelper(this);

        lv_children = (ListView) findViewById(R.id.lv_children);
        tvNoChild = (TextView) findViewById(R.id.tvNoChild);
        bt_add_child = (Button) findViewById(R.id.bt_add_child);

        childrenListAdapter = new ChildrenListAdapter(this, childList);
        lv_children.setAdapter(childrenListAdapter);
        lv_children.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChildDetailsActvity.this, StudentInfoActvity.class);
                // position indexes childList directly, which matches the rows because the adapter
                // was built on the same list.
                intent.putExtra("BEAN", childList.get(position));
                startActivity(intent);
            }
        });
        bt_add_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChildDetailsActvity.this, SchoolListActivity_2.class));
            }
        });

        // This runs each time the screen is created, and starting a service that already runs only
        // delivers a new start command to it.
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops rows from doubling on each resume, and the empty-state text shows
        // only when the database returned no children.
        childList.clear();
        childList.addAll(studentDbHelper.getChildInfo());
        childrenListAdapter.notifyDataSetChanged();
        tvNoChild.setVisibility(childList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.child_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            logOut();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logOut() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("login_status", 0);
        // commit writes synchronously, so the flag is stored before the login screen starts.
        editor.commit();

        Intent gotoLogin = new Intent(this, Login_Activity.class);
        // CLEAR_TASK together with NEW_TASK removes this screen and everything beneath it, so Back
        // from the login screen cannot return to the child list.
        gotoLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(gotoLogin);
        finish();
    }
}
