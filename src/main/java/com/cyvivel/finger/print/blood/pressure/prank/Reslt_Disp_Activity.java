/*
 * Shows the systolic and diastolic numbers passed from the scan screen. Both the try-again button
 * and the back key start a new scan screen and close this one. It loads two banners and two
 * interstitials. One interstitial shows itself as soon as it loads, and the other is loaded up
 * front and shown when leaving. A further button opens a store listing, falling back to a web
 * address.
 */
package com.cyvivel.finger.print.blood.pressure.prank;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Reslt_Disp_Activity extends Activity {

    public static String package_name;
    Button btn_tryAgain, btn_FireScreen;
    TextView systolic_Result, diastolic_Result;
    Button face_beauty,btn_callannouncer;
    ImageView btn_moreApps, btn_shareMe;
    String packageName;
    int systolic, diastolic;
    AdView adView, adview1;
    private AdRequest backPressAdRequest;
    private InterstitialAd backPressInterstitialAd;
    private InterstitialAd interstitialAd;
    private AdRequest adrequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reslt_disp);

        //Interstitial ad shown as soon as it has loaded
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.adid));

        adrequest = new AdRequest.Builder().build();
        // The listener is attached before loadAd so the onAdLoaded callback that shows the ad is
        // not missed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(adrequest);

        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        adview1 = findViewById(R.id.adView1);
        adview1.loadAd(new AdRequest.Builder().build());

        // Preloaded so a loaded ad may be ready when the user leaves for a new scan.
        backPressInterstitialAd = new InterstitialAd(this);
        backPressInterstitialAd.setAdUnitId(getResources().getString(R.string.adid));
        backPressAdRequest = new AdRequest.Builder().build();
        backPressInterstitialAd.loadAd(backPressAdRequest);

        packageName = getApplicationContext().getPackageName();
        systolic_Result = findViewById(R.id.sys_result);
        diastolic_Result = findViewById(R.id.dias_result);

        btn_tryAgain = findViewById(R.id.ScanAgain);
        face_beauty = findViewById(R.id.beauty_faceapp);

        face_beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same store-app-first pattern: a missing handler for the market scheme falls back
                // to the web page.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.beauty.detector.prank")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.beauty.detector.prank")));
                }
            }
        });

        package_name = getApplicationContext().getPackageName();

        Bundle extras = getIntent().getExtras();

        // Without extras both values stay 0 and the screen shows "0".
        if (extras != null) {

            systolic = extras.getInt("systolic");
            diastolic = extras.getInt("diastolic");

        }
        // Appending "" makes a String. setText with a bare int would look the number up as a
        // string resource id.
        systolic_Result.setText(systolic + "");
        diastolic_Result.setText(diastolic + "");

        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts a fresh scan screen and finishes this one, then shows the preloaded
                // interstitial.
                Intent intent = new Intent(Reslt_Disp_Activity.this, Blood_Pressure_Activity.class);
                startActivity(intent);
                finish();
                backPressInterstitialAd.show();
            }
        });
    }

    //Show ad onBackPressed
    @Override
    public void onBackPressed() {
        // The default back action finishes this activity. A new scan screen is then started, so
        // back leads to another scan instead of out of the app.
        super.onBackPressed();
        Intent intent = new Intent(Reslt_Disp_Activity.this, Blood_Pressure_Activity.class);
        startActivity(intent);
        finish();
        backPressInterstitialAd.show();

    }

    @Override
    protected void onDestroy() {
        // Both banners are destroyed before the activity goes away.
        adView.destroy();
        adview1.destroy();
        super.onDestroy();
    }
}
