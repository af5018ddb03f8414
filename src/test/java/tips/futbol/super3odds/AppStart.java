// The app's start in Robolectric, its host: MainActivity against the data page stand-in, taps from -Dtaps (README)
package tips.futbol.super3odds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Path;
import java.time.Duration;

import matchpicks.DataPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A single test that drives the app through a tap script and prints what each step leaves on
 * screen; it asserts nothing and is run for its output.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    /**
     * main stays the launched MainActivity; screen is where taps go, switched to a BrowserView
     * when one is started and back to main when that one finishes.
     */
    private Activity main, screen;

    @Test
    public void start() throws Exception
    {
        // The data file comes from the data system property, else the sample file, and DataPage
        // serves it on a free local port.
        DataPage dataPage = new DataPage(Path.of(System.getProperty("data", "stubs/matchpicks/sample.txt")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Set before setup() runs the lifecycle, so whatever the activity does with dataUrl from
        // onCreate on already uses the local server.
        controller.get().dataUrl = dataPage.url();
        main = screen = controller.setup().get();
        // The script always begins with the word start. For example, -Dtaps="closeIMG back" gives
        // the steps start, closeIMG and back.
        for (String tap : ("start " + System.getProperty("taps", "")).trim().split("\\s+"))
        {
            // Tap words are resource id names in the app's package, such as closeIMG or vip_menu;
            // a word naming no id gives 0.
            int id = screen.getResources().getIdentifier(tap, "id", screen.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // An open dialog takes taps first, since its views are not in the activity's
            // hierarchy.
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : screen.findViewById(id);
            // back is tested before the id, so it always means the back key.
            if (tap.equals("back"))
            {
                screen.onBackPressed();
            }
            else if (id != 0 && view != null)
            {
                // An id with no view on either screen is tried as an options menu item. A word
                // resolving to 0 that is not back clicks nothing; its step only lets time pass and
                // prints.
                view.performClick();
            }
            else if (id != 0)
            {
                shadowOf(screen).clickMenuItem(id);
            }
            // the network answers in real time, the app's own delays pass in the host's time
            Thread.sleep(300);
            // Only wait advances the looper by two seconds; every other step runs just the tasks
            // already due.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(tap.equals("wait") ? 2 : 0));
            show(tap);
        }
        dataPage.stop();
    }

    private void show(String tap)
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean open = dialog != null && dialog.isShowing();
        // Prints the open dialog's window if there is one, else the screen's window, so a dialog
        // hides the screen behind it.
        System.out.println("== " + tap + ": " + texts((open ? dialog.getWindow() : screen.getWindow()).getDecorView()));
        if (ShadowToast.shownToastCount() > 0)
        {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so each step reports only its own toast.
            ShadowToast.reset();
        }
        // getNextStartedActivity consumes the intent, so each started activity is reported once.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        if (intent != null)
        {
            System.out.println("intent: " + describe(intent));
            // Only explicit intents are followed, and every one is treated as a BrowserView.
            // ACTION_VIEW links going outside are only printed.
            if (intent.getComponent() != null)
            {
                screen = Robolectric.buildActivity(BrowserView.class, intent).setup().get();
                System.out.println("page: " + shadowOf(((BrowserView) screen).webView).getLastLoadedUrl());
            }
        }
        else if (screen.isFinishing())
        {
            // Checked only when the step started nothing. A finishing main screen means the app
            // closed; a finishing BrowserView hands taps back to main.
            System.out.println(screen == main ? "the app has closed" : "back to the main screen");
            screen = main;
        }
    }

    /**
     * Depth-first walk that brackets each TextView's text in child order. Buttons extend TextView,
     * so their labels appear too; a title above a button gives " [Title] [OK]".
     */
    private static String texts(View view)
    {
        String text = view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /**
     * Prints action, data and component, then one indented line per extra. It recurses into Intent
     * extras, so the share intent a chooser wraps is printed as well. Without extras, the empty
     * Bundle leaves just the first line.
     */
    private static String describe(Intent intent)
    {
        String text = intent.getAction() + " " + intent.getData() + " " + intent.getComponent();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        for (String key : extras.keySet())
        {
            Object value = extras.get(key);
            text += "\n    " + key + " = " + (value instanceof Intent ? describe((Intent) value) : value);
        }
        return text;
    }
}
