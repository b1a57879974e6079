/*
 * A titled page that loads a URL into the WebView from its layout, with a back button that closes
 * it. invoke starts it with the url and title as extras.
 */
package com.peltedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.BaseActivity;
import com.vstar.stroke.R;

public class WebInnerActivity extends BaseActivity {

    public static void invoke(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebInnerActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_activity_web);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
