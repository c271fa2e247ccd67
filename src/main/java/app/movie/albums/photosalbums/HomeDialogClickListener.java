/*
 * A dialog button handler on the image selection screen that sends the user back to the home
 * screen and then closes the dialog. It starts the home screen with the new-task and clear-top
 * flags.
 */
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
        // The existing home screen is reused and the screens above it close.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
