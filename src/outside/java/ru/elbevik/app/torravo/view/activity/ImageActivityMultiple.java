/*
 * Full-screen pager of images taken from the launching intent. The intent supplies either a list
 * of URLs, and the pager opens on the entry equal to the given URL, or only that single URL. Each
 * URL becomes its own fragment, built up front and handed to a fragment adapter. A page-change
 * listener keeps the title showing the current page number out of the total.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.fragment.ImageMultipleFragment;
import ru.elbevik.app.torravo.view.widget.ViewPagerNoScroll;

public class ImageActivityMultiple extends TJActivity
{
    ViewPagerNoScroll pager;
    LinearLayout container;

    private PagerAdapter pagerAdapter;
    private OnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_activity);

        h();

        k_().a(getResources().getDrawable(R.color.image_actionbar_background));
        k_().b(true);
        k_().d(true);
        k_().c(true);

        Intent intent = getIntent();
        String image_url = intent.getStringExtra("image_url");
        ArrayList<String> images_url = intent.getStringArrayListExtra("images_url");

        // Stays 0 when no list entry matches image_url. If several entries match, the last one
        // wins, because the loop overwrites curPage on each match.
        int curPage = 0;
        pager = (ViewPagerNoScroll) findViewById(R.id.pager);
        container = (LinearLayout) findViewById(R.id.container);

        ArrayList<ImageMultipleFragment> items = new ArrayList<ImageMultipleFragment>();

        if (images_url != null)
        {
            for (int i = 0; i < images_url.size(); i ++)
            {
                items.add(ImageMultipleFragment.newInstance(images_url.get(i)));

                if (images_url.get(i).equals(image_url))
                    curPage = i;
            }
        }
        else
            items.add(ImageMultipleFragment.newInstance(image_url));

        // The items are set before setAdapter so the pager sees the full count on its first query,
        // and setCurrentItem follows so a page can be selected.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(items);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(curPage);

        pageChangeListener = new OnPageChangeListener();
        pager.setOnPageChangeListener(pageChangeListener);

        // The listener was attached after setCurrentItem, so it never saw the initial page; the
        // title is set directly here.
        updateTitle(curPage);
    }

    /**
     * Builds a 1-based title from the 0-based index. Example: index 2 with five pages gives "3",
     * the out_of string, then "5".
     */
    private void updateTitle(int i)
    {
        if (k_() != null)
            k_().a(((i + 1) + " " + getString(R.string.out_of) + " " + pagerAdapter.getCount()));
    }

    class OnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int i, float v, int i2)
        {

        }

        @Override
        public void onPageSelected(int i)
        {
            updateTitle(i);
        }

        @Override
        public void onPageScrollStateChanged(int i)
        {

        }
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Records each fragment returned by instantiateItem under its position. A repeat position
         * overwrites the earlier entry, and nothing is ever removed.
         */
        SparseArray<Fragment> fragments = new SparseArray<Fragment>();

        private ArrayList<ImageMultipleFragment> items = new ArrayList<ImageMultipleFragment>();

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);

            fragments.put(position, fragment);

            return fragment;
        }

        /**
         * The empty override replaces the base behaviour, so fragments for pages the pager
         * releases are kept instead of detached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

        }

        public void setItems(ArrayList<ImageMultipleFragment> items)
        {
            this.items = items;
        }

        /**
         * Counts from 0, unlike the title: position 0 of three pages gives "0 из 3".
         */
        @Override
        public CharSequence getPageTitle(int position)
        {
            return position + " из " + getCount();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        /**
         * Returns the prebuilt fragment. The base adapter calls this only when the fragment
         * manager holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int position)
        {
            return items.get(position);
        }
    }
}
