/*
 * Reloads the BrowserView's WebView when the user pulls to refresh; PageViewClient.onPageFinished
 * later clears the spinner that this pull turned on.
 */
package app.ui.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tips.futbol.super3odds.BrowserView;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    private final BrowserView activity;

    public RefreshListener(BrowserView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.webView.reload();
    }
}
