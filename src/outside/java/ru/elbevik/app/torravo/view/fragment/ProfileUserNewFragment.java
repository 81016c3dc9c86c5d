/*
 * Shows a user's profile: a header with avatar, name, colour-coded rating, social link buttons and
 * a club badge, sitting above a tabbed pager of child fragments with pull-to-refresh. onCreate
 * reads the user id from the arguments, builds the pager adapter and seeds accountInfo from the
 * account API. onCreateView binds the views, shows the loading state and requests the user's info.
 * On success it parses the JSON into accountInfo and runs setupViews, which wires the pager, tabs,
 * refresh and scroll delegation and fills the header. Tab reselection, pull-to-refresh and
 * vertical-scroll queries all pass through PagerAdapter to whichever child fragment is current.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.FButtonCustom;
import ru.elbevik.app.torravo.view.widget.StateView;
import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;

public class ProfileUserNewFragment extends TJFragment implements View.OnClickListener {

    /**
     * The id is stored under "arg_user_id" in the arguments Bundle, where onCreate reads it back.
     * Arguments are kept by the platform when it recreates the fragment, unlike plain fields.
     */
    public static ProfileUserNewFragment newInstance(int userId) {
        ProfileUserNewFragment fragment = new ProfileUserNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Built in onCreate with the child fragment manager, so the page fragments belong to this
     * fragment and not to the activity.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Assigned in onCreate from getInt, which yields 0 when the key is absent, so it is never null
     * after onCreate.
     */
    private Integer userId;
    /**
     * Replaced by the parsed server response in onSuccess. setupViews, and through it
     * updateHeader, runs only after that replacement.
     */
    private TJAccountInfo accountInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PROFILE);

        // Retaining the instance keeps userId, accountInfo and pagerAdapter across configuration
        // changes. onCreateView still runs again for the new view and sends a fresh request.
        setRetainInstance(true);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        userId = getArguments().getInt("arg_user_id");

        pagerAdapter = new PagerAdapter(this.getChildFragmentManager());

        accountInfo = TJApi.getAccountApi().getInfo();
    }

    /**
     * These package-visible fields are assigned directly by ProfileUserNewFragment$$ViewBinder
     * when ButterKnife.bind runs in onCreateView, and are nulled again by its unbinder.
     */
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.fb_vk)
    FButtonCustom fb_vk;
    @BindView(R.id.fb_gp)
    FButtonCustom fb_gp;
    @BindView(R.id.fb_tw)
    FButtonCustom fb_tw;
    @BindView(R.id.fb_fb)
    FButtonCustom fb_fb;
    @BindView(R.id.rl_club_member)
    RelativeLayout rl_club_member;
    @BindView(R.id.sl_scrollable_layout)
    ScrollableLayout sl_scrollable_layout;
    @BindView(R.id.sv_state_view)
    StateView sv_state_view;
    @BindView(R.id.tl_tabs)
    TabLayout tl_tabs;
    @BindView(R.id.vp_viewpager)
    ViewPager vp_viewpager;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968662, null);
        // Binding has to happen before any bound field is used, starting with sv_state_view just
        // below.
        ButterKnife.bind(this, view);

        setupToolbar(0);
        getToolbarHelper().setTitle(2131296587);

        // The loading state is replaced only in onSuccess. On failure a toast is shown and the
        // state view stays in loading.
        sv_state_view.showLoading();

        // Requests the profile for userId. The response is handled by the TJSubscriber callbacks
        // below.
        TJApi.getUserApi()
                .info(userId)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .a(5L)
                .b(new TJSubscriber<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // если View != null, значит фрагмент смонтирован
                        if (getView() != null) {
                            // A new Gson parses the response into the same TJAccountInfo type,
                            // overwriting the value taken from the account API in onCreate.
                            accountInfo = new Gson().fromJson(jsonElement, TJAccountInfo.class);

                            sv_state_view.showContent();

                            // setupViews runs only here, so listeners and the header are set up
                            // only once real data has arrived.
                            setupViews();
                        }
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        // A detached fragment has no activity to supply the Toast's context, so
                        // the message is skipped.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), 2131296475, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        return view;
    }

    private void setupViews() {
        // add margin
        int pageMargin = new DimensionHelper(getActivity()).dpToPx(10.0F);
        vp_viewpager.setPageMargin(pageMargin);

        // init viewpager
        vp_viewpager.setAdapter(pagerAdapter);
        // On every page change this listener restyles all tab views, so that only the current tab
        // looks selected.
        vp_viewpager.addOnPageChangeListener(pageChangeListener);

        // init tabs
        tl_tabs.setupWithViewPager(vp_viewpager);
        tl_tabs.setFillViewport(true);
        // Set after setupWithViewPager so that tapping a tab moves the pager, and reselecting a
        // tab scrolls the current page back up.
        tl_tabs.setOnTabSelectedListener(tabSelectedListener);

        // refreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mSwipeRefreshLayout.setColorSchemeResources(2131689477);

        // init header
        updateHeader();

        // fill tabs
        setupTabs(tl_tabs);

        // scrollable layout
        sl_scrollable_layout.setDraggableView(tl_tabs);
        // ScrollableLayout asks this delegate whether the current page can still scroll, and the
        // answer comes from the adapter's current child fragment.
        sl_scrollable_layout.setCanScrollVerticallyDelegate(direction -> ProfileUserNewFragment.this.canScrollVertically(direction));
    }

    /**
     * Asks the current page to reload, then posts stopRefreshing to the layout's queue. The
     * spinner is therefore hidden on the next UI-thread pass, not when the page's reload finishes.
     */
    void refresh() {
        pagerAdapter.resetCurrentSubFragment();

        mSwipeRefreshLayout.post(() -> stopRefreshing() );
    }

    void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns false when the current page has not been instantiated or is not a
     * CanScrollVerticallyDelegate.
     */
    boolean canScrollVertically(int direction) {
        return pagerAdapter.canScrollVertically(direction);
    }

    private void updateHeader() {
        // If the info is empty, nothing is changed and the header keeps its layout defaults.
        if (! accountInfo.isEmpty()) {

            PicassoCustomCache.getPicasso(getContext())
                    .load(accountInfo.profile_big_image_url)
                    .transform(new CircleTransformation())
                    .placeholder(2130837621).error(2130837621)
                    .into(iv_avatar);

            tv_username.setText(accountInfo.name);

            // With a null rating, karma is 0: the text becomes "0.0" because "%s" formats the
            // float, and the neutral colour is used. A karma of 3.5 shows "3.5" with the positive
            // colour, and -2 shows "-2.0" with the negative colour.
            float karma = accountInfo.rating != null ? accountInfo.rating.karma : 0;
            tv_rating.setText(String.format("%s", karma));
            if (karma > 0) {
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(), 2131689604));
            } else if (karma < 0) {
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(), 2131689623));
            } else {
                tv_rating.setTextColor(ContextCompat.getColor(getActivity(), 2131689618));
            }

            // если есть социальные связи
            if (accountInfo.socialAccounts != null) {
                // раскидаем соц сети по кнопкам
                for (TJAccountInfo.social social : accountInfo.socialAccounts) {
                    // socialType 1 to 4 picks one of the four buttons, and any other value is
                    // ignored. If two entries share a type, the later one overwrites the text and
                    // tag. The url goes into the tag so that onClick can read it back.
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

            // Both branches set the visibility explicitly, so the badge is hidden again when the
            // data says the user is not a member.
            if (accountInfo.is_club_member) {
                rl_club_member.setVisibility(View.VISIBLE);
            } else {
                rl_club_member.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // All four social buttons share one branch. Each opens the url stored in its tag through
        // ACTION_VIEW, leaving the system to choose the handling app. Clicks from any other id are
        // ignored.
        switch (v.getId()) {
            case R.id.fb_vk:
            case R.id.fb_tw:
            case R.id.fb_gp:
            case R.id.fb_fb:
                String url = (String) v.getTag();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
        }
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Keeps the pager in step when a tab is tapped.
            vp_viewpager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Starts the object returned by a(0) with a 700 ms duration, then asks the current
            // page to scroll to its top.
            sl_scrollable_layout.a(0)
                    .setDuration(700)
                    .start();

            pagerAdapter.refreshCurrentSubFragment();
        }
    };

    /**
     * Gives each tab a custom view only the first time, then restyles every tab on each call.
     * Repeated calls from page changes therefore reuse the same views. Null tabs are skipped.
     */
    private void setupTabs(TabLayout tl_tabs) {
        for (int i = 0; i < tl_tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tl_tabs.getTabAt(i);
            if (tab == null) {
                continue;
            }

            if (tab.getCustomView() == null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }

            pagerAdapter.updateTabView(i);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            setupTabs(tl_tabs);
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps positions to live page fragments. It is filled in instantiateItem, which also
         * returns fragments the manager restored without calling getItem, and it is cleared in
         * destroyItem. getFragment therefore returns null for pages that are not currently
         * instantiated.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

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

        public Fragment getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Read when the adapter is built in onCreate, and its length is the page count.
         * normalIcons, selectedIcons and getItem cover positions 0 and 1 only.
         */
        private final String[] titles = getResources().getStringArray(2131755041);

        private final int normalIcons[] = {
                2130837779,
                2130837784
        };

        private final int selectedIcons[] = {
                2130837780,
                2130837785
        };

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
            // Position 0 gets the comments page and 1 the posts page, both for userId. Any other
            // position yields null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ProfileCommentsFragment.newInstance(userId);
                    break;
                case 1:
                    fragment = ProfilePostsFragment.newInstance(userId);
                    break;
            }
            return fragment;
        }

        public boolean canScrollVertically(int direction) {

            // vp_viewpager is null until views are bound, and in that case the answer is false.
            if (vp_viewpager != null &&
                    getFragment(vp_viewpager.getCurrentItem()) instanceof CanScrollVerticallyDelegate) {
                return ((CanScrollVerticallyDelegate) getFragment(vp_viewpager.getCurrentItem())).canScrollVertically(direction);
            }

            return false;
        }

        public View createTabView(int position) {
            // The tab view starts with the title and the normal icon. updateTabView later switches
            // the colour and icon according to the current page.
            View view = LayoutInflater.from(getContext()).inflate(2130968820, null);

            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            ImageView iv_icon = (ImageView) view.findViewById(android.support.v7.preference.R.id.icon);

            tv_subtitle.setText(titles[position]);
            iv_icon.setImageResource(normalIcons[position]);

            return view;
        }

        public View updateTabView(int position) {
            // For example, with the current item at 1, tab 1 gets the selected colour and
            // selectedIcons[1], while tab 0 gets grey #808080 and normalIcons[0].
            int curPosition = vp_viewpager.getCurrentItem();

            int color_text_normal = Color.parseColor("#808080");
            int color_text_selected = ContextCompat.getColor(getActivity(), 2131689477);

            // This relies on setupTabs having already given the tab a custom view.
            View view = tl_tabs.getTabAt(position).getCustomView();

            TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            ImageView iv_icon = (ImageView) view.findViewById(android.support.v7.preference.R.id.icon);

            tv_subtitle.setText(titles[position]);
            tv_subtitle.setTextColor(curPosition == position ? color_text_selected : color_text_normal);

            iv_icon.setImageResource(
                    curPosition == position ?
                            selectedIcons[position] :
                            normalIcons[position]
            );

            return view;
        }

        /**
         * Used on tab reselect: it calls scrollToTop on the current page when that page is a
         * ProfileSubFragment.
         */
        public void refreshCurrentSubFragment() {
            if (vp_viewpager != null &&
                    getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).scrollToTop();
            }
        }

        /**
         * Used by pull-to-refresh: it calls refresh on the current page when that page is a
         * ProfileSubFragment.
         */
        public void resetCurrentSubFragment() {
            if (vp_viewpager != null &&
                    getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).refresh();
            }
        }

    }

}
