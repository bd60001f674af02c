/*
 * Supplies the pages of a three-tab pager. getItem creates the fonts, size and color fragments for
 * positions 0 to 2, while the page count and titles come from the given title list.
 * instantiateItem records a weak reference to each live page by position, and destroyItem drops
 * it, so other code can reach a shown fragment without keeping it alive. Each callback prints its
 * name to standard output.
 */
package app.keyboard.fontcolor;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThreeTabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Titles in tab order; their count is the page count.
	 */
	public final ArrayList<String> tabTitles;
	/**
	 * Weak references keyed by position, so this map never keeps a tab alive. destroyItem removes the entry
	 * for its position.
	 */
	public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

	public ThreeTabPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
		super(fm);
        this.tabTitles = tabTitles;
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("instantiateItem()");
		// The base class reuses a fragment the FragmentManager already holds for this position, or
		// else calls getItem. Either way, the entry for this position is replaced with the
		// returned instance.
		Fragment fragment = (Fragment)super.instantiateItem(container, position);
		fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		System.out.println("destroyItem()");
		fragmentRefs.remove(position);
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		System.out.println("getCount()");
		return tabTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		System.out.println("getItem()");
		// Any position other than 0 to 2 returns null.
		switch (position) {
            case 0:
                return new FontsFragment();
            case 1:
                return new FontSizeFragment();
            case 2:
                return new FontColorFragment();
		}
		return null;
	}
	
	/* 
	 * return the title of the fragment viewed
	 */
	
	@Override
	public CharSequence getPageTitle(int position) {
		System.out.println("getPageTitle()");
		// The position must be within tabTitles, or get throws IndexOutOfBoundsException.
		return tabTitles.get(position);
	}

}
