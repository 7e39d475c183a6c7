/*
 * Shows one web page inside the app, driven entirely by intent extras: the title text, whether the
 * close button shows, and the address to load. It is started by its route, for example through
 * Router, and everything is set up once in onCreate. The page's load progress feeds a bar that
 * hides itself when loading ends.
 */
package com.mibelia.frame;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Web page screen, routed at "/base/webkit": shows the "title" extra, loads "url", and hides the
 * close button when "hideClose" is "1".
 */
@Route(path = "/base/webkit")
public class BaseWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_webkit);
        ((TextView) findViewById(R.id.base_web_title)).setText(getIntent().getStringExtra("title"));
        View close = findViewById(R.id.base_web_close);
        // Only the exact string "1" hides the button; a missing extra or any other value leaves it
        // visible.
        close.setVisibility("1".equals(getIntent().getStringExtra("hideClose")) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar progressBar = findViewById(R.id.base_web_progress);
        WebView webView = findViewById(R.id.base_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress 40 shows the bar at 40; progress 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
