/*
 * Opens the settings screen directly with Robolectric and checks the path it shows, the checkbox,
 * the rate-us dialog's two buttons and the back ripple. Each test builds a new activity through
 * open().
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.Screen;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MusicSettings open() {
        return Robolectric.buildActivity(MusicSettings.class).setup().get();
    }

    @Test
    public void showsTheAppFolderAndTheCheckedBox() {
        MusicSettings settings = open();
        // The text must match exactly, including the "Path :- " prefix and no trailing slash after
        // PhotoVideoMaker.
        assertEquals("Path :- " + Environment.getExternalStorageDirectory().getPath() + "/PhotoVideoMaker",
                settings.pathText.getText().toString());
        assertTrue(settings.androidCheckBox.isChecked());
    }

    @Test
    public void rateUsDialogCancelClosesItAndRateOpensTheMarketPage() {
        MusicSettings settings = open();
        settings.rateUsText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog; no activity is started.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        settings.rateUsText.performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvSave).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and sends a view intent for the market page of the app's
        // own package.
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=slideshow.movie.maker", market.getDataString());
    }

    @Test
    public void backRippleClosesTheScreen() {
        MusicSettings settings = open();
        // A tap on the back ripple must finish the activity.
        Screen.tap(settings.backRipple);
        assertTrue(settings.isFinishing());
    }
}
