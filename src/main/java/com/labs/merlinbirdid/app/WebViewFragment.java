/*
 * Hosts one WebView for the deprecated web-content screen. newInstance stores the URL and the
 * JavaScript flag as fragment arguments. onCreateView inflates the layout, and onActivityCreated
 * installs a client and loads the URL. JavaScript follows the flag, and it is switched on when
 * navigation reaches the help page address.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

@Deprecated
public class WebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    private static final String URL_KEY = "url_key";
    private String faq_url;

    /**
     * Null until onCreateView runs; reloadPage and the client depend on it being set.
     */
    WebView mWebView;

    /**
     * url is the URL to load. jsEnabled is stored under the activity's extra key.
     */
    public static WebViewFragment newInstance(String url, boolean jsEnabled) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        // Stores the flag under the activity's extra key, and onActivityCreated reads it back
        // under the same key.
        args.putBoolean(WebContentActivity.EXTRA_JS_ENABLED, jsEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_webview, container,
                false);

        // Set up reference to the WebView.
        mWebView = (WebView) view.findViewById(R.id.webview_generic);
        // Set here so the WebViewClient can compare navigation targets against it.
        faq_url = "http://merlin.allaboutbirds.org/help-and-faqs/";

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments or no URL, nothing is loaded and the WebView stays blank.
        if (getArguments() != null) {
            if (getArguments().getString(URL_KEY) != null) {
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        // TextUtils.equals is a null-safe exact match, so a URL that differs even
                        // by one character leaves JavaScript as it was.
                        if (TextUtils.equals(faq_url, url)) {
                            mWebView.getSettings().setJavaScriptEnabled(true);
                        }
                        // Returning false lets the WebView load the URL itself rather than passing
                        // it to another app.
                        return false;
                    }

                });
                mWebView.loadUrl(getArguments().getString(URL_KEY));
                mWebView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(WebContentActivity.EXTRA_JS_ENABLED, false));
            }
        }

    }

    /**
     * Valid only after onCreateView has set mWebView.
     */
    public void reloadPage() {
        mWebView.reload();
    }

}
