/*
 * Handles the AmbilWarna colour picker result: a confirmed colour is stored through DeviceManager
 * and painted on the activity's selectedColorView, while cancelling changes nothing.
 */
package slideshow.movie.maker;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerChangeListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final EffctsColorAct activity;

    ColorPickerChangeListener(EffctsColorAct effctsColorAct) {
        this.activity = effctsColorAct;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        DeviceManager.setBackgroundColor(color);
        // The swatch is painted with the value read back from DeviceManager, not the callback
        // argument.
        this.activity.selectedColorView.setBackgroundColor(DeviceManager.getBackgroundColor());
    }
}
