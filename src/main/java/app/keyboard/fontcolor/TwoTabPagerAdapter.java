/*
 * Keeps the parent's titles, count and weak fragment tracking, and only changes getItem: position
 * 0 creates the portrait fragment, 1 the landscape fragment, and any other position returns null.
 */
package app.keyboard.fontcolor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class TwoTabPagerAdapter extends ThreeTabPagerAdapter {

	public TwoTabPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
		super(fm, tabTitles);
    }

	@Override
	public Fragment getItem(int position) {
		System.out.println("getItem()");
		switch (position) {
            case 0:
                return new PortraitTabFragment();
            case 1:
                return new LandscapeTabFragment();
		}
		return null;
	}
}
