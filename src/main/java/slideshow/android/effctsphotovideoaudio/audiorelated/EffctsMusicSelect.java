/*
 * Lets the user pick a music track. onCreate reads every MediaStore audio row's path and title,
 * sorted by title, into two parallel lists, and the names list backs the ListView. Each row's play
 * button calls tryTrack, which keeps at most one MediaPlayer and records the playing index.
 * Redrawing the list then swaps that row's icon to pause. stopTrack releases the player and clears
 * the index; a pick, a repeat tap and onPause all go through it, so no preview outlives the
 * screen.
 */
package slideshow.android.effctsphotovideoaudio.audiorelated;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.io.IOException;
import java.util.ArrayList;

import slideshow.movie.maker.R;

/**
 * Music picker: lists the audio files from MediaStore, plays one to try it (its play button), and
 * returns the tapped track's "audiopath" and "audioname" with RESULT_OK.
 */
public class EffctsMusicSelect extends Activity {
    ListView lvMusic;
    /**
     * Parallel to names: the same index is the same track, because both are filled from one cursor
     * row.
     */
    ArrayList<String> paths = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    MediaPlayer mediaPlayer;
    /**
     * -1 when nothing plays; getView compares it with each row's position to choose the play or
     * pause icon.
     */
    int playing = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_music_select);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Select Music");
        ((RippleView) findViewById(R.id.ripple_back)).setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        // The projection order, DATA then TITLE, is what the getString(0) and getString(1) calls
        // below rely on.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, null, null,
                MediaStore.Audio.Media.TITLE);
        // The query can return null; the lists then stay empty and the empty view shows instead.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        lvMusic = (ListView) findViewById(R.id.lvMusic);
        lvMusic.setEmptyView(findViewById(R.id.tvNoMusic));
        lvMusic.setAdapter(new TrackAdapter());
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview player is released before the result is set and the screen closes.
                stopTrack();
                Intent data = new Intent();
                data.putExtra("audiopath", paths.get(position));
                data.putExtra("audioname", names.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** Plays the track to try it; its button again, or another track, stops it. */
    void tryTrack(int position) {
        // Must be read before stopTrack, which resets playing to -1. Example: tapping row 3 while
        // row 3 plays stops it and starts nothing; tapping row 5 while row 3 plays stops 3 and
        // starts 5.
        boolean same = position == playing;
        stopTrack();
        if (!same) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(paths.get(position));
                // prepare blocks until the file is ready; an unreadable file or a bad state
                // throws, and the catch below handles it.
                mediaPlayer.prepare();
                mediaPlayer.start();
                playing = position;
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                // Releases the half-built player and leaves playing at -1, so no row shows the
                // pause icon.
                stopTrack();
            }
        }
        ((ArrayAdapter<?>) lvMusic.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Releases the player when one exists; it always resets playing, so it can be called when
     * nothing plays.
     */
    void stopTrack() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen stops the preview, so audio does not go on in the background.
        stopTrack();
    }

    class TrackAdapter extends ArrayAdapter<String> {
        TrackAdapter() {
            // The names list is shown through the tvMusicTitle view of each item_music row.
            super(EffctsMusicSelect.this, R.layout.item_music, R.id.tvMusicTitle, names);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the icon and listener are set again on every call rather than
            // only once.
            View row = super.getView(position, convertView, parent);
            ImageButton play = (ImageButton) row.findViewById(R.id.ivbtnTryMusic);
            play.setImageResource(position == playing ? R.mipmap.btn_music_pause : R.mipmap.btn_music_play);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryTrack(position);
                }
            });
            return row;
        }
    }
}
