/*
 * Click handler that first dismisses its dialog and then finishes the LiveStoryTabSelect activity
 * that showed it, in that order.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.view.View;

class DialogDismissFinishListener implements View.OnClickListener {
    final LiveStoryTabSelect activity;
    final Dialog dialog;

    DialogDismissFinishListener(LiveStoryTabSelect liveStoryTabSelect, Dialog dialog) {
        this.activity = liveStoryTabSelect;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
