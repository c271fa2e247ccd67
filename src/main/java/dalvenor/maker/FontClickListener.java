/*
 * Swaps the text panel for the font panel: the text panel is hidden, the font list gets a fresh
 * adapter over the font names, and the shared text work area and font panel are shown.
 */
package dalvenor.maker;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Shows the font list; picking one is handled by FontItemClickListener.
 */
class FontClickListener implements View.OnClickListener {
    final DalveNor activity;

    FontClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        activity.textPanel.setVisibility(View.GONE);
        activity.fontList.setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, TextOverlayView.fontNames));
        activity.flTextWork.setVisibility(View.VISIBLE);
        activity.fontPanel.setVisibility(View.VISIBLE);
    }
}
