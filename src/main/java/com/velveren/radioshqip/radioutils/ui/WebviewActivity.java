package com.velveren.radioshqip.radioutils.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.velveren.radioshqip.R;
import com.velveren.radioshqip.radioutils.BaseActivity;

/** Shows the page at extra "url" under a toolbar titled by the string resource in extra "titulli". */
public class WebviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initializeToolbar();
        getSupportActionBar().setTitle(getIntent().getIntExtra("titulli", R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView web = (WebView) findViewById(R.id.web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
