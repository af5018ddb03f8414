/*
 * A click listener that dismisses the MainActivity's luckyDialog, whichever view it is attached
 * to.
 */
package app.ui.handlers;

import android.view.View;

import tips.futbol.super3odds.MainActivity;

public class CloseClickListener implements View.OnClickListener
{
    private final MainActivity activity;

    public CloseClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.luckyDialog.dismiss();
    }
}
