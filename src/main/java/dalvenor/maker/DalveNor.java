/*
 * Hosts a single-image editor. It loads the image named by the "imguri" extra, scaled to fit the
 * screen, and lets the user open one tool at a time from the tool strip, such as effects, crop,
 * rotate and flip, color sliders, drawing, text and focus. The committed image is kept in
 * baseBitmap, while the open tool's working result lives in the static EditorState.currentBitmap.
 * Opening a tool sets mode and shows its panel; resetEditor, also run on Back, either commits the
 * working bitmap into baseBitmap when imageChanged is set or restores baseBitmap, and with no tool
 * open it finishes with RESULT_CANCELED. Several tools snapshot the on-screen editor frame through
 * captureDisplay, so overlays are baked into the image at view size. Slider tools recompute in an
 * AsyncTask when the thumb is released, and saveImage writes baseBitmap as a JPEG to the "output"
 * path.
 */
package dalvenor.maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dalvenor.util.EditorState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.edmodo.cropper.CropImageView;
import slideshow.movie.maker.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Implements the click, touch and seek-bar listeners itself: onClick serves the tool strip, the
 * picker rows and the rotate and flip buttons, onTouch drives the focus image, and the seek-bar
 * callbacks start color adjustments.
 */
@SuppressLint("NewApi")
public class DalveNor extends Activity implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    ImageView photoView, blurCircleButton, blurRectButton, touchImage;
    ImageButton backButton, nextButton, addTextButton, editTextButton,
            fontTextButton, colorTextButton, deleteTextButton,
            applyTextButton, cancelTextButton;
    /**
     * Static so the static captureDisplay can reach it; it points at the frame of the most
     * recently created instance, and captureDisplay fails if it runs before bindViews has set it.
     */
    static FrameLayout editorFrame;
    EditText textEdit;
    LinearLayout thumbImageList, effectList, thumbResultList, resultList,
            rotateLayout, contrastLayout, cropLayout, drawLayout,
            drawViewLayout, drawStrokeLayout, drawColorLayout, cropRatioLayout,
            textLayout, textPanel, fontPanel, focusLayout;
    Toolbar toolbar;
    TextView titleText;
    FrameLayout flTextWork;
    ImageView btnRotateLeft, btnRotateRight, btnFlipHorizontal,
            btnFlipVertical;
    ImageLoader imageLoader;

    /**
     * Both are replaced in onCreate by intent extras, and become null when an extra is absent.
     */
    String imageUri = "", outputPath = "";
    /**
     * screenHeight is the display height less 148 dp; together with screenWidth it is the box the
     * source image is fitted into.
     */
    int screenWidth, screenHeight;

    // variables for viewing
    boolean imageChanged = false, flagM = false;
    /**
     * The committed image: tools start from it, resetEditor replaces it on commit and shows it
     * again on cancel, and saveImage writes it.
     */
    Bitmap baseBitmap;
    Matrix matrix = new Matrix();
    /**
     * rotateFrom equals the angle the rotation preview currently shows, starting at 0 with
     * rotateTo a quarter turn ahead; each scale pair holds the current and the opposite factor for
     * one axis of the flip preview.
     */
    float tempFlipA, tempFlipB, rotateFrom, rotateTo, scaleY = 1f,
            scaleYNeg = -1f, scaleX = 1f, scaleXNeg = -1f;
    /**
     * flipped is true while the flip preview frame is the one in use; orienting is true only
     * between opening the orientation tool and the first rotate or flip; rotationPending tells
     * resetEditor to clear both preview frames.
     */
    boolean flipped = false, flagK = false, rotationPending = false,
            orienting = false;
    private Vibrator vibrator;
    /**
     * Vibrator pattern of alternating off and on durations in milliseconds: two 4 ms pulses with
     * no gap between them.
     */
    private long[] pattern = {0, 4, 0, 4};
    Animation slideAnimation;

    /**
     * Current tool, taken from EditorState.effectModes; 99 means no tool is open, and resetEditor
     * treats Back in that state as leaving the editor.
     */
    int mode = 99;
    EffectGenerator effectGenerator;
    RotationHelper rotationHelper;
    DrawingView drawingView;
    /**
     * Each list holds the views built for one row, in the same order as its EditorState array, so
     * a view's index is the choice passed on when that view is clicked.
     */
    ArrayList<ImageView> effectViews = new ArrayList<>();
    ArrayList<LinearLayout> cropViews = new ArrayList<>();
    ArrayList<LinearLayout> strokeViews = new ArrayList<>();
    ArrayList<LinearLayout> colorViews = new ArrayList<>();
    ArrayList<ImageView> thumbnails = new ArrayList<>();

    ColorAdjuster colorAdjuster;
    CropImageView cropView;
    SeekBar contrastSeekBar;

    /**
     * Rotation preview image and its frame; the pair below is the flip preview, and the
     * orientation tool shows only one of the two frames at a time.
     */
    ImageView extraSupportView;
    FrameLayout extraSupportFrame;

    ImageView extraSupportView1;
    FrameLayout extraSupportFrame1;
    /**
     * Shown while the source image loads; AdjustTask uses its own dialog instead of this one.
     */
    ProgressDialog progressDialog = null;

    Uri outputUri;

    TextOverlayView textOverlay;

    /**
     * These listener objects receive the activity during field initialization, before onCreate has
     * run.
     */
    View.OnClickListener nextClickListener = new NextClickListener(this);

    // click listener
    View.OnClickListener effectThumbClickListener = new EffectThumbClickListener(this);

    View.OnClickListener colorClickListener = new TextColorClickListener(this);

    View.OnClickListener addTextClickListener = new AddTextClickListener(this);

    Boolean editingSelectedText = false;

    View.OnClickListener editTextClickListener = new EditTextClickListener(
            this);

    View.OnClickListener applyTextClickListener = new ApplyTextClickListener(
            this);

    View.OnClickListener deleteTextClickListener = new DeleteTextClickListener(
            this);

    View.OnClickListener fontClickListener = new FontClickListener(this);

    View.OnClickListener cancelTextClickListener = new CancelTextClickListener(
            this);

    ListView fontList;

    FocusView focusView;
    FrameLayout touchContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.lay_image_editor);
        // The loader is set up once per activity instance, and onDestroy tears it down again.
        if (imageLoader == null) {
            initImageLoader();
        }

        Intent intent = getIntent();
        // Source image URI for the loader, and output file path used by saveImage.
        imageUri = intent.getStringExtra("imguri");
        outputPath = intent.getStringExtra("output");
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.tvHeader);

        // Coloring the status bar needs API 21; older releases keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primary_color));
        }

        // bindViews must run before loadImage and before any tool opens, because those paths use
        // the bound views and the static editorFrame.
        bindViews();
        titleText.setText("Edit Photo");

        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        loadImage();
    }

    /**
     * Looks up the layout's views and wires their listeners. The activity itself handles the
     * rotate and flip buttons, the seek bar and touches on the focus container, while the text,
     * blur, font and navigation controls get dedicated listener objects.
     */
    private void bindViews() {

        backButton = findViewById(R.id.ivBtnBack);
        backButton.setOnClickListener(new BackClickListener(this));

        nextButton = findViewById(R.id.ivBtnNext);
        nextButton.setOnClickListener(nextClickListener);

        photoView = findViewById(R.id.ivImgPhoto);
        editorFrame = findViewById(R.id.flIImgEditor);

        extraSupportView = findViewById(R.id.ivExtraSupport);
        extraSupportFrame = findViewById(R.id.flExtraSupport);

        extraSupportView1 = findViewById(R.id.ivExtraSupport1);
        extraSupportFrame1 = findViewById(R.id.flExtraSupport1);

        thumbImageList = findViewById(R.id.hsThumbImage);
        effectList = findViewById(R.id.llhorizonList);

        thumbResultList = findViewById(R.id.hsThumbResult);
        resultList = findViewById(R.id.llhorizonresut);

        rotateLayout = findViewById(R.id.llRotate);
        btnRotateLeft = findViewById(R.id.btnRotateLeft);
        btnRotateRight = findViewById(R.id.btnRotateRight);
        btnFlipHorizontal = findViewById(R.id.btnFlipHorizantal);
        btnFlipVertical = findViewById(R.id.btnFlipVertical);

        btnRotateLeft.setOnClickListener(this);
        btnRotateRight.setOnClickListener(this);
        btnFlipHorizontal.setOnClickListener(this);
        btnFlipVertical.setOnClickListener(this);

        contrastLayout = findViewById(R.id.llContrast);
        contrastSeekBar = findViewById(R.id.sbContrast);
        contrastSeekBar.setOnSeekBarChangeListener(this);

        cropLayout = findViewById(R.id.llCrop);
        cropRatioLayout = findViewById(R.id.llCropAspectRatio);
        cropView = findViewById(R.id.CropImageView);

        drawLayout = findViewById(R.id.llDraw);
        drawViewLayout = findViewById(R.id.llDrawView);
        drawStrokeLayout = findViewById(R.id.llDrawStroke);
        drawColorLayout = findViewById(R.id.llDrawColor);

        textLayout = findViewById(R.id.llText);
        textEdit = findViewById(R.id.edText);
        addTextButton = findViewById(R.id.ivBtnAddText);
        addTextButton.setOnClickListener(addTextClickListener);

        editTextButton = findViewById(R.id.ivBtnEditText);
        editTextButton.setOnClickListener(editTextClickListener);

        deleteTextButton = findViewById(R.id.ivBtnDeleteText);
        deleteTextButton.setOnClickListener(deleteTextClickListener);

        fontTextButton = findViewById(R.id.ivBtnFontText);
        fontTextButton.setOnClickListener(fontClickListener);

        colorTextButton = findViewById(R.id.ivBtnColorText);
        colorTextButton.setOnClickListener(colorClickListener);

        textPanel = findViewById(R.id.rlForText);
        fontPanel = findViewById(R.id.llForFont);
        flTextWork = findViewById(R.id.flTextWork);
        fontList = findViewById(R.id.lvTextFont);

        applyTextButton = findViewById(R.id.ivBtnTxtApply);
        applyTextButton.setOnClickListener(applyTextClickListener);

        cancelTextButton = findViewById(R.id.ivBtnTxtCancel);
        cancelTextButton.setOnClickListener(cancelTextClickListener);

        focusLayout = findViewById(R.id.llFocus);
        blurRectButton = findViewById(R.id.btnBlurRect);
        blurCircleButton = findViewById(R.id.btnBlurCircle);
        touchImage = findViewById(R.id.imageView);
        touchContainer = findViewById(R.id.flmatContenor);
        touchContainer.setOnTouchListener(this);

        blurRectButton.setOnClickListener(new BlurRectClickListener(this));
        blurCircleButton.setOnClickListener(new BlurCircleClickListener(this));
        fontList.setOnItemClickListener(new FontItemClickListener(this));
    }

    /**
     * Loads imageUri scaled to fit inside the screen width and the reduced height, behind a
     * progress dialog that the user cannot cancel.
     */
    private void loadImage() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // reserve 148 dp for the surrounding controls
        screenHeight = displayMetrics.heightPixels
                - EditorState.dpToPx(148);
        ImageSize targetSize = new ImageSize(screenWidth,
                screenHeight);
        // NonViewAware gives the loader a target size and scale type without binding to a view, so
        // the decoded bitmap reaches ImageLoadListener rather than an ImageView.
        NonViewAware options = new NonViewAware(targetSize,
                ViewScaleType.FIT_INSIDE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Preparing...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        imageLoader.displayImage(imageUri, options, new ImageLoadListener(this));
    }

    /**
     * Fills the tool strip with one view per entry of EditorState.effectNames; onClick maps a
     * view's position in effectViews to EditorState.effectModes, so the two arrays must line up
     * index by index.
     */
    final void populateEffectList() {
        ItemViewFactory itemFactory = new ItemViewFactory(this);
        for (int ix = 0, size = EditorState.effectNames.length; ix < size; ix++) {
            effectList.addView(itemFactory.createEffectView(ix, effectViews));
        }
    }

    /**
     * Builds the aspect-ratio choices; crop clears any old entries before calling this, and
     * resetEditor clears them on close, so the row never holds a duplicate set.
     */
    private void populateCropRatios() {
        ItemViewFactory itemFactory = new ItemViewFactory(this);
        for (int ix = 0, size = EditorState.cropRatios.length; ix < size; ix++) {
            cropRatioLayout.addView(itemFactory.createCropRatioView(ix, cropViews));
        }
    }

    /**
     * Stroke-width choices for the draw tool, rebuilt each time the tool opens after the old ones
     * are cleared.
     */
    private void populateStrokes() {
        ItemViewFactory itemFactory = new ItemViewFactory(this);
        for (int ix = 0, size = EditorState.strokeWidths.length; ix < size; ix++) {
            drawStrokeLayout.addView(itemFactory.createStrokeView(ix, strokeViews));
        }
    }

    /**
     * Paint-color choices for the draw tool, rebuilt the same way as the strokes.
     */
    private void populateColors() {
        ItemViewFactory itemFactory = new ItemViewFactory(this);
        for (int ix = 0, size = EditorState.colorValues.length; ix < size; ix++) {
            drawColorLayout.addView(itemFactory.createColorView(ix, colorViews));
        }
    }

    /**
     * Back never leaves directly while a tool is open: it closes the tool first, and only a Back
     * press with mode 99 finishes the activity.
     */
    @Override
    public void onBackPressed() {
        resetEditor();
    }

    /**
     * Closes the open tool in two steps: the switch hides that tool's panels and clears its picker
     * rows, then the imageChanged branch either commits the working bitmap or reverts to
     * baseBitmap. Modes without a case in the switch, such as 9, skip the first step but still go
     * through commit or revert.
     */
    public void resetEditor() {
        titleText.setText("Edit Photo");
        switch (mode) {
            case 0: // effect
                thumbImageList.setVisibility(View.VISIBLE);
                thumbResultList.setVisibility(View.GONE);
                thumbnails.clear();
                resultList.removeAllViews();
                focusLayout.setVisibility(View.GONE);
                break;
            case 1: // crop
                thumbImageList.setVisibility(View.VISIBLE);
                cropLayout.setVisibility(View.GONE);
                cropView.setVisibility(View.GONE);
                cropViews.clear();
                cropRatioLayout.removeAllViews();
                break;
            case 2: // orientation
                thumbImageList.setVisibility(View.VISIBLE);
                rotateLayout.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                break;
            case 3: // brightness
                thumbImageList.setVisibility(View.VISIBLE);
                contrastLayout.setVisibility(View.GONE);
                break;
            case 4: // contrast
                thumbImageList.setVisibility(View.VISIBLE);
                contrastLayout.setVisibility(View.GONE);
                break;
            case 5: // saturation
                thumbImageList.setVisibility(View.VISIBLE);
                contrastLayout.setVisibility(View.GONE);
                // Saturation widens the bar to 512; the other slider tools expect the 0–100 range
                // restored here.
                contrastSeekBar.setMax(100);
                break;
            case 6: // tone
                thumbImageList.setVisibility(View.VISIBLE);
                contrastLayout.setVisibility(View.GONE);
                break;
            case 7: // hue
                thumbImageList.setVisibility(View.VISIBLE);
                contrastLayout.setVisibility(View.GONE);
                break;
            case 8: // draw
                thumbImageList.setVisibility(View.VISIBLE);
                drawLayout.setVisibility(View.GONE);
                drawStrokeLayout.removeAllViews();
                drawColorLayout.removeAllViews();
                colorViews.clear();
                strokeViews.clear();
                break;
            case 10: // text
                thumbImageList.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                applyTextButton.setVisibility(View.GONE);
                cancelTextButton.setVisibility(View.GONE);
                flTextWork.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                // dismiss keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
                break;
            case 13: // focus
                thumbImageList.setVisibility(View.VISIBLE);
                focusLayout.setVisibility(View.GONE);
                touchContainer.setVisibility(View.GONE);
                break;
            case 99: // no tool open
                // finish() only schedules the close, so the commit or revert code below still runs
                // once before the activity goes away.
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
        // Commit branch: each tool turns its work into EditorState.currentBitmap, which then
        // becomes baseBitmap.
        if (imageChanged) {
            if (rotationPending) {
                // Both orientation previews are emptied, and animations with zero angle and unit
                // scale and fill-after replace the last filled rotation and flip, so the next
                // orientation session starts unrotated and unflipped.
                photoView.setImageBitmap(null);

                extraSupportView.setImageBitmap(null);
                extraSupportView1.setImageBitmap(null);
                extraSupportFrame.setVisibility(View.GONE);

                extraSupportFrame1.setVisibility(View.GONE);
                rotationPending = false;

                RotateAnimation anim = new RotateAnimation(0f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                anim.setFillEnabled(true);
                extraSupportView.startAnimation(anim);

                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 1f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(500);
                scaleAnim.setFillAfter(true);
                scaleAnim.setFillEnabled(true);
                extraSupportFrame1.startAnimation(scaleAnim);
            }
            // Crop takes the cropped region of the bitmap shown in cropView; on failure
            // currentBitmap becomes null, and the check below then keeps baseBitmap.
            if (mode == 1) {
                try {
                    EditorState.currentBitmap = cropView.getCroppedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    EditorState.currentBitmap = null;
                }
            } else if (mode == 8 || mode == 9) {
                // Drawn strokes live on an overlay view, so this frame snapshot is what bakes them
                // into the image; the overlay is removed only after the capture.
                EditorState.currentBitmap = captureDisplay();
                drawViewLayout.setVisibility(View.GONE);
                if (drawingView != null) {
                    drawingView.destroyDrawingCache();
                    drawViewLayout.removeAllViews();
                }
            } else if (mode == 13) {

                // The selection rectangle is hidden before the snapshot so it does not end up in
                // the image.
                if (focusView != null) {
                    focusView.sethideRect(true);
                }
                EditorState.currentBitmap = captureDisplay();
                editorFrame.removeView(focusView);

            } else if (mode == 10) {

                if (textOverlay != null) {
                    // finishEditing runs before the capture, so the text is drawn in its final
                    // state.
                    textOverlay.finishEditing();
                }
                EditorState.currentBitmap = captureDisplay();
                if (textOverlay != null) {
                    textOverlay.destroyDrawingCache();
                    drawViewLayout.removeAllViews();
                }
                drawViewLayout.setVisibility(View.GONE);

            }

            // A null result means no usable bitmap was produced, so the old image stays; otherwise
            // the result becomes the new committed image.
            if (EditorState.currentBitmap == null) {
                photoView.setImageBitmap(baseBitmap);
            } else {
                photoView.setImageBitmap(EditorState.currentBitmap);
                baseBitmap = EditorState.currentBitmap;
            }
            imageChanged = false;
        } else {
            // Revert branch: previews are reset as in the commit branch, then baseBitmap is shown
            // again and the working and focus bitmaps are dropped. For crop this keeps the frame
            // snapshot that opening the tool stored in baseBitmap.
            if (rotationPending) {

                extraSupportView.setImageBitmap(null);
                extraSupportView1.setImageBitmap(null);
                extraSupportFrame.setVisibility(View.GONE);

                extraSupportFrame1.setVisibility(View.GONE);
                rotationPending = false;

                RotateAnimation anim = new RotateAnimation(0f, 0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(300);
                anim.setFillAfter(true);
                anim.setFillEnabled(true);
                extraSupportView.startAnimation(anim);

                ScaleAnimation scaleAnim = new ScaleAnimation(1f, 1f, 1f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(500);
                scaleAnim.setFillAfter(true);
                scaleAnim.setFillEnabled(true);
                extraSupportFrame1.startAnimation(scaleAnim);
                extraSupportFrame.setVisibility(View.GONE);

            }
            photoView.setImageBitmap(baseBitmap);
            EditorState.currentBitmap = baseBitmap;

            EditorState.focusBitmap = null;
            // The overlays are removed without a capture, so drawn strokes or text are discarded.
            if (mode == 8 || mode == 9) {
                drawViewLayout.setVisibility(View.GONE);
                if (drawingView != null) {
                    drawingView.destroyDrawingCache();
                    drawViewLayout.removeAllViews();
                }
            } else if (mode == 13) {
                editorFrame.removeView(focusView);
            } else if (mode == 10) {
                drawViewLayout.setVisibility(View.GONE);
                if (textOverlay != null) {
                    textOverlay.destroyDrawingCache();
                    drawViewLayout.removeAllViews();
                }
            }
        }
        // Every path leaves the editor with no tool open.
        mode = 99;

    }

    /**
     * Handles three kinds of click in order: a tool in the strip, matched by identity against
     * effectViews and then returning; an entry in the crop, stroke or color row; and the rotate
     * and flip buttons.
     */
    @Override
    public void onClick(View v) {
        for (int ix = 0, size = effectViews.size(); ix < size; ix++) {
            if (v == effectViews.get(ix)) {
                // mode is set before the switch, so the shared tone and hue case below can tell
                // the two apart by it.
                mode = EditorState.effectModes[ix];
                switch (EditorState.effectModes[ix]) {
                    case 0: // effect
                        titleText.setText("Effect");
                        thumbImageList.setVisibility(View.GONE);
                        thumbResultList.setVisibility(View.VISIBLE);
                        // The generator first works on a 100×100 thumbnail of baseBitmap so the
                        // previews are cheap to make; CaptureEffectTask swaps in a full-frame
                        // generator once the thumbnails are done.
                        effectGenerator = new EffectGenerator(
                                getApplicationContext(), ThumbnailUtils
                                .extractThumbnail(baseBitmap, 100, 100));
                        new ThumbnailTask().execute();
                        // Runs on the UI thread right after the task starts, so it captures the
                        // frame as it is shown now.
                        EditorState.currentBitmap = captureDisplay();
                        break;

                    case 3: // brightness
                        titleText.setText("Brightness");
                        // Starts the bar at 50, the middle of the 0–100 range that resetEditor
                        // keeps.
                        contrastSeekBar.setProgress(50);
                        thumbImageList.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.VISIBLE);
                        EditorState.currentBitmap = baseBitmap;
                        // create ColorAdjuster
                        colorAdjuster = new ColorAdjuster(this);
                        break;
                    case 4: // contrast
                        titleText.setText("Contrast");
                        contrastSeekBar.setProgress(50);
                        thumbImageList.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.VISIBLE);
                        EditorState.currentBitmap = baseBitmap;
                        // create ColorAdjuster
                        colorAdjuster = new ColorAdjuster(this);
                        break;
                    case 5: // saturation
                        titleText.setText("Saturation");
                        thumbImageList.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.VISIBLE);
                        EditorState.currentBitmap = baseBitmap;
                        // Range 0–512 with 256 in the middle, so adjustPreview's level/256 runs
                        // from 0.0 to 2.0 and starts at 1.0.
                        contrastSeekBar.setMax(512);
                        contrastSeekBar.setProgress(256);
                        // create ColorAdjuster
                        colorAdjuster = new ColorAdjuster(this);
                        break;
                    case 6: // tone
                    case 7: // hue
                        titleText.setText(mode == 6 ? "Tone" : "Hue");
                        contrastSeekBar.setProgress(50);
                        thumbImageList.setVisibility(View.GONE);
                        contrastLayout.setVisibility(View.VISIBLE);
                        EditorState.currentBitmap = baseBitmap;
                        colorAdjuster = new ColorAdjuster(this);
                        break;

                    case 2: // orientation
                        titleText.setText("Orientation");
                        thumbImageList.setVisibility(View.GONE);
                        rotateLayout.setVisibility(View.VISIBLE);
                        // rotationPending makes resetEditor clear both preview frames; orienting
                        // lets the first flip switch to the flip frame even when flipped is still
                        // true from an earlier session.
                        rotationPending = true;
                        // create rotation helper
                        rotationHelper = new RotationHelper(this);

                        photoView.setVisibility(View.GONE);
                        extraSupportFrame.setVisibility(View.VISIBLE);
                        orienting = true;

                        EditorState.currentBitmap = baseBitmap;

                        slideAnimation = AnimationUtils.loadAnimation(this, R.anim.r_left);
                        // The angle bookkeeping and the flip scales start again from the
                        // unrotated, unflipped state.
                        rotateFrom = 0f;
                        rotateTo = 90f;

                        scaleY = 1f;
                        scaleYNeg = -1f;
                        scaleX = 1f;
                        scaleXNeg = -1f;

                        extraSupportView.setImageBitmap(baseBitmap);
                        EditorState.currentBitmap = baseBitmap;
                        break;

                    case 1: // crop
                        int width, height;
                        titleText.setText("Crop");
                        thumbImageList.setVisibility(View.GONE);
                        cropLayout.setVisibility(View.VISIBLE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        Display display = getWindowManager().getDefaultDisplay();
                        display.getMetrics(displayMetrics);
                        width = displayMetrics.widthPixels;
                        height = displayMetrics.heightPixels;

                        // The working bitmap is scaled to the full display size, then baseBitmap
                        // is replaced by a snapshot of the editor frame; that snapshot is what the
                        // crop view shows and what a cancel later restores.
                        EditorState.currentBitmap = Bitmap.createScaledBitmap(baseBitmap, width, height, true);
                        baseBitmap = captureDisplay();
                        cropView.setImageBitmap(baseBitmap);
                        cropView.setVisibility(View.VISIBLE);

                        // Clears old ratio entries so populateCropRatios does not add a second
                        // set.
                        if (cropViews.size() > 0) {
                            cropViews.clear();
                            cropRatioLayout.removeAllViews();
                        }
                        populateCropRatios();
                        break;

                    case 8: // draw
                        titleText.setText("Draw");
                        thumbImageList.setVisibility(View.GONE);
                        drawLayout.setVisibility(View.VISIBLE);
                        drawViewLayout.setVisibility(View.VISIBLE);

                        if (strokeViews.size() > 0) {
                            strokeViews.clear();
                            drawStrokeLayout.removeAllViews();
                        }

                        if (colorViews.size() > 0) {
                            colorViews.clear();
                            drawColorLayout.removeAllViews();
                        }

                        populateStrokes();
                        populateColors();
                        EditorState.currentBitmap = baseBitmap;

                        // Any earlier drawing overlay is dropped, so each draw session starts
                        // blank.
                        if (drawingView != null) {
                            drawViewLayout.removeAllViews();
                            drawingView.destroyDrawingCache();
                        }
                        drawingView = new DrawingView(this, 0);
                        drawingView.setDrawingCacheEnabled(true);
                        drawViewLayout.addView(drawingView);
                        break;

                    case 13: // focus
                        titleText.setText("Focus");
                        thumbImageList.setVisibility(View.GONE);
                        focusLayout.setVisibility(View.VISIBLE);
                        touchContainer.setVisibility(View.VISIBLE);
                        // focusBitmap holds the frame as shown when focus opens, and the shared
                        // touch matrix is reset so the focus image starts untransformed.
                        EditorState.focusBitmap = captureDisplay();
                        TouchHelper.matrix.reset();

                        break;

                    case 10: // text
                        titleText.setText("Edit Text");
                        thumbImageList.setVisibility(View.GONE);
                        textLayout.setVisibility(View.VISIBLE);
                        drawViewLayout.setVisibility(View.VISIBLE);
                        EditorState.currentBitmap = baseBitmap;
                        // As with drawing, each text session gets a fresh overlay.
                        if (textOverlay != null) {
                            drawViewLayout.removeAllViews();
                            textOverlay.destroyDrawingCache();
                        }
                        textOverlay = new TextOverlayView(this);
                        textOverlay.setDrawingCacheEnabled(true);
                        drawViewLayout.addView(textOverlay);
                        break;
                    default:
                        break;

                }
                // A tool click ends here; without this return the row checks below would also run
                // on the same view.
                return;
            }
        }
        // The row index comes from the view's tag; with no tag or a non-numeric one it stays 0,
        // and the identity checks below reject any view that is not really at that index. Example:
        // a stroke entry tagged 2 passes the stroke check only if strokeViews.get(2) is that very
        // view.
        int clickedIndex = 0;
        try {
            if (v.getTag() != null) {
                clickedIndex = Integer.parseInt("" + v.getTag());
            }
        } catch (Exception e) {
        }
        if (clickedIndex < cropViews.size() && v == cropViews.get(clickedIndex)) {
            // The clicked entry is applied and given a translucent black background while the
            // others are cleared, so exactly one entry in the row looks selected.
            for (int iy = 0, size2 = cropViews.size(); iy < size2; iy++) {
                if (clickedIndex == iy) {
                    RotationHelper.setCropRatio(iy, cropView);
                    cropViews.get(iy).setBackgroundColor(
                            Color.parseColor("#44000000"));
                } else {
                    cropViews.get(iy).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        if (clickedIndex < strokeViews.size()
                && v == strokeViews.get(clickedIndex)) {
            for (int iy = 0, size2 = strokeViews.size(); iy < size2; iy++) {
                if (clickedIndex == iy) {
                    drawingView.setStroke(iy);
                    strokeViews.get(iy).setBackgroundColor(
                            Color.parseColor("#44000000"));
                } else {
                    strokeViews.get(iy).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        if (clickedIndex < colorViews.size()
                && v == colorViews.get(clickedIndex)) {
            for (int iy = 0, size2 = colorViews.size(); iy < size2; iy++) {
                if (clickedIndex == iy) {
                    drawingView.setPaintColor(iy);
                    colorViews.get(iy).setBackgroundColor(
                            Color.parseColor("#44000000"));
                } else {
                    colorViews.get(iy).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        // Coming from a flip, the rotation frame takes over and shows the current, already flipped
        // bitmap, and the angle bookkeeping restarts at 0.
        if (v.getId() == R.id.btnRotateLeft) {
            orienting = false;
            if (flipped) {
                extraSupportFrame.setVisibility(View.VISIBLE);
                extraSupportFrame1.setVisibility(View.GONE);
                extraSupportView.setImageBitmap(EditorState.currentBitmap);
                extraSupportView1.setImageBitmap(null);
                flipped = false;
                rotateFrom = 0f;
                rotateTo = 90f;
            }
            // A left turn moves both angles back a quarter turn and animates from the old angle to
            // the new one. Example from the start: from 0 and to 90 become −90 and 0, the
            // animation runs 0 → −90, and rotateFrom again equals the shown angle.
            rotateFrom -= 90.0;
            rotateTo -= 90.0;

            RotateAnimation anim = new RotateAnimation(rotateTo, rotateFrom,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setFillAfter(true);

            anim.setFillEnabled(true);
            extraSupportView.startAnimation(anim);

            // The real bitmap is rotated alongside the animation, with argument 2 for the left
            // turn.
            EditorState.currentBitmap = RotationHelper.rotate(2);

        } else if (v.getId() == R.id.btnRotateRight) {
            orienting = false;
            if (flipped) {
                extraSupportFrame.setVisibility(View.VISIBLE);
                extraSupportFrame1.setVisibility(View.GONE);
                extraSupportView.setImageBitmap(EditorState.currentBitmap);
                extraSupportView1.setImageBitmap(null);
                flipped = false;
                rotateFrom = 0f;
                rotateTo = 90f;
            }

            // A right turn animates from the shown angle a quarter turn on, then advances both
            // values. Example: 0 → 90, after which from is 90 and to is 180; a left click then
            // animates 90 → 0.
            RotateAnimation anim = new RotateAnimation(rotateFrom, rotateTo,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setFillAfter(true);

            rotateFrom = rotateTo;
            rotateTo = rotateTo + 90f;
            anim.setFillEnabled(true);
            extraSupportView.startAnimation(anim);

            EditorState.currentBitmap = RotationHelper.rotate(1);

        } else if (v.getId() == R.id.btnFlipHorizantal) {

            // The flip frame starts from a fresh state when no flip is showing or the tool has
            // just opened; later flips keep the current scale values, so flips build on each
            // other.
            if (!flipped || orienting) {

                extraSupportFrame.setVisibility(View.GONE);
                extraSupportFrame1.setVisibility(View.VISIBLE);
                extraSupportView1.setImageBitmap(EditorState.currentBitmap);
                extraSupportView.setImageBitmap(null);
                orienting = false;
                flipped = true;
                scaleX = 1f;
                scaleXNeg = -1f;
                scaleY = 1f;
                scaleYNeg = -1f;
            }

            // The horizontal flip animates x scale from scaleX to scaleXNeg, so the first click
            // runs 1→-1, while y stays at scaleY to -scaleYNeg (1→1). Swapping the two x values
            // afterwards makes the next click animate back from -1 to 1.
            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, scaleXNeg,
                    scaleY, -scaleYNeg, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnim.setDuration(500);
            scaleAnim.setFillAfter(true);
            scaleAnim.setFillEnabled(true);
            extraSupportFrame1.startAnimation(scaleAnim);
            extraSupportFrame1.setSaveEnabled(true);

            // After the swap scaleX holds the current x factor. Because the y values stay as they
            // are, a later vertical flip animates x from −1 to −1 and so keeps this flip.
            tempFlipB = scaleXNeg;

            scaleXNeg = scaleX;
            scaleX = tempFlipB;
            // rotationHelper is created when the orientation tool opens; flips use that instance,
            // while rotation calls the static method.
            EditorState.currentBitmap = rotationHelper.flip(2);

        } else if (v.getId() == R.id.btnFlipVertical) {
            if (!flipped || orienting) {
                extraSupportFrame.setVisibility(View.GONE);
                extraSupportFrame1.setVisibility(View.VISIBLE);
                extraSupportView1.setImageBitmap(EditorState.currentBitmap);
                extraSupportView.setImageBitmap(null);
                orienting = false;
                flipped = true;

                scaleX = 1f;
                scaleXNeg = -1f;
                scaleY = 1f;
                scaleYNeg = -1f;
            }

            // This mirrors the horizontal case on the y axis: x runs from scaleX to -scaleXNeg,
            // and y runs from scaleY to scaleYNeg. scaleY and scaleYNeg are then swapped.
            ScaleAnimation scaleAnim = new ScaleAnimation(scaleX, -scaleXNeg,
                    scaleY, scaleYNeg, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(500);
            scaleAnim.setFillAfter(true);
            scaleAnim.setFillEnabled(true);
            extraSupportFrame1.startAnimation(scaleAnim);
            extraSupportFrame1.setSaveEnabled(true);

            // The same swap for y: after a first vertical flip scaleY is −1 and scaleYNeg is 1, so
            // a following horizontal flip keeps y at −1.
            tempFlipA = scaleYNeg;
            scaleYNeg = scaleY;
            scaleY = tempFlipA;

            EditorState.currentBitmap = rotationHelper.flip(1);
        }
    }

    /**
     * Snapshots the editor frame as drawn on screen, including every child overlay, at view size
     * rather than source size. The bitmap is created from the drawing cache before the cache is
     * destroyed, and like any view access this must run on the UI thread.
     */
    public static Bitmap captureDisplay() {
        editorFrame.postInvalidate();
        editorFrame.setDrawingCacheEnabled(true);
        editorFrame.buildDrawingCache();
        Bitmap capturedBitmap = Bitmap.createBitmap(editorFrame.getDrawingCache());
        editorFrame.destroyDrawingCache();
        return capturedBitmap;
    }

    /**
     * Writes baseBitmap, not the current preview, as a JPEG at quality 70. outputUri is set before
     * writing. Returns false when the write fails; the file may then be missing or partial.
     */
    final boolean saveImage() {
        try {

            // A null outputPath throws here; the exception is caught and the method returns false.
            File out = new File(outputPath);
            outputUri = Uri.parse("file://" + out.getPath());
            FileOutputStream outStream = new FileOutputStream(out);
            // The finally closes the stream even when compress or flush throws, and that error
            // still reaches the outer catch.
            try {
                baseBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Fires on every progress change, including the setProgress calls made when a tool opens,
        // because fromUser is not checked.
        vibrator.vibrate(pattern, -1);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Work starts only when the thumb is released, using the final level, and each release
        // starts a new task.
        new AdjustTask(seekBar.getProgress()).execute();

    }

    /**
     * Runs one color adjustment off the UI thread behind its own dialog. The bitmap result is
     * always null: adjustPreview stores its output in EditorState.currentBitmap, which
     * showAdjusted reads back on the UI thread.
     */
    private class AdjustTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Shadows the activity's dialog field, so the task dismisses only the dialog it showed.
         */
        ProgressDialog progressDialog = null;
        int level;

        public AdjustTask(int adjustLevel) {
            level = adjustLevel;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DalveNor.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            adjustPreview(level);
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // show adjusted image
            showAdjusted(result);
        }

        protected void showAdjusted(Bitmap result) {
            if (mode == 6) {
                // Tone levels 45–55 form a neutral band where adjustPreview makes no change, so
                // the unmodified baseBitmap is shown, and is what closing the tool keeps.
                if (level >= 45 && level <= 55) {
                    photoView.setImageBitmap(baseBitmap);
                    EditorState.currentBitmap = baseBitmap;
                } else {
                    photoView
                            .setImageBitmap(EditorState.currentBitmap);
                }
            } else {
                photoView
                        .setImageBitmap(EditorState.currentBitmap);
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Produces the working bitmap for the open slider tool from level, on AsyncTask's worker
     * thread; modes without a case leave currentBitmap unchanged.
     */
    public void adjustPreview(int level) {
        switch (mode) {
            case 5: // saturation
                // Example: progress 128 gives 0.5 and 256 gives 1.0.
                EditorState.currentBitmap = colorAdjuster.adjustSaturation(level / 256.0f);
                break;
            case 4: // contrast
                EditorState.currentBitmap = colorAdjuster.adjustContrast(level);
                break;
            case 3: // brightness
                EditorState.currentBitmap = colorAdjuster.adjustBrightness(level);
                break;
            case 6: // tone
                // Integer division applies: level 20 gives adjustTone(3, 10, 2, 1.0), and level 80
                // gives adjustTone(3, 1.0, 1.0, 20). Levels 45–55 match neither branch and leave
                // currentBitmap as it was.
                if (level < 45) {
                    EditorState.currentBitmap = colorAdjuster.adjustTone(3,
                            level / 2, level / 8, 1.0);
                } else if (level > 55) {
                    EditorState.currentBitmap = colorAdjuster.adjustTone(3, 1.0, 1.0,
                            level / 4);
                }
                break;
            case 7: // hue
                EditorState.currentBitmap = colorAdjuster.adjustHue(level);
                break;
            default:
                break;
        }
    }

    /**
     * Serves only the focus container. With no focusView it returns false, so the rest of that
     * gesture is not delivered here; otherwise each event goes to the TouchHelper handler for its
     * action, and the shared matrix is applied to the focus image.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (focusView != null) {
            touchImage.setVisibility(View.VISIBLE);
            // Masking strips the pointer index, so second-finger down and up events reach their
            // own cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    TouchHelper.onDown(v, event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    TouchHelper.onPointerDown(v, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    TouchHelper.onPointerUp(v, event);
                    break;
                case MotionEvent.ACTION_UP:
                    TouchHelper.onUp(v, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    TouchHelper.onMove(v, event);
                    break;
                default:
                    break;
            }
            touchImage.setImageMatrix(TouchHelper.matrix);
            handled = true;
        }
        return handled;
    }

    /**
     * Generates 15 effect previews on a worker thread from the thumbnail generator, hands each to
     * the UI thread as it is ready, and then starts CaptureEffectTask.
     */
    class ThumbnailTask extends
            AsyncTask<Void, ImageView, Boolean> {
        final DalveNor activity = DalveNor.this;

        private ThumbnailTask() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int ix = 0; ix < 15; ix++) {
                Bitmap currentBitmap = effectGenerator.generateEffect(ix);
                // Views may only be changed on the UI thread, so each preview is posted instead of
                // being added here.
                DalveNor.this.runOnUiThread(new EffectThumbnailRunnable(this, currentBitmap, ix));
            }
            return true;
        }

        protected void onThumbsReady(Boolean result) {
            new CaptureEffectTask().execute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onThumbsReady(result);
        }

    }

    /**
     * Chained after the thumbnails: it rebuilds effectGenerator over the full captured frame
     * instead of the 100×100 thumbnail.
     */
    class CaptureEffectTask extends AsyncTask<Void, Void, Bitmap> {
        // The displayed frame is captured on the UI thread, before the background step.
        Bitmap captured;

        @Override
        protected void onPreExecute() {
            captured = captureView();
        }

        protected Bitmap captureView(Void... params) {
            return captureDisplay();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return captured;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            setEffectPreview(result);
        }

        protected void setEffectPreview(Bitmap capturedBitmap) {
            effectGenerator = new EffectGenerator(getApplicationContext(),
                    capturedBitmap);
        }

    }


    /**
     * The keep-screen-on flag is set while the activity is visible and cleared again in onStop and
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // Releases the committed bitmap and the shared static ones; they can be the same object,
        // since opening a tool often sets currentBitmap to baseBitmap.
        if (baseBitmap != null) {
            baseBitmap.recycle();
        }
        if (EditorState.focusBitmap != null) {
            EditorState.focusBitmap.recycle();
        }

        if (EditorState.currentBitmap != null) {
            EditorState.currentBitmap.recycle();
        }
        // The loader is the library singleton. destroy leaves it uninitialized, and a new activity
        // instance, whose field starts null, initializes it again.
        if (imageLoader != null) {
            imageLoader.stop();
            imageLoader.destroy();
        }

    }

    /**
     * Configures the singleton loader with memory and disk caching, RGB_565 bitmaps (no alpha, two
     * bytes per pixel), a 400 ms fade-in and a weakly referenced memory cache.
     */
    private void initImageLoader() {
        if (imageLoader == null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(400)).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    getApplicationContext())
                    .memoryCache(new WeakMemoryCache())
                    .defaultDisplayImageOptions(options).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }
    }

}
