package app.keyboard.fontcolor;

import android.util.SparseArray;
import android.view.ViewGroup;

import b.m.b.c0;
import b.m.b.j0;
import b.m.b.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves two tabs in fixed positions: portrait at 0 and landscape at 1. The count comes from
 * tabTitles, which is held by reference.
 */
public class TwoTabPagerAdapter extends j0 {

	public ArrayList<String> tabTitles;
	/**
	 * Weak references keyed by position, so this map never keeps a tab alive. a removes the entry
	 * for its position.
	 */
	public final SparseArray<WeakReference<m>> fragmentRefs = new SparseArray<WeakReference<m>>();

	public TwoTabPagerAdapter(c0 fm, ArrayList<String> tabTitles) {
		super(fm);
        this.tabTitles = tabTitles;
    }

	@Override
	public Object e(ViewGroup container, int position) {
		System.out.println("instantiateItem()");
		m fragment = (m)super.e(container, position);
		fragmentRefs.put(position, new WeakReference<m>(fragment));
		return fragment;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		System.out.println("destroyItem()");
		fragmentRefs.remove(position);
		super.a(container, position, object);
	}

	@Override
	public int c() {
		System.out.println("getCount()");
		return tabTitles.size();
	}

	@Override
	public m k(int position) {
		System.out.println("getItem()");
		// Positions past 1 return null, so tabTitles must hold at most two titles.
		switch (position) {
            case 0:
                return new PortraitTabFragment();
            case 1:
                return new LandscapeTabFragment();
		}
		return null;
	}
	
	/* 
	 * return the title of the fragment viewed
	 */
	
	@Override
	public CharSequence d(int position) {
		System.out.println("getPageTitle()");
		return tabTitles.get(position);
	}

}
