// Stand-in for the StartApp ad SDK: it shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK
{
    /**
     * Ignores its arguments; the real SDK initializes for appId.
     */
    public static void init(Context context, String appId, boolean returnAds)
    {
    }
}
