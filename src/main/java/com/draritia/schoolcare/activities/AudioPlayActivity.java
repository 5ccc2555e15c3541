/*
 * Plays one audio clip and shows its message and date under the "FROM" title; the clip's path
 * comes from the parcelable "AUDIO" NotificationBean. onCreate creates a single MediaPlayer and
 * prepares it asynchronously, and the player starts itself when ready. After that the button
 * toggles pause and resume, while the completion and onPause hooks set its label back to "Play".
 * onDestroy releases the player.
 */
package com.draritia.schoolcare.activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draritia.schoolcare.R;
import com.draritia.schoolcare.bean.NotificationBean;

/**
 * Plays the audio at the path of the "AUDIO" bean, with its message, date and the "FROM" title.
 */
public class AudioPlayActivity extends AppCompatActivity {

    TextView tvTitle, tv_message, tv_date;
    Button btPlay;
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The bean must be present, because its path becomes the player's data source below.
        NotificationBean notificationBean = getIntent().getParcelableExtra("AUDIO");
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_date = (TextView) findViewById(R.id.tv_date);
        btPlay = (Button) findViewById(R.id.btPlay);
        tvTitle.setText(getIntent().getStringExtra("FROM"));
        tv_message.setText(notificationBean.getNotificationmsg());
        tv_date.setText("Date : " + notificationBean.getDate2());

        mediaPlayer = new MediaPlayer();
        // The stream type is set before setDataSource and prepareAsync, because MediaPlayer
        // expects it before preparation.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins without a tap as soon as preparation finishes, and the button is
                // enabled at that moment with a label that matches a playing clip.
                mp.start();
                btPlay.setText("Pause");
                btPlay.setEnabled(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the clip ends the player is in the completed state, so the next tap takes
                // the start() branch and replays the clip from the beginning.
                btPlay.setText("Play");
            }
        });
        try {
            mediaPlayer.setDataSource(notificationBean.getPath());
            // prepareAsync returns at once and loading finishes in onPrepared. If setDataSource
            // throws, the trace is printed, prepareAsync is skipped and onPrepared is not reached.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying decides the action, so the label flips to the opposite of the player's
                // new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    btPlay.setText("Play");
                } else {
                    mediaPlayer.start();
                    btPlay.setText("Pause");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the clip at its current position, and it stays paused after
        // returning until the button is tapped.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            btPlay.setText("Play");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources, so the field must not be used after this call.
        mediaPlayer.release();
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
