/*
 * Sends every link the WebView would follow through BrowserView.openUrl and returns true, so the
 * WebView never navigates by itself. When any page finishes loading, it also stops the
 * pull-to-refresh spinner.
 */
package app.ui.handlers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import tips.futbol.super3odds.BrowserView;

public class PageViewClient extends WebViewClient
{
    private final BrowserView activity;

    public PageViewClient(BrowserView activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        activity.openUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        activity.refreshLayout.setRefreshing(false);
    }
}
