/*
 * On click, opens the given activity's color picker dialog with alpha support turned off.
 */
package slideshow.movie.maker;

import android.view.View;

// Opens the color picker dialog
class ChooseColorClickListener implements View.OnClickListener {
	final EffctsColorAct activity;

	ChooseColorClickListener(EffctsColorAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openColorPicker(false);
	}
}
