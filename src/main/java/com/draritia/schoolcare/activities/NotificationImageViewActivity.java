/*
 * Shows one image item at full size together with its message, date and school name, all taken
 * from the NotificationBean passed as the "image" extra. The FROM extra becomes the heading. Glide
 * loads the bean's path into the ImageView and shows a placeholder until the image arrives.
 */
package com.draritia.schoolcare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NotificationBean;

public class NotificationImageViewActivity extends AppCompatActivity {
    ImageView img;
    String imagePath;

    TextView tvTitle;
    TextView not_date;
    TextView not_sclname;
    TextView tv_notificationmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_image_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        not_date = (TextView) findViewById(R.id.not_date);
        not_sclname = (TextView) findViewById(R.id.not_sclname);
        tv_notificationmsg = (TextView) findViewById(R.id.tv_notificationmsg);

        img = (ImageView) findViewById(R.id.imageView1);
        Intent intent = getIntent();
        // Both extras are required, because the bean and FROM are dereferenced without checks.
        NotificationBean notificationBean = intent.getParcelableExtra("image");
        String title = intent.getStringExtra("FROM");

        not_date.setText("Date : " + notificationBean.getDate2());
        not_sclname.setText(notificationBean.getSchool_Name());
        tv_notificationmsg.setText(notificationBean.getNotificationmsg());

        imagePath = notificationBean.getPath();
        tvTitle.setText(title);
        // The date is hidden only when FROM equals "Notes" exactly; a title such as "Notification"
        // keeps the date line visible.
        if (title.equals("Notes")) {
            not_date.setVisibility(View.GONE);
        }
        System.out.println("//////////////////////   imagePath " + imagePath);
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle,
        // so the load stops if the screen closes.
        Glide.with(NotificationImageViewActivity.this).load(imagePath)
                .placeholder(R.drawable.market_placeholder).into(img);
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
