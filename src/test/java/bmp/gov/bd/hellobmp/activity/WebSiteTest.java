package bmp.gov.bd.hellobmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bmp.gov.bd.hellobmp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page screens, and DevelopedBy with the developer's site.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSiteTest {

    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void websiteFollowsLinksInPlaceShowsProgressAndGoesBack() {
        WebSite webSite = Robolectric.buildActivity(WebSite.class).setup().get();
        WebView webView = webSite.findViewById(R.id.wv_rmp_website);
        assertEquals("https://bmp.police.gov.bd", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://bmp.police.gov.bd/about"));
        assertEquals("https://bmp.police.gov.bd/about", shadowOf(webView).getLastLoadedUrl());

        client.onPageStarted(webView, "https://bmp.police.gov.bd/about", null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(webView, "https://bmp.police.gov.bd/about");
        assertFalse(progress.isShowing());
        client.onPageStarted(webView, "https://bmp.police.gov.bd/missing", null);
        assertTrue(progress.isShowing());
        client.onReceivedError(webView, -2, "not found", "https://bmp.police.gov.bd/missing");
        assertFalse(progress.isShowing());

        shadowOf(webView).pushEntryToHistory("https://bmp.police.gov.bd");
        shadowOf(webView).pushEntryToHistory("https://bmp.police.gov.bd/about");
        pressBack(webSite);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(webSite.isFinishing());
        pressBack(webSite);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(webSite.isFinishing());
    }

    @Test
    public void eachWebScreenLoadsItsOwnPage() {
        assertEquals("https://pcc.police.gov.bd", loadedUrl(Robolectric.buildActivity(PoliceClearance.class).setup().get(), R.id.wv_rmp_website));
        assertEquals("https://gd.police.gov.bd", loadedUrl(Robolectric.buildActivity(OnlineGd.class).setup().get(), R.id.wv_rmp_website));
        assertEquals("https://bmp.police.gov.bd/news", loadedUrl(Robolectric.buildActivity(NewsPortal.class).setup().get(), R.id.wv_rmp_website));
        assertEquals("https://corona.gov.bd", loadedUrl(Robolectric.buildActivity(CovidNinty.class).setup().get(), R.id.wv_rmp_website));
    }

    @Test
    public void developedByOpensTheDevelopersSite() {
        DevelopedBy developedBy = Robolectric.buildActivity(DevelopedBy.class).setup().get();

        developedBy.findViewById(R.id.btn_developed_by_website).performClick();

        Intent started = shadowOf(developedBy).getNextStartedActivity();
        assertEquals(DesktopIt.class.getName(), started.getComponent().getClassName());
        DesktopIt desktopIt = Robolectric.buildActivity(DesktopIt.class, started).setup().get();
        assertEquals("https://www.appmaker.example/", loadedUrl(desktopIt, R.id.wv_desktop_it));
    }
}
