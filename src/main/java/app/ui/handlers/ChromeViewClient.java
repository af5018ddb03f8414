/*
 * Mirrors a WebView's load progress onto the BrowserView's progress bar and keeps the progress
 * layout visible while progress is below 100, hiding it at exactly 100.
 */
package app.ui.handlers;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import tips.futbol.super3odds.BrowserView;

public class ChromeViewClient extends WebChromeClient
{
    private final BrowserView activity;

    public ChromeViewClient(BrowserView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        activity.progressBar.setProgress(newProgress);
        activity.progressLayout.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
