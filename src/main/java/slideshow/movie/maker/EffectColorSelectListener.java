/*
 * Handles taps on the preset colour grid: the tapped position indexes EffctsColorAct.colorPalette,
 * and that string is parsed, stored through DeviceManager and shown on the swatch.
 */
package slideshow.movie.maker;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class EffectColorSelectListener implements AdapterView.OnItemClickListener {
    final EffctsColorAct activity;

    EffectColorSelectListener(EffctsColorAct effctsColorAct) {
        this.activity = effctsColorAct;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position must lie within colorPalette, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        DeviceManager.setBackgroundColor(Color.parseColor(EffctsColorAct.colorPalette[position]));
        this.activity.selectedColorView.setBackgroundColor(DeviceManager.getBackgroundColor());
    }
}
