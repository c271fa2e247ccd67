/*
 * Opens the store listing for this app's package from a LiveStoryTabSelect dialog, then dismisses
 * the dialog whether or not the store opened.
 */
package slideshow.movie.maker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class RateUsMarketListener implements View.OnClickListener {
    final LiveStoryTabSelect activity;
    final Dialog dialog;

    RateUsMarketListener(LiveStoryTabSelect liveStoryTabSelect, Dialog dialog) {
        this.activity = liveStoryTabSelect;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
        // If no installed app handles the market: scheme, startActivity throws
        // ActivityNotFoundException. A toast reports it and the dialog still closes.
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.activity, "No app can open the store page.", Toast.LENGTH_SHORT).show();
        }
        this.dialog.dismiss();
    }
}
