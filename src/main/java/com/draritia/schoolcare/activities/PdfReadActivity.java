/*
 * Shows a note document inside a WebView by handing the path from the NOTES bean to an online
 * viewer page. The FROM extra is shown as the heading, and the note's message is shown as the
 * title.
 */
package com.draritia.schoolcare.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NotificationBean;

public class PdfReadActivity extends AppCompatActivity {

    TextView tvName, tvTitle;
    WebView pdfWebView;
    String pdfPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_read);

        tvName = (TextView) findViewById(R.id.tvName);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        pdfWebView = (WebView) findViewById(R.id.pdfView);

        Intent intent = getIntent();
        NotificationBean notificationBean = intent.getParcelableExtra("NOTES");
        String name = intent.getStringExtra("FROM");
        tvName.setText(name);
        tvTitle.setText(notificationBean.getNotificationmsg());
        pdfPath = notificationBean.getPath();
        // show the pdf through the embedded Google Drive viewer
        WebSettings webSettings = pdfWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Uri.encode escapes the document path, so any ?, & or / in it stays inside the viewer's
        // url parameter and does not split the query.
        pdfWebView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfPath));

        WebSettings set = pdfWebView.getSettings();
        // Adds the WebView's built-in zoom controls so the document page can be zoomed.
        set.setBuiltInZoomControls(true);
    }
}
