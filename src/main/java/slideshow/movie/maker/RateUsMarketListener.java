package slideshow.movie.maker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page through the market scheme, then closes the dialog.
 */
class RateUsMarketListener implements View.OnClickListener {
    final LiveStoryTabSelect activity;
    final Dialog dialog;

    RateUsMarketListener(LiveStoryTabSelect liveStoryTabSelect, Dialog dialog) {
        this.activity = liveStoryTabSelect;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // startActivity throws ActivityNotFoundException when nothing handles market URIs.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
