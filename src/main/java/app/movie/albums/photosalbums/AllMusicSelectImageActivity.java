/*
 * Keeps the chosen photo URIs in AppConfig.selectedImages, a list shared with the album screen.
 * The grid adapter reads that list and reorders it in place. The returns from the album list and
 * from the edit screen rewrite it, and then showSelection redraws. Export runs as a chain:
 * processImage loads the photo at currentIndex, ProcessImageTask writes processedBitmap as that
 * photo's frame, and its onPostExecute calls loadNextImage, which advances until selectedCount and
 * then opens Slideshow with the scale type. The image loader is always reached through loader(),
 * which sets it up again when needed.
 */
package app.movie.albums.photosalbums;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dalvenor.maker.DalveNor;
import slideshow.android.common.utils.AppConfig;
import slideshow.exchange.replacement.griditem.DynamicGridAdapter;
import slideshow.exchange.replacement.griditem.DynamicGridView;
import slideshow.movie.maker.R;
import slideshow.movie.maker.Slideshow;

/**
 * The picked photos in a drag-to-reorder grid: add more, edit one, choose fit or crop, and start,
 * which turns each photo into tmp/frame_NNNNN.jpg and opens the slideshow editor.
 */
public class AllMusicSelectImageActivity extends Activity {
    /**
     * Request code for the edit screen; onActivityResult takes the edited file only when this code
     * comes back with RESULT_OK.
     */
    static final int EDIT_REQUEST = 97;

    /**
     * Preview of the first selected photo; its scale type is the fit-or-crop choice that is sent
     * on to Slideshow.
     */
    ImageView imageView;
    TextView scaleLabel;
    /**
     * Picture of the current photo that ProcessImageTask writes out; it must be set before that
     * task runs.
     */
    Bitmap processedBitmap;
    /**
     * Number of photos the export chain goes through; loadNextImage stops at this count and also
     * divides by it for the percentage.
     */
    int selectedCount;
    /**
     * Index of the photo being exported; the frame file is numbered from it, and loadNextImage
     * moves it on only after the frame is written.
     */
    int currentIndex;
    ProgressDialog progressDialog;
    Context context;
    DynamicGridView gridView;
    PhotoAdapter adapter;
    ImageLoader imageLoader;
    /**
     * Slot of the photo being edited, kept because the edit result brings back only a result code.
     */
    int editIndex;
    String editOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_images);
        context = this;
        imageLoader = ImageLoader.getInstance();
        imageView = (ImageView) findViewById(R.id.ivScaleType);
        scaleLabel = (TextView) findViewById(R.id.tvScaleType);
        gridView = (DynamicGridView) findViewById(R.id.gridPhotos);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editPhoto(position);
            }
        });
        findViewById(R.id.btnAddMore).setOnClickListener(new OpenAlbumListClickListener(this));
        findViewById(R.id.btnStart).setOnClickListener(new StartVideoClickListener(this));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any scale type other than CENTER_CROP switches to CENTER_CROP, so the toggle
                // only moves between the two values setScaleType labels.
                setScaleType(imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP
                        ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            }
        });
        restoreScaleType(getIntent());
        showSelection();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent, so later reads see the returned
        // scale type rather than the launch extras.
        setIntent(intent);
        restoreScaleType(intent);
        showSelection();
    }

    /** The shared loader, set up again when the photo editor has shut it down on closing. */
    ImageLoader loader() {
        // isInited is checked on every use, not just once in onCreate, because the shared loader
        // can be shut down while this screen is in the background.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        return imageLoader;
    }

    /** The slideshow editor hands back the fit or crop choice it was started with. */
    private void restoreScaleType(Intent intent) {
        // valueOf needs the exact enum name, as loadNextImage writes it with name(); an unknown
        // name throws IllegalArgumentException.
        String scaleType = intent.getStringExtra("scaletype");
        if (scaleType != null) {
            setScaleType(ImageView.ScaleType.valueOf(scaleType));
        }
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        scaleLabel.setText(scaleType == ImageView.ScaleType.CENTER_CROP ? "Crop" : "Fit");
    }

    void showSelection() {
        // refresh rebuilds the grid ids first, since the grid's count comes from them and not from
        // the list.
        adapter.refresh();
        // With an empty selection the preview keeps whatever it showed before.
        if (!AppConfig.selectedImages.isEmpty()) {
            loader().displayImage(AppConfig.selectedImages.get(0), imageView);
        }
    }

    static File tmpFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + context.getResources().getString(R.string.app_folder_name) + "/tmp");
        // mkdirs leaves an existing folder as it is, and the File is returned either way.
        folder.mkdirs();
        return folder;
    }

    void editPhoto(int position) {
        editIndex = position;
        // The millisecond time in the name gives each edit its own file, so an earlier edit's
        // output is not overwritten.
        editOutput = new File(tmpFolder(this), "crop" + System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(this, DalveNor.class);
        intent.putExtra("imguri", AppConfig.selectedImages.get(position));
        intent.putExtra("output", editOutput);
        startActivityForResult(intent, EDIT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 98 merges whatever the result code; for example earlier picks [a, b] and
        // new picks [c] become [a, b, c], and the earlier list is emptied so a later return does
        // not add them twice.
        if (requestCode == 98) {
            // The earlier picks come first, then the photos picked in the album list.
            List<String> merged = new ArrayList<>(AppConfig.previousSelectedImages);
            merged.addAll(AppConfig.selectedImages);
            AppConfig.selectedImages.clear();
            AppConfig.selectedImages.addAll(merged);
            AppConfig.previousSelectedImages.clear();
        } else if (requestCode == EDIT_REQUEST && resultCode == RESULT_OK) {
            AppConfig.selectedImages.set(editIndex, "file://" + editOutput);
        }
        showSelection();
    }

    int frameSize() {
        // Used as both width and height of the load target, so each photo is loaded for a square
        // as wide as the screen.
        return AppConfig.getScreenWidth();
    }

    void processImage(int index) {
        int size = frameSize();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        loader().loadImage(AppConfig.selectedImages.get(index), new ImageSize(size, size), options,
                new ImageLoadListener(this, size));
    }

    void loadNextImage() {
        // Moves past the photo whose frame was just written, so the progress below counts finished
        // photos.
        currentIndex++;
        if (progressDialog != null) {
            // Integer percentage; for example 3 of 12 photos done gives 3 * 100 / 12 = 25.
            progressDialog.setProgress(currentIndex * 100 / selectedCount);
        }
        // Not past the last photo yet: the next load continues the chain and this call returns.
        if (currentIndex < selectedCount) {
            processImage(currentIndex);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent intent = new Intent(this, Slideshow.class);
        // The scale type goes as its enum name so restoreScaleType can turn it back with valueOf.
        intent.putExtra("scaletype", imageView.getScaleType().name());
        startActivity(intent);
    }

    /** Writes processedBitmap as the frame of the photo at currentIndex, then goes on. */
    class ProcessImageTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            // Frame numbers start at 1 and are padded to five digits: currentIndex 0 writes
            // frame_00001.jpg, and currentIndex 41 writes frame_00042.jpg.
            File frame = new File(tmpFolder(context), String.format(java.util.Locale.US, "frame_%05d.jpg", currentIndex + 1));
            try (FileOutputStream out = new FileOutputStream(frame)) {
                // Quality 100 is the highest JPEG quality; try-with-resources closes the stream
                // whether or not compress succeeds.
                return processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The chain goes on whatever the write returned.
            loadNextImage();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.AppDialogTheme)
                .setMessage("Go back to home? The selected photos will be cleared.")
                .setPositiveButton("OK", new HomeDialogClickListener(this))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** The selection in its order; a drag reorders AppConfig.selectedImages itself. */
    class PhotoAdapter extends DynamicGridAdapter {
        /**
         * One id per grid item, set to its position at refresh and moved with the item on a drag,
         * so an item keeps its id while the grid reorders.
         */
        final List<Long> ids = new ArrayList<>();

        void refresh() {
            // Ids go back to 0..n-1 on every refresh, so after an add, merge or edit they match
            // positions again.
            ids.clear();
            for (int i = 0; i < AppConfig.selectedImages.size(); i++) {
                ids.add((long) i);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The count comes from ids, so changes to the list show only after refresh or
            // reorderItems.
            return ids.size();
        }

        @Override
        public Object getItem(int position) {
            return AppConfig.selectedImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ids.get(position);
        }

        @Override
        public void reorderItems(int originalPosition, int newPosition) {
            // The photo and its id move together; for example with [a, b, c] and ids [0, 1, 2],
            // moving 0 to 2 gives [b, c, a] and ids [1, 2, 0].
            AppConfig.selectedImages.add(newPosition, AppConfig.selectedImages.remove(originalPosition));
            ids.add(newPosition, ids.remove(originalPosition));
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo, parent, false);
            }
            loader().displayImage(AppConfig.selectedImages.get(position), (ImageView) convertView.findViewById(R.id.ivPhoto));
            return convertView;
        }
    }
}
