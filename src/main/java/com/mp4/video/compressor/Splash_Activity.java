/*
 * Full-screen splash that tries to show an interstitial ad and then opens FirstActivity. Ad_Show
 * works as a one-shot guard: it is set once the ad request is sent and cleared when the ad is
 * shown or navigation starts. Because of this, the delayed checks navigate only while no ad has
 * appeared. Three paths lead on: closing a shown ad, a failed load followed by TIME_OUT, or the
 * 15-second check. All delayed work is posted through handler so onDestroy can cancel it.
 */
package com.mp4.video.compressor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash_Activity extends Activity {
    InterstitialAd interstitial;
    Boolean full_Ad = false;
    private int TIME_OUT = 3000;
    private Boolean isLoaded = true;
    boolean Ad_Show = false;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);

            // Upper bound on waiting. It fires after 15000 ms and navigates only if Ad_Show is
            // still true, which means no ad has shown and nothing has navigated yet.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (Ad_Show) {
                        GoToMainScreen();
                    }
                }
            }, 15000);

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.ad_full));
            interstitialAd.loadAd(adRequest);
            Ad_Show = true;
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Clearing Ad_Show before show() disarms both delayed checks, so the splash
                    // stays until the ad is closed.
                    if (interstitialAd.isLoaded() && Ad_Show) {
                        Ad_Show = false;
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Waits TIME_OUT (3000 ms) before leaving; the guard prevents a second launch
                    // if the 15 s check has already navigated.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (Ad_Show) {
                                GoToMainScreen();
                            }
                        }
                    }, TIME_OUT);
                }

                @Override
                public void onAdClosed() {
                    GoToMainScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

        } catch (Exception e) {

        }

    }

    private InterstitialAd interstitialAd;

    @Override
    protected void onDestroy() {
        // Leaving the splash, by Back or by GoToMainScreen, clears the guard and drops the pending
        // checks, so nothing starts FirstActivity afterwards or holds the finished activity.
        Ad_Show = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clears the guard first so a check still pending cannot start FirstActivity again, then
     * finishes so Back does not return to the splash.
     */
    private void GoToMainScreen() {
        Ad_Show = false;

        startActivity(new Intent(Splash_Activity.this, FirstActivity.class));
        finish();
    }


}
