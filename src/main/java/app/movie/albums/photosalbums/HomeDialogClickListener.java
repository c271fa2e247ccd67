package app.movie.albums.photosalbums;

import android.content.DialogInterface;
import android.content.Intent;

import slideshow.movie.maker.LiveStoryTabSelect;

class HomeDialogClickListener implements DialogInterface.OnClickListener {
    final AllMusicSelectImageActivity activity;

    HomeDialogClickListener(AllMusicSelectImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, LiveStoryTabSelect.class);
        // 335544320 combines FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP, so the existing
        // home screen is reused and screens above it close.
        intent.addFlags(335544320);
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
