package bmp.gov.bd.hellobmp.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import bmp.gov.bd.hellobmp.R;

/**
 * Shows the site inside the app. Back steps through the page history before it leaves the
 * activity.
 */
public class WebSite extends AppCompatActivity {

    private WebView wvRmpWebsite;
    private ProgressDialog progressDialog;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site);

        //change statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar colour is only drawn when the window draws the system bar backgrounds
            // itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        //web view and its setting
        wvRmpWebsite = findViewById(R.id.wv_rmp_website);
        webSettings = wvRmpWebsite.getSettings();
        // WebView has JavaScript off by default, so page scripts run only with this on.
        webSettings.setJavaScriptEnabled(true);

        //Progressbar
        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait_for_response));

        //applying webview client for enabling internal linking
        wvRmpWebsite.setWebViewClient(new WebViewClient() {
            // Loading the URL in this same view and returning true keeps followed links inside the
            // app instead of handing them to a browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            //starting progress bar while loading site
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This fires for every navigation and redirect, so the check avoids showing the
                // dialog twice.
                if (!progressDialog.isShowing()){
                    progressDialog.show();
                }
            }

            //finishing progress bar after receiving response
            public void onPageFinished(WebView view, String url) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            // A failed load also dismisses the dialog, so it is not left blocking the screen.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

        //Loading website
        wvRmpWebsite.loadUrl(pageUrl());
    }

    /**
     * The page that this screen shows; the other web screens give their own.
     */
    protected String pageUrl() {
        return "https://bmp.police.gov.bd";
    }

    //going back in history if back button is pressed
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // When there is no history left, the default handling runs and the activity closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvRmpWebsite.canGoBack()) {
            wvRmpWebsite.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog up; it goes with the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
