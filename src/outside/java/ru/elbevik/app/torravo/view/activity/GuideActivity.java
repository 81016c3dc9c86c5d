/*
 * Shows a four-page swipeable guide: a ViewPager backed by a fragment adapter, with a circle
 * indicator bound to the same pager. Pages 0 to 2 use the normal guide fragment with a title, an
 * image and a description. Page 3 uses the final fragment, which takes only a description.
 */
package ru.elbevik.app.torravo.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.view.fragment.GuideFinalFragment;
import ru.elbevik.app.torravo.view.fragment.GuideNormalFragment;

public class GuideActivity extends TJHoloActivity
{
    @BindView(R.id.viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.circle_indicator)
    CirclePageIndicator cpi_indicator;

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_guide);
        // Binding must come after setContentView so that the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        vp_viewpager.setAdapter(pagerAdapter);
        // The indicator is attached after the adapter is set, because it reads the page count from
        // the pager's adapter.
        cpi_indicator.setViewPager(vp_viewpager);
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {
        private final int[] titleResIds =
        {
            R.string.guide_title_1,
            R.string.guide_title_2,
            R.string.guide_title_3
        };

        private final int[] imageResIds =
        {
            R.drawable.ic_guide_page_1,
            R.drawable.ic_guide_page_2,
            R.drawable.ic_guide_page_3
        };

        /**
         * This array has four entries, one per page, while the title and image arrays have three,
         * because page 3 uses only its description.
         */
        private final int[] descResIds =
        {
            R.string.guide_description_1,
            R.string.guide_description_2,
            R.string.guide_description_3,
            R.string.guide_description_4
        };

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * The count is fixed at four to match descResIds; positions 0 to 2 index all three arrays.
         */
        @Override
        public int getCount()
        {
            return 4;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;

            // Example: position 1 builds a normal fragment from the second title, image and
            // description; position 3 builds the final fragment from descResIds[3]. Any other
            // position returns null.
            switch (position)
            {
                case 0:
                case 1:
                case 2:
                    fragment = GuideNormalFragment.newInstance(titleResIds[position], imageResIds[position], descResIds[position]);
                    break;

                case 3:
                    fragment = GuideFinalFragment.newInstance(descResIds[position]);
                    break;
            }

            return fragment;
        }
    }
}
