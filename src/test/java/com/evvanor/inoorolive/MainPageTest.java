/*
 * Robolectric tests for the main page, the feedback screen and the in-app web screen. Each test
 * clicks real views and reads back the intents they start through TestSupport's lastStarted, which
 * empties Robolectric's queue of started activities and returns the newest one, so each assertion
 * sees only what the click just before it started. The intents the main page's live button builds
 * carry the KEY_HEADER and KEY_SHOW_URL extras. The third test sets those same extras by hand to
 * check that the web screen reads them.
 */
package com.evvanor.inoorolive;

import static com.evvanor.inoorolive.TestSupport.lastStarted;
import static com.evvanor.inoorolive.TestSupport.lastStartedClass;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.radioactivate.airplay.inooroke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mainPageOpensItsScreensAndLinks() {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // in place before the first performClick.
        XMainpageActivity page = Robolectric.buildActivity(XMainpageActivity.class).setup().get();
        page.findViewById(R.id.bt_feedback).performClick();
        // The feedback button starts an explicit intent, so only the target class name is
        // compared.
        assertEquals(XFeedBackActivity.class.getName(), lastStartedClass());
        page.findViewById(R.id.call).performClick();
        // The call button hands a tel: URI to the dialer rather than placing the call.
        assertEquals("tel:+254700000001", lastStarted().getDataString());
        page.findViewById(R.id.sms).performClick();
        assertEquals("smsto:12345", lastStarted().getDataString());

        // Only a browser is installed: the social apps' links fall back to it.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent no
        // registered activity resolves, so a component with a view filter has to exist before the
        // link clicks.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents passed to startActivity always carry CATEGORY_DEFAULT, so a filter
        // without it would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        page.findViewById(R.id.iv_fb).performClick();
        // Each social button sends a plain http or https view intent, which is why the single
        // browser filter resolves all four of them.
        assertEquals("https://www.facebook.com/ExampleRadioPage/", lastStarted().getDataString());
        page.findViewById(R.id.iv_tw).performClick();
        assertEquals("https://twitter.com/#!/[exampleradio]", lastStarted().getDataString());
        page.findViewById(R.id.iv_ins).performClick();
        assertEquals("http://instagram.com/example_radio", lastStarted().getDataString());
        page.findViewById(R.id.iv_wapp).performClick();
        assertEquals("https://wa.me/254700000000", lastStarted().getDataString());

        // The live button opens the in-app web screen, not an outside app, with a header and a URL
        // as extras.
        page.findViewById(R.id.iv_live).performClick();
        Intent web = lastStarted();
        assertEquals(XRadioShowUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.getString(R.string.title_website), web.getStringExtra("KEY_HEADER"));
        // Only the URL's prefix is fixed, so the rest of the embed path is left unchecked.
        assertTrue(web.getStringExtra("KEY_SHOW_URL").startsWith("https://www.dailymotion.com/embed/video/"));
        page.findViewById(R.id.iv_liveradio).performClick();
        assertEquals(XSingleRadioMainActivity.class.getName(), lastStartedClass());
        // Opening the live radio screen also finishes the main page, so back from there does not
        // return to it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackSendHandsTheMailToAChooser() {
        // The three fields are filled before the click because the send handler reads them at
        // click time.
        XFeedBackActivity feedback = Robolectric.buildActivity(XFeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("0700");
        ((EditText) feedback.findViewById(R.id.et_msg)).setText("Hello");
        feedback.findViewById(R.id.send_mail).performClick();
        // The started intent is a chooser; the mail intent itself travels inside it as
        // EXTRA_INTENT.
        Intent mail = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@radio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.Email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the message followed by " (My Name is ", the name, ") My Phone Number is "
        // and the phone, with no separator after the phone.
        assertEquals("Hello (My Name is Ann) My Phone Number is 0700", mail.getStringExtra(Intent.EXTRA_TEXT));

        ((EditText) feedback.findViewById(R.id.et_name)).setText("");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("");
        feedback.findViewById(R.id.send_mail).performClick();
        mail = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Empty name and phone fields don't block sending; the body keeps its fixed wording with
        // blanks where the values go.
        assertEquals("Hello (My Name is ) My Phone Number is ", mail.getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = feedback.findViewById(R.id.toolbar_feed);
        // The toolbar's navigation button has no id here, so every ImageButton child of the
        // toolbar is clicked to reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The toolbar's back button finishes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void webScreenShowsTheTitleAndLoadsTheUrl() {
        // The extras use the same two keys the main page's live button puts on its intent.
        Intent intent = new Intent(app, XRadioShowUrlActivity.class)
                .putExtra("KEY_HEADER", "Live TV")
                .putExtra("KEY_SHOW_URL", "https://tv.example/live");
        XRadioShowUrlActivity web = Robolectric.buildActivity(XRadioShowUrlActivity.class, intent).setup().get();
        assertEquals("Live TV", web.getSupportActionBar().getTitle());
        // ShadowWebView records the last URL given to loadUrl, so the test can check it without
        // any page actually loading.
        assertEquals("https://tv.example/live", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
