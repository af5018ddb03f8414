/*
 * Robolectric tests of how BrowserView wires its handlers. Each test opens the activity on a fixed
 * page through the url_key extra. It then calls the clients and listeners registered on the
 * WebView directly, through its shadow, instead of loading real pages. The tests cover progress
 * display, which links load inside, pull-to-refresh against scroll position and page completion,
 * downloads, and how back and home close the screen.
 */
package tips.futbol.super3odds;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrowserViewTest
{
    private static final String PAGE = "https://matchpicks.example/super-3-odds/";
    private BrowserView browser;
    private ShadowWebView web;

    @Before
    public void open()
    {
        // url_key is where BrowserView takes its page from. setup() runs create through resume, so
        // the page is already requested when a test begins.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserView.class).putExtra("url_key", PAGE);
        browser = Robolectric.buildActivity(BrowserView.class, intent).setup().get();
        web = shadowOf(browser.webView);
    }

    private void assertOpenedOutside(String url)
    {
        // Consumes the next started intent; if nothing was started, the null fails with an
        // exception rather than an assertion.
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private void scrollTo(int y)
    {
        browser.webView.scrollTo(0, y);
        // Moving the view does not run the observer's listeners. The test calls
        // dispatchOnScrollChanged itself, through reflection because it is not public, so that
        // ScrollChangeListener runs.
        ReflectionHelpers.callInstanceMethod(browser.webView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void opensPageAndShowsProgressWhileLoading()
    {
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
        // At 40 the layout shows; only exactly 100 hides it.
        web.getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertEquals(40, browser.progressBar.getProgress());
        assertEquals(View.VISIBLE, browser.progressLayout.getVisibility());
        web.getWebChromeClient().onProgressChanged(browser.webView, 100);
        assertEquals(View.GONE, browser.progressLayout.getVisibility());
    }

    @Test
    public void linksLoadInsideOnlyForOwnSection()
    {
        // A fragment of the page stays in its section and loads in the WebView, while another host
        // leaves as ACTION_VIEW. Both return true.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, PAGE + "#about"));
        assertEquals(PAGE + "#about", web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "https://other.example/"));
        assertOpenedOutside("https://other.example/");
    }

    @Test
    public void pullReloadsOnlyAtTopAndStopsWhenPageFinishes()
    {
        scrollTo(300);
        assertFalse(browser.refreshLayout.isEnabled());
        scrollTo(0);
        assertTrue(browser.refreshLayout.isEnabled());
        // The spinner is set by hand because calling the listener directly, read from the private
        // mListener field, does not start it as a real pull would.
        browser.refreshLayout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(browser.refreshLayout, "mListener").onRefresh();
        assertEquals(1, web.getReloadInvocations());
        web.getWebViewClient().onPageFinished(browser.webView, PAGE);
        assertFalse(browser.refreshLayout.isRefreshing());
    }

    @Test
    public void downloadIsHandedToSystem()
    {
        // Only the URL matters; the other arguments are arbitrary.
        web.getDownloadListener().onDownloadStart(PAGE + "slip.pdf", "agent", "", "application/pdf", 10);
        assertOpenedOutside(PAGE + "slip.pdf");
    }

    @Test
    public void backGoesBackInPageThenClosesAsHomeDoes()
    {
        // With history, back steps back in the page and keeps the activity. The second activity,
        // rebuilt from the same intent, has a WebView with no history, so back finishes it just as
        // the home button did.
        web.setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.homeButton.performClick();
        assertTrue(browser.isFinishing());
        BrowserView second = Robolectric.buildActivity(BrowserView.class, browser.getIntent()).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
