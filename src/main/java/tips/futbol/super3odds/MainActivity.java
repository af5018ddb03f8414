/*
 * Runs the home screen. It starts the ad SDK and its splash, sends the toolbar menu, buttons,
 * cards and logo to the click handlers, and fetches a pipe-separated reply from dataUrl at launch
 * and on each logo tap. fetchPage posts through a Volley queue it creates once and keeps the
 * seventh field in luckyOdds when that field is usable. A logo tap waits two seconds and then
 * reads luckyOdds, so it shows whatever the latest successful fetch left there, or a toast if
 * nothing came. Links go through openUrl: own-section pages open in BrowserView and the rest in an
 * external app.
 */
package tips.futbol.super3odds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.startapp.sdk.ads.splash.SplashConfig;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Locale;

import app.ui.handlers.CloseClickListener;
import app.ui.handlers.OddsClickListener;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    public static final int DEFAULT_CODE = 0;
    public ImageView closeImage;
    public TextView luckyText;
    public Toolbar toolbar;
    public Button positiveButton = null;
    public String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public ImageButton feedbackButton, vipButton, shareButton;
    public String dataUrl = "https://matchpicks.example/exodus_of_fury_000_zzz_sss.php";
    public Dialog luckyDialog;
    public ImageView logoImage;
    /**
     * Set by the first back press and cleared two seconds later. While it is true, the next back
     * press exits.
     */
    public boolean exitPending = false;
    public String appId = "YOUR_STARTAPP_APP_ID";
    public CardView betCard, blogCard;
    /**
     * Starts empty, so a logo tap shows the "not available" toast until a fetch succeeds. Only
     * fetchPage assigns it, and only with a valid value, so a later failed fetch never clears it.
     */
    public String luckyOdds = "";
    public Animation logoAnimation;
    /**
     * Built on the first fetchPage call and reused by every later one.
     */
    public RequestQueue requestQueue;

    @Override
    public void onBackPressed()
    {
        if (exitPending)
        {
            super.onBackPressed();
        }
        else
        {
            exitPending = true;
            Toast.makeText(MainActivity.this, "Touch again to exit", Toast.LENGTH_SHORT).show();
            // The default Handler posts to this thread's looper. A press at 0 s shows the toast, a
            // press at 1.5 s exits, and a press at 2.5 s would only show the toast again.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.logoRotate:
                // The fetch is asynchronous, and the two-second delay below gives it time to
                // answer. A slower reply leaves the previous value or the toast.
                fetchPage(dataUrl);
                logoAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.logo_rotation);
                logoImage.startAnimation(logoAnimation);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Uses the same test as fetchPage. Because fetchPage never stores a
                        // failing value, in practice this catches the initial empty value.
                        if (luckyOdds.contains("000") || luckyOdds.isEmpty())
                        {
                            // We just can not find lucky sure yet
                            Toast.makeText(MainActivity.this, "Lucky sure odds not available, Try again later!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Oh Yes, We got it
                            luckyDialog.setContentView(R.layout.lucky_pupup);
                            // setContentView runs again on every show, so the views are looked up
                            // fresh each time instead of being cached.
                            positiveButton = luckyDialog.findViewById(R.id.positiveBTN);
                            closeImage = luckyDialog.findViewById(R.id.closeIMG);
                            TextView tvOdds = luckyDialog.findViewById(R.id.tvOddsNumber);
                            tvOdds.setText(luckyOdds);
                            closeImage.setOnClickListener(new CloseClickListener(MainActivity.this));
                            // The listener receives the odds as they stand now, not a later
                            // update.
                            positiveButton.setOnClickListener(new OddsClickListener(MainActivity.this, luckyOdds));
                            luckyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            luckyDialog.show();
                        }
                    }
                }, 2000);
                break;
            case R.id.share_btn:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String message = "Start winning your football bets with Super 3 Odds: ";
                message = message + playStoreUrl;

                share.putExtra(Intent.EXTRA_SUBJECT, "Super 3 Odds");
                share.putExtra(Intent.EXTRA_TEXT, message);
                // Wrapping the intent in a chooser lets the user pick the sharing app every time.
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.vip_btn:
                // Opens the site root directly. Its path lacks "/super-3-odds", so openUrl would
                // send it outside anyway.
                String vip = "https://matchpicks.example";
                Intent vipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vip));
                startActivity(vipIntent);
                break;
            case R.id.fb_btn:
                openUrl("https://matchpicks.example/super-3-odds/#feed_back");
                break;
            case R.id.card_BT:
                // "/super-3-odds/" passes isOwnSectionUrl and opens in BrowserView. The card_BG
                // address below fails the path prefix and opens in an external app.
                openUrl("https://matchpicks.example/super-3-odds/");
                break;
            case R.id.card_BG:
                openUrl("https://matchpicks.example/football-betting-blog-playground-for-winners");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The SDK is set up before its splash is requested, and both happen before the layout is
        // set.
        StartAppSDK.init(MainActivity.this, appId, true);
        StartAppAd.showSplash(MainActivity.this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.ASHEN_SKY)
                        .setAppName("Super 3 Odds")
                        .setLogo(R.drawable.ic_app_logo_round)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT));
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.main_toolbar);
        logoImage = findViewById(R.id.logoRotate);
        betCard = findViewById(R.id.card_BT);
        blogCard = findViewById(R.id.card_BG);
        luckyText = findViewById(R.id.LuckyTEXT);
        feedbackButton = findViewById(R.id.fb_btn);
        vipButton = findViewById(R.id.vip_btn);
        shareButton = findViewById(R.id.share_btn);
        feedbackButton.setOnClickListener(this);
        vipButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        betCard.setOnClickListener(this);
        blogCard.setOnClickListener(this);

        // Call page for lucky sure bet.......
        fetchPage(dataUrl);
        // At launch the logo spins just as it does on a tap, while the first fetch runs in the
        // background.
        logoAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.logo_rotation);
        logoImage.startAnimation(logoAnimation);
        // Call page for lucky sure bet.........

        luckyDialog = new Dialog(MainActivity.this);

        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.
                getDrawable(getApplicationContext(), R.drawable.ic_menu_black_24dp));
        // The title is cleared both through the action bar flag and on the toolbar itself, so no
        // title or subtitle text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.app_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The privacy and history paths start with "/super-3-odds", so the prefix test in openUrl
        // keeps them in BrowserView too.
        switch (item.getItemId())
        {
            case R.id.about_menu:
                openUrl("https://matchpicks.example/super-3-odds/#about_super_3_odds");
                break;
            case R.id.privacy_menu:
                openUrl("https://matchpicks.example/super-3-odds-privacy-policy/");
                break;
            case R.id.history_menu:
                openUrl("https://matchpicks.example/super-3-odds-successful-bet-slips/");
                break;
            case R.id.weekend_menu:
                openUrl("https://matchpicks.example/super-3-odds/#weekend_sure_odds");
                break;
            case R.id.vip_menu:
                String vip = "https://matchpicks.example";
                Intent vipIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vip));
                startActivity(vipIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    // Pages of the app's own section open in BrowserView, anything else in an external app
    public final void openUrl(String url)
    {
        if (isOwnSectionUrl(url))
        {
            Intent browserIntent = new Intent(MainActivity.this, BrowserView.class);
            // The key must match the one BrowserView reads with getString in its onCreate.
            browserIntent.putExtra("url_key", url);
            startActivity(browserIntent);
        }
        else
        {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(in);
        }
    }

    /**
     * Accepts only http or https addresses whose host is matchpicks.example or a subdomain and
     * whose path starts with "/super-3-odds". It must stay the same as
     * BrowserView.isOwnSectionUrl.
     */
    private static boolean isOwnSectionUrl(String url)
    {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        if (scheme == null || host == null || path == null)
        {
            return false;
        }
        if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http"))
        {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (!host.equals("matchpicks.example") && !host.endsWith(".matchpicks.example"))
        {
            return false;
        }
        return path.startsWith("/super-3-odds");
    }

    public final void fetchPage(String url)
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(MainActivity.this);
        }

        // Sends a POST with no parameters set here. Volley delivers the listeners' callbacks on
        // the main thread, so luckyOdds is written and read on one thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // The limit of -1 keeps trailing empty fields. For example, "a|b|c|d|e|f|"
                        // splits into 7 parts with an empty sixth index, which is then rejected,
                        // and "a|b|c|d|e|f|2.50" stores "2.50".
                        String dataArray[] = response.split("\\|", -1);
                        // The length test runs first, so a reply with fewer than seven fields
                        // never indexes out of bounds.
                        if (dataArray.length < 7 || dataArray[6].contains("000") || dataArray[6].isEmpty())
                        {
                            // We just can not find lucky sure yet
                        }
                        else
                        {
                            // Oh yes, Lucky sure bet is found
                            luckyOdds = dataArray[6];
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // A network or server error changes nothing, so luckyOdds keeps its previous
                    // value.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // NOP
                    }
                });

        // Adding the request to the queue starts it; the listeners above handle the reply later.
        requestQueue.add(stringRequest);
    }
}
