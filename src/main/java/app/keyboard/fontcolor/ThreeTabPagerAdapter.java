package app.keyboard.fontcolor;

import android.util.SparseArray;
import android.view.ViewGroup;

import b.m.b.c0;
import b.m.b.j0;
import b.m.b.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves three tabs in fixed positions: fonts at 0, size at 1 and color at 2. The tab count comes
 * from tabTitles, which is held by reference and not copied.
 */
public class ThreeTabPagerAdapter extends j0 {

	public final ArrayList<String> tabTitles;
	/**
	 * Weak references keyed by position, so this map never keeps a tab alive. a removes the entry
	 * for its position.
	 */
	public final SparseArray<WeakReference<m>> fragmentRefs = new SparseArray<WeakReference<m>>();

	public ThreeTabPagerAdapter(c0 fm, ArrayList<String> tabTitles) {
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
		// Positions past 2 return null, so tabTitles must hold at most three titles.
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
	public CharSequence d(int position) {
		System.out.println("getPageTitle()");
		return tabTitles.get(position);
	}

}
