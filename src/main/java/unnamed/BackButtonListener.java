/*
 * The live results screen's back button: a click does what the back key does.
 */
package unnamed;

import android.view.View;

import com.bradatro.player.LiveResultsActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final LiveResultsActivity activity;

    public BackButtonListener(LiveResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
