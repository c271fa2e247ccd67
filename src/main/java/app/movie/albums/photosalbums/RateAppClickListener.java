/*
 * The rate button of the rating dialog. It counts the yes answer in DeviceManager, opens the app's
 * store page through a market URI under request code 99, and closes the dialog.
 */
package app.movie.albums.photosalbums;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import slideshow.movie.maker.DeviceManager;

class RateAppClickListener implements View.OnClickListener {
    final Dialog dialog;
    final AndroidView view;

    RateAppClickListener(AndroidView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The count is raised before the launch, so it still goes up by one on a device with no
        // store app.
        DeviceManager.setRateYesCounter(DeviceManager.getRateYesCounter() + 1);
        Uri uri = Uri.parse("market://details?id=" + this.view.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.view.startActivityForResult(intent, 99);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.view, "No app can open the store page.", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
