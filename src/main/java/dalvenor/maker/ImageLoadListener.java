package dalvenor.maker;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dalvenor.util.EditorState;

/**
 * Receives the photo that loadImage asked for: it becomes baseBitmap and the shown photo, the
 * tool strip is filled, and the "Preparing..." dialog ends.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final DalveNor activity;

    ImageLoadListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // One bitmap becomes both base and current; the tools shown replace currentBitmap with new
        // bitmaps rather than drawing into it.
        activity.baseBitmap = loadedImage;
        EditorState.currentBitmap = loadedImage;
        activity.photoView.setImageBitmap(loadedImage);
        // The strip is filled only once a photo has loaded; on failure it stays empty.
        activity.populateEffectList();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The dialog cannot be cancelled, so it is ended here too.
        activity.progressDialog.dismiss();
    }
}
