/*
 * A click listener holding one odds string, fixed when it is built. On each click it writes that
 * string into tvOddsNumber, looked up afresh in MainActivity's luckyDialog, so the dialog must
 * already exist and hold that view.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import tips.futbol.super3odds.MainActivity;
import tips.futbol.super3odds.R;

public class OddsClickListener implements View.OnClickListener
{
    private final MainActivity activity;
    private final String odds;

    public OddsClickListener(MainActivity activity, String odds)
    {
        this.activity = activity;
        this.odds = odds;
    }

    @Override
    public void onClick(View view)
    {
        TextView tvOdds = activity.luckyDialog.findViewById(R.id.tvOddsNumber);
        tvOdds.setText(odds);
    }
}
