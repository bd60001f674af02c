package app.keyboard.fontcolor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Serves the Themes screen's two tabs in fixed positions: offline at 0 and online at 1. All but
 * getItem is ThreeTabPagerAdapter's.
 */
public class BackgroundPagerAdapter extends ThreeTabPagerAdapter {

	public BackgroundPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
		super(fm, tabTitles);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions past 1 return null, so tabTitles must hold at most two titles.
		switch (position) {
			case 0:
				return new FlagsOfflineFragment();
			case 1:
				return new FlagsOnlineFragment();
		}
		return null;
	}
}
