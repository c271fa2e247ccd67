/*
 * Sends the video straight to WhatsApp. Playback is paused first, then the video goes out in an
 * ACTION_SEND aimed at the com.whatsapp package. It is sent as shareUri when that is set,
 * otherwise as a URI parsed from videoPath. If WhatsApp isn't installed, the handler sets
 * shareTarget to 4 and shows the install dialog.
 */
package app.movie.albums.photosalbums;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import slideshow.movie.maker.R;

class WhatsAppShareClickListener implements View.OnClickListener {
    final AndroidView view;

    WhatsAppShareClickListener(AndroidView view) {
        this.view = view;
    }

    public void onClick(View view) {
        if (this.view.mediaPlayer != null && this.view.mediaPlayer.isPlaying()) {
            this.view.mediaPlayer.pause();
            this.view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        }
        if (this.view.isAppInstalled("com.whatsapp")) {
            if (this.view.mediaPlayer != null && this.view.mediaPlayer.isPlaying()) {
                this.view.mediaPlayer.pause();
                this.view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
            }
            if (this.view.shareUri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // setPackage skips the chooser, so the intent goes only to that package.
                intent.setPackage("com.whatsapp");
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, this.view.shareUri);
                // Returning here means the install-dialog steps below run only when WhatsApp is
                // missing.
                this.view.startActivity(intent);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            Uri uri = Uri.parse(this.view.videoPath);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            this.view.startActivity(intent);
            return;
        }
        this.view.shareTarget = 4;
        this.view.showInstallDialog();
    }
}
