/*
 * Checks the home screen and the splash before it; each test starts the app through Phone and,
 * through home(), lets five seconds pass so the splash hands over. The tests cover the timing of
 * that hand-off, the files home copies or clears, where the drawer and menu lead, the exit and
 * rating dialogs, and the list of saved videos with its empty-state card. Intents that leave the
 * app are read from phone.outside in the order they were sent.
 */
package slideshow.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.movie.albums.photosalbums.AndroidView;
import app.movie.albums.photosalbums.MusicAlbumListActivity;
import device.Files;
import device.Phone;
import slideshow.fragments.ContentFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Five seconds is exactly the splash delay: after 4900 ms the splash is still showing, and 100
     * ms more shows home.
     */
    private static Phone home() {
        return Phone.start().idle(5000);
    }

    @Test
    public void splashOpensHomeAfterFiveSecondsAndHomeCopiesTheThemeMusic() throws Exception {
        Phone phone = Phone.start().idle(4900);
        assertTrue(phone.top() instanceof EffctsLuncherApps);
        phone.idle(100);
        assertTrue(phone.top() instanceof LiveStoryTabSelect);
        // The splash must be gone from the stack, not just covered by home.
        assertNull(phone.find(EffctsLuncherApps.class));
        File music = new File(Files.appFolder(), "music/theme_music_1.mp3");
        // The copy can finish after home appears, so the file is polled for up to 100 × 50 ms = 5
        // s until it reaches its full 180394 bytes.
        for (int i = 0; i < 100 && music.length() < 180394; i++) {
            Thread.sleep(50);
        }
        assertEquals(180394, music.length());
    }

    @Test
    public void backOnTheSplashEndsTheApp() {
        // A back press before the five seconds are up leaves no activity once the delay has
        // passed, so the splash does not open home late.
        assertTrue(Phone.start().back().idle(5000).isEmpty());
    }

    @Test
    public void homeClearsTheWorkingFolders() throws Exception {
        // A file at the top of the app folder and a frame in tmp must both be deleted once home
        // opens.
        File photo = Files.jpeg(new File(Files.appFolder(), "old.jpg"), 8, 8, 0);
        File frame = Files.jpeg(new File(Files.appFolder(), "tmp/frame_00001.jpg"), 8, 8, 0);
        home();
        assertFalse(photo.exists());
        assertFalse(frame.exists());
    }

    @Test
    public void drawerRowsOpenWhatTheyName() {
        Phone phone = home();
        View drawer = phone.top().findViewById(R.id.llFrag1).getRootView();
        drawer.findViewById(R.id.llFrag2).performClick();
        assertTrue(phone.follow().top() instanceof EffctsColorAct);
        phone.back();
        phone.top().findViewById(R.id.llFrag5).performClick();
        assertTrue(phone.follow().top() instanceof MusicSettings);
        phone.back();
        phone.top().findViewById(R.id.llFrag3).performClick();
        // These two rows leave the app, so phone.outside records a market link first and a share
        // chooser second.
        phone.top().findViewById(R.id.llFrag4).performClick();
        phone.follow();
        assertEquals("market://details?id=slideshow.movie.maker", phone.outside.get(0).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, phone.outside.get(1).getAction());
        Intent share = phone.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=slideshow.movie.maker"));
        LiveStoryTabSelect home = (LiveStoryTabSelect) phone.top();
        // Comparing the two instances shows that the first row puts a new ContentFragment into
        // container_body instead of keeping the old one.
        Object before = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        home.findViewById(R.id.llFrag1).performClick();
        phone.follow();
        Object after = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(after instanceof ContentFragment);
        assertTrue(before != after);
    }

    @Test
    public void menuOpensAlbumListAndSettings() {
        Phone phone = home();
        // Go by what the code opens, not by the item names: action_share opens the album list and
        // action_delete opens settings.
        shadowOf(phone.top()).clickMenuItem(R.id.action_share);
        assertTrue(phone.follow().top() instanceof MusicAlbumListActivity);
        phone.back();
        shadowOf(phone.top()).clickMenuItem(R.id.action_delete);
        assertTrue(phone.follow().top() instanceof MusicSettings);
    }

    @Test
    public void backShowsTheRateDialogFirstThenEndsTheAppInTheExitCycle() {
        // The first back on home shows the rating dialog and keeps the app open; the dialog's
        // cancel button then ends the app.
        Phone phone = home().back();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(phone.isEmpty());
        rate.findViewById(R.id.tvCancel).performClick();
        assertTrue(phone.follow().isEmpty());

        // In this run of starts within one test, the next two starts close on a single back and
        // the third shows the dialog again, whose save button opens the market page.
        phone = Phone.start().idle(5000).back();
        assertTrue(phone.isEmpty());
        phone = Phone.start().idle(5000).back();
        assertTrue(phone.isEmpty());
        phone = Phone.start().idle(5000).back();
        assertFalse(phone.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        assertEquals("market://details?id=slideshow.movie.maker", phone.follow().outside.get(0).getDataString());
    }

    @Test
    public void videosInTheAppFolderAreListedPlayedAndDeleted() throws Exception {
        File first = Files.video(new File(Files.appFolder(), "one.mp4"), 1);
        Files.video(new File(Files.appFolder(), "two.mp4"), 1);
        Phone phone = home();
        RecyclerView list = phone.top().findViewById(R.id.rvAlubmPhotos);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, phone.top().findViewById(R.id.cardview).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView creates no child views until it is measured and laid out, so a 320 by 400
        // pass is needed before getChildAt(0) returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);

        list.getChildAt(0).performClick();
        AndroidView player = (AndroidView) phone.follow().top();
        assertTrue(new File(player.getIntent().getStringExtra("videourl")).exists());
        phone.back();

        String deleted = null;
        for (int i = 0; i < 2; i++) {
            deleted = i == 0 ? first.getPath() : deleted;
        }
        list = phone.top().findViewById(R.id.rvAlubmPhotos);
        View item = list.getChildAt(0);
        // The row shows the file's name in the app folder, which locates the file the delete
        // button must remove.
        String name = ((android.widget.TextView) item.findViewById(R.id.tvVideoName)).getText().toString();
        item.findViewById(R.id.ivDelete).performClick();
        assertFalse(new File(Files.appFolder(), name).exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void noVideosGivesTheEmptyCardThatOpensTheAlbumList() {
        Phone phone = home();
        // With no videos the card is shown; both the card and the create button lead to the album
        // list.
        View card = phone.top().findViewById(R.id.cardview);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        assertTrue(phone.follow().top() instanceof MusicAlbumListActivity);
        phone.back();
        phone.top().findViewById(R.id.ivBtnCreate).performClick();
        assertNotNull(phone.follow().find(MusicAlbumListActivity.class));
    }
}
