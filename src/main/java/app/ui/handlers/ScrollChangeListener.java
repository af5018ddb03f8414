/*
 * Runs on every scroll change in the view tree and enables pull-to-refresh only while the WebView
 * sits at scroll 0, so a drag started mid-page scrolls instead of reloading.
 */
package app.ui.handlers;

import android.view.ViewTreeObserver;

import tips.futbol.super3odds.BrowserView;

public class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener
{
    private final BrowserView activity;

    public ScrollChangeListener(BrowserView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged()
    {
        activity.refreshLayout.setEnabled(activity.webView.getScrollY() == 0);
    }
}
