/*
 * Hosts the app's web page in a WebView. On create it zeroes the launcher badge, turns on
 * JavaScript with a CustomJavaScript object exposed to pages as "Android", and loads the launch
 * intent's "url" extra or else the main page. A back-key press goes to the double-back handler
 * first and reaches the default handling only when that handler declines it.
 */
package pridalix.com.idacoach;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView main screen. It loads the "url" extra, or else the main page, and clears the badge.
 */
public class MainActivity extends BaseActivity {

    WebView mWebView;
    DoubleBackButtonHandler backButtonHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new BadgeCount(getApplicationContext()).resetBadgeCount();

        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new CustomJavaScript(this), "Android");

        backButtonHandler = new DoubleBackButtonHandler(this, Constant.MAIN_URL_PAGE_NAME, this);

        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url != null ? url : Constant.MAIN_URL_PAGE_NAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return backButtonHandler.onBackKeyDown(mWebView, keyCode) || super.onKeyDown(keyCode, event);
    }
}
