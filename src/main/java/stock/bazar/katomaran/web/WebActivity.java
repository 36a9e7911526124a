/*
 * The page is loaded once in onCreate from the url extra, with JavaScript enabled. A plain
 * WebViewClient is set, so followed links load inside this WebView instead of leaving the app.
 */
package stock.bazar.katomaran.web;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import stock.bazar.katomaran.R;

/**
 * Shows the page of extra "url" in a WebView, titled with extra "name"; Up closes it.
 */
public class WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the Up event as handled here, unlike the wallet and wish
            // screens, which fall through to super.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
