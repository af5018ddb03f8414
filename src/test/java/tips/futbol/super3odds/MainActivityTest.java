package tips.futbol.super3odds;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import matchpicks.DataPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Fields are split on |, and the seventh field (index 6), 2.75 here, becomes the lucky odds;
     * the other fields are filler.
     */
    private static final String RECORD = "a|b|c|d|e|f|2.75|g";
    private Path data;
    private DataPage dataPage;
    private MainActivity activity;

    private void start(String record) throws Exception
    {
        // Later writes in the same test replace this file's content, and DataPage rereads it on
        // every POST, so each fetch sees the newest record.
        data = Files.writeString(Files.createTempFile("odds", ".txt"), record);
        dataPage = new DataPage(data);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().dataUrl = dataPage.url();
        activity = controller.setup().get();
        settle();
    }

    /**
     * Polls up to 10 times, 100 ms apart, idling the main looper after each sleep so a posted
     * result can land. It returns as soon as luckyOdds is non-empty, so data that never yields
     * odds costs the full second.
     */
    private void settle() throws InterruptedException
    {
        for (int i = 0; i < 10 && activity.luckyOdds.isEmpty(); i++)
        {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * settle gives any fetch started by the tap time to answer. The 2 s of looper time then let
     * delayed work posted by the tap run before the assertions.
     */
    private void tapLogoAndWait() throws InterruptedException
    {
        activity.logoImage.performClick();
        settle();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A BrowserView intent carries the URL only in url_key, with no action or data. An outside
     * intent is ACTION_VIEW with the URL as data and no url_key.
     */
    private void assertOpened(String url, boolean inBrowserView)
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(inBrowserView ? null : Intent.ACTION_VIEW, intent.getAction());
        assertEquals(inBrowserView ? null : url, intent.getDataString());
        assertEquals(inBrowserView ? url : null, intent.getStringExtra("url_key"));
    }

    @After
    public void stop()
    {
        // Frees the server's port after every test, failed ones included.
        dataPage.stop();
    }

    @Test
    public void startKeepsLuckyOddsFromDataPage() throws Exception
    {
        // The sample file's lucky field is expected to be 4.85. The action bar and the started
        // logo animation show that setup completed.
        start(Files.readString(Path.of("stubs/matchpicks/sample.txt")));
        assertEquals("4.85", activity.luckyOdds);
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.logoAnimation.hasStarted());
    }

    @Test
    public void logoTapShowsLuckyOddsDialog() throws Exception
    {
        start(RECORD);
        tapLogoAndWait();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.75", ((TextView) dialog.findViewById(R.id.tvOddsNumber)).getText().toString());
        // positiveBTN only has to click without failing; the final assertion checks closeIMG's
        // dismissal.
        dialog.findViewById(R.id.positiveBTN).performClick();
        dialog.findViewById(R.id.closeIMG).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noLuckyOddsWhenFieldHoldsZerosOrIsEmpty() throws Exception
    {
        // Three records in turn must leave no lucky odds: a seventh field of 1.000, a record whose
        // seventh field is missing (split drops the trailing empty), and the bare text Error.
        // getLatestDialog stays null only if no dialog was built during the whole test.
        start("a|b|c|d|e|f|1.000|g");
        Files.writeString(data, "a|b|c|d|e|f|");
        tapLogoAndWait();
        Files.writeString(data, "Error");
        tapLogoAndWait();
        assertEquals("", activity.luckyOdds);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Lucky sure odds not available, Try again later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersChooserWithStoreLink() throws Exception
    {
        start(RECORD);
        activity.shareButton.performClick();
        // The chooser wraps the real share intent in EXTRA_INTENT, and that inner intent's text
        // must end with the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.playStoreUrl));
    }

    @Test
    public void vipButtonAndMenuOpenSiteOutside() throws Exception
    {
        start(RECORD);
        // The bare site URL has no section path, so both the button and the menu entry send it
        // outside as ACTION_VIEW.
        activity.vipButton.performClick();
        assertOpened("https://matchpicks.example", false);
        shadowOf(activity).clickMenuItem(R.id.vip_menu);
        assertOpened("https://matchpicks.example", false);
    }

    @Test
    public void ownSectionPagesOpenInBrowserView() throws Exception
    {
        start(RECORD);
        activity.feedbackButton.performClick();
        activity.betCard.performClick();
        // Two view clicks and four menu items each start one BrowserView intent, and the loop
        // below pops them in start order.
        for (int id : new int[] {R.id.about_menu, R.id.privacy_menu, R.id.history_menu, R.id.weekend_menu})
        {
            shadowOf(activity).clickMenuItem(id);
        }
        for (int i = 0; i < 6; i++)
        {
            assertEquals(BrowserView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void blogAndOtherPagesOpenOutsideByOwnSectionRule() throws Exception
    {
        start(RECORD);
        activity.blogCard.performClick();
        assertOpened("https://matchpicks.example/football-betting-blog-playground-for-winners", false);
        // Each of these URLs fails one part of the own-section rule: a non-http scheme, a mailto
        // link, a host that merely ends in the site's name, and a section path that does not come
        // first.
        for (String url : new String[] {"ftp://matchpicks.example/super-3-odds/", "mailto:me@matchpicks.example",
                "https://evilmatchpicks.example/super-3-odds/", "https://matchpicks.example/blog/super-3-odds"})
        {
            activity.openUrl(url);
            assertOpened(url, false);
        }
        // The scheme and host compare case-insensitively, subdomains count, and the trailing slash
        // is optional.
        for (String url : new String[] {"HTTP://matchpicks.example/super-3-odds", "https://a.MatchPicks.example/super-3-odds/"})
        {
            activity.openUrl(url);
            assertOpened(url, true);
        }
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws Exception
    {
        start(RECORD);
        activity.onBackPressed();
        assertEquals("Touch again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the window has lapsed, so the next back only toasts again; a third back
        // right after it finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
