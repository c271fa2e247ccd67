/*
 * When playback ends, it resets the player screen. The position, play icon, seek bar and time
 * label go back to the start, and the progress updates stop.
 */
package app.movie.albums.photosalbums;

import android.media.MediaPlayer;

import slideshow.movie.maker.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AndroidView view;

    PlaybackCompletionListener(AndroidView view) {
        this.view = view;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        view.mediaPlayer.seekTo(100);
        view.playButton.setBackgroundResource(R.mipmap.btn_music_play);
        view.seekBar.setProgress(0);
        view.timeText.setText("00:00");
        view.handler.removeCallbacks(view.progressRunnable);
    }
}
