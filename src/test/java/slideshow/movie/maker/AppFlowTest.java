/*
 * Drives the app from start to finish through the Phone helper: it writes three photos to shared
 * storage, goes from home through the album and photo pickers into the editor, saves the slideshow
 * as a video, then checks the player and the home list. Each step acts on phone.top(), and
 * follow() is called after any tap that starts a screen so the next lookup sees the new activity.
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.movie.albums.photosalbums.AllMusicSelectImageActivity;
import app.movie.albums.photosalbums.AndroidView;
import device.Files;
import device.MediaFiles;
import device.Phone;
import device.Screen;

/** A new user's whole way: pick three photos, make a video, watch it, and find it on home. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void threePhotosBecomeAVideoThatPlaysAndIsListedOnHome() throws Exception {
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // All three photos go into one DCIM folder, which the test expects to be the album at
            // position 0; the distinct colours make each picture different.
            Files.jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Trip/p" + i + ".jpg"), 400, 300, colours[i]);
        }
        // Five seconds of idle time take the app past the splash screen to home, as HomeTest
        // checks.
        Phone phone = Phone.start().idle(5000);
        phone.top().findViewById(R.id.ivBtnCreate).performClick();
        Activity albums = phone.follow().top();
        ((ListView) albums.findViewById(R.id.lvAlbums)).performItemClick(null, 0, 0);
        GridView photos = albums.findViewById(R.id.gvPhotos);
        for (int i = 0; i < 3; i++) {
            photos.performItemClick(null, i, i);
        }
        albums.findViewById(R.id.btnDone).performClick();
        AllMusicSelectImageActivity selected = (AllMusicSelectImageActivity) phone.follow().top();
        selected.findViewById(R.id.btnStart).performClick();
        SlideshowTest.waitFor(() -> phone.follow().top() instanceof Slideshow);
        Slideshow editor = (Slideshow) phone.top();
        // Three photos at the default two seconds each give the 00:06 total, so waiting for it
        // means all picked slides reached the editor before saving.
        SlideshowTest.waitFor(() -> "00:06".equals(editor.tvTotalTime.getText().toString()));

        Screen.tap(editor.rippleDone);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edStoryName)).setText("Trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        File video = new File(Files.appFolder(), "Trip.mp4");
        SlideshowTest.waitFor(() -> phone.idle(100).top() instanceof AndroidView);
        AndroidView player = (AndroidView) phone.top();
        // The player gets the saved file's path, and the encoded video must last 6000 ms within
        // 600 ms.
        assertEquals(video.getPath(), player.getIntent().getStringExtra("videourl"));
        assertEquals(6000, MediaFiles.durationMs(video), 600);

        // Back from the player brings up a dialog whose cancel button returns to home, where the
        // new video is the only entry.
        phone.back();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(phone.follow().top() instanceof LiveStoryTabSelect);
        RecyclerView list = phone.top().findViewById(R.id.rvAlubmPhotos);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
