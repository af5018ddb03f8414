// Stand-in for the StartApp ad SDK: it shows no ad.
package com.startapp.sdk.ads.splash;

public class SplashConfig
{
    public enum Theme { ASHEN_SKY }

    public enum Orientation { PORTRAIT }

    /**
     * Setters store nothing, unlike the SDK's, which keep values.
     */
    public SplashConfig setTheme(Theme theme)
    {
        return this;
    }

    public SplashConfig setAppName(String appName)
    {
        return this;
    }

    public SplashConfig setLogo(int logo)
    {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation)
    {
        return this;
    }
}
