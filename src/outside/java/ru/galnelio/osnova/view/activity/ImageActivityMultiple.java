/*
 * Full-screen pager of images: launch packs a tapped ImageItem and the full list into the intent,
 * and onCreate turns each item into an ImageMultipleFragment. The pager opens on the page whose
 * link equals the tapped one. The toolbar title shows the current position and total, and
 * OnPageChangeListener updates it on each page selection. PagerAdapter serves the prebuilt
 * fragments. The toolbar and status bar are restyled for a translucent status bar, and the layout
 * comes from getLayoutResId.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.io.Serializable;
import java.util.ArrayList;

import ru.galnelio.osnova.view.fragment.ImageMultipleFragment;
import ru.galnelio.osnova.view.widget.ViewPagerNoScroll;

public class ImageActivityMultiple extends OsnovaToolbarActivity {
    /**
     * Wraps the single item in a one-element list, so the pager shows exactly one page.
     */
    public static void launch(Activity c, ImageItem imageLink) {
        ArrayList<ImageItem> imagesLinks = new ArrayList<>();
        imagesLinks.add(imageLink);

        launch(c, imageLink, imagesLinks);
    }

    public static void launch(Activity c, ImageItem imageLink, ArrayList<ImageItem> imagesLinks) {
        Intent i = new Intent(c, ImageActivityMultiple.class);

        // Both extras are Serializable: the tapped item and the whole list it belongs to.
        i.putExtra("image_url", imageLink);
        i.putExtra("images_url", imagesLinks);
        c.startActivity(i);
    }

    @BindView(ru.elbevik.app.torravo.R.id.pager)
    ViewPagerNoScroll vp_pager;
    @BindView(R.id.container)
    LinearLayout ll_container;

    private OnPageChangeListener pageChangeListener;
    /**
     * Kept so updateTitle can read the page count.
     */
    private PagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            setToolbarMode(4);
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, ru.elbevik.app.torravo.R.drawable.osnova_theme_background_toolbar_black_44to00));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(ru.elbevik.app.torravo.R.drawable.osnova_common_ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getToolbar().setOverflowIcon(AppCompatResources.getDrawable(this, ru.elbevik.app.torravo.R.drawable.osnova_theme_overflow_white));
        }

        if (getStatusBarBackgroundReplacer() != null) {
            getStatusBarBackgroundReplacer().setBackgroundColor(Color.parseColor("#40000000"));
        }

        Intent intent = getIntent();
        // image_url has to be present: its link is compared in the loop and used on its own in the
        // fallback.
        ImageItem image_url = (ImageItem)intent.getSerializableExtra("image_url");
        final ArrayList<ImageItem> images_url = (ArrayList<ImageItem>)intent.getSerializableExtra("images_url");

        int curPage = 0;
        ArrayList<ImageMultipleFragment> items = new ArrayList<>();
        if (images_url != null) {
            // curPage ends at the last index whose link equals the tapped link. Example: links [a,
            // b, a] with a tapped gives curPage 2; with no match it stays 0. A null link in the
            // list would throw on equals.
            for (int i = 0; i < images_url.size(); i++) {
                items.add(ImageMultipleFragment.newInstance(images_url.get(i).getLink(), images_url.get(i).isGif()));
                if (images_url.get(i).getLink().equals(image_url.getLink())) {
                    curPage = i;
                }
            }
        } else {
            // Without a list, only the tapped image is shown.
            items.add(ImageMultipleFragment.newInstance(image_url.getLink(), image_url.isGif()));
        }

        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(items);
        vp_pager.setAdapter(pagerAdapter);
        // Set after the adapter so the index refers to the items just loaded.
        vp_pager.setCurrentItem(curPage);
        pageChangeListener = new OnPageChangeListener();
        vp_pager.setOnPageChangeListener(pageChangeListener);

        // Called once by hand because setCurrentItem ran before the listener was attached, so no
        // selection event set the first title.
        updateTitle(curPage);
    }

    @Override
    public int getLayoutResId() {
        return ru.elbevik.app.torravo.R.layout.activity_image_multiple;
    }

    @Override
    public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * Passes a one-based position and the page count to the osnova_common_of format. Example: page
     * index 0 of 5 items gives arguments 1 and 5.
     */
    private void updateTitle(int curPage) {
        if (getSupportActionBar() != null) {
            String title = String.format(getString(ru.elbevik.app.torravo.R.string.osnova_common_of), curPage + 1, pagerAdapter.getCount());
            getSupportActionBar().setTitle(title);
        }
    }

    class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i2) {}

        @Override
        public void onPageSelected(int i) {
            ImageActivityMultiple.this.updateTitle(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Records each fragment as it is instantiated, keyed by its position.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        private ArrayList<ImageMultipleFragment> items;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            items = new ArrayList<>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment)super.instantiateItem(container, position);
            fragments.put(position, f);

            return f;
        }

        /**
         * Empty, so the base class does not detach fragments for pages that leave the pager's
         * range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Replaces the list reference; onCreate calls it before setAdapter so getCount is already
         * correct on the first layout.
         */
        public void setItems(ArrayList<ImageMultipleFragment> arrayList) {
            items = arrayList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Zero-based label, unlike the toolbar title: position 0 of 3 items gives "0 из 3".
            return position + " из " + getCount();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; FragmentPagerAdapter calls this only when the
            // fragment manager has no fragment for that position yet.
            return items.get(position);
        }
    }

    /**
     * Serializable so it can travel as an intent extra; both setters return this so calls can be
     * chained.
     */
    public static class ImageItem implements Serializable {
        private String link;
        private boolean gif;

        public String getLink() {
            return link;
        }

        public ImageItem setLink(String link) {
            this.link = link;
            return this;
        }

        public boolean isGif() {
            return gif;
        }

        public ImageItem setGif(boolean gif) {
            this.gif = gif;
            return this;
        }
    }
}
