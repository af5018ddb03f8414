/*
 * Hands every WebView download to the system by opening its URL with an ACTION_VIEW intent from
 * the BrowserView. The user agent, content disposition, MIME type and length are all ignored.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import tips.futbol.super3odds.BrowserView;

public class DownloadHandler implements DownloadListener
{
    private final BrowserView activity;

    public DownloadHandler(BrowserView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
