/*
 * Settings screen that shows the app's folder path under external storage, a check box that
 * onCreate always ticks, a child-directed banner ad and a rate-us text. Taps on the back ripple go
 * to MusicSettingsBackListener and taps on the rate-us text go to RateUsDialogClickListener, and
 * each is given this activity.
 */
package slideshow.movie.maker;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MusicSettings extends Activity {

	TextView rateUsText, titleText;
	CheckBox androidCheckBox;
	TextView pathText;
	RippleView backRipple;
	AdView adView;
	String folderPath;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_settings);

		titleText = (TextView) findViewById(R.id.toolbar_title);
		titleText.setText("App Settings");
		// Built from the external storage root and the app_folder_name string, the same way
		// LiveStoryTabSelect builds its folder path, so both screens name the same folder.
		folderPath = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name);

		backRipple = (RippleView) findViewById(R.id.ripple_back);
		backRipple
				.setOnRippleCompleteListener(new MusicSettingsBackListener(this));

		androidCheckBox = (CheckBox) findViewById(R.id.chkAndroid);
		androidCheckBox.setChecked(true);

		pathText = (TextView) findViewById(R.id.txt_path);
		pathText.setText("Path :- " + folderPath);

		adView = (AdView) findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		adView.loadAd(request);

		rateUsText = (TextView) findViewById(R.id.txt_rateus);
		rateUsText.setOnClickListener(new RateUsDialogClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isNetworkAvailable()) {

		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns false both when there is no active network and when the active one is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
