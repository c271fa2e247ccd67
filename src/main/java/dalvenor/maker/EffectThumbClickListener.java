package dalvenor.maker;

import android.view.View;

import dalvenor.util.EditorState;

/**
 * A tap on an effect thumbnail: the effect with the thumbnail's index is made from the effect
 * generator's picture and shown as the tool's result.
 */
class EffectThumbClickListener implements View.OnClickListener {
    final DalveNor activity;

    EffectThumbClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index string set by EffectThumbnailRunnable. A tag that is not a number
        // throws NumberFormatException.
        int index = Integer.parseInt("" + v.getTag());
        // Made from the generator's source each time, so a new effect replaces the previous one
        // instead of adding to it.
        EditorState.currentBitmap = activity.effectGenerator.generateEffect(index);
        activity.photoView.setImageBitmap(EditorState.currentBitmap);
        activity.imageChanged = true;
    }
}
