package net.fenvaro.android.xmlparser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.photos.gallery.common.lib.ui.detail.DetailClickHandler;

import photo.gallery.editor.R;

/**
 * The privacy policy page: shows the page named by the "privacy_url" extra; a failed load shows
 * the error view, and tapping it loads the page again.
 */
public class PrivacyActivity extends AppCompatActivity {
    public static final int PRIVACY_FLAG = 0;

    public WebView webView;
    public View loadingView;
    public View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView = findViewById(R.id.privacy_web_view);
        loadingView = findViewById(R.id.privacy_loading);
        errorView = findViewById(R.id.privacy_error);
        String url = getIntent().getStringExtra("privacy_url");
        findViewById(R.id.privacy_back).setOnClickListener(v -> finish());
        if (url == null) {
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        errorView.setOnClickListener(new DetailClickHandler(this, 5, url));
        webView.loadUrl(url);
    }
}
