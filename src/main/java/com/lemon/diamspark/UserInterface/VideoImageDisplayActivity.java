/*
 * Loads the address from the launching intent's url extra into a WebView with zoom and JavaScript
 * on and caching off, and lets a logged-in user share a link derived from the ShareURL extra.
 * onCreate does this setup only when the network is up; otherwise it shows the network error and
 * leaves the WebView unconfigured. While pages load, a non-cancelable progress dialog is shown and
 * dismissed by the WebViewClient callbacks. Links open in the same view, and a main-frame failure
 * swaps the WebView for an error text. The clearHistoryPending flag, set right after the first
 * load, lets onPageFinished empty the back history once that page has arrived.
 */
package com.lemon.diamspark.UserInterface;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;

public class VideoImageDisplayActivity extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    ProgressDialog progressDialog;
    TextView errorView;
    private CustomMessageView messageView;
    /**
     * Set once in onCreate after the first loadUrl and cleared by the first onPageFinished. It is
     * needed because loading is asynchronous, so the clearHistory call made right after loadUrl
     * runs before the page enters the history.
     */
    boolean clearHistoryPending = false;
    String shareUrl = "";
    String url = "";
    /**
     * Text sent by the share action; it stays empty when onCreate found no network.
     */
    String shareText = "";
    @BindView(R.id.backLin7)
    LinearLayout backLin7;

    /**
     * The toolbar's up arrow closes this activity; any other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        // Sharing is gated twice: a logged-out user gets a message instead, and with no network
        // the share chooser is not opened at all.
        if (view.getId() == R.id.backLin7) {
            if (UserDataPreferences.isLoggedIn(this)) {
                if (!AppConstant.isNetworkAvailable(this)) {
                    AppConstant.showNetworkError(this);
                    return;
                }
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser offers every app that accepts plain text; the empty string gives it
                // no title.
                startActivity(Intent.createChooser(sendIntent, ""));
            } else {

                messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_image_display_activity);
        messageView = new CustomMessageView(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar installed on the line above, so these calls
        // depend on that order.
        getSupportActionBar().setTitle(AppConstant.formatTitle(getIntent().getStringExtra("title"), this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (AppConstant.isNetworkAvailable(this)) {
            url = getIntent().getStringExtra("url");
            Log.e("URL", this.url);
            shareUrl = getIntent().getStringExtra("ShareURL");
            // The share text is the ShareURL extra with every occurrence of &hdr=1 removed; for
            // example a link ending in ?id=7&hdr=1 becomes ?id=7. The extra must be present,
            // because replace is called on it directly.
            shareText = shareUrl.replace("&hdr=1", "");
            Log.e("ShareURL", shareText);
            this.webView = (WebView) findViewById(R.id.webView);
            this.errorView = (TextView) findViewById(R.id.tvError);
            AppConstant.setErrorView(this, errorView);
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMax(100);
            // Not cancelable, so back or an outside touch cannot close it; only onPageFinished
            // dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Please Wait");
            this.progressDialog.setTitle("Image & Video Loading");
            this.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            this.webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    VideoImageDisplayActivity.this.progressDialog.show();
                }
            });
            this.progressDialog.show();
            // Hardware layers are used from API 19 on, and software rendering on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setDisplayZoomControls(false);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().getJavaScriptCanOpenWindowsAutomatically();
            // Overview mode with a wide viewport opens the page zoomed out to the screen width;
            // built-in pinch zoom stays active while the on-screen zoom buttons are hidden.
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // This replaces the client installed above. From here on the dialog is driven only by
            // onPageStarted and onPageFinished, not by progress updates.
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setWebViewClient(new WebViewClient() {

                // Runs for every finished page: the history is cleared only after the first one,
                // and the dialog is dismissed only if it is showing.
                public void onPageFinished(WebView view, String url) {
                    if (clearHistoryPending) {
                        clearHistoryPending = false;
                        webView.clearHistory();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    super.onPageFinished(view, url);
                }

                // Shows the dialog again for each later navigation inside the view.
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    super.onPageStarted(view, url, favicon);
                }

                // An error on the page itself, not on one of its resources, swaps the WebView for
                // the error text.
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame()) {
                        errorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, request, error);
                }

                // Returning true tells the WebView that the app handled the navigation itself.
                // With network, the URL is loaded in this same view and the page is made visible
                // again; without it, the error text replaces the page and nothing loads.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (AppConstant.isNetworkAvailable(VideoImageDisplayActivity.this)) {
                        view.loadUrl(url);
                        errorView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            // clearHistory right after loadUrl acts before the new page is committed, so the flag
            // makes onPageFinished repeat it once the first page has loaded.
            this.webView.loadUrl(this.url);
            this.webView.clearHistory();
            this.clearHistoryPending = true;
        } else {
            AppConstant.showNetworkError(this);
        }
        // Wired outside the network check so the share button responds on both branches; onClick
        // checks the network itself.
        backLin7 = (LinearLayout) findViewById(R.id.backLin7);
        backLin7.setOnClickListener(this);
    }
}
