/*
 * Home screen fragment that lists MediaStore videos whose file path contains the app folder name,
 * newest first, in a two-column staggered grid. While building its view, it removes leftover
 * images and temporary folders from external storage and sets up the shared image loader that is
 * handed to the adapter. If the query finds nothing or fails, an empty card is shown instead of
 * the grid; both that card and the create button open the music album list. Each time it resumes,
 * it clears the shared selection and editing state in AppConfig and resets the DeviceManager
 * counters.
 */
package slideshow.fragments;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import gallery.video.adapter.VideoGalleryAdapter;
import slideshow.android.common.utils.AppConfig;
import slideshow.android.effctsphotovideoaudio.audiorelated.ThumbnailHelper;
import slideshow.movie.maker.DeviceManager;
import slideshow.movie.maker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ContentFragment extends Fragment {
    View rootView;
    VideoGalleryAdapter adapter;
    ProgressDialog progressDialog;
    ImageButton createButton;
    ThumbnailHelper thumbnailHelper;
    RecyclerView recyclerView;
    ImageLoader imageLoader;
    /**
     * Because this field is static, it holds the activity from the most recent onCreateView and is
     * shared by all instances of this fragment.
     */
    static Context appContext;
    /**
     * Null until deleteJpgFiles fills it on the first onCreateView. onResume, which runs after
     * that, sets it again each time.
     */
    String folderPath = null;
    CardView emptyCardView;
    Boolean loading = false;

    public ContentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment1, container, false);
        // Keeps the display on while this fragment exists. The flag is cleared again in onDestroy.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        appContext = getActivity();
        thumbnailHelper = new ThumbnailHelper(getActivity());
        initRecyclerView();
        emptyCardView = (CardView) rootView.findViewById(R.id.cardview);
        // Must come before the adapter is created below, because the adapter is given this loader.
        initImageLoader();
        // Cleans up the app folder, its tmp subfolder and the legacy temp folder. deleteJpgFiles
        // also creates the app folder if it is missing.
        deleteJpgFiles();
        deleteJpgAndPngFiles();
        deleteTempFolder();
        deleteLegacyTempFolder();

        // LIKE pattern that matches any path containing the app folder name anywhere; for example,
        // a name X gives %X%.
        String[] arrPath = {"%" + getResources().getString(R.string.app_folder_name) + "%"};
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        try {
            // Results are sorted newest first by DATE_TAKEN. Any failure here, including a null
            // cursor, shows the empty card.
            final Cursor mVideoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like ? ", arrPath, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            // The adapter is set on the grid before the cursor is swapped in, and is then told to
            // redraw.
            adapter = new VideoGalleryAdapter(appContext, imageLoader, ContentFragment.this);
            recyclerView.setAdapter(adapter);
            adapter.swapCursor(mVideoCursor);
            adapter.notifyDataSetChanged();
            if (mVideoCursor.getCount() > 0) {
                emptyCardView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyCardView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            emptyCardView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        emptyCardView.setOnClickListener(new AlbumOpenClickListener(this));
        createButton = (ImageButton) rootView.findViewById(R.id.ivBtnCreate);
        createButton.setOnClickListener(new AlbumOpenButtonListener(this));
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvAlubmPhotos);
        ExtraSpaceLayoutManager linearLayoutManager = new ExtraSpaceLayoutManager(this, getActivity());
        // Two spans with orientation 1, the vertical constant, so items fill two columns and the
        // list scrolls vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initImageLoader() {
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes a pixel instead of
        // 4 for ARGB_8888), and faded in over 400 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(options).build();
        // ImageLoader is a process-wide singleton, so the loader configured here is the one every
        // caller of getInstance gets.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void deleteJpgFiles() {
        if (folderPath == null) {
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        }
        File folder = new File(folderPath);

        // A missing folder is only created and nothing is deleted. Files are removed only from an
        // existing folder, and only at its top level.
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            // It is present check for file
            if (folder.exists()) {
                // Get all files of folder
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File f : files) {
                        // The match is case-sensitive, so names ending in .JPG are kept.
                        if (f.getName().endsWith(".jpg")) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes top-level .jpg and .png files from the same app folder. Unlike deleteJpgFiles, it
     * does nothing when the folder is missing.
     */
    private void deleteJpgAndPngFiles() {
        String folderPathTemp = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        File folder = new File(folderPathTemp);
        // It is present check for file
        if (folder.exists()) {
            // Get all files of folder
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".jpg")
                            || f.getName().endsWith(".png")) {
                        f.delete();
                    }
                }
            }
        }
    }

    private void deleteTempFolder() {
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
        File tmpFolder = new File(filePath);
        deleteRecursively(tmpFolder);
    }

    /**
     * Depth-first delete: children go first because File.delete refuses a non-empty directory. It
     * stops at the first child that cannot be removed and returns false, leaving the rest in
     * place. A path that does not exist also returns false.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }


    private void deleteLegacyTempFolder() {
        // Only the folder's direct entries are deleted. If any of them cannot be removed, such as
        // a non-empty subfolder, the folder itself stays too.
        File tmpFolder = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (tmpFolder.exists()) {
            File[] files = tmpFolder.listFiles();
            if (files != null) {
                for (File f : files)
                    f.delete();
            }
            tmpFolder.delete();
        }
    }

    /**
     * Shows a non-cancelable progress dialog and re-runs the same video query as onCreateView. It
     * then swaps the new cursor into the adapter so the grid shows what MediaStore now holds,
     * shows a toast and dismisses the dialog. It removes no files itself, and it needs
     * onCreateView to have created the adapter.
     */
    public void deleteVideos() {
        progressDialog = new ProgressDialog(getActivity(), R.style.AppDialogTheme);
        progressDialog.setMessage("Deleting Video....");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String[] arrPath = {"%" + getResources().getString(R.string.app_folder_name) + "%"};
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};

        final Cursor mVideoCursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like ? ", arrPath, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
        adapter.swapCursor(mVideoCursor);
        adapter.notifyDataSetChanged();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Video Deleted Successfully", Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on every resume from the current external storage path.
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);

        // Clears the static selection list and the per-image editing lists, so the next editing
        // run starts from empty lists.
        if (AppConfig.selectedImages.size() > 0) {
            AppConfig.selectedImages.clear();
        }
        if (AppConfig.imageUris.size() > 0) {
            AppConfig.imageUris.clear();
        }
        if (AppConfig.imageOrder.size() > 0) {
            AppConfig.imageOrder.clear();
        }
        if (AppConfig.croppedImages.size() > 0) {
            AppConfig.croppedImages.clear();
        }
        if (AppConfig.imageEffects.size() > 0) {
            AppConfig.imageEffects.clear();
        }
        if (AppConfig.imageFilters.size() > 0) {
            AppConfig.imageFilters.clear();
        }
        if (AppConfig.imageFrames.size() > 0) {
            AppConfig.imageFrames.clear();
        }
        // Resets the counter, crop index and index id to 0 and the music flag to false, together
        // with the lists above.
        DeviceManager.setCounter(0);
        DeviceManager.setCropIndex(0);
        DeviceManager.setIndexId(0);
        DeviceManager.setMusic(false);
    }

    @Override
    public void onDestroy() {
        // Removes the keep-screen-on flag added in onCreateView before the fragment goes away.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
