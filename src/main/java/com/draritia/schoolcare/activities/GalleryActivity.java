/*
 * Loads a school's photo gallery into a grid and saves a chosen photo to shared storage. getdata
 * posts the album ID from the intent, turns each g_list entry into an ImageBean with a full media
 * link, and getlistview binds them and opens a slideshow dialog on tap. A save starts in dwncall,
 * which records the target file name. DownloadImage then fetches the bitmap off the main thread
 * into the bitMap field, a write-permission check follows on Android 6.0 and later, and saveimage
 * writes the JPEG. The filename and bitMap fields carry state between these steps, so each save
 * uses whatever the last download set.
 */
package com.draritia.schoolcare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.draritia.schoolcare.R;
import com.draritia.schoolcare._interface.Downloadcall;
import com.draritia.schoolcare.adapter.ImagesAdapter;
import com.draritia.schoolcare.app.AppController;
import com.draritia.schoolcare.app.UrlConfig;
import com.draritia.schoolcare.app.Utilities;
import com.draritia.schoolcare.bean.ImageBean;
import com.draritia.schoolcare.bean.Student_Detail_Bean;
import com.draritia.schoolcare.exceptions.ExceptionLog;
import com.draritia.schoolcare.fragment.SlideshowDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity implements Downloadcall {


    ImagesAdapter imagesAdapter;
    SharedPreferences sharedPreferences;
    GridView gridView;
    ImageBean imageBean;
    Student_Detail_Bean student_detail_bean;


    /**
     * Filled by getdata and passed whole to the slideshow, so grid positions and slideshow
     * positions match.
     */
    ArrayList<ImageBean> gallerylist = new ArrayList<>();
    /**
     * Handed from DownloadImage to saveimage; it may be null when the download failed, which
     * saveimage reports as a failure.
     */
    Bitmap bitMap;
    File dir;

    /**
     * Request code shared by askForPermission and onRequestPermissionsResult to recognise the
     * storage-write request.
     */
    static final int REQUEST_WRITE_PERMISSION = 0x4;
    /**
     * FILE_PATH2 and filename describe the file being saved; ID is the album id sent to the
     * server; schoolUrl is the school-specific path segment.
     */
    String FILE_PATH2 = "", filename, schoolUrl = "", ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent intent = getIntent();
        student_detail_bean = intent.getParcelableExtra("BEAN");
        schoolUrl=student_detail_bean.getSchoolUrl();
        // The "ID" extra selects which album the server returns; a missing extra is sent as the
        // text "null".
        ID = intent.getStringExtra("ID");
        gridView = (GridView) findViewById(R.id.itemsList);
        imageBean = new ImageBean();
        getdata();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.child_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getdata() {
        // Clearing before the request keeps a reload from appending the same photos twice.
        gallerylist.clear();
        Utilities.setApplicationContext(GalleryActivity.this);
        Utilities.showProgressDialog("", "Please Wait", false);


        final String URL_SUBMIT =UrlConfig.URL_1+schoolUrl+ UrlConfig.URL_GALLERY;
        System.out.println("URL_ /////////////  " + URL_SUBMIT);
        StringRequest postReq1 = new StringRequest(Request.Method.POST, URL_SUBMIT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("RES >>. " + response);
                Utilities.hideProgressDialog();
                try {
                    JSONObject responseObj = new JSONObject(response);
                    int StatusCode = responseObj.getInt("success");
                    // 100 is the only success code; any other value leaves the grid without an
                    // adapter.
                    if (StatusCode == 100) {

                        JSONArray nList = responseObj.getJSONArray("g_list");
                        for (int i = 0; i < nList.length(); i++) {
                            JSONObject contObj = nList.getJSONObject(i);
                            String image = contObj.getString("image_link");
                            String title = contObj.getString("title");

                            imageBean = new ImageBean();
                            // The full link is base URL, school path, media path and the stored
                            // file name; the bare file name is also kept on the bean.
                            imageBean.setImagelink(UrlConfig.URL_1+schoolUrl+UrlConfig.MEDIA_URL+image);
                            imageBean.setTitle(title);
                            imageBean.setImage_filename(image);
                            gallerylist.add(imageBean);
                            System.out.println("/////////image////" + imageBean.getImagelink());
                        }


                        // Binds the grid only after every entry parsed; a missing key throws
                        // JSONException first, and the grid stays empty.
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
                    // Exact class match, so only a plain TimeoutError shows a toast; other errors
                    // are printed and logged only.
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(GalleryActivity.this, "Oops. Timeout !", Toast.LENGTH_LONG).show();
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
                // Sent as the POST form body by Volley; the album id is the only parameter.
                params.put("id", "" + ID);
                return params;
            }
        };

        // Timeout and retry count come from shared UrlConfig values.
        postReq1.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, 1.0f));
        AppController.getInstance().addToRequestQueue(postReq1);

    }


    private void getlistview() {

        imagesAdapter = new ImagesAdapter(GalleryActivity.this, gallerylist);
        gridView.setAdapter(imagesAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                Bundle bundle = new Bundle();
                // The slideshow receives the entire list plus the tapped index, so it can page to
                // neighbouring photos.
                bundle.putSerializable("images", gallerylist);
                bundle.putInt("position", position);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }
        });

    }

    /**
     * Entry point for saving a photo. The saved name is the last path segment:
     * "uploads/2/photo.jpg" gives "photo.jpg", and a path with no slash is used whole. The
     * progress dialog shown here is hidden in DownloadImage.onPostExecute.
     */
    @Override
    public void dwncall(String image_url, String paths) {

        String[] pathParts=paths.split("/");
        filename= pathParts[pathParts.length-1];
        try {
            Utilities.setApplicationContext(GalleryActivity.this);
            Utilities.showProgressDialog("", "Please Wait", false);
            new DownloadImage().execute(image_url);
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Both rationale branches request the same permission, so a previous denial changes nothing
     * here. The save starts immediately only when the permission is already granted; otherwise it
     * waits for onRequestPermissionsResult.
     */
    private void askForPermission(String permission, Integer requestCode)
            throws UnsupportedEncodingException {

        if (ContextCompat.checkSelfPermission(GalleryActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(GalleryActivity.this, permission)) {
                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            // Only the write request code leads to a save; other codes are ignored once granted.
            if(requestCode == REQUEST_WRITE_PERMISSION){

                new saveimage().execute(bitMap);

            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission's state decides; a cancelled request, with no permissions, is
        // denied. REQUEST_WRITE_PERMISSION is the code sent from DownloadImage.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(GalleryActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {

                case REQUEST_WRITE_PERMISSION:

                    new saveimage().execute(bitMap);

                    break;
            }

        } else {
            Toast.makeText(GalleryActivity.this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Writes the bitmap as a JPEG into a SCHOOLCARE folder at the external storage root and
     * returns "0" on success or "1" on any exception.
     */
    public class saveimage extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            String flag = "0";


            // mkdir creates a single level, which is enough because the storage root already
            // exists.
            dir = new File(Environment
                    .getExternalStorageDirectory() + File.separator + "SCHOOLCARE");
            if (!dir.exists()) {
                dir.mkdir();
            }

            // A file with the same name is overwritten: createNewFile does nothing if it exists,
            // and the stream then truncates it.
            FILE_PATH2 = dir + File.separator + filename;
            System.out.println("/////getload filename//////////" + filename);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            try {
                // A null bitmap from a failed download throws a NullPointerException here; the
                // generic catch turns it into flag "1".
                Bitmap bitmap = bitmaps[0];

                // Quality 100 keeps the most detail; the whole encoded image is buffered in memory
                // before it is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);


                System.out.println("/////getload FILE_PATH//////////" + FILE_PATH2);
                File file = new File(FILE_PATH2);
                file.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                }
            } catch (IOException e) {
                e.printStackTrace();
                flag="1";

            } catch (Exception e) {
                e.printStackTrace();
                flag="1";
            }
            // The field is cleared after saving, so a second save needs a new download. The bitmap
            // itself is not recycled: Glide keeps it in its cache for the next download.
            if(bitMap!=null) {
                bitMap = null;
            }


            System.out.println("///////////FILE_PATH//////" + FILE_PATH2);

            return flag;
        }

        @Override
        protected void onPostExecute(String s) {

           // Flag "1" covers every failure, including a failed download, so all of them show the
           // same "File Not Found." message.
           if(s.equalsIgnoreCase("1")){
               Toast.makeText(GalleryActivity.this,"File Not Found.",Toast.LENGTH_SHORT).show();
           }else {
               Toast.makeText(GalleryActivity.this, "Download finished", Toast.LENGTH_SHORT).show();
           }
        }
    }

    /**
     * Fetches the image through Glide on a background thread and hands the result to the
     * permission and save steps.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {



        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Bitmap doInBackground(String... URL) {
            String imageURL = URL[0];
            System.out.println("//////imageURL///////"+imageURL);

            Bitmap bitimage = null;

            try {
                System.out.println("/////////// imageURL //// "+imageURL);

                // get() blocks until Glide finishes, which is why this runs in doInBackground; the
                // image is limited to 800 by 350 pixels.
                bitimage = Glide.with(GalleryActivity.this).load(imageURL).asBitmap().override(800, 350).into(-1, -1).get();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null when the load throws, and that null flows on into saveimage.
            return bitimage;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // Stored in the field because the permission result may arrive later in a separate
            // callback that needs the bitmap.
            bitMap = result;
            Utilities.hideProgressDialog();

            // Runtime storage permission exists only from API 23; older versions grant it at
            // install, so the save starts directly.
            if (Build.VERSION.SDK_INT >= 23) {
                try {

                    askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_PERMISSION);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    Utilities.hideProgressDialog();
                    new saveimage().execute(bitMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        }

    }

}
