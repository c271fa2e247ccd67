package dalvenor.maker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the edited photo (baseBitmap) as the JPEG at "output" and returns it as RESULT_OK with
 * the file's uri as the result's data; when the save fails the editor says so and stays open.
 */
class NextClickListener implements View.OnClickListener {
    final DalveNor activity;

    NextClickListener(DalveNor dalveNor) {
        this.activity = dalveNor;
    }

    @Override
    public void onClick(View v) {
        // finish runs only after a successful save, so a failure leaves the editor open with no
        // result set.
        if (!activity.saveImage()) {
            Toast.makeText(activity, "The photo could not be saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.setData(activity.outputUri);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
