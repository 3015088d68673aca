package com.evvanor.inoorolive;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.radioactivate.airplay.inooroke.R;

/**
 * Shows the page of the intent's "KEY_SHOW_URL" under the title of its "KEY_HEADER".
 */
public class XRadioShowUrlActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_url);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow does what the back key does, closing this page.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        setTitle(getIntent().getStringExtra("KEY_HEADER"));

        WebView webView = findViewById(R.id.web_view);
        // The embedded player pages run scripts; links open in this view rather than a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded from the intent's URL each time the activity is created.
        webView.loadUrl(getIntent().getStringExtra("KEY_SHOW_URL"));
    }
}
