// Stand-in for the StartApp ad SDK: it shows no ad.
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd
{
    /**
     * Never reads config, unlike the SDK, which uses it.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config)
    {
    }
}
