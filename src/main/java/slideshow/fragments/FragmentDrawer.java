/*
 * Navigation drawer content whose five entries share one click handler. Each click first closes
 * the host's drawer. Depending on the entry, it then shows the home fragment, opens the color
 * effects screen or the music settings screen, opens the app's store page, or shares a text about
 * the app through a chooser. It relies on the static drawerLayout and instance fields of
 * LiveStoryTabSelect being set before any entry is tapped.
 */
package slideshow.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import slideshow.movie.maker.EffctsColorAct;
import slideshow.movie.maker.LiveStoryTabSelect;
import slideshow.movie.maker.MusicSettings;
import slideshow.movie.maker.R;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        layout.findViewById(R.id.llFrag1).setOnClickListener(this);
        layout.findViewById(R.id.llFrag2).setOnClickListener(this);
        layout.findViewById(R.id.llFrag3).setOnClickListener(this);
        layout.findViewById(R.id.llFrag4).setOnClickListener(this);
        layout.findViewById(R.id.llFrag5).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // The drawer is closed before the switch, so it also closes for an id that matches no
        // case.
        LiveStoryTabSelect.drawerLayout.closeDrawer(Gravity.LEFT);
        Intent storeIntent;
        switch (v.getId()) {
            case R.id.llFrag1:
                LiveStoryTabSelect.instance.showHomeFragment();
                break;
            case R.id.llFrag2:
                startActivity(new Intent(getActivity(), EffctsColorAct.class));
                break;
            case R.id.llFrag3:
                // The store URI is built from this app's package name. If no installed app can
                // handle it, a short toast is shown instead of crashing.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "No app can open the store page.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llFrag4:
                // The share body is the app name followed by a store web link for the same
                // package.
                String shareBodyText = getResources().getString(R.string.app_name) + " App Create Your Video By - https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the target app each time.
                getActivity().startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.llFrag5:
                startActivity(new Intent(getActivity(), MusicSettings.class));
                break;

        }
    }
}
