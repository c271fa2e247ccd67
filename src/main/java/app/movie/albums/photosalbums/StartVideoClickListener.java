/*
 * The start button of the image selection screen. With two or more images selected, it resets
 * currentIndex, shows a horizontal progress dialog that can't be cancelled, and starts processing
 * at the first image through processImage. With zero or one image selected, it only shows a toast.
 */
package app.movie.albums.photosalbums;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import slideshow.android.common.utils.AppConfig;
import slideshow.movie.maker.R;

class StartVideoClickListener implements View.OnClickListener {
    final AllMusicSelectImageActivity activity;

    StartVideoClickListener(AllMusicSelectImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.selectedCount = AppConfig.selectedImages.size();
        if (activity.selectedCount == 0) {
            Toast.makeText(activity.context, "Select At Least 2 Photo ...", Toast.LENGTH_SHORT).show();
        } else if (activity.selectedCount != 1) {
            // Processing restarts from index 0 on every click, so a new run never continues from
            // where an earlier one stopped.
            activity.currentIndex = 0;
            activity.progressDialog = new ProgressDialog(activity.context, R.style.AppDialogTheme);
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(0);
            // The horizontal bar matches the 0 to 100 range.
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = activity.progressDialog.getWindow();
            // The dialog window's attributes are copied first so its other settings are kept. Only
            // the height, 120 dp converted to pixels, and the centred gravity are changed.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.height = AppConfig.dpToPx(120);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            activity.processImage(activity.currentIndex);
        } else {
            Toast.makeText(activity.context, "Select At Least 2 Photo ...", Toast.LENGTH_SHORT).show();
        }
    }
}
