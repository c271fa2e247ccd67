package app.movie.albums.photosalbums;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import slideshow.movie.maker.DeviceManager;
import slideshow.movie.maker.LiveStoryTabSelect;

class ContinueClickListener implements View.OnClickListener {
    final Dialog dialog;
    final AndroidView view;

    ContinueClickListener(AndroidView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Each continue adds one to the rate counter, which later decides whether the rate prompt
        // is shown.
        DeviceManager.setRateCounter(DeviceManager.getRateCounter() + 1);
        dialog.dismiss();
        Intent intent = new Intent(this.view, LiveStoryTabSelect.class);
        // A new task with the old screens cleared, so home becomes the only screen in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.view.startActivity(intent);
    }
}
