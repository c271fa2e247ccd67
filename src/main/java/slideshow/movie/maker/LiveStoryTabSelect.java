/*
 * Home activity with a navigation drawer and a ContentFragment body. On creation it clears
 * leftover images and temp folders on external storage, makes the music folder, and copies the
 * bundled theme track there in the background. On each resume it empties the shared AppConfig
 * lists and resets the DeviceManager counters and music flag. The back key runs a rate-us cycle
 * stored under "isexit" in "MyPrefs" instead of leaving at once.
 */
package slideshow.movie.maker;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.movie.albums.photosalbums.MusicAlbumListActivity;
import slideshow.android.common.utils.AppConfig;
import slideshow.fragments.ContentFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LiveStoryTabSelect extends AppCompatActivity {

	/**
	 * Static, so it points at the drawer of whichever instance was created last.
	 */
	public static DrawerLayout drawerLayout;
	int selection = -1;
	/**
	 * Null until onResume sets it; clearImageFolder runs from onCreate and builds the same path
	 * itself while this is still null.
	 */
	String folderPath = null;
	SharedPreferences preferences;
	String musicPath;

	public static LiveStoryTabSelect instance;

	ActionBarDrawerToggle drawerToggle;

	private Toolbar toolbar;


	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_act_birthdaytab);
		instance = this;

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		try {
			setSupportActionBar(toolbar);

			// With no action bar, getSupportActionBar() returns null; the exception is swallowed
			// and setup carries on.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception ex) {

		}

		// Cleanup must finish before the theme track is copied, because the music folder has to
		// exist first; if any step throws, the steps after it are skipped. preferences is set
		// first, so the rate dialog on back still has it.
		preferences = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
		try {
			clearImageFolder();
			deleteOldImages();
			clearTempFolder();
			deleteTempFolder();
			createMusicFolder();

			musicPath = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/"
					+ getResources().getString(R.string.app_folder_name)
					+ "/music/theme_music_1.mp3";
			// The track is copied off the main thread; musicPath must be set before execute
			// because doInBackground reads it.
			new CopyMusicTask().execute("");
		} catch (Exception e) {

		}

		drawerToggle = new TabSelectDrawerToggle(
				this, this, drawerLayout, R.string.app_name,
				R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.setDrawerIndicatorEnabled(true);

		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception ex) {

		}
		drawerToggle.syncState();

		ContentFragment contentFragment = new ContentFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.container_body, contentFragment).commit();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_start, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name);

		// The size checks only skip clear() on lists that are already empty; either way, every
		// list ends up empty.
		if (AppConfig.imagePaths.size() > 0) {
			AppConfig.imagePaths.clear();
		}

		if (AppConfig.selectedImages.size() > 0) {
			AppConfig.selectedImages.clear();
		}

		if (AppConfig.effectPaths.size() > 0) {
			AppConfig.effectPaths.clear();
		}

		if (AppConfig.thumbPaths.size() > 0) {
			AppConfig.thumbPaths.clear();
		}

		if (AppConfig.frameNames.size() > 0) {
			AppConfig.frameNames.clear();
		}

		if (AppConfig.cropPaths.size() > 0) {
			AppConfig.cropPaths.clear();
		}

		if (AppConfig.tempPaths.size() > 0) {
			AppConfig.tempPaths.clear();
		}

		// Resets the counters to 0 and the music flag to false in the "photoslideshow" settings,
		// each with its own commit.
		DeviceManager.setCounter(0);
		DeviceManager.setCropIndex(0);
		DeviceManager.setIndexId(0);
		DeviceManager.setMusic(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the item first, so the home button opens or closes the drawer
		// instead of reaching the switch.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent intent = new Intent(LiveStoryTabSelect.this,
					MusicAlbumListActivity.class);
			startActivity(intent);
			return true;

		case R.id.action_delete:

			Intent settings = new Intent(LiveStoryTabSelect.this,
					MusicSettings.class);
			startActivity(settings);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	public void showHomeFragment() {
		ContentFragment contentFragment = new ContentFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.container_body, contentFragment)
				.commit();
	}

	/**
	 * mkdirs also creates any missing parent folders; its result is not checked.
	 */
	public void createMusicFolder() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name) + "/music";

		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	private void clearImageFolder() {

		if (folderPath == null) {
			folderPath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_folder_name);
		}

		File folder = new File(folderPath);
		// A missing folder is created; an existing one loses its .jpg files but keeps its
		// subfolders and any other files.
		if (!folder.exists()) {
			folder.mkdirs();
		} else if (folder.exists()) {
			File[] tempFiles = folder.listFiles();
			if (tempFiles != null) {
				for (File tempFile : tempFiles) {

					if (tempFile.getName().endsWith(".jpg")) {
						tempFile.delete();
					}
				}
			}

		}
	}

	private void deleteOldImages() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name);

		File folder = new File(path);
		if (folder.exists()) {
			File[] oldFiles = folder.listFiles();
			if (oldFiles != null) {
				for (File oldFile : oldFiles) {

					// This is the same folder as in clearImageFolder, but this pass also removes
					// .png files; listFiles returns null on an I/O error, which is treated as
					// empty.
					if (oldFile.getName().endsWith(".jpg")
							|| oldFile.getName().endsWith(".png")) {
						oldFile.delete();
					}
				}
			}
		}
	}

	private void clearTempFolder() {

		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name) + "/tmp";

		File folder = new File(path);
		deleteRecursively(folder);
	}

	/**
	 * Deletes depth first, removing each child of a directory before the directory itself. The
	 * first child that cannot be deleted stops the walk and returns false, and the rest are left
	 * in place. A plain file is just deleted, and a directory whose list() returns null is treated
	 * as empty.
	 */
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory()) {
			String children[] = file.list();
			int i = 0;
			do {
				if (children == null || i >= children.length) {
					break;
				}
				if (!deleteRecursively(new File(file, children[i]))) {
					return false;
				}
				i++;
			} while (true);
		}
		return file.delete();
	}

	/**
	 * Works on a temp folder at the storage root, not inside the app folder; it deletes only
	 * direct children, so a non-empty subfolder remains and the final delete of temp then fails
	 * quietly.
	 */
	private void deleteTempFolder() {
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/temp");
		if (folder.exists()) {
			File[] tempFiles = folder.listFiles();
			if (tempFiles != null) {
				for (File tempFile : tempFiles) {
					tempFile.delete();
				}

			}

			folder.delete();
		}
	}

	/**
	 * Copies the raw theme_music_1 resource to musicPath in 1024-byte chunks, only when no file
	 * exists there yet; the string argument and the result are unused.
	 */
	class CopyMusicTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			File file = new File(musicPath);
			if (!file.exists()) {

				InputStream in = getResources().openRawResource(R.raw.theme_music_1);
				try {
					FileOutputStream out = new FileOutputStream(musicPath);
					byte[] buff = new byte[1024];
					int read = 0;
					try {
						while ((read = in.read(buff)) > 0) {
							out.write(buff, 0, read);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the next launch copies the track again.
						file.delete();
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					try {
						in.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	@Override
	public void onBackPressed() {
		showRateDialog();
	}

	/**
	 * The "isexit" count cycles through 0, 1 and 2. At 0 it is stored as 1 and the rate dialog
	 * appears; at 1 it becomes 2 and the activity finishes; at 2 it is reset to 0 and the activity
	 * finishes. If nothing else changes the key, the dialog appears on every third back press.
	 */
	private void showRateDialog() {
		int count = preferences.getInt("isexit", 0);
		Log.e("", "Count Rate " + count);
		if (count == 0) {
			count++;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("isexit", count);
			editor.commit();

			final Dialog dialog = new Dialog(LiveStoryTabSelect.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			dialog.setContentView(R.layout.dialog_rate_us);
			// Not cancelable, so the back key or a tap outside cannot close it; it stays until one
			// of its two button listeners acts.
			dialog.setCancelable(false);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			Window window = dialog.getWindow();
			lp.copyFrom(window.getAttributes());
			// On screens at least 720 wide the dialog is 320 dp wide; narrower screens give it the
			// full width.
			if (AppConfig.getScreenWidth() >= 720) {
				lp.width = AppConfig.dpToPx(320);
			} else {
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			}
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			window.setAttributes(lp);

			TextView tvNo = (TextView) dialog
					.findViewById(R.id.tvCancel);
			TextView tvYes = (TextView) dialog.findViewById(R.id.tvSave);
			tvNo.setOnClickListener(new DialogDismissFinishListener(this, dialog));
			tvYes.setOnClickListener(new RateUsMarketListener(this, dialog));
			dialog.show();

		} else if (count == 2) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("isexit", 0);
			editor.commit();
			finish();
		} else {
			count++;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("isexit", count);
			editor.commit();
			finish();
		}
	}
}
