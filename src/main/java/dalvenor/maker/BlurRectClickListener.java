package dalvenor.maker;

import android.view.View;

/**
 * Focus tool: blurs the picture outside a rectangle.
 */
class BlurRectClickListener implements View.OnClickListener {
    final DalveNor activity;

    BlurRectClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        showFocus(activity, FocusView.RECT);
    }

    /** Puts a new focus view of the shape under the touch area, in place of an earlier one. */
    static void showFocus(DalveNor activity, int shape) {
        if (activity.focusView != null) {
            // Only one focus view at a time: a second tap replaces the first.
            DalveNor.editorFrame.removeView(activity.focusView);
        }
        activity.focusView = new FocusView(activity, shape);
        // Inserted at the touch container's index, so it draws just below it and touches still
        // reach the container.
        DalveNor.editorFrame.addView(activity.focusView,
                DalveNor.editorFrame.indexOfChild(activity.touchContainer));
        activity.imageChanged = true;
    }
}
