/*
 * Shows one web page inside the app, taken from the "url_key" extra of the launching Intent, in a
 * WebView with JavaScript, DOM storage, caching and multiple windows turned on. onCreate finds the
 * layout's views and sets up the WebView. It hands this activity to the scroll, page, chrome,
 * download and refresh handlers, then sends the start address through openUrl. openUrl keeps only
 * own-section addresses in the WebView and passes every other address to an external app. Back
 * steps through the page history before leaving, while the floating button leaves at once.
 */
package tips.futbol.super3odds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Locale;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.handlers.ChromeViewClient;
import app.ui.handlers.DownloadHandler;
import app.ui.handlers.PageViewClient;
import app.ui.handlers.RefreshListener;
import app.ui.handlers.ScrollChangeListener;

public class BrowserView extends AppCompatActivity implements View.OnClickListener
{
    /**
     * These public view fields stay null until onCreate has run.
     */
    public FloatingActionButton homeButton;
    public String targetUrl;
    public SwipeRefreshLayout refreshLayout;
    public WebView webView;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;

    @Override
    public void onBackPressed()
    {
        // Back walks the WebView's own history first, and only an empty history lets the default
        // handling close the screen.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Calling the superclass directly skips the history check in onBackPressed, so the
        // floating button always leaves the browser screen.
        super.onBackPressed();
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_view);
        Bundle extras = getIntent().getExtras();
        // MainActivity.openUrl sets this extra only for addresses that already passed its
        // isOwnSectionUrl check.
        targetUrl = extras.getString("url_key");
        refreshLayout = findViewById(R.id.main_frame1);
        progressBar = findViewById(R.id.progress_bar);
        progressLayout = findViewById(R.id.pbar_layout);
        webView = findViewById(R.id.wv);
        homeButton = findViewById(R.id.floatHome);
        homeButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);
        // Every handler is registered before openUrl runs, so the first page load already reports
        // to the page and chrome clients.
        webView.getViewTreeObserver().addOnScrollChangedListener(
                new ScrollChangeListener(BrowserView.this));
        webView.setWebViewClient(new PageViewClient(BrowserView.this));
        webView.setWebChromeClient(new ChromeViewClient(BrowserView.this));
        webView.setDownloadListener(new DownloadHandler(BrowserView.this));
        refreshLayout.setOnRefreshListener(new RefreshListener(BrowserView.this));
        openUrl(targetUrl);
    }

    @Override
    public void onPause()
    {
        // Forwarding pause and resume lets the WebView stop extra processing while the activity is
        // in the background.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        webView.onResume();
        super.onResume();
    }

    // Pages of the app's own section load in the WebView, anything else opens in an external app
    public final void openUrl(String url)
    {
        if (isOwnSectionUrl(url))
        {
            webView.loadUrl(url);
        }
        else
        {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(in);
        }
    }

    /**
     * This copy keeps the same rule as MainActivity.isOwnSectionUrl. If the two differ, an address
     * MainActivity sends here could be pushed back out on load.
     */
    private static boolean isOwnSectionUrl(String url)
    {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        // An address without a scheme, host or path, such as a mailto: link, never counts as
        // in-app.
        if (scheme == null || host == null || path == null)
        {
            return false;
        }
        if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http"))
        {
            return false;
        }
        // Lower-casing with Locale.ROOT makes "MatchPicks.Example" match the same as
        // "matchpicks.example", whatever the device language.
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals("matchpicks.example") && !host.endsWith(".matchpicks.example"))
        {
            return false;
        }
        // This is a prefix test, so "/super-3-odds-privacy-policy/" passes too.
        return path.startsWith("/super-3-odds");
    }
}
