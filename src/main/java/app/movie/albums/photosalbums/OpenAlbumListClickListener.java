/*
 * Opens the album list for a new pick. It saves the current selection in previousSelectedImages,
 * empties selectedImages, and starts the album list with request code 98 and no transition
 * animation.
 */
package app.movie.albums.photosalbums;

import android.content.Intent;
import android.view.View;

import slideshow.android.common.utils.AppConfig;

class OpenAlbumListClickListener implements View.OnClickListener {
    final AllMusicSelectImageActivity activity;

    OpenAlbumListClickListener(AllMusicSelectImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (AppConfig.previousSelectedImages.size() > 0) {
            AppConfig.previousSelectedImages.clear();
        }
        // The copy is made before selectedImages is cleared, so the earlier picks stay in
        // previousSelectedImages.
        AppConfig.previousSelectedImages.addAll(AppConfig.selectedImages);
        if (AppConfig.selectedImages.size() > 0) {
            AppConfig.selectedImages.clear();
        }
        Intent intent = new Intent(activity, MusicAlbumListActivity.class);
        activity.startActivityForResult(intent, 98);
        activity.overridePendingTransition(0, 0);
    }
}
