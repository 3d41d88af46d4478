package com.mp4.video.compressor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen opened by Splash_Activity. It holds CompressFragment in content_frame, where
 * CompressFragment.renameFile looks it up again.
 */
public class FirstActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new CompressFragment()).commit();
        }
    }
}
