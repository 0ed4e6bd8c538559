/*
 * Runs a mock fingerprint scan. Holding a finger on the scan pad starts a sweeping line animation,
 * a blinking thumb image, a scan sound and a three-tick timer. If the sweep animation has ended by
 * the time the third tick runs or the finger lifts, random systolic and diastolic numbers go to
 * the result screen. Lifting earlier aborts the scan with a red message and a separate sound. The
 * touch listener, the timer task and hasEnded share the flags Release_Finger, end_timer and
 * anim_stop. Ticks are posted through the handler, so all of this runs on the main thread.
 */
package com.cyvivel.finger.print.blood.pressure.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Blood_Pressure_Activity extends Activity implements Animation.AnimationListener {

    /**
     * Set in onCreate and used by DialogFunct to build the store and share links.
     */
    public static String package_name;
    SoundPool soundPool;
    AdRequest adRequest;
    MediaPlayer myPlayer;
    Vibrator shake;
    TimerTask Task_timer;
    Animation first_anim_sequence, anim_sequence, anim_blink;
    /**
     * Holds the result of the most recent hasEnded check; the release branch reads it to choose
     * between finishing and aborting.
     */
    boolean anim_stop = false;
    RelativeLayout layout_relative;
    /**
     * counter counts completed scans in hasEnded; num_counter counts timer ticks and goes back to
     * 0 on each press and after the third tick.
     */
    int counter = 0, num_counter;
    ImageView ScanPad, thumbPic, up_down_line;
    TextView textView;
    Button btn_Result;
    /**
     * end_timer marks that the third tick already evaluated the scan, so a release does not
     * evaluate it again. Release_Finger is set while the release handler evaluates the scan, and
     * the third tick skips its own evaluation when it sees it set.
     */
    boolean Release_Finger = false, end_timer = false;
    /**
     * One Timer serves the whole activity until onDestroy cancels it. Each press schedules a fresh
     * task on it.
     */
    Timer t = new Timer();
    /**
     * Created on the main thread, so runnables the timer thread posts here can touch views and the
     * shared flags.
     */
    Handler handler = new Handler();
    /**
     * Incremented on every press.
     */
    int touch_adv_count = 0;
    AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blood_pressure_main);

        package_name = getApplicationContext().getPackageName();

        // The first interstitial load starts here so an ad may be ready by the first back press.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
        requestNewInterstitial();

        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        ScanPad = findViewById(R.id.scanner);
        up_down_line = findViewById(R.id.up_down_line);
        thumbPic = findViewById(R.id.thumb_image);
        thumbPic.setVisibility(View.GONE);

        textView = findViewById(R.id.btn_result);

        // The sweep animation; hasEnded uses its end to decide whether a scan is complete.
        anim_sequence = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
        first_anim_sequence = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential1);
        textView.setText("Place finger for checkup");
        // Both animations report here, so either one ending resets both and swaps the sweep line
        // image in onAnimationEnd.
        anim_sequence.setAnimationListener(this);
        anim_blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        anim_blink.setAnimationListener(this);

        // Returning true below consumes ACTION_DOWN, which keeps the later UP and CANCEL events
        // coming to this listener.
        ScanPad.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View arg0, MotionEvent event) {

                // A press stops any clip and starts the animations, the sound and the three-tick
                // timer. A release, or a gesture the system cancels, either completes or aborts
                // the scan.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Stops the clip still playing through the shared static player before the
                    // scan sound replaces it.
                    Chk_player();
                    touch_adv_count++;
                    up_down_line.startAnimation(anim_sequence);
                    up_down_line.setImageResource(R.drawable.line);
                    thumbPic.setVisibility(View.VISIBLE);
                    thumbPic.startAnimation(anim_blink);
                    textView.setText("Checkup in progress");
                    textView.setTextColor(Color.GREEN);
                    up_down_line.setVisibility(View.VISIBLE);
                    DoTime_task();
                    Audio_Sound_Activity.playAudio(Blood_Pressure_Activity.this, R.raw.scan);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    thumbPic.clearAnimation();
                    thumbPic.setVisibility(View.GONE);
                    up_down_line.setVisibility(View.GONE);
                    // The third tick has not run yet, so the release evaluates the scan itself.
                    if (end_timer == false) {
                        Release_Finger = true;
                        hasEnded();
                        Chk_player();
                        Audio_Sound_Activity.playAudio(Blood_Pressure_Activity.this, R.raw.end_sound);
                    }

                    // anim_stop comes from the last hasEnded call. If the animation had finished,
                    // the result screen is already starting, so the timer is stopped and the flags
                    // are cleared.
                    if (anim_stop == true) {
                        Release_Finger = false;
                        end_timer = false;
                        stopTask();
                    } else {
                        Release_Finger = false;
                        end_timer = false;
                        stopTask();
                        Chk_player();
                        textView.setText("Aborted");
                        textView.setTextColor(Color.RED);
                        Audio_Sound_Activity.playAudio(Blood_Pressure_Activity.this, R.raw.abborted_sound);
                        anim_sequence.cancel();
                    }
                }
                return true;
            }
        });

    }

    /**
     * The request is kept in adRequest, and onBackPressed loads it again.
     */
    private void requestNewInterstitial() {
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial if it is loaded, otherwise starts a load. The listener set on each
     * call requests a new ad once one is closed, so the next back press may find one ready.
     */
    private void showads() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {

            requestNewInterstitial();
        }

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

        });

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Whichever animation ended, both are reset. The sweep line then gets the transparent
        // image so it no longer shows.
        if (animation != null) {
            anim_sequence.reset();
            anim_blink.reset();

        }
        up_down_line.setImageResource(R.drawable.transparent_line);
    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

    /**
     * nextInt(70) yields 0..69, so Systolic falls in 100..169, and nextInt(25) puts Diastolic in
     * 75..99. For example, draws of 42 and 10 give 142 and 85. When the sweep has not ended,
     * nothing opens and only anim_stop changes.
     */
    public boolean hasEnded() {

        anim_stop = anim_sequence.hasEnded();
        if (anim_stop) {
            textView.setText("Checking");
            textView.setTextColor(Color.WHITE);
            counter++;
            Random RND = new Random();
            int Systolic = RND.nextInt(70) + 100;
            int Diastolic = RND.nextInt(25) + 75;
            openResult(Systolic, Diastolic);
        }
        return anim_stop;
    }

    /**
     * The result screen reads the int extras under these two keys. finish() removes this screen,
     * so leaving the results goes through a new scanner instance.
     */
    public void openResult(int sys, int dis) {

        Intent intent = new Intent(Blood_Pressure_Activity.this, Reslt_Disp_Activity.class);
        intent.putExtra("systolic", sys);
        intent.putExtra("diastolic", dis);
        startActivity(intent);
        finish();

    }

    /**
     * The first tick comes 500 ms after the press and then one every 1300 ms, so the third tick
     * lands at 500 + 2 × 1300 = 3100 ms. Each press builds a new task; a release cancels it
     * through stopTask.
     */
    public void DoTime_task() {
        num_counter = 0;
        Task_timer = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        num_counter++;
                        if (num_counter == 3) {
                            num_counter = 0;
                            // Cancelling after the third tick stops the task from firing again on
                            // the shared timer.
                            Task_timer.cancel();
                            if (Release_Finger == false) {
                                end_timer = true;
                                Chk_player();
                                Audio_Sound_Activity.playAudio(Blood_Pressure_Activity.this, R.raw.end_sound);
                                hasEnded();
                            } else {
                                Release_Finger = false;
                                end_timer = false;
                            }
                        }
                    }
                });

            }
        };
        t.schedule(Task_timer, 500, 1300);
    }

    /**
     * Task_timer stays null until the first press.
     */
    public void stopTask() {
        if (Task_timer != null)
            Task_timer.cancel();
    }

    /**
     * IsAudioPlaying is set by playAudio and cleared only by stopAudio, not when a clip finishes.
     * So this also stops and releases a player whose clip has already ended.
     */
    public void Chk_player() {

        if (Audio_Sound_Activity.IsAudioPlaying() == true) {
            Audio_Sound_Activity.stopAudio();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen. It reloads the ad, shows it if
        // ready, and opens the menu dialog, whose last item finishes the activity.
        interstitialAd.loadAd(adRequest);
        showads();
        DialogFunct();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling ends the timer's thread and any scheduled ticks; a cancelled Timer cannot
        // take new tasks.
        t.cancel();
        adView.destroy();
        super.onDestroy();
    }

    public void DialogFunct() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.app_name);
        builder.setIcon(R.drawable.ic_launcher);
        // The index of the chosen item selects the case below, in array order.
        builder.setItems(R.array.backdialog, new DialogInterface.OnClickListener() {
            // The 'which' argument contains the index position
            // of the selected item
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The market scheme opens the store app. If no app handles it,
                        // ActivityNotFoundException leads to the same page at a web address.
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + package_name)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + package_name)));
                        }
                        break;
                    case 1:
                        try {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pub: "
                                            + "Sample Developer")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/search?q=pub: "
                                            + "Sample Developer")));
                        }
                        break;
                    case 2:
                        // Sends a plain-text store link for this package through a system chooser.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Fingerprint Blood Pressure Detector");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + package_name);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;
                    case 3:
                        finish();
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
