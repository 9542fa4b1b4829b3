package com.labs.merlinbirdid.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page (R.string.url_privacy_policy) for the sign-up screen's
 * "Privacy policy" link.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(R.string.privacy_policy);
        webView.loadUrl(getString(R.string.url_privacy_policy));
    }
}
