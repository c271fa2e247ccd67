package dalvenor.maker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Saves the edited photo (baseBitmap) as the JPEG at "output" and returns it as RESULT_OK with
 * the file's uri as the result's data.
 */
class NextClickListener implements View.OnClickListener {
    final DalveNor activity;

    NextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        activity.saveImage();
        Intent result = new Intent();
        result.setData(activity.outputUri);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
