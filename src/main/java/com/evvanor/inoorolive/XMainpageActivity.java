/*
 * Home screen with buttons for feedback, phone dial, SMS, social pages, a live TV web page and the
 * radio player. It also handles a Facebook Audience Network interstitial. onCreate wires every
 * click listener and then calls loadInterstitialAd to create and preload the first ad. Each tap on
 * the live TV or live radio icon calls showInterstitialAd before navigating. That method shows the
 * ad only if loading has finished and then replaces the field with a freshly loading instance.
 * showInterstitialAd dereferences the field, so loadInterstitialAd must have run first.
 */
package com.evvanor.inoorolive;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.radioactivate.airplay.inooroke.R;

public class XMainpageActivity extends AppCompatActivity {

    ImageView facebookIcon;
    ImageView twitterIcon;
    ImageView instagramIcon;
    ImageView whatsappIcon;
    ImageView liveTvIcon;
    ImageView liveRadioIcon;
    Button feedbackButton;
    Button callButton, smsButton;

    private InterstitialAd interstitialAd;

    /**
     * Each call builds a new ad object from the placement id string resource and starts loading
     * it. The previous object is then no longer held by this activity.
     */
    private void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        String placementId = getString(R.string.interstitial_idfb);
        interstitialAd = new InterstitialAd(this, placementId);

        // Load a new interstitial ad.
        interstitialAd.loadAd();

        AdSettings.addTestDevice("");

    }


    private void openWhatsapp(){
        String url = "https://wa.me/254700000000";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }


    private void openFacebook() {
        String facebookUrl = "https://www.facebook.com/ExampleRadioPage/";
        try {
            // Throws NameNotFoundException when the Facebook app is not installed, which drops to
            // the plain web URL in the catch block.
            int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            // Installed versions at or above this version code receive the facewebmodal link
            // wrapping the web URL. Lower versions receive the page link.
            if (versionCode >= 3002850)
            { //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            else
            { //older versions of fb app
                Uri uri = Uri.parse("fb://page/ExampleRadioPage");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        }
    }

    private void openInstagram() {

        Uri uri = Uri.parse("http://instagram.com/_u/example_radio");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        // Pinning the package makes startActivity throw ActivityNotFoundException when the app is
        // missing. The catch block then opens the web profile instead.
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/example_radio")));
        }
    }

    /**
     * finish removes the home screen from the back stack, so leaving the radio screen does not
     * return here.
     */
    private void openRadioActivity() {
        Intent i = new Intent(this, XSingleRadioMainActivity.class);

        startActivity(i);
        finish();
    }


    private void openTwitter()        {
        // Catching Exception covers the case where no installed app handles the twitter scheme;
        // the web URL is used instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleradio"));
            startActivity(intent);
        }
        catch (Exception e)
        {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/#!/[exampleradio]")
            ));
        }
    }

    /**
     * Passes the title and address as the string extras KEY_HEADER and KEY_SHOW_URL.
     */
    public void openShowUrl(String title, String url) {
        Intent intent = new Intent(this, XRadioShowUrlActivity.class);
        intent.putExtra("KEY_HEADER", title);
        intent.putExtra("KEY_SHOW_URL", url);
        startActivity(intent);
    }

    /**
     * Shows the preloaded ad if it has finished loading, then starts a fresh one for the next tap.
     */
    public void showInterstitialAd() {

        // Every callback is empty, so ad events have no effect on this screen.
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad was displayed.
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed.
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback.
            }
        };


        // If the ad has not finished loading, nothing is shown and the caller still navigates
        // straight away.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }

        // Starts another load on the current object with the listener attached. The call that
        // follows then puts a new object in the field.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());

        // Swaps in a new ad object, which preloads for the next tap.
        loadInterstitialAd();
    }


    MainPageHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);



        // The helper is created and given this activity before the SDK initialisation and the view
        // wiring.
        helper = new MainPageHelper();
        helper.init(this);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        feedbackButton = findViewById(R.id.bt_feedback);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent feedIntent = new Intent(XMainpageActivity.this, XFeedBackActivity.class);
                startActivity(feedIntent);
            }
        });

        callButton = findViewById(R.id.call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+254700000001")));
            }
        });

        smsButton = findViewById(R.id.sms);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with an smsto URI opens a messaging app addressed to that number.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:12345")));
            }
        });

        facebookIcon = findViewById(R.id.iv_fb);
        twitterIcon = findViewById(R.id.iv_tw);
        instagramIcon = findViewById(R.id.iv_ins);
        whatsappIcon = findViewById(R.id.iv_wapp);

        liveTvIcon = findViewById(R.id.iv_live);
        liveRadioIcon = findViewById(R.id.iv_liveradio);

        // The ad request is made before the next screen starts, so both launch from the same tap.
        liveTvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                openShowUrl(getString(R.string.title_website), "https://www.dailymotion.com/embed/video/x000000?queue-enable=false&autoPlay=1&mute=0");
            }
        });

        liveRadioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAd();
                openRadioActivity();
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebook();
            }
        });


        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitter();
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });

        whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsapp();
            }
        });

        // Runs last in onCreate so the field is set and an ad is already loading before any live
        // icon can be tapped.
        loadInterstitialAd();


    }
}
