/*
 * Resets the play button's icon to play and closes the delete confirmation when it is cancelled.
 * It reaches the player screen through the toolbar listener it holds.
 */
package app.movie.albums.photosalbums;

import android.content.DialogInterface;

import slideshow.movie.maker.R;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final ToolbarMenuListener menuListener;

    DeleteCancelListener(ToolbarMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        menuListener.view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        dialogInterface.dismiss();
    }
}
