/*
 * Shows a full-screen WebView with JavaScript enabled, loading Configs.WebUrl.
 */
package com.peltedor;

import android.os.Bundle;
import android.webkit.WebView;

import com.BaseActivity;
import com.torvolio.ad.config.Configs;

public class MainActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in code rather than from a layout, and kept in the public field.
        setContentView(webView = new WebView(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Configs.WebUrl);
    }
}
