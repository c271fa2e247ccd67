package dalvenor.maker;

import android.view.View;

/**
 * The toolbar's back button does what the back key does: it closes the open tool, or with none
 * open leaves the editor cancelled.
 */
class BackClickListener implements View.OnClickListener {
    final DalveNor activity;

    BackClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // Both back paths share the same behaviour.
        activity.onBackPressed();
    }
}
