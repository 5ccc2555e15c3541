/*
 * Shows the fixed activity_notification_details layout and nothing more; it reads no intent extras
 * and sets up no listeners.
 */
package com.draritia.schoolcare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.draritia.schoolcare.R;

public class NotificationDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
    }
}
