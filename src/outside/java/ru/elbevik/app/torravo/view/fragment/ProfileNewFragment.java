/*
 * Shows the signed-in account's profile. The header has the avatar, name, karma colored by its
 * sign, social-network buttons that open their URLs and a club-member badge. Below it sits a
 * tabbed pager of sub-lists. The header lives in a ScrollableLayout that asks the current page
 * whether it can scroll. Reselecting a tab scrolls both back to the top, and pull-to-refresh asks
 * only the current page to reload. The pager adapter is made once in onCreate and outlives view
 * recreation because the instance is retained. It records live page fragments by position so the
 * header, tabs and refresh can reach the current one. onResume leaves the screen when the API
 * reports no authorization, and otherwise rebinds the account data.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.FButtonCustom;
import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;

public class ProfileNewFragment extends TJFragment implements View.OnClickListener {

    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;

    @BindView(R.id.tv_rating)
    TextView tv_rating;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.fb_vk)
    FButtonCustom fb_vk;

    @BindView(R.id.fb_tw)
    FButtonCustom fb_tw;

    @BindView(R.id.fb_fb)
    FButtonCustom fb_fb;

    @BindView(R.id.fb_gp)
    FButtonCustom fb_gp;

    @BindView(R.id.rl_club_member)
    RelativeLayout rl_club_member;

    @BindView(R.id.sl_scrollable_layout)
    ScrollableLayout sl_scrollable_layout;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tl_tabs)
    TabLayout tl_tabs;

    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;

    /**
     * Built once in onCreate and reused by every view created later.
     */
    private PagerAdapter pagerAdapter;


    /**
     * Selecting a tab moves the pager to the same position, and reselecting it resets the scroll.
     */
    TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            vp_viewpager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // scroll the header back and the current page to its top
            sl_scrollable_layout.animateScroll(0).setDuration(700).start();
            pagerAdapter.scrollCurrentToTop();
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int p, float po, int popi) {

        }

        @Override
        public void onPageSelected(int p) {
            // Restyles every tab so only the newly selected one uses the highlighted color and
            // icon.
            initTabViews(tl_tabs);
        }

        @Override
        public void onPageScrollStateChanged(int p) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PROFILE);
        // Keeps this instance across configuration changes, so onCreate and the adapter are not
        // redone while onCreateView runs again for the new views.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Uses the child manager because the pages are nested inside this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968660, null);
        ButterKnife.bind(this, view);
        setToolbarMode(0);
        getToolbarHelper().setTitle(2131296587);
        vp_viewpager.setPageMargin(new DimensionHelper(getActivity()).dpToPx(10.0F));
        vp_viewpager.setAdapter(pagerAdapter);
        vp_viewpager.addOnPageChangeListener(pageListener);
        // Must follow setAdapter, because the tabs are built from the adapter's page titles.
        tl_tabs.setupWithViewPager(vp_viewpager);
        tl_tabs.setFillViewport(true);
        tl_tabs.setOnTabSelectedListener(tabListener);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mSwipeRefreshLayout.setColorSchemeResources(2131689477);
        // Runs after setupWithViewPager because initTabViews walks the tabs that call created.
        setupScrolling();
        return view;
    }

    @SuppressWarnings("all")
    final void refresh() {
        pagerAdapter.refreshCurrent();
        //noinspection all
        mSwipeRefreshLayout.post(() -> stopRefreshing());
    }

    final void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called from both onCreateView and onResume, so account data and tab styling are refreshed on
     * each resume. Repeat calls don't inflate new tab views because initTabViews skips tabs that
     * already have one.
     */
    private void setupScrolling() {
        bindAccountInfo();
        initTabViews(tl_tabs);
        sl_scrollable_layout.setDraggableView(tl_tabs);
        sl_scrollable_layout.setCanScrollVerticallyDelegate((direction) -> canScrollVertically(direction));
    }

    @SuppressWarnings("all")
    final boolean canScrollVertically(int direction) {
        //noinspection all
        return pagerAdapter.canScrollCurrent(direction);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing out elsewhere sends the user back as soon as this screen resumes.
        if (!TJApi.i().isAuthorized()) {
            getActivity().onBackPressed();
        }else {
            setupScrolling();
        }
    }

    /**
     * When the account info is empty nothing is touched, so the views keep their layout defaults
     * or the values from an earlier bind.
     */
    private void bindAccountInfo() {
        TJAccountInfo mAccountInfo = TJApi.i().getInfo();
        if (!mAccountInfo.isEmpty()) {
            PicassoCustomCache.getPicasso(getContext())
                    .load(mAccountInfo.profile_big_image_url)
                    .transform(new CircleTransformation())
                    .placeholder(2130837621)
                    .error(2130837621)
                    .into(iv_avatar);
            tv_username.setText(mAccountInfo.name);
            // A null rating is shown as 0. For example, karma -3 shows "-3" and takes the color of
            // the negative branch below, while a null rating or 0 takes the last color.
            tv_rating.setText(String.format("%s",mAccountInfo.rating == null ? 0 : mAccountInfo.rating.karma));
            if(mAccountInfo.rating != null && mAccountInfo.rating.karma > 0)
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(),2131689604));
            else if(mAccountInfo.rating != null && mAccountInfo.rating.karma < 0)
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(),2131689623));
            else
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(),2131689618));
            // Only social types 1 to 4 are handled and any other type is skipped. This loop only
            // ever shows buttons, never hides them. Each tag keeps the account URL for onClick.
            if(mAccountInfo.socialAccounts != null) {
                for (TJAccountInfo.social social : mAccountInfo.socialAccounts) {
                    switch (social.socialType) {
                        case 1:
                            fb_tw.setVisibility(View.VISIBLE);
                            fb_tw.setText(social.screenName);
                            fb_tw.setOnClickListener(this);
                            fb_tw.setTag(social.url);
                            break;
                        case 2:
                            fb_vk.setVisibility(View.VISIBLE);
                            fb_vk.setText(social.screenName);
                            fb_vk.setOnClickListener(this);
                            fb_vk.setTag(social.url);
                            break;
                        case 3:
                            fb_fb.setVisibility(View.VISIBLE);
                            fb_fb.setText(social.screenName);
                            fb_fb.setOnClickListener(this);
                            fb_fb.setTag(social.url);
                            break;
                        case 4:
                            fb_gp.setVisibility(View.VISIBLE);
                            fb_gp.setText(social.screenName);
                            fb_gp.setOnClickListener(this);
                            fb_gp.setTag(social.url);
                            break;
                    }
                }
            }
            if(mAccountInfo.is_club_member)
                rl_club_member.setVisibility(View.VISIBLE);
            else
                rl_club_member.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 0 is the case handled in onOptionsItemSelected.
        menu.add(Menu.NONE,0,Menu.NONE,2131296630)
                .setIcon(2130837771).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 0:
                TJFragmentContainerActivity.start(getActivity(), 9);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the menu item as consumed, so it is not passed on.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_vk:
            case R.id.fb_tw:
            case R.id.fb_gp:
            case R.id.fb_fb:
                // The tag holds the URL stored by bindAccountInfo for that network's button.
                String url = (String)v.getTag();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }
    }

    /**
     * Creates each tab's custom view only on first sight, then restyles every tab against the
     * pager's current item. The parameter shadows the field of the same name.
     */
    private void initTabViews(TabLayout tl_tabs) {
        for (int i = 0; i < tl_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tl_tabs.getTabAt(i);

            if (tab != null) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(pagerAdapter.createTabView(i));
                }
                pagerAdapter.updateTabView(i);
            }
        }
    }

    /**
     * The fragment manager may hand back existing pages instead of calling getItem. The adapter
     * therefore records fragments in instantiateItem, not getItem.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds live page fragments keyed by position. instantiateItem adds them and destroyItem
         * removes them, so missing keys mean pages not currently attached.
         */
        SparseArray<Fragment>
                fragments = new SparseArray<>();

        /**
         * Read when the adapter is built in onCreate, and its length sets the page count.
         */
        private final String[] titles = getResources().getStringArray(2131755040);

        /**
         * These icon arrays run parallel to titles by position. The tab-view methods index them
         * with the same position, so titles must not outnumber these four entries.
         */
        private final int[] iconsNormal = {
                2130837786,
                2130837779,
                2130837782,
                2130837784
        };

        private final int[] iconsSelected = {
                2130837787,
                2130837780,
                2130837783,
                2130837785
        };

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null for a position that is not instantiated right now.
         */
        public Fragment getFragment(int idx) {
            return fragments.get(idx);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Positions above 3 fall to the default branch and return null.
         */
        @Override
        public Fragment getItem(int position) {
            TJFragment fragment;

            switch (position) {
                case 0:
                    fragment = new ProfileNotificationsFragment();
                    break;
                case 1:
                    fragment = new ProfileCommentsFragment();
                    break;
                case 2:
                    fragment = new ProfileFavoritesFragment();
                    break;
                case 3:
                    fragment = new ProfilePostsFragment();
                    break;
                default:
                    fragment = null;
            }

            return fragment;
        }

        /**
         * Each check short-circuits, so a missing pager or page yields false before any cast is
         * attempted.
         */
        public boolean canScrollCurrent(int direction) {
            return vp_viewpager != null
                    && getFragment(vp_viewpager.getCurrentItem()) instanceof CanScrollVerticallyDelegate
                    && ((CanScrollVerticallyDelegate)getFragment(vp_viewpager.getCurrentItem())).canScrollVertically(direction);
        }

        /**
         * Starts every tab with its normal icon, and updateTabView then applies the selected
         * state.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(getContext()).inflate(2130968820, null);
            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
            tv_subtitle.setText(titles[position]);
            iv_icon.setImageResource(iconsNormal[position]);
            return view;
        }

        /**
         * Requires the tab's custom view to exist already, which initTabViews ensures. For
         * example, with current item 2, position 2 gets the selected color and iconsSelected[2],
         * while position 0 gets grey and iconsNormal[0].
         */
        public View updateTabView(int position) {
            int curPosition = vp_viewpager.getCurrentItem();

            int textColorNormal = Color.parseColor("#808080");
            int textColorSelected = ContextCompat.getColor(getActivity(),2131689477);

            View view = tl_tabs.getTabAt(position).getCustomView();
            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
            tv_subtitle.setText(titles[position]);
            tv_subtitle.setTextColor(curPosition == position ? textColorSelected : textColorNormal);
            iv_icon.setImageResource(curPosition == position ? iconsSelected[position] : iconsNormal[position]);
            return view;
        }

        /**
         * Does nothing unless the current page is live and is a ProfileSubFragment.
         */
        public void scrollCurrentToTop() {
            if (vp_viewpager != null
                    && getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).scrollToTop();
            }
        }

        /**
         * Uses the same guard as scrollCurrentToTop, so a pull on a page not yet created only
         * shows and hides the spinner.
         */
        public void refreshCurrent() {
            if (vp_viewpager != null
                    && getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).refresh();
            }
        }
    }
}
