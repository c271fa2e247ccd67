/*
 * Holds app-wide settings in the "photoslideshow" shared preferences file. onCreate opens the file
 * and one editor and stores both in static fields. Each static setter writes one key through that
 * editor and commits at once, and each getter reads the key back with a fixed default. The static
 * methods rely on onCreate having run first; before then both fields are null.
 */
package slideshow.movie.maker;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;

public class DeviceManager extends Application {
	// Store Package Preferences

	static SharedPreferences preferences;
	/**
	 * One editor is shared by every setter, and each setter commits right after its put, so no
	 * write waits on a later commit.
	 */
	static SharedPreferences.Editor editor;

	private static DeviceManager instance; // Application instance

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		preferences = getSharedPreferences("photoslideshow", MODE_PRIVATE);
		editor = preferences.edit();
		editor.commit();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static void setBackgroundColor(int backgroundColor) {
		// The key is spelled "backgrondcolor" on both write and read, so any change must be made in
		// both places or saved colors stop loading.
		editor.putInt("backgrondcolor", backgroundColor);
		editor.commit();
	}

	public static int getBackgroundColor() {
		// Falls back to Color.BLACK when no color has been saved yet.
		return preferences.getInt("backgrondcolor", Color.BLACK);
	}

	public static void setMusic(Boolean music) {
		editor.putBoolean("ismusic", music);
		editor.commit();
	}

	public static Boolean getMusic() {
		return preferences.getBoolean("ismusic", false);
	}

	public static void setCounter(int counter) {
		editor.putInt("counter", counter);
		editor.commit();
	}

	public static int getCounter() {
		return preferences.getInt("counter", 0);
	}

	public static void setCropIndex(int cropindex) {
		editor.putInt("cropindex", cropindex);
		editor.commit();
	}

	public static int getCropIndex() {
		return preferences.getInt("cropindex", 0);
	}

	public static void setIndexId(int index) {
		editor.putInt("indexid", index);
		editor.commit();
	}

	public static int getIndexId() {
		return preferences.getInt("indexid", 0);
	}

	public static void setRateCounter(int ratecounter) {
		editor.putInt("ratecounter", ratecounter);
		editor.commit();
	}

	public static int getRateCounter() {
		return preferences.getInt("ratecounter", 0);
	}

	public static void setRateYesCounter(int rateyescounter) {
		editor.putInt("rateyescounter", rateyescounter);
		editor.commit();
	}

	public static int getRateYesCounter() {
		return preferences.getInt("rateyescounter", 0);
	}

	public static void setVCounter(int vcounter) {
		editor.putInt("vcounter", vcounter);
		editor.commit();
	}

	public static int getVCounter() {
		return preferences.getInt("vcounter", 0);
	}
}
