/*
 * Shows one fixed website inside a full-screen WebView with JavaScript turned on. The
 * WebViewClient keeps link navigation inside the view. It shows a shared progress dialog when a
 * page starts loading and hides it when the page finishes or fails. The Back key steps through the
 * WebView's history first and only leaves the screen when there is nothing to go back to.
 * onDestroy dismisses the dialog together with the activity.
 */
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

public class DesktopIt extends AppCompatActivity {

    private WebView wvDesktopIt;
    private WebSettings webSettings;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_it);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        wvDesktopIt = findViewById(R.id.wv_desktop_it);
        webSettings = wvDesktopIt.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // One dialog is created here and reused for every page load, so each callback below shows
        // or hides the same instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.wait_for_response));

        wvDesktopIt.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isShowing check stops a second show call when onPageStarted fires several
                // times, as it does with redirects.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // if page loaded successfully then dismiss dialog...
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        wvDesktopIt.loadUrl("https://www.appmaker.example/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvDesktopIt.canGoBack()) {
            // Returning true consumes the key, so the activity is not closed while history
            // remains.
            wvDesktopIt.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A page still loading leaves the dialog up; it goes with the screen.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
