/*
 * Opens the url extra of its intent in a WebView that fills the activity. When a page fails to
 * load, a dialog shows the error's description, and its OK button is handled by WebClickListener.
 */
package com.priravan.anzhipostersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an advert's link; a page that can't load is told in a dialog.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, followed links load in this WebView instead of going to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                new AlertDialog.Builder(WebActivity.this)
                        .setMessage(description)
                        .setPositiveButton("OK", new WebClickListener(WebActivity.this))
                        .show();
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
