/*
 * Receives Universal Image Loader results for the image selection screen. If the image's content
 * URI yields an orientation matrix, the loaded image is first turned upright. It is then redrawn
 * into a new ARGB_4444 bitmap and center-cropped to a size by size square when the preview uses
 * CENTER_CROP. The result is stored in processedBitmap and handed to a new ProcessImageTask. A
 * failed or cancelled load goes to loadNextImage instead.
 */
package app.movie.albums.photosalbums;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import slideshow.android.common.utils.ImageUtils;

class ImageLoadListener extends SimpleImageLoadingListener {

    final AllMusicSelectImageActivity activity;
    /**
     * Edge length, in pixels, of the square crop used when the preview's scale type is
     * CENTER_CROP.
     */
    final int size;

    ImageLoadListener(AllMusicSelectImageActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadNextImage();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // Only content URIs get a transformation matrix applied
        Matrix matrix = null;
        if (imageUri.indexOf("content://") != -1)
            matrix = ImageUtils.getOrientationMatrix(activity, Uri.parse(imageUri));

        // The copy takes the width and height of the turned image, so a rotated photo keeps its
        // aspect.
        if (matrix != null)
            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, false);
        // ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000 by 800 image
        // takes about 1.6 MB rather than 3.2 MB.
        Bitmap bmpNew = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvasNew = new Canvas(bmpNew);
        canvasNew.drawBitmap(loadedImage, 0, 0, null);

        // When imageView is null, the image takes the uncropped branch.
        if (activity.imageView != null && activity.imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            activity.processedBitmap = ImageUtils.centerCropBitmap(bmpNew, size, size);
        } else {
            activity.processedBitmap = bmpNew;
        }
        activity.new ProcessImageTask().execute();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadNextImage();
    }
}
