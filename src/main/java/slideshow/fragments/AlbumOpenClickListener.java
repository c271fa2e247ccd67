/*
 * Opens the music album list activity when the view it is set on is tapped, building the intent
 * from the fragment's activity and starting it through the fragment.
 */
package slideshow.fragments;

import android.content.Intent;
import android.view.View;

import app.movie.albums.photosalbums.MusicAlbumListActivity;

class AlbumOpenClickListener implements View.OnClickListener {
    final ContentFragment fragment;

     AlbumOpenClickListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), MusicAlbumListActivity.class);
        fragment.startActivity(intent);
    }
}
