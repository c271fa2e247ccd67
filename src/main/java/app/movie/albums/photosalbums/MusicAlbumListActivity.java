package app.movie.albums.photosalbums;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import slideshow.android.common.utils.AppConfig;
import slideshow.movie.maker.R;

/**
 * The image albums (MediaStore buckets); an album shows its photos, and a tap selects or
 * unselects one in AppConfig.selectedImages. Done goes on to the selected photos, or returns
 * RESULT_OK when this screen was opened for a result.
 */
public class MusicAlbumListActivity extends Activity {
    ListView albumList;
    GridView photoGrid;
    /**
     * Each entry is {bucket id, bucket name, cover path, count as text}, in the order loadAlbums
     * built.
     */
    final List<String[]> albums = new ArrayList<>();
    final List<String> photos = new ArrayList<>();
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album_list);
        imageLoader = ImageLoader.getInstance();
        // The loader is a shared singleton that another screen may already have set up, so init is
        // called only when it is not.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        albumList = (ListView) findViewById(R.id.lvAlbums);
        photoGrid = (GridView) findViewById(R.id.gvPhotos);
        loadAlbums();
        albumList.setAdapter(new AlbumAdapter());
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAlbum(albums.get(position)[0]);
            }
        });
        photoGrid.setAdapter(new PhotoAdapter());
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uri = "file://" + photos.get(position);
                // remove returns true when the photo was already selected, so a second tap
                // unselects it; otherwise the photo is added at the end, keeping tap order.
                if (!AppConfig.selectedImages.remove(uri)) {
                    AppConfig.selectedImages.add(uri);
                }
                ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCallingActivity is non-null only when this screen was started for a result;
                // then the caller gets RESULT_OK instead of a new screen.
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(MusicAlbumListActivity.this, AllMusicSelectImageActivity.class));
                }
                finish();
            }
        });
    }

    /** Groups the photos by bucket: id, name, cover path and count, newest first. */
    private void loadAlbums() {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return;
        }
        // Insertion order is kept, so albums are listed by their newest photo, and that photo
        // becomes the cover.
        LinkedHashMap<String, String[]> buckets = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String[] album = buckets.get(cursor.getString(0));
            if (album == null) {
                buckets.put(cursor.getString(0), new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), "1"});
            } else {
                // For example, a bucket with three rows goes "1", "2", "3".
                album[3] = String.valueOf(Integer.parseInt(album[3]) + 1);
            }
        }
        cursor.close();
        albums.addAll(buckets.values());
    }

    void openAlbum(String bucketId) {
        // Cleared first so a newly opened album does not add to the last one's photos.
        photos.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + "=?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
            cursor.close();
        }
        ((BaseAdapter) photoGrid.getAdapter()).notifyDataSetChanged();
        // Swapping visibility turns the screen into the album's grid; onBackPressed swaps it back.
        albumList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While an album is open, back returns to the album list instead of leaving.
        if (photoGrid.getVisibility() == View.VISIBLE) {
            photoGrid.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_album, parent, false);
            }
            String[] album = albums.get(position);
            ((TextView) convertView.findViewById(R.id.tvAlbumName)).setText(album[1]);
            ((TextView) convertView.findViewById(R.id.tvCount)).setText(album[3]);
            imageLoader.displayImage("file://" + album[2], (ImageView) convertView.findViewById(R.id.ivCover));
            return convertView;
        }
    }

    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo, parent, false);
            }
            String uri = "file://" + photos.get(position);
            imageLoader.displayImage(uri, (ImageView) convertView.findViewById(R.id.ivPhoto));
            convertView.findViewById(R.id.vSelected).setVisibility(
                    AppConfig.selectedImages.contains(uri) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
