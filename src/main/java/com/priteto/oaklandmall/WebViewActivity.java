/*
 * Shows the web page named in the "link" extra inside a WebView with JavaScript on, using the
 * "name" extra as the action bar title.
 */
package com.priteto.oaklandmall;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends ActionBarActivity {
    private volatile WebChromeClient mWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Bundle extras =getIntent().getExtras();
        String link= extras.getString("link");
        String name= extras.getString("name");

        this.getSupportActionBar().setTitle(name);

        WebView myWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (link.contains("http"))
            myWebView.loadUrl(link);
        else
            myWebView.loadUrl("http://"+link);
        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to an outside browser.
        myWebView.setWebViewClient(new WebViewClient());
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.mWebChromeClient = client;
    }

}
