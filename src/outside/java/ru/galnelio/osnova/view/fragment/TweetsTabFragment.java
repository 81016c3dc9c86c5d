/*
 * Hosts a ViewPager of TweetsFragment pages, one per title/mode pair from the arguments, and wires
 * it to the shared tab layout. With more than one title the header uses mode 1; with a single
 * title it uses mode 0 and shows that title. The inner PagerAdapter builds each page from
 * tabModes, passes on the scroll callback, and tracks live pages by position so scrollListToTop
 * can reach the visible one.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.mvp.view.fragment.TweetsFragment;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.view.widget.tablayout.OsnovaTabLayout;
import ru.elbevik.app.torravo.R;

public class TweetsTabFragment extends BaseFragmentWithScrollCallback {

	private String[] tabTitles; // tab titles
	protected String[] tabModes; // tab modes passed to each TweetsFragment

	public static TweetsTabFragment newInstance(String[] titles, String[] modes) {
		TweetsTabFragment fragment = new TweetsTabFragment();

		final Bundle arguments = new Bundle();
		arguments.putStringArray("tweets_titles", titles);
		arguments.putStringArray("tweets_modes", modes);
		fragment.setArguments(arguments);
		return fragment;
	}

	@BindView(R.id.viewpager) ViewPager mViewPager;
	private PagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Titles and modes are read by the same index, so modes needs at least as many entries as
		// titles.
		tabTitles = getArguments().getStringArray("tweets_titles");
		tabModes = getArguments().getStringArray("tweets_modes");

		setHasOptionsMenu(true);
		pagerAdapter = new PagerAdapter(getChildFragmentManager());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_entry_tab, null);
		ButterKnife.bind(this, view);

		// An empty titles array reaches the else branch and fails on tabTitles[0].
		if (tabTitles.length > 1) {
			setHeaderMode(1);
		} else {
			setHeaderMode(0);
			getHeader().setTitle(tabTitles[0]);
		}
		// The pager is only attached when the base class reports a tab layout; otherwise it gets
		// no adapter and shows no pages.
		if (hasTabLayout()) {
			mViewPager.setPageMargin(new DimensionHelper(getActivity()).dpToPx(9.0F));
			mViewPager.setAdapter(pagerAdapter);
			getTabLayout().setupWithViewPager(mViewPager);
			getTabLayout().setFillViewport(true);
			getTabLayout().setOnTabSelectedListener(tabSelectedListener);
		}

		return view;
	}

	@Override
	protected RecyclerView getRecyclerView() {
		// No list of its own; scrollListToTop reaches the current page's list instead.
		return null;
	}

	@Override
	public void scrollListToTop() {
		if (mViewPager!=null) {
			if (pagerAdapter!=null) {
				// Only instantiated pages are in the map, so a missing page yields null and the
				// instanceof check skips it.
				Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (fragment instanceof BaseFragment) ((BaseFragment)fragment).scrollListToTop();
			}
		}
	}

	OsnovaTabLayout.OnTabSelectedListener tabSelectedListener = new OsnovaTabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(OsnovaTabLayout.Tab tab) {
			mViewPager.setCurrentItem(tab.getPosition());
			// Fires the scroll callback with dy -20 on every tab switch.
			if (getScrollCallback()!=null) getScrollCallback().onScrolled(0, -20);
		}
		@Override
		public void onTabUnselected(OsnovaTabLayout.Tab tab) {}
		@Override
		public void onTabReselected(OsnovaTabLayout.Tab tab) {}
	};

	public class PagerAdapter extends FragmentPagerAdapter {

		/**
		 * Maps position to live page; filled in instantiateItem and emptied in destroyItem.
		 */
		SparseArray<Fragment> fragments = new SparseArray<>();

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Covers both new and restored pages, since the superclass may return an existing
			// fragment without calling getItem.
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			fragments.remove(position);
			super.destroyItem(container, position, object);
		}

		public Fragment getFragment(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The scroll callback is attached only here, when the page is first created.
			TweetsFragment fragment = TweetsFragment.newInstance(tabModes[position]);
			if (fragment!=null) {
				fragment.setScrollCallback(getScrollCallback());
			}
			return fragment;
		}
	}
}
