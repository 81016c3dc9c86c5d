/*
 * Hosts a set of entry lists in a ViewPager, one page per title, with tabs when there is more than
 * one title. onCreate reads the category, titles, tags and optional news tags from the arguments
 * and creates the PagerAdapter. onCreateView picks the toolbar mode and connects the pager to the
 * tab layout. Subclasses override createEntryFragment to supply their own page type; when it
 * returns null the adapter builds an EntryFragment instead. The adapter remembers the live page
 * fragments so refresh can pass on to the page being shown.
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

import ru.galnelio.osnova.mvp.view.fragment.BaseEntryFragment;
import ru.galnelio.osnova.mvp.view.fragment.EntryFragment;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.view.widget.tablayout.OsnovaTabLayout;
import ru.elbevik.app.torravo.R;

public class EntryTabFragment extends BaseFragmentWithScrollCallback {
    protected String category;
    /**
     * tags[i] and newsTags[i] set up page i; newsTags may be null, which selects the page
     * factories without a news tag.
     */
    protected String[] tags;
    protected String[] newsTags;
    /**
     * Its length is the page count, so tags and newsTags must have at least as many entries.
     */
    private String[] titles;

    private PagerAdapter pagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    public void refresh() {
        // A page that was never created, or was destroyed, comes back as null from getFragment and
        // fails the instanceof check, so nothing is refreshed.
        if (mViewPager != null && pagerAdapter != null) {
            Fragment fr = this.pagerAdapter.getFragment(mViewPager.getCurrentItem());
            if (fr instanceof BaseFragment) {
                ((BaseFragment) fr).refresh();
            }
        }
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // The pages hold the lists, so this container reports none of its own.
        return null;
    }

    public static EntryTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS, String[] ENTRY_NEWS_TAGS) {
        EntryTabFragment fragment = new EntryTabFragment();

        Bundle args = new Bundle();
        args.putString("entry_category", CATEGORY);
        args.putStringArray("entry_titles", TITLES);
        args.putStringArray("entry_tags", ENTRY_TAGS);
        args.putStringArray("entry_news_tags", ENTRY_NEWS_TAGS);
        fragment.setArguments(args);

        return fragment;
    }

    public static EntryTabFragment newInstance(String CATEGORY, String[] TITLES, String[] ENTRY_TAGS) {
        return newInstance(CATEGORY, TITLES, ENTRY_TAGS, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.category = getArguments().getString("entry_category");
        this.titles = getArguments().getStringArray("entry_titles");
        this.tags = getArguments().getStringArray("entry_tags");
        this.newsTags = getArguments().getStringArray("entry_news_tags");

        setHasOptionsMenu(true);

        // Uses the child fragment manager, so the page fragments belong to this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_tab, null);
        ButterKnife.bind(this, view);

        // A single title means no tabs: toolbar mode 0 with that title shown. An empty titles
        // array would throw at titles[0].
        if (this.titles.length > 1) {
            setToolbarMode(1);
        } else {
            setToolbarMode(0);
            getToolbar().setTitle(this.titles[0]);
        }

        // The pager only gets its adapter when a tab layout exists.
        if (hasTabLayout()) {
            // A 9 dp gap between pages, converted to pixels.
            mViewPager.setPageMargin(new DimensionHelper(getActivity()).dpToPx(9.0f));
            mViewPager.setAdapter(pagerAdapter);

            getTabLayout().setupWithViewPager(mViewPager);
            getTabLayout().setFillViewport(true);
            getTabLayout().setOnTabSelectedListener(tabSelectedListener);
        }

        return view;
    }

    OsnovaTabLayout.OnTabSelectedListener tabSelectedListener = new OsnovaTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(OsnovaTabLayout.Tab tab) {
            // Moves the pager to the chosen tab, then passes the fixed delta (0, -20) to the
            // scroll callback when one is set.
            mViewPager.setCurrentItem(tab.getPosition());

            if (getScrollCallback() != null) {
                getScrollCallback().onScrolled(0, -20);
            }
        }

        @Override
        public void onTabUnselected(OsnovaTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(OsnovaTabLayout.Tab tab) {

        }
    };

    /**
     * Hook for subclasses. Returning null, as here, makes getItem build a plain EntryFragment.
     */
    public BaseEntryFragment createEntryFragment(int position) {
        return null;
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Position to page fragment, filled in instantiateItem and cleared in destroyItem, so
         * getFragment returns null for pages that are not currently held.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super reuses a fragment the FragmentManager already has and calls getItem only when
            // there is none, so recording here covers both new and restored pages.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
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
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: titles {"A","B"}, tags {"x","y"} and newsTags null give position 1
            // EntryFragment.newInstance(category, "y") when the subclass hook returns null.
            BaseEntryFragment fr = createEntryFragment(position);
            if (fr == null) {
                if (newsTags != null) {
                    fr = EntryFragment.newInstance(category, tags[position], newsTags[position]);
                } else {
                    fr = EntryFragment.newInstance(category, tags[position]);
                }
            }
            if (fr != null) {
                // Only reached when getItem runs, which is when the FragmentManager has no
                // fragment for this position yet; restored pages don't get the callback from here.
                fr.setScrollCallback(getScrollCallback());
            }
            return fr;
        }
    }
}
