/*
 * Loads each link a WebView follows in that same WebView, and returns true so nothing else handles
 * it.
 */
package com.alrorio.amarlabtemp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyBrowser extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
