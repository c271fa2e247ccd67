/*
 * Shows videos from a MediaStore cursor in a RecyclerView, one item per row. The cursor comes in
 * through swapCursor, which closes the one it replaces. Each bind reads the row's file path and
 * display name, then loads the thumbnail from that path through the ImageLoader. A tap on an item
 * opens AndroidView through the fragment with the path as an extra. The delete button removes the
 * file and the MediaStore row whose DATA equals the path, then calls the fragment's deleteVideos.
 */
package gallery.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import app.movie.albums.photosalbums.AndroidView;
import slideshow.fragments.ContentFragment;
import slideshow.movie.maker.R;

/**
 * The saved videos of the home screen, one item per cursor row with its thumbnail and name; a tap
 * plays the video, its delete button removes the file and its MediaStore row.
 */
public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.VideoHolder> {
    /**
     * Used to inflate items, to build the play intent and to reach the content resolver for
     * deletes.
     */
    final Context context;
    final ImageLoader imageLoader;
    final ContentFragment fragment;
    /**
     * Null means an empty list; once swapped in, the adapter closes this cursor when a different
     * one replaces it.
     */
    Cursor cursor;

    public VideoGalleryAdapter(Context context, ImageLoader imageLoader, ContentFragment fragment) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.fragment = fragment;
    }

    /**
     * Passing the current cursor again keeps it open, since closing it would break later binds;
     * passing null empties the list. No change is posted here, so the caller refreshes the list
     * after a swap.
     */
    public void swapCursor(Cursor newCursor) {
        if (cursor != null && cursor != newCursor) {
            cursor.close();
        }
        cursor = newCursor;
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // One cursor serves every bind, so it must be moved to this row before any column is read.
        cursor.moveToPosition(position);
        // Kept in a final local so each listener keeps this row's path; by click time the cursor
        // points at some other row.
        final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
        holder.name.setText(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
        imageLoader.displayImage("file://" + path, holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AndroidView.class);
                intent.putExtra("videourl", path);
                intent.putExtra("fromactivity", "list");
                fragment.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file goes first, then the MediaStore row matched by its DATA path, and only
                // then does the fragment get called.
                new File(path).delete();
                context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?", new String[]{path});
                fragment.deleteVideos();
            }
        });
    }

    /**
     * Looks up the three views of item_video once, so binds reuse them.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;
        final ImageView delete;

        VideoHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.ivThumb);
            name = (TextView) view.findViewById(R.id.tvVideoName);
            delete = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }
}
