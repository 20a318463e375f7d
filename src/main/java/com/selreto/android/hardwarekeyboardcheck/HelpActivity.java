/*
 * Shows a help screen with three buttons, and each button opens a how-to video in the YouTube app.
 * onCreate makes this activity the click listener for every button. onClick turns the tapped
 * view's id into a video id string resource and starts playback, and the action bar's up arrow
 * just finishes the screen.
 */
package com.selreto.android.hardwarekeyboardcheck;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    Button mConnectOTG;
    Button mConnectBluetooth;
    Button mConfigureLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mConnectOTG = findViewById(R.id.connect_otg);
        mConnectOTG.setOnClickListener(this);

        mConnectBluetooth = findViewById(R.id.connect_bluetooth);
        mConnectBluetooth.setOnClickListener(this);

        mConfigureLanguage = findViewById(R.id.configure_language);
        mConfigureLanguage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String videoId;

        // Ids not listed here return without launching anything, so a new button needs its own
        // case and its own string resource.
        switch (v.getId()) {
            case R.id.connect_otg:
                videoId = getString(R.string.connect_otg_id);
                break;
            case R.id.connect_bluetooth:
                videoId = getString(R.string.connect_bluetooth_id);
                break;
            case R.id.configure_language:
                videoId = getString(R.string.configure_language_id);
                break;
            default:
                return;
        }

        // The two flags ask for fullscreen playback and for the player to stay open when the video
        // ends. Any exception while building or starting the intent, for example when no app
        // handles it, becomes a short toast instead of a crash.
        try {
            startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(this, videoId, true, false));
        } catch (Exception e) {
            Toast.makeText(HelpActivity.this, R.string.youtube_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
