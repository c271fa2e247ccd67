/*
 * Runs the slideshow editor: numbered frame_ pictures in the app's tmp folder are decoded into
 * preview slides, played back with optional music, and exported as an .mp4. Tabs choose the
 * seconds per slide, a music track and its start point, a frame overlay (AppConfig.selectedFrame)
 * and a GPU filter (selectedEffect). For export, a render task decodes each picture into the
 * shared AppConfig.bitmap, renderFrame composes it on a white square, and saveFrame writes it to
 * the temp folder, one picture at a time in that order. createMovie then hands the numbered files
 * and the music to the native createmaker inside VideoExportTask, and the pictures are deleted
 * afterwards.
 */
package slideshow.movie.maker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.movie.albums.photosalbums.AllMusicSelectImageActivity;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import slideshow.android.common.utils.AppConfig;
import slideshow.android.common.utils.BitmapLoader;
import slideshow.android.common.utils.Bounds;
import slideshow.android.common.utils.FrameEntry;
import slideshow.android.common.utils.ImageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Editor activity. It also serves as the GPUImage response listener, so filtered effect thumbnails
 * arrive in its response method.
 */
public class Slideshow extends Activity implements GPUImage.ResponseListener<Bitmap> {
    /**
     * Path of the track used for preview and export. It is static, so every instance shares it.
     * onCreate sets it to theme_music_1.mp3 in the app folder's music subfolder, and
     * onActivityResult replaces it when the user picks another track.
     */
    static String musicPath = null;
    /**
     * Static flag that works with AppConfig.frameAdded: it tells onFramesLoaded to select the last
     * loaded frame, and both flags are cleared once that happens.
     */
    static Boolean newFrameAdded = false;
    GPUImage gpuImage;
    Context context;

    ImageLoader imageLoader;
    /**
     * Default loader options: scaled EXACTLY into ARGB_4444 bitmaps with disk caching.
     * originalOptions keeps full size in ARGB_8888. Both are built in initImageLoader.
     */
    DisplayImageOptions defaultOptions;
    DisplayImageOptions originalOptions;
    /* play/pause button */
    ImageButton previewBtn;
    FrameLayout flPreview;
    ImageView slideFrameView;
    ImageView previewImage;
    /**
     * Downsampled preview bitmaps, one per tmp picture except frame_00000.jpg, filled in name
     * order by loadSlides. createMovie clears the list and then sets it to null.
     */
    ArrayList<Bitmap> slides = new ArrayList<>();
    /**
     * Side of the square preview in pixels, computed in onCreate. applySelectedFrame scales the
     * dimen.txt percentages against it.
     */
    int previewSize;
    /**
     * Playback progress bar. startProgressTimer sets its maximum to the total show length in ms.
     */
    SeekBar videoSeekBar;
    ImageButton btnRemoveMusic, btnAddMusic;

    // back and done ripple buttons
    RippleView rippleBack, rippleDone;

	/* time variables */
    int slideSeconds; // seconds each frame is shown
    int slideCount; // total No Of Slides
    TextView tvSeconds;
    SeekBar seekTimer;
    InterstitialAd interstitialAd;
    /**
     * Base folder. onCreate sets it to the app folder, onBackPressed to its tmp subfolder, and
     * createMovie to its temp subfolder. The export reads frames from the temp subfolder and
     * onExportFinished deletes them there.
     */
    String folderPath = null;
    ImageButton btnTime, btnMusic, btnFrame, btnEffects;
    View viewTime, viewMusic, viewFrame, viewEffects;

    /**
     * Back-press state: 99 means the next back press leaves for the image picker. Any other value
     * makes one back press only reset it to 99.
     */
    int backState = 99;
    TextView tvStartMusic, tvMusicName, tvTotalTime;
    ProgressDialog progressDialog = null;
    Timer playbackTimer;
    /**
     * musicStart is the music offset in milliseconds. controlMusic seeks the player to it, and the
     * export cuts it to whole seconds.
     */
    int progress = 0, musicStart = 0;
    /**
     * durationMs is the show length in ms (slideSeconds × slideCount × 1000). progressStep is set
     * by startProgressTimer.
     */
    int durationMs, progressStep;
    /**
     * outputPath is the .mp4 target built by createMovie. slideDuration is the seconds-per-slide
     * text copied from tvSeconds for the export arguments.
     */
    String outputPath = "", slideDuration = "";
    public String musicName = "Music #1";
    /**
     * Preview music player. controlMusic status 2 creates and prepares it. Status 3 releases it,
     * and so does createMovie before the export.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Starts at -1 and is set back to -1 when onBackPressed stops playback. When animateFrame is
     * asked for an index equal to this value, it shows the following slide instead.
     */
    int currentFrameIndex = -1;
    /**
     * True from startProgressTimer until onBackPressed stops playback.
     */
    Boolean isPlaying = false;
    String scaleType = "";
    SeekBar seekbarMusic;
    /**
     * True while effect thumbnails are being made. response ignores filtered bitmaps unless it is
     * set.
     */
    boolean effectsLoading;
    /**
     * Length of the preview track in ms, read in createMovie just before the player is released.
     * The export only logs it.
     */
    int musicDuration;

    LinearLayout llTimeControl, llMusicControl, llFrameControl, llEffectsControl, llFrameList, llEffectsList;
    LinearLayout llMusicView;
    /**
     * Thumbnail views of the frame strip. They are cleared, together with frames, at the start of
     * each LoadFramesTask run.
     */
    ArrayList<LinearLayout> frameThumbLayouts = new ArrayList<>();
    ArrayList<LinearLayout> frameBorderLayouts;
    String[] frameAssets;
    /**
     * Frame choices in strip order: asset frames first, then custom ones. AppConfig.selectedFrame
     * and selectedFrameIndex index into this list.
     */
    ArrayList<FrameEntry> frames = new ArrayList<>();
    /**
     * Mirrors AppConfig.selectedFrame. PlainFrameRenderTask reloads framePaths from tmp only when
     * this is above -1.
     */
    int selectedFrameIndex = -1;
    String movieName = null;
    /**
     * Both are reset by createMovie. totalFrames becomes the tmp picture count when no preview
     * slides are loaded.
     */
    int totalFrames = 0, doneFrames;
    int counter;
    int selectedEffectPosition, pageIndex; // the chosen effect thumbnail's position, and the tag of the next one
    /**
     * Reset to 1 by createMovie at the start of every export.
     */
    int nextFrame = 1;
    /**
     * Index into filters (0 to 13), used when effectMode is non-zero. It starts at 999, which
     * matches no filter, so it must be set before effects are switched on.
     */
    int selectedEffect = 999;
    /**
     * Absolute paths of the pictures to export, rebuilt by loadFramesFromDir or loadTmpFrames. The
     * path at index i is saved as frame number i + 1.
     */
    ArrayList<String> framePaths;

    int effectMode = 0; // 0 without effects, non-zero with effects
    ImageButton btnClearFrame;

    /**
     * Click targets of the effect thumbnails. EffectPreviewTask recreates the list with the
     * Default entry first.
     */
    ArrayList<LinearLayout> effectThumbLayouts;
    ProgressDialog effectsDialog;

    /**
     * Listeners are created together with the activity. initViews attaches them, except the back
     * button's, which onCreate sets.
     */
    View.OnClickListener frameClickListener = new SlideshowFrameClickListener(this);
    View.OnClickListener timeTabListener = new SlideshowTimeTabListener(this);
    View.OnClickListener clearFrameListener = new SlideshowResetFrameClickListener(this);
    RippleView.OnRippleCompleteListener doneListener = new SlideshowDoneListener(this);
    View.OnClickListener musicTabListener = new SlideshowMusicTabListener(this);
    View.OnClickListener effectsTabListener = new SlideshowEffectsTabListener(this);

    /**
     * Display names for the effect thumbnails. Position i names filters.get(i), so both lists must
     * keep the same order and the same length of 14.
     */
    String[] effectNames = {"1977", "Amaro", "Hefe", "Hadson", "Inkwell", "Lomo",
            "Lord Kelvin", "Nashville", "Rise", "Sierra", "Toaster", "Valencia", "Walden", "Xp roll"};
    int effectApplyIndex = 0;
    /**
     * GPU filters filled by initFilters. selectedEffect indexes this list.
     */
    List<GPUImageFilter> filters = new ArrayList<>();

    ArrayList<FrameLayout> effectThumbFrames = new ArrayList<>();

    View.OnClickListener removeMusicListener = new SlideshowRemoveMusicListener(this);
    View.OnClickListener addMusicListener = new SlideshowMusicClickListener(this);
    View.OnClickListener frameTabListener = new SlideshowFrameTabListener(this);
    View.OnClickListener previewListener = new SlideshowPlayPauseListener(this);

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as exportRunnable, run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * onExportFinished posts this two seconds after the export ends.
     */
    Runnable exportRunnable = new SlideshowExportRunnable(this);
    View.OnClickListener effectClickListener = new EffectClickListener(this);

    static {
        // Loads the native library that provides createmaker. The static block runs when the class
        // is initialized, which is before any createmaker call.
        System.loadLibrary("maker");
    }

    /**
     * Sets up the editor. It reads the scale type, prepares filters, the image loader and an
     * interstitial ad, binds the views, opens the music tab, loads preview slides and the frame
     * list, and prepares the default track. initViews must run before selectTab, the total-time
     * text and controlMusic, because all three write to views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_create_movie1);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                // In this class the scale type is only passed back to the picker activity in
                // onBackPressed.
                scaleType = getIntent().getStringExtra("scaletype");
            }
        }
        AppConfig.screenWidth = AppConfig.getScreenWidth();
        // Keeps the screen on while this window is visible, so preview playback and a long export
        // are not cut short by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        musicPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/music/theme_music_1.mp3";
        context = this;
        // Each new editor starts without effects, so animateFrame and the render tasks skip
        // filtering until the mode is changed.
        effectMode = 0;
        // A new slideshow starts with no frame chosen, as its selectedFrameIndex does.
        AppConfig.selectedFrame = -1;
        initFilters();
        gpuImage = new GPUImage(context);
        initImageLoader();
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.inter_id));
        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        interstitialAd.loadAd(adRequest);

        // Music starts enabled. controlMusic and the export check DeviceManager.getMusic() to
        // decide whether to touch the player and whether to add an audio input.
        DeviceManager.setMusic(true);
        initViews();
        // Tab 2 shows the music controls, so the editor opens with them visible.
        selectTab(2);
        folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        // Shows the first picked picture right away. If tmp has no frame_00001.jpg, the preview
        // stays as the layout defines it.
        File firstFrame = new File(folderPath + "/tmp/frame_00001.jpg");
        if (firstFrame.exists()) {
            previewImage.setImageBitmap(BitmapFactory.decodeFile(firstFrame.getAbsolutePath()));
        }
        // Leaves a margin of 15/480 of the width. For a 1080 px screen, 15 × 1080 / 480 = 33 with
        // integer division, so the preview is 1047 px.
        previewSize = AppConfig.screenWidth - ((15 * AppConfig.screenWidth) / 480);
        // slides is a non-null field here, so this only empties it. The check below then sees an
        // empty list and loads the slides.
        if (slides != null) {
            if (slides.size() > 0) {
                slides.clear();
            }
        } else {
            slides = new ArrayList<>();
        }
        if (slides != null && slides.size() <= 0) {
            loadSlides();
            slideCount = slides.size();
            // Two seconds per slide matches the "2" that initViews puts in tvSeconds.
            slideSeconds = 2;
            Log.e("", "No Of Slides :" + slideCount);
            Log.e("", "Seconds :" + slideSeconds * slideCount);
            // Total length in ms. With 2 seconds and 5 slides, 2 × 5 = 10, then × 1000 gives
            // 10000.
            durationMs = slideSeconds * slideCount;
            durationMs = durationMs * 1000;
            try {
                // Shows the same total as mm:ss, for example 10000 ms as 00:10.
                tvTotalTime.setText(formatTime(slideSeconds * 1000 * slides.size()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The task is stored in a field before it starts, because loadFrames checks
        // loadFramesTask.isCancelled() while it runs.
        loadFramesTask = new LoadFramesTask();
        loadFramesTask.execute();
        // Status 2 prepares a new player for musicPath at musicStart and fills in the music seek
        // bar and duration text. It does not start playback.
        controlMusic(musicPath, musicStart, 2);
        rippleBack = (RippleView) findViewById(R.id.ripple_back);
        rippleBack.setOnRippleCompleteListener(new SlideshowBackListener(this));
    }

    /**
     * Lists the asset files directly under path and returns them with the path prefixed, so
     * "frames" and "a.png" give "frames/a.png".
     */
    private String[] listAssetFrames(String path) {
        String assets[] = null;
        try {
            assets = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < assets.length; i++) {
            assets[i] = path + "/" + assets[i];
        }
        return assets;
    }

    /**
     * Shows the frame at AppConfig.selectedFrame over the preview and sizes the photo area inside
     * it. BitmapLoadRunnable loads the frame image on the UI thread. The photo area comes from the
     * first line of a dimen.txt beside the frame file: four percentages of previewSize for the
     * left, top, right and bottom insets. AppConfig.selectedFrame must be a valid index into
     * frames.
     */
    final void applySelectedFrame() {
        FrameEntry entry = frames.get(AppConfig.selectedFrame);
        String uri = entry.path.replace("file://", "");
        runOnUiThread(new BitmapLoadRunnable(this, uri));
        File file = new File(entry.path);
        String dimen = file.getParentFile().getPath() + "/dimen.txt";
        dimen = dimen.replace("file:", "");
        Bounds bounds = new Bounds();
        bounds.left = 0;
        bounds.top = 0;
        bounds.width = AppConfig.screenWidth;
        bounds.height = AppConfig.screenHeight;
        computeFrameBounds(bounds.width, bounds.height);
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(dimen)));
            // Example: previewSize 1000 and the line "10 5 10 15" give left 100, top 50, width
            // 1000 − (100 + 100) = 800 and height 1000 − (150 + 50) = 800.
            int[] dimens = parseIntList(reader.readLine());
            bounds.left = (previewSize * dimens[0]) / 100;
            bounds.top = (previewSize * dimens[1]) / 100;
            bounds.width = previewSize - (((previewSize * dimens[2]) / 100) + bounds.left);
            bounds.height = previewSize - (((previewSize * dimens[3]) / 100) + bounds.top);
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Layout parameters must be applied on the UI thread, so ImageLayoutRunnable sets them.
        // The margins place the photo at the top-left corner of the inset area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bounds.width, bounds.height);
        layoutParams.setMargins(bounds.left, bounds.top, 0, 0);
        runOnUiThread(new ImageLayoutRunnable(this, layoutParams));
    }

    /**
     * Returns the placement for built-in frame indices 0 to 51. Each of them gives zero offsets
     * and the full size, so 1080 × 1080 yields left 0, top 0, width 1080 and height 1080. Any
     * other AppConfig.selectedFrame, including -1, returns null, which renderFrame treats as
     * "center the picture".
     */
    Bounds computeFrameBounds(int width, int height) {
        Bounds bounds = new Bounds();
        switch (AppConfig.selectedFrame) {
            case 0:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 1:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 2:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 3:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 4:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
            case 5:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 6:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 7:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 8:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 9:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 10:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 11:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 12:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 13:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 14:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 15:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 16:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 17:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 18:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 19:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 20:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 21:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 22:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 23:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 24:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 25:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 26:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 27:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 28:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 29:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 30:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 31:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 32:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 33:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 34:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 35:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 36:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 37:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 38:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 39:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 40:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 41:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 42:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 43:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 44:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 45:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 46:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 47:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 48:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 49:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 50:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            case 51:
                bounds.left = (0 * width) / 100;
                bounds.top = (0 * height) / 100;
                bounds.width = width - ((0 * width) / 100 + bounds.left);
                bounds.height = height - (bounds.top + (0 * height) / 100);
                break;
            default:
                bounds = null;
                break;
        }
        return bounds;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses whitespace-separated integers; tokens that are not numbers become -1.
     */
    public int[] parseIntList(String input) {
        // Splits on each single whitespace character, so two spaces in a row give an empty token
        // that becomes -1: "10  5" yields [10, -1, 5]. The input must be non-null.
        String[] tokens = input.split("\\s");
        int[] values = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            try {
                values[i] = Integer.parseInt(tokens[i]);
            } catch (NumberFormatException nfe) {
                values[i] = -1;
            }
        }
        return values;
    }

    /**
     * Returns a power-of-two inSampleSize, never below 2, that keeps doubling while
     * both half dimensions still exceed the requested size.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth,
                                         int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 2;
        // Example: an 8000 × 6000 picture with a 1000 × 1000 request gives halves of 4000 and
        // 3000. Both 4000/2 and 3000/2 exceed 1000, so the size doubles to 4, and then 3000/4 =
        // 750 ends the loop, returning 4. A picture already within the request returns 2.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while (heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Refills slides from the tmp folder. Each frame_00 picture except frame_00000.jpg is first
     * read for its size only, then decoded with a sample size from computeSampleSize for the
     * screen size. Any exception ends loading silently and keeps the slides decoded so far.
     */
    private void loadSlides() {
        try {
            File imagesFolders;
            int width = AppConfig.getScreenWidth();
            int height = AppConfig.getScreenHeight();
            String dir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
            if (slides != null && slides.size() > 0) {
                slides.clear();
            }
            imagesFolders = new File(dir);
            if (imagesFolders.exists()) {
                File[] images = imagesFolders.listFiles(new FrameNameFilter());
                if (images != null) {
                    Arrays.sort(images); // name order is the picked order
                    int imgCnt = images.length;
                    if (imgCnt > 0) {
                        for (int index = 0; index < imgCnt; index++) {
                            if (!images[index].getName().equals("frame_00000.jpg")) {
                                // The first decode, with inJustDecodeBounds set, only fills
                                // outWidth and outHeight and returns no bitmap. The second decode,
                                // with the sample size set, produces the reduced picture.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;

                                // Calculate inSampleSize
                                BitmapFactory.decodeFile(images[index].getAbsolutePath(), options);
                                options.inSampleSize = computeSampleSize(options, width, height);

                                // Decode bitmap with inSampleSize set
                                options.inJustDecodeBounds = false;
                                slides.add(BitmapFactory.decodeFile(images[index].getAbsolutePath(), options));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds two sets of display options and starts the shared ImageLoader singleton with
     * defaultOptions and a weak-reference memory cache. imageLoader keeps that singleton for later
     * use.
     */
    private void initImageLoader() {
        originalOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Looks up every view the editor uses and wires up the listener fields declared above. It must
     * run after setContentView and before any code that writes to these views.
     */
    private void initViews() {
        rippleDone = (RippleView) findViewById(R.id.ripple_done);
        rippleDone.setOnRippleCompleteListener(doneListener);
        btnClearFrame = (ImageButton) findViewById(R.id.ivBtnCleraFilter);
        btnClearFrame.setOnClickListener(clearFrameListener);
        llFrameList = (LinearLayout) findViewById(R.id.llhsList);
        btnAddMusic = (ImageButton) findViewById(R.id.ivbtn_add_music);
        btnAddMusic.setOnClickListener(addMusicListener);
        llMusicView = (LinearLayout) findViewById(R.id.ll_music_view);
        btnTime = (ImageButton) findViewById(R.id.ivbtn_time);
        btnTime.setOnClickListener(timeTabListener);
        btnMusic = (ImageButton) findViewById(R.id.ivbtn_music);
        btnMusic.setOnClickListener(musicTabListener);
        btnFrame = (ImageButton) findViewById(R.id.ivbtn_frame);
        btnFrame.setOnClickListener(frameTabListener);
        llEffectsList = (LinearLayout) findViewById(R.id.llhsList_eefcts);
        btnEffects = (ImageButton) findViewById(R.id.ivbtn_imageeffcts);
        btnEffects.setOnClickListener(effectsTabListener);
        llTimeControl = (LinearLayout) findViewById(R.id.ll_time_control);
        llMusicControl = (LinearLayout) findViewById(R.id.ll_music_control);
        llFrameControl = (LinearLayout) findViewById(R.id.ll_frame_control);
        llEffectsControl = (LinearLayout) findViewById(R.id.ll_effcts_control);
        tvMusicName = (TextView) findViewById(R.id.tv_music_name);
        tvMusicName.setText(musicName);
        btnRemoveMusic = (ImageButton) findViewById(R.id.ivbtn_remove_music);
        btnRemoveMusic.setOnClickListener(removeMusicListener);
        seekbarMusic = (SeekBar) findViewById(R.id.seekbar_music);
        viewTime = findViewById(R.id.view_time);
        viewMusic = findViewById(R.id.view_music);
        viewFrame = findViewById(R.id.view_frame);
        viewEffects = findViewById(R.id.view_effcts);
        tvStartMusic = (TextView) findViewById(R.id.tv_start_music);
        previewBtn = (ImageButton) findViewById(R.id.ivBtnPreview);
        previewBtn.setOnClickListener(previewListener);
        previewImage = (ImageView) findViewById(R.id.iv_preview);
        flPreview = (FrameLayout) findViewById(R.id.flPreview);
        slideFrameView = (ImageView) findViewById(R.id.slide_frame);
        videoSeekBar = (SeekBar) findViewById(R.id.seek_video);
        // Disabled so the user cannot drag it. It only reflects playback progress.
        videoSeekBar.setEnabled(false);
        tvSeconds = (TextView) findViewById(R.id.tv_sec_two);
        // createMovie later reads this text as the export's seconds per slide.
        tvSeconds.setText("2");
        tvTotalTime = (TextView) findViewById(R.id.tv_seek_right);
        seekTimer = (SeekBar) findViewById(R.id.seek_timer_video);
        // The timer bar ranges from 0 to 13 and starts at 0. ProgressSeekListener handles its
        // changes.
        seekTimer.setProgress(0);
        seekTimer.setMax(13);
        seekTimer.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        seekbarMusic.setOnSeekBarChangeListener(new SlideshowSeekBarListener(this));
    }

    /**
     * Adds 14 filters in the same order as effectNames, so a thumbnail's position, selectedEffect
     * and the filter list share one index. onCreate calls it once; a second call would append
     * duplicate filters and shift nothing but the list length.
     */
    private void initFilters() {
        filters.add(new EffectFilters.Filter1977(getApplicationContext()));
        filters.add(new EffectFilters.AmaroFilter(getApplicationContext()));
        filters.add(new EffectFilters.HefeFilter(getApplicationContext()));
        filters.add(new EffectFilters.HudsonFilter(getApplicationContext()));
        filters.add(new EffectFilters.InkwellFilter(getApplicationContext()));
        filters.add(new EffectFilters.LomoFilter(getApplicationContext()));
        filters.add(new EffectFilters.LordKelvinFilter(getApplicationContext()));
        filters.add(new EffectFilters.NashvilleFilter(getApplicationContext()));
        filters.add(new EffectFilters.RiseFilter(getApplicationContext()));
        filters.add(new EffectFilters.SierraFilter(getApplicationContext()));
        filters.add(new EffectFilters.ToasterFilter(getApplicationContext()));
        filters.add(new EffectFilters.ValenciaFilter(getApplicationContext()));
        filters.add(new EffectFilters.WaldenFilter(getApplicationContext()));
        filters.add(new EffectFilters.XproFilter(getApplicationContext()));
    }

    /**
     * Adds the "Default" thumbnail as the first entry of the effects strip, tagged 0 and shown as
     * selected. effectThumbLayouts must already exist; EffectPreviewTask.onPreExecute creates it
     * just before calling this. The picture is a 100 × 100 center crop of flower_img1, the same
     * source the filter thumbnails use.
     */
    public void addDefaultEffectThumb() {
        LinearLayout container = new LinearLayout(getApplicationContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setGravity(Gravity.CENTER);
        int padding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int paddingLeft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        container.setPadding(paddingLeft, padding, paddingLeft, padding);
        View view = getLayoutInflater().inflate(R.layout.effcts_layout, null);
        LinearLayout llThumb = (LinearLayout) view.findViewById(R.id.llThumb);
        ImageView ivThumb = (ImageView) view.findViewById(R.id.ivThumb);
        ivThumb.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.flower_img1), 100, 100));
        ((TextView) view.findViewById(R.id.tvEffectName)).setText("Default");
        llThumb.setTag(0);
        llThumb.setOnClickListener(effectClickListener);
        effectThumbLayouts.add(llThumb);
        container.addView(view);
        // The selection background goes on the FrameLayout around the picture, not on the click
        // target, so that layout is stored separately in effectThumbFrames.
        effectThumbFrames.add((FrameLayout) ivThumb.getParent());
        llEffectsList.addView(container);
        ((FrameLayout) ivThumb.getParent()).setBackgroundResource(R.mipmap.selected_frame);
    }

    /**
     * Shows one slide for slideSeconds. fadeIn has zero length and fadeOut takes 1 ms after that
     * delay, so the change is effectively instant. SlideshowAnimationListener moves on to the next
     * slide.
     */
    void animateFrame(ImageView view, int index, boolean repeat) {
        // For example, slideSeconds 3 gives 3000 ms, which is the delay before the 1 ms fade-out
        // starts.
        int duration = (int) (slideSeconds * 1000.0F);
        view.setVisibility(View.INVISIBLE);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // When index equals currentFrameIndex, the following slide (index + 1) is shown instead. The
        // caller must make sure index + 1 is within slides.
        if (currentFrameIndex != index) {
            if (slides.size() > 0) {
                if (effectMode == 0) {
                    view.setImageBitmap(slides.get(index));
                } else {
                    // With effects on, the slide is filtered again each time it is shown, so
                    // selectedEffect must be a valid filter index.
                    gpuImage.setFilter(filters.get(selectedEffect));
                    gpuImage.setImage(slides.get(index));
                    view.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
                }
            }
        } else if (slides.size() > 0) {
            if (effectMode == 0) {
                view.setImageBitmap(slides.get(index + 1));
            } else {
                gpuImage.setFilter(filters.get(selectedEffect));
                gpuImage.setImage(slides.get(index + 1));
                view.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
            }
        }
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);
        Animation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(duration);
        fadeOut.setDuration(1);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);
        // setAnimation attaches the set without starting it at once. It runs when the view is next
        // drawn.
        animationSet.setRepeatCount(1);
        view.setAnimation(animationSet);
        // The listener receives the index, the view and the repeat flag used for this showing.
        animationSet.setAnimationListener(new SlideshowAnimationListener(this, index, view, repeat));
    }

    /**
     * Composes each export picture on a background thread, then starts createMovie with movieName
     * on the UI thread. With a frame chosen, every picture gets the frame overlay. Without a
     * frame, pictures are not filtered on this path, because renderFrame applies the effect only
     * in its frame branch here.
     */
    class PlainFrameRenderTask extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... objects) {
            return renderFrames();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRenderDone(result);
        }

        protected Boolean renderFrames() {
            // framePaths is reloaded from tmp only when a frame is chosen. Otherwise the list
            // already in framePaths is used as it is, so it must hold at least one path.
            if (selectedFrameIndex > -1) {
                String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
                loadFramesFromDir(tmpDir);
            }
            // The loop covers all but the last path and saves them as 1..n-1. The last path is then
            // rendered and saved as frame n, so each path is one frame, in order, from 1.
            int frameCount = framePaths.size() - 1;
            // Each picture is decoded with a sample size from BitmapLoader for a screen-width
            // square. renderFrame's result then replaces AppConfig.bitmap, which saveFrame writes
            // out.
            int reqSize = AppConfig.getScreenWidth();
            for (int index = 0; index < frameCount; index++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(framePaths.get(index), options);
                options.inSampleSize = BitmapLoader.calculateInSampleSize(options, reqSize, reqSize);
                options.inJustDecodeBounds = false;
                AppConfig.bitmap = (BitmapFactory.decodeFile(framePaths.get(index), options));
                if (AppConfig.selectedFrame > -1) {
                    AppConfig.bitmap = (renderFrame(true, false));
                } else {
                    AppConfig.bitmap = (renderFrame(false, false));
                }
                saveFrame(index + 1, true);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(framePaths.get(frameCount), options);
            options.inSampleSize = BitmapLoader.calculateInSampleSize(options, reqSize, reqSize);
            options.inJustDecodeBounds = false;
            AppConfig.bitmap = (BitmapFactory.decodeFile(framePaths.get(frameCount), options));
            if (AppConfig.selectedFrame > -1) {
                AppConfig.bitmap = (renderFrame(true, false));
            } else {
                AppConfig.bitmap = (renderFrame(false, false));
            }
            saveFrame(frameCount + 1, true);
            // The null result is not examined; onRenderDone starts the export either way.
            return null;
        }

        protected void onRenderDone(Boolean result) {
            createMovie(movieName);
        }
    }

    /**
     * Renders the same way as PlainFrameRenderTask, but always reloads framePaths from tmp.
     * Without a frame it passes applyEffect when effectMode is non-zero, so pictures are filtered
     * whether or not a frame overlay is chosen.
     */
    class EffectFrameRenderTask extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... objects) {
            return renderFrames();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRenderDone(result);
        }

        protected Boolean renderFrames() {
            String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
            loadFramesFromDir(tmpDir);

            int frameCount = framePaths.size() - 1;
            int reqSize = AppConfig.getScreenWidth();
            for (int index = 0; index < frameCount; index++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(framePaths.get(index), options);
                options.inSampleSize = BitmapLoader.calculateInSampleSize(options, reqSize, reqSize);
                options.inJustDecodeBounds = false;

                AppConfig.bitmap = (BitmapFactory.decodeFile(framePaths.get(index), options));


                // A chosen frame takes the first branch. renderFrame still applies the effect
                // there when effectMode is non-zero.
                if (AppConfig.selectedFrame > -1) {
                    AppConfig.bitmap = (renderFrame(true, false));
                } else if (effectMode != 0) {
                    AppConfig.bitmap = (renderFrame(false, true));
                } else {
                    AppConfig.bitmap = (renderFrame(false, false));
                }
                saveFrame(index + 1, true);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(framePaths.get(frameCount), options);
            options.inSampleSize = BitmapLoader.calculateInSampleSize(options, reqSize, reqSize);
            options.inJustDecodeBounds = false;
            AppConfig.bitmap = (BitmapFactory.decodeFile(framePaths.get(frameCount), options));

            if (AppConfig.selectedFrame > -1) {
                AppConfig.bitmap = (renderFrame(true, false));
            } else if (effectMode != 0) {
                AppConfig.bitmap = (renderFrame(false, true));
            } else {
                AppConfig.bitmap = (renderFrame(false, false));
            }
            saveFrame(frameCount + 1, true);
            return null;
        }


        protected void onRenderDone(Boolean result) {
            createMovie(movieName);
        }
    }

    /**
     * Reads the photo area for a custom frame from the dimen.txt beside its frame file: four
     * percentages of the screen width for the left, top, right and bottom insets. The canvas is
     * square, so the height uses the width too. Example: width 1080 and "10 10 10 10" give left
     * 108, top 108, width 1080 − (108 + 108) = 864 and height 864. If the file cannot be read, the
     * full square is returned.
     */
    private Bounds computeEntryBounds(FrameEntry entry) {
        File file = new File(entry.path);
        String dimenPath = file.getParentFile().getPath() + "/dimen.txt";
        dimenPath = dimenPath.replace("file:", "");
        Bounds bounds = new Bounds();
        bounds.left = 0;
        bounds.top = 0;
        bounds.width = AppConfig.screenWidth;
        bounds.height = AppConfig.screenWidth;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dimenPath)));
            String shape = reader.readLine();
            int[] dimens = parseIntList(shape);
            bounds.left = ((AppConfig.screenWidth * dimens[0]) / 100);
            bounds.top = ((AppConfig.screenWidth * dimens[1]) / 100);
            bounds.width = AppConfig.screenWidth - (((AppConfig.screenWidth * dimens[2]) / 100) + bounds.left);
            bounds.height = AppConfig.screenWidth - (((AppConfig.screenWidth * dimens[3]) / 100) + bounds.top);
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bounds;
    }

    /**
     * Draws AppConfig.bitmap onto a new white square, one screen width on each side, and returns
     * it. With frameVisible, the photo is optionally filtered and placed in the frame's area, then
     * the frame image is drawn over the whole square so it sits on top. Otherwise the photo is
     * optionally filtered and centered. AppConfig.bitmap must hold the decoded picture, and
     * filtering replaces it with the filtered copy.
     */
    private Bitmap renderFrame(boolean frameVisible, boolean applyEffect) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int reqSize = AppConfig.getScreenWidth();
        Bitmap dest = Bitmap.createBitmap(reqSize, reqSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawRect(0, 0, reqSize, reqSize, paint);
        Bounds bounds = null;
        FrameEntry entry = null;
        if (frameVisible) {
            entry = frames.get(AppConfig.selectedFrame);
            // Custom frames live under getFilesDir(), whose path contains the package name, so
            // those entries use their own dimen.txt. Asset frames use the fixed table in
            // computeFrameBounds.
            if (entry.path.contains(getPackageName())) {
                bounds = computeEntryBounds(entry);
            } else {
                bounds = computeFrameBounds(reqSize, reqSize);
            }
        }
        if (frameVisible) {
            if (effectMode != 0) {
                gpuImage.setFilter(filters.get(selectedEffect));
                gpuImage.setImage(AppConfig.bitmap);
                AppConfig.bitmap = gpuImage.getBitmapWithFilterApplied();
            }
            // Null bounds, meaning a frame index outside 0 to 51, fall back to the centered
            // drawing used when there is no frame.
            if (bounds == null) {
                Bitmap frameBitmap = ImageUtils.scaleBitmap(AppConfig.bitmap);
                canvas.drawBitmap(frameBitmap, canvas.getWidth() / 2 - frameBitmap.getWidth() / 2, canvas.getHeight() / 2 - frameBitmap.getHeight() / 2, null);
            } else {
                // Stretches the picture to exactly the area's width and height without filtering,
                // so its aspect ratio is not kept.
                canvas.drawBitmap(Bitmap.createScaledBitmap(AppConfig.bitmap, bounds.width, bounds.height, false), bounds.left, bounds.top, null);
            }
            Bitmap frameBitmap;
            try {
                if (!entry.path.contains(getPackageName())) {
                    String name = entry.path.replace("assets://", "");
                    frameBitmap = BitmapLoader.loadBitmapFromAssets(context, name, AppConfig.screenWidth, AppConfig.screenWidth);
                    canvas.drawBitmap(Bitmap.createScaledBitmap(frameBitmap, reqSize, reqSize, false), 0, 0, null);
                } else {
                    String path = entry.path.replace("file://", "");
                    frameBitmap = BitmapLoader.loadBitmap(context, path, AppConfig.screenWidth, AppConfig.screenWidth);
                    canvas.drawBitmap(Bitmap.createScaledBitmap(frameBitmap, reqSize, reqSize, false), 0, 0, null);
                }
            } catch (IOException e) {
            }
        } else {
            if (applyEffect) {
                gpuImage.setFilter(filters.get(selectedEffect));
                gpuImage.setImage(AppConfig.bitmap);
                AppConfig.bitmap = gpuImage.getBitmapWithFilterApplied();
            }
            // The offsets center the picture. With a 1080 px canvas and a 1080 × 720 result from
            // scaleBitmap, left is 540 − 540 = 0 and top is 540 − 360 = 180.
            Bitmap frameBitmap = ImageUtils.scaleBitmap(AppConfig.bitmap);
            canvas.drawBitmap(frameBitmap, canvas.getWidth() / 2 - frameBitmap.getWidth() / 2, canvas.getHeight() / 2 - frameBitmap.getHeight() / 2, null);
        }
        return dest;
    }

    /**
     * Collects frame_00* paths from dir, skipping a file named slide_00000.jpg. The filter never
     * matches that name, so no path is skipped in practice. The list is in name (picked) order.
     */
    private void loadFramesFromDir(String dir) {
        // Each call creates a new list, so paths from earlier calls are dropped.
        framePaths = new ArrayList<>();
        File imagesFolders = new File(dir);
        if (imagesFolders.exists()) {
            File[] images = imagesFolders.listFiles(new FrameNameFilter());
            if (images != null) {
                Arrays.sort(images);
                int imgCnt = images.length;
                if (imgCnt > 0) {
                    for (int index = 0; index < imgCnt; index++) {
                        if (!images[index].getName().equals("slide_00000.jpg")) {
                            framePaths.add(images[index].getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts names starting with frame_00 in any letter case, so FRAME_00012.JPG is accepted but
     * frame_01000.jpg is not. With five-digit numbering this covers frame_00000 to frame_00999.
     */
    public static class FrameNameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.toLowerCase().startsWith("frame_00");
        }
    }

    /**
     * Handles the result for request code 912356. It stores the chosen audio path and name, resets
     * the start offset and its display to zero, swaps the add button for the music view and
     * prepares a new player. Other request codes and canceled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 912356:
                    DeviceManager.setMusic(true);
                    musicPath = data.getStringExtra("audiopath");
                    tvMusicName.setText("" + data.getStringExtra("audioname"));
                    musicStart = 0;
                    btnAddMusic.setVisibility(View.GONE);
                    llMusicView.setVisibility(View.VISIBLE);
                    tvStartMusic.setText("00:00");
                    seekbarMusic.setProgress(0);
                    // musicStart is zeroed above first, because status 2 seeks the new player to
                    // it.
                    controlMusic(musicPath, musicStart, 2);
                    break;
            }
        }
    }

    /**
     * Opens the dialog for naming the movie, with a suggested name, the first picture as a
     * thumbnail, and Cancel and Save buttons handled by DialogDismissListener and
     * MovieNameSaveListener. The keyboard is shown and the text selected, so typing replaces the
     * suggestion.
     */
    final void showSaveDialog() {
        final Dialog dialog = new Dialog(context, R.style.AppDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_story_caption);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // On screens at least 720 px wide the dialog is a fixed 320 dp. On narrower screens it
        // fills the width with an 8 dp margin (horizontalMargin is a fraction of the width).
        if (AppConfig.getScreenWidth() >= 720) {
            layoutParams.width = AppConfig.dpToPx(320);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.horizontalMargin = AppConfig.dpToPx(8) / (float) AppConfig.getScreenWidth();
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        final EditText edStoryName = (EditText) dialog.findViewById(R.id.edStoryName);

        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Month names follow the default locale because no Locale is given. createMovie later uses
        // the chosen name as the .mp4 file name.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy HH mm ss");
        edStoryName.setText("My Movie " + format.format(calendar.getTime()));

        edStoryName.selectAll();
        edStoryName.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
        ImageView ivStoryThumb = (ImageView) dialog.findViewById(R.id.ivStoryThumb);
        try {
            File file = new File(tmpDir, "frame_00001.jpg");
            // Without a first picture, onBackPressed is called to leave the screen. The dialog is
            // still built and shown afterwards, and a decode failure is ignored.
            if (!file.exists()) {
                onBackPressed();
            }
            ivStoryThumb.setImageBitmap(BitmapFactory.decodeFile(tmpDir + "/frame_00001.jpg"));
        } catch (Exception e) {
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        TextView tvSave = (TextView) dialog.findViewById(R.id.tvSave);
        tvCancel.setOnClickListener(new DialogDismissListener(this, dialog));
        tvSave.setOnClickListener(new MovieNameSaveListener(this, edStoryName, dialog));
        dialog.show();
    }

    /**
     * Prepares and starts the export. It shows a non-cancelable progress dialog, releases the
     * preview player after keeping its duration, builds outputPath from folderPath and movieName,
     * resets the frame counters, takes the seconds per slide from tvSeconds, and points folderPath
     * at the temp folder holding the rendered frames before starting VideoExportTask.
     */
    private void createMovie(String movieName) {
        progressDialog = new ProgressDialog(context, R.style.AppDialogTheme);
        progressDialog.setMessage("Creating your Movie.. ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (mediaPlayer != null) {
            // The duration is read before release, since a released player can no longer report
            // it.
            musicDuration = mediaPlayer.getDuration();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // outputPath is built from folderPath before folderPath is switched to temp below.
        // Swapping these steps would put the movie inside the temp folder.
        outputPath = folderPath;
        File dest = new File(outputPath);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        outputPath = (dest.getAbsolutePath() + "/" + movieName + ".mp4");
        totalFrames = 0;
        doneFrames = 0;
        nextFrame = 1;
        // With preview slides loaded, the slide bitmaps are dropped. Otherwise the tmp pictures
        // are listed only so they can be counted into totalFrames.
        if (slides != null && slides.size() > 0) {
            slideDuration = (String.valueOf(tvSeconds.getText()));
            slides.clear();
            slides = null;
        } else {
            loadTmpFrames();
            totalFrames = framePaths.size();
            slideDuration = (String.valueOf(tvSeconds.getText()));
        }
        // Both branches choose the temp folder, which is where saveFrame writes the rendered
        // frames.
        if (AppConfig.selectedFrame != -1) {
            folderPath = (Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/temp");
        } else {
            folderPath = (Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/temp");
        }
        new VideoExportTask().execute();
    }

    /**
     * On a background thread, calls the native createmaker with an argument list built from
     * slideDuration, folderPath, musicPath and outputPath. Cleanup then runs on the UI thread.
     */
    class VideoExportTask extends AsyncTask<Void, Void, Boolean> {
        String[] ffmpegArgs = null;

        @Override
        protected Boolean doInBackground(Void... unused) {
            return exportVideo(unused);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onExportFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean exportVideo(Void... voids) {
            // Without music, only the numbered images are an input. "1/" + slideDuration gives a
            // rate string such as "1/2" when tvSeconds shows 2. folderPath + "/frame_%5d.jpg" is
            // the pattern for the numbered images saveFrame wrote.
            if (!DeviceManager.getMusic()) {
                ffmpegArgs = new String[]{"ve", "-y", "-r", "1/" + slideDuration, "-i", folderPath + "/frame_%5d.jpg", "-vcodec", "libx264", "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outputPath};
                createmaker(ffmpegArgs);
            } else {
                Log.e("", "Duration Seekbar_Max :" + durationMs);
                Log.e("", "mduration" + musicDuration);
                Log.e("", "user Second " + slideDuration);
                Log.e("", "Music timing " + musicStart);
                // musicStart is in ms and is cut to whole seconds, so 2500 becomes 2. The list
                // then adds a -ss offset before the music file, maps one stream from each input,
                // and adds -shortest.
                int musicStartSeconds = musicStart / 1000;
                Log.e("", "int music duratiion" + musicStartSeconds);
                ffmpegArgs = new String[]{"ve", "-y", "-r", "1/" + slideDuration, "-i", folderPath + "/frame_%5d.jpg", "-ss", String.valueOf(musicStartSeconds), "-i", musicPath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest", "-preset", "ultrafast", outputPath};
                createmaker(ffmpegArgs);

            }
            return true;
        }

        /**
         * Removes the rendered pictures from the temp folder, resets the counter, asks the media
         * scanner to index the new file as video/mp4, and posts exportRunnable. It runs on the UI
         * thread because onPostExecute calls it.
         */
        protected void onExportFinished(Boolean result) {
            super.onPostExecute(result);
            deleteImages(folderPath);
            DeviceManager.setCounter(0);
            MediaScannerConnection.scanFile(Slideshow.this, new String[]{outputPath}, new String[]{"video/mp4"}, null);

            // handler was created on the main thread, so exportRunnable runs there after 2000 ms.
            handler.postDelayed(exportRunnable, 2000L);
            // folderPath already ends in /temp, so this clears a nested temp folder, if one
            // exists.
            deleteImages(folderPath + "/temp");
        }
    }

    /**
     * Lists tmp pictures the way loadFramesFromDir does, skipping frame_00000.jpg, but does not
     * sort them, so the order follows listFiles. createMovie uses only the count.
     */
    private void loadTmpFrames() {
        framePaths = new ArrayList<>();
        final String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
        File imagesFolders = new File(tmpDir);
        if (imagesFolders.exists()) {
            File[] images = imagesFolders.listFiles(new FrameNameFilter());
            if (images != null) {
                int imgCnt = images.length;
                if (imgCnt > 0) {
                    for (int index = 0; index < imgCnt; index++) {
                        if (!images[index].getName().equals("frame_00000.jpg")) {
                            framePaths.add(images[index].getAbsolutePath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes AppConfig.bitmap as a quality-100 JPEG named frame_ plus the five-digit index, so 7
     * becomes frame_00007.jpg. It goes to the temp folder when fromSlide is true and to the app
     * folder otherwise. Nothing is written when the app folder does not exist, and a write failure
     * is only logged.
     */
    private void saveFrame(int index, boolean fromSlide) {
        File dest;
        String slideDir = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name);
        if (new File(slideDir).exists()) {
            if (fromSlide) {
                dest = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/temp");
            } else {
                dest = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name));
            }
            if (!dest.exists()) {
                // mkdir creates one level, which is enough because the app folder was already
                // checked to exist.
                dest.mkdir();
            }
            // Locale.US keeps the digits ASCII whatever the device locale, so the names match the
            // numbered pattern the export reads.
            File destImgFile = new File(dest, "frame_" + String.format(Locale.US, "%05d", index) + ".jpg");
            File srcImgFile = new File(slideDir, "frame_" + String.format(Locale.US, "%05d", index) + ".jpg");
            // Any same-named picture in the app folder itself is removed, even when the new file
            // goes to temp.
            if (srcImgFile.exists()) {
                srcImgFile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(destImgFile);
                AppConfig.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Deletes .jpg and .png files directly inside path, without descending into subfolders. A
     * missing folder is ignored.
     */
    private void deleteImages(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
                        f.delete();
                    }
                }
            }
        }
    }

    /**
     * Native entry point from the maker library. VideoExportTask passes it the argument list.
     */
    public static native int createmaker(String... cmd);

    /**
     * Builds the frame list. On the UI thread it first empties the strip and lists. In the
     * background it adds asset frames from assets/frames and then custom ones from
     * files/VideoFrame, posting one thumbnail per entry back to the UI thread. When done, it may
     * select the last entry.
     */
    class LoadFramesTask extends AsyncTask<Void, Integer, Boolean> {
        final Slideshow slideshow = Slideshow.this;

        private LoadFramesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (llFrameList.getChildCount() > 0) {
                llFrameList.removeAllViews();
            }
            frameThumbLayouts.clear();
            frameBorderLayouts = new ArrayList<>();
            frames.clear();
        }

        @Override
        protected Boolean doInBackground(Void... unused) {
            return loadFrames(unused);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onFramesLoaded(result);
        }

        protected Boolean loadFrames(Void... params) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            frameAssets = listAssetFrames("frames");
            String apkRoot = "assets://";
            for (String filePath : frameAssets) {
                frames.add(new FrameEntry(apkRoot + filePath, filePath, true));
            }
            // The folder is created first so that listFiles looks at an existing directory.
            File customFramesFolder = new File(getFilesDir() + "/VideoFrame");
            if (!customFramesFolder.exists()) {
                customFramesFolder.mkdirs();
            }
            for (File dir : customFramesFolder.listFiles()) {
                // Each subfolder is one custom frame, with frame.png inside and its dimen.txt
                // beside it, which computeEntryBounds reads.
                frames.add(new FrameEntry("file://" + dir.getPath() + "/frame.png", dir.getName(), true));
            }
            int iCounter = 0;
            int sz = frames.size();
            while (iCounter < sz) {
                // Once the task is cancelled, no more thumbnails are posted, though the loop still
                // counts to the end.
                if (!loadFramesTask.isCancelled()) {
                    final int index = iCounter;
                    // Views must be created on the UI thread, so each thumbnail index is posted
                    // there.
                    runOnUiThread(new ThumbnailViewRunnable(this, index));
                }
                iCounter++;
            }
            return true;
        }

        /**
         * When a frame was just added, selects the last entry of frames, mirrors it into
         * selectedFrameIndex and shows it with applySelectedFrame. It then clears both flags so
         * later reloads do not select it again.
         */
        protected void onFramesLoaded(Boolean result) {
            if (newFrameAdded || AppConfig.frameAdded) {
                AppConfig.selectedFrame = frames.size() - 1;
                selectedFrameIndex = AppConfig.selectedFrame;
                applySelectedFrame();
                newFrameAdded = false;
                AppConfig.frameAdded = false;
            }
        }
    }

    LoadFramesTask loadFramesTask;

    /**
     * Receives filtered thumbnails from GPUImage.getBitmapForMultipleFilters, which
     * EffectPreviewTask calls on its background thread, so the view work is posted to the UI
     * thread. Bitmaps are ignored unless effectsLoading is set.
     */
    @Override
    public void response(Bitmap bmp) {
        if (effectsLoading) {
            runOnUiThread(new ThumbnailRunnable(this, bmp));
        }
    }

    /**
     * Starts the playback bar. Its maximum is the show length in ms, and a Timer runs
     * SlideshowProgressTimerTask every 100 ms after a 100 ms delay, on the Timer's own thread.
     * Example: 2 s × 5 slides gives 10000 ms, and progressStep = 10000 / (10000 / 100) = 100.
     * onBackPressed cancels the timer.
     */
    void startProgressTimer() {
        int ms = (int) (1000.0F * slideSeconds * slides.size());
        progressStep = ms / (ms / 100);
        videoSeekBar.setMax(ms);
        progress = 0;
        videoSeekBar.setProgress(progress);
        isPlaying = true;
        playbackTimer = new Timer();
        playbackTimer.scheduleAtFixedRate(new SlideshowProgressTimerTask(this), 100L, 100L);
    }

    /**
     * Formats milliseconds as minutes and remaining seconds, each padded to two digits. 125000 ms
     * is 2 minutes and 125 − 120 = 5 seconds, giving 02:05. Minutes above 99 print with more
     * digits.
     */
    String formatTime(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Switches tabs: 1 is time, 2 music, 3 frame and 4 effects, judging by the controls each
     * shows. The chosen tab gets its pressed icon, a visible indicator and its control panel. The
     * other indicators become invisible and the other panels gone. Any other value changes
     * nothing.
     */
    public void selectTab(int tab) {
        if (tab == 1) {
            btnTime.setImageResource(R.mipmap.time_presed);
            btnMusic.setImageResource(R.mipmap.add_music_unpresed);
            btnFrame.setImageResource(R.mipmap.frames_unpresed);
            btnEffects.setImageResource(R.mipmap.effcts_unpresed);
            viewTime.setVisibility(View.VISIBLE);
            viewMusic.setVisibility(View.INVISIBLE);
            viewFrame.setVisibility(View.INVISIBLE);
            viewEffects.setVisibility(View.INVISIBLE);
            llTimeControl.setVisibility(View.VISIBLE);
            llMusicControl.setVisibility(View.GONE);
            llFrameControl.setVisibility(View.GONE);
            llEffectsControl.setVisibility(View.GONE);
        } else if (tab == 2) {
            Log.e("", "=== run ===");
            btnTime.setImageResource(R.mipmap.time_unpresed);
            btnMusic.setImageResource(R.mipmap.add_music_presed);
            btnFrame.setImageResource(R.mipmap.frames_unpresed);
            btnEffects.setImageResource(R.mipmap.effcts_unpresed);
            viewTime.setVisibility(View.INVISIBLE);
            viewMusic.setVisibility(View.VISIBLE);
            viewFrame.setVisibility(View.INVISIBLE);
            viewEffects.setVisibility(View.INVISIBLE);
            llTimeControl.setVisibility(View.GONE);
            llMusicControl.setVisibility(View.VISIBLE);
            llFrameControl.setVisibility(View.GONE);
            llEffectsControl.setVisibility(View.GONE);
        } else if (tab == 3) {
            btnTime.setImageResource(R.mipmap.time_unpresed);
            btnMusic.setImageResource(R.mipmap.add_music_unpresed);
            btnFrame.setImageResource(R.mipmap.frames_presed);
            btnEffects.setImageResource(R.mipmap.effcts_unpresed);
            viewTime.setVisibility(View.INVISIBLE);
            viewMusic.setVisibility(View.INVISIBLE);
            viewFrame.setVisibility(View.VISIBLE);
            viewEffects.setVisibility(View.INVISIBLE);
            llTimeControl.setVisibility(View.GONE);
            llMusicControl.setVisibility(View.GONE);
            llFrameControl.setVisibility(View.VISIBLE);
            llEffectsControl.setVisibility(View.GONE);
        } else if (tab == 4) {
            btnTime.setImageResource(R.mipmap.time_unpresed);
            btnMusic.setImageResource(R.mipmap.add_music_unpresed);
            btnFrame.setImageResource(R.mipmap.frames_unpresed);
            btnEffects.setImageResource(R.mipmap.effcts_presed);
            viewTime.setVisibility(View.INVISIBLE);
            viewMusic.setVisibility(View.INVISIBLE);
            viewFrame.setVisibility(View.INVISIBLE);
            viewEffects.setVisibility(View.VISIBLE);
            llTimeControl.setVisibility(View.GONE);
            llMusicControl.setVisibility(View.GONE);
            llFrameControl.setVisibility(View.GONE);
            llEffectsControl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the preview player by status. Status 1 seeks to musicStart and starts. Status 2
     * replaces the player with a new one for pathName, prepared at musicStart, and updates the
     * music seek bar and time text. Status 3 pauses and releases a playing player. Any other value
     * only pauses. Nothing happens while DeviceManager.getMusic() is false, and only status 2
     * reads pathName.
     */
    public void controlMusic(String pathName, int val, int status) {

        if (status == 1) {
            if (DeviceManager.getMusic()) {
                try {
                    // Status 1 expects a player that status 2 has already prepared.
                    mediaPlayer.seekTo(musicStart);
                    mediaPlayer.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        } else if (status == 2) {
            if (DeviceManager.getMusic()) {
                try {

                    // The player of the track before is released before it is replaced.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(pathName);
                    // prepare() blocks until the file is ready, so getDuration below returns the
                    // track length.
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(musicStart);
                    seekbarMusic.setMax(mediaPlayer.getDuration());
                    // tvStartMusic shows the whole length of the track here, for example 185000 ms
                    // as 03:05.
                    tvStartMusic.setText(formatTime(mediaPlayer.getDuration()));

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (status == 3) {
            if (DeviceManager.getMusic() && mediaPlayer != null) {
                // Only a playing player is paused and released. A paused one is kept as it is.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    Log.e("", "===Run this method ");
                }
            }
        } else {
            if (DeviceManager.getMusic())
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        Log.e("", "===Run this method ");
                    }
                }
        }
    }

    /**
     * First stops any playback: it resets the button, shows the first slide again, cancels the
     * progress timer, zeroes the bar and releases the music. Then, with backState 99, it removes
     * the tmp pictures except crop ones and opens AllMusicSelectImageActivity with the same scale
     * type. Otherwise it only resets backState to 99. The default back handling is not called.
     */
    @Override
    public void onBackPressed() {
        if (isPlaying) {
            isPlaying = false;
            if (slides.size() > 0) {
                previewBtn.setImageResource(R.mipmap.m_play_btn);
                currentFrameIndex = -1;
                // currentFrameIndex and index are both -1 here, so animateFrame shows
                // slides.get(0).
                animateFrame(previewImage, currentFrameIndex, false);
            }
            if (playbackTimer != null) {
                playbackTimer.cancel();
            }

            videoSeekBar.setProgress(0);
            controlMusic(musicPath, musicStart, 3);
        }
        if (backState == 99) {
            // folderPath keeps pointing at tmp after this, and createMovie builds outputPath from
            // it.
            folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_folder_name) + "/tmp";
            deleteTempImages(folderPath);
            Intent in = new Intent(this, AllMusicSelectImageActivity.class);
            in.putExtra("scaletype", scaleType);
            // The flags bring the picker to the top of its task, finishing activities above it if
            // it is already there.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } else {
            backState = 99;
        }
    }

    /**
     * Works like deleteImages but keeps files whose names start with crop.
     */
    private void deleteTempImages(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) {
                        if (!f.getName().startsWith("crop")) {
                            f.delete();
                        }
                    }
                }
            }

        }

    }

    /**
     * Builds the effect thumbnails. Before the work it shows a blocking dialog, creates a new
     * thumbnail list, sets effectsLoading and adds the Default thumbnail. In the background it
     * runs every filter over a 100 × 100 crop of flower_img1, delivering results through response.
     * Afterwards it closes the dialog and resets effectApplyIndex.
     */
    class EffectPreviewTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... unused) {
            return applyEffects(unused);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onPreviewDone(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            effectsDialog = new ProgressDialog(Slideshow.this);
            effectsDialog.setMessage("Apply Effects");
            effectsDialog.setCancelable(false);
            effectsDialog.show();

            effectThumbLayouts = new ArrayList<>();
            effectsLoading = true;
            addDefaultEffectThumb();

        }

        protected void onPreviewDone(Bitmap result) {
            effectsDialog.dismiss();
            effectApplyIndex = 0;
        }

        protected Bitmap applyEffects(Void... voids) {

            // The activity is passed as the listener, so each filtered bitmap arrives in response.
            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.flower_img1), 100, 100), filters, Slideshow.this);
            return null;
        }
    }

}
