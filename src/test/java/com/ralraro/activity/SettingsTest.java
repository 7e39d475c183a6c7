/*
 * Robolectric tests of the settings screen's links to web pages. clickThrough taps an entry,
 * catches the Intent the settings activity starts, checks that it targets BaseWebActivity and
 * builds that activity from it. assertPage then checks the title, the URL the WebView loaded and
 * whether the close button shows. A page opened through Router with title and url query parameters
 * keeps its close button, and that button finishes the activity.
 */
package com.ralraro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelia.frame.BaseWebActivity;
import com.mibelia.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import unnamed.Router;
import unnamed.ServiceUrls;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BaseWebActivity clickThrough(int entry) {
        EngSettingActivity settings = Robolectric.buildActivity(EngSettingActivity.class).setup().get();
        settings.findViewById(entry).performClick();
        // Robolectric doesn't launch started activities itself, so the Intent is taken from the
        // shadow application and built by hand below.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BaseWebActivity.class, started).setup().get();
    }

    private static void assertPage(BaseWebActivity web, String title, String url, int closeVisibility) {
        assertEquals(title, ((TextView) web.findViewById(R.id.base_web_title)).getText().toString());
        // ShadowWebView records the last URL it was asked to load, even though no page is actually
        // fetched.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.base_webview)).getLastLoadedUrl());
        assertEquals(closeVisibility, web.findViewById(R.id.base_web_close).getVisibility());
    }

    @Test
    public void serviceEntryOpensTheServiceTerms() {
        // The service terms come from a bundled asset, and their page hides the close button.
        assertPage(clickThrough(com.midavel.english.R.id.eng_service), "用户服务协议", "file:///android_asset/service.html", View.GONE);
    }

    @Test
    public void privacyEntryOpensThePrivacyStatementWithoutClose() {
        assertPage(clickThrough(com.midavel.english.R.id.eng_private), "用户隐私声明", ServiceUrls.getPrivacyUrl(), View.GONE);
    }

    @Test
    public void webPageKeepsItsCloseButtonUnlessHidden() {
        String url = "https://example.invalid/a?b=1&c=2";
        // Both values are URL-encoded, so the "&" and "=" inside the inner URL don't split the
        // outer query, and the space in the title becomes "+". The one-argument URLEncoder.encode
        // uses the platform's default charset.
        Router.navigationURL("/base/webkit?title=" + URLEncoder.encode("帮助 页") + "&url=" + URLEncoder.encode(url));
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertPage(web, "帮助 页", url, View.VISIBLE);
        web.findViewById(R.id.base_web_close).performClick();
        // Close finishes the web activity.
        assertTrue(web.isFinishing());
    }
}
