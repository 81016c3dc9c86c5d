/*
 * Shows one user's profile: a header with name, karma, avatar, social links and a subscription
 * badge, above a tab strip and pager of per-section fragments. onCreate reads the user id and
 * requested tab from the arguments and builds the pager adapter. onCreateView then either takes
 * the logged-in user from Auth and refreshes it from the server, or loads the user by id behind a
 * loading state. setupViews wires the pager, tabs, swipe-to-refresh and collapsing header, and
 * calls bindUser to fill the header. The same own-profile test (logged in and ids equal) recurs in
 * several methods and picks between a four-tab set that starts with notifications and a three-tab
 * set.
 */
package ru.galnelio.osnova.view.fragment;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.SocialAccount;
import ru.galnelio.osnova.sdk.model.User;
import ru.galnelio.osnova.sdk.model.UserResult;
import ru.galnelio.osnova.util.helper.DimensionHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.view.activity.PreferencesActivity;
import ru.galnelio.osnova.view.activity.ProfileActivity;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;
import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Abstract, yet its static factories build and return ProfileFragment instances, packing the user
 * id and requested tab into the arguments bundle that onCreate reads back.
 */
public abstract class BaseProfileFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Requested starting tab. It travels through the arguments as its ordinal and is rebuilt with
     * values()[ordinal], so reordering the constants changes what stored values mean.
     */
    public enum INTENT_ACTION {
        NONE,
        NOTIFICATIONS,
        ENTRIES,
        COMMENTS,
        FAVORITES
    }

    /**
     * Kept as a string and compared with String.valueOf of the logged-in user's numeric id
     * wherever own-profile status is decided.
     */
    private String userId;

    @BindView(R.id.state_view)
    StateView sv_state_view;

    @BindView(R.id.profile_container)
    RelativeLayout rl_profile_container;

    @BindView(R.id.name)
    OsnovaTextView tv_name;

    @BindView(R.id.rating)
    OsnovaTextView tv_rating;

    @BindView(R.id.avatar)
    ImageView iv_avatar;

    @BindView(R.id.vk_icon)
    ImageView iv_vk_icon;

    @BindView(R.id.tw_icon)
    ImageView iv_tw_icon;

    @BindView(R.id.fb_icon)
    ImageView iv_fb_icon;

    @BindView(R.id.gplus_icon)
    ImageView iv_gplus_icon;

    @BindView(R.id.social_icons_container)
    LinearLayout ll_social_icons_container;

    @BindView(R.id.badge)
    LinearLayout ll_badge;

    @BindView(R.id.tabs)
    TabLayout tl_tabs;

    @BindView(R.id.view_pager)
    ViewPager vp_viewpager;

    @BindView(R.id.close)
    ImageButton ib_close;

    @BindView(R.id.settings)
    ImageButton ib_settings;

    @BindView(R.id.scrollable_layout)
    ScrollableLayout sl_scrollable_layout;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in onCreate rather than at declaration because its constructor reads userId and
     * resources to choose the tab set.
     */
    PagerAdapter pagerAdapter;

    /**
     * Set in onCreateView. Afterwards it gates the server refresh, the onResume account check and
     * the applying of intentAction.
     */
    private boolean ownProfile = false;

    /**
     * Holds only the latest user request. Both onCreateView and refreshUserFromServer assign it,
     * and onDestroyView disposes whatever it holds then.
     */
    private OsnovaDisposable<UserResult> userRequest;

    private User user;
    /**
     * Defaults to NONE, and onCreateView applies it only on the viewer's own profile.
     */
    private INTENT_ACTION intentAction = INTENT_ACTION.NONE;

    public static ProfileFragment newInstance(String userId) {
        return newInstance(userId, INTENT_ACTION.NONE);
    }

    /**
     * For example, action FAVORITES is stored as int 4 under "arg_action", and onCreate turns 4
     * back into FAVORITES.
     */
    public static ProfileFragment newInstance(String userId, INTENT_ACTION action) {
        ProfileFragment fragment = new ProfileFragment();

        Bundle arg = new Bundle();
        arg.putString("arg_user_id", userId);
        arg.putInt("arg_action", action.ordinal());

        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments built by newInstance. A missing action value reads as 0, which is
        // NONE.
        userId = getArguments().getString("arg_user_id");
        intentAction = INTENT_ACTION.values()[getArguments().getInt("arg_action", 0)];
        // Uses the child fragment manager so the page fragments are nested in and restored with
        // this fragment.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);
        ButterKnife.bind(this, view);

        setLayoutMode(3);

        // Own profile: the cached Auth user is shown at once with no loading state, and
        // refreshUserFromServer then replaces it with fresh server data.
        if (Auth.getInstance().isLoggedIn()&& userId.equals(String.valueOf(Auth.getInstance().getUser().getId())) ) {
            ownProfile = true;
            user=Auth.getInstance().getUser();
            sv_state_view.showContent();
            setupViews();
            refreshUserFromServer();

        } else {
            ownProfile = false;
            sv_state_view.showLoading();

            // Another user's profile: the state view shows loading until the result arrives on the
            // main thread. setupViews runs only in onResult, so the pager and tabs stay unwired
            // until then. A failure shows a toast and leaves the state view as it is.
            userRequest = API.getInstance().getService()
                    .user(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                            new OsnovaDisposable<UserResult>() {
                                @Override
                                public void onResult(UserResult result) {
                                    user = result.getResult();
                                    sv_state_view.showContent();
                                    setupViews();
                                }

                                @Override
                                public void onFailure(OsnovaResultError error) {
                                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
        }

        // Only the own-profile branch has already run setupViews, so only there is the adapter
        // attached. Positions follow the four-tab order: NOTIFICATIONS 0, ENTRIES 1, COMMENTS 2,
        // FAVORITES 3. NONE leaves the pager on its default page.
        if (ownProfile)
        {
            switch (intentAction) {
                case NOTIFICATIONS:
                    vp_viewpager.setCurrentItem(0);
                    break;
                case ENTRIES:
                    vp_viewpager.setCurrentItem(1);
                    break;
                case COMMENTS:
                    vp_viewpager.setCurrentItem(2);
                    break;
                case FAVORITES:
                    vp_viewpager.setCurrentItem(3);
                    break;
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches a change of logged-in account while this own profile was off screen. It adopts
        // the new Auth user and id, asks the adapter to re-query its pages, and rebinds the views.
        if (ownProfile && Auth.getInstance().isLoggedIn() && !userId.equals(String.valueOf(Auth.getInstance().getUser().getId())) ) {
            user = Auth.getInstance().getUser();
            userId = String.valueOf(user.getId());
            pagerAdapter.notifyDataSetChanged();
            setupViews();
        }

        // Restyles the tab views on every resume so their active and normal look matches the
        // pager's current item.
        updateTabs(tl_tabs);
    }

    private void setupViews() {
        // A page limit of 4 keeps up to four pages on each side alive. With at most four tabs,
        // every page stays instantiated and stays in the adapter's fragments map.
        vp_viewpager.setPageMargin(new DimensionHelper(getActivity()).dpToPx(10));
        vp_viewpager.setOffscreenPageLimit(4);

        vp_viewpager.setAdapter(pagerAdapter);
        vp_viewpager.addOnPageChangeListener(pageChangeListener);

        tl_tabs.setupWithViewPager(vp_viewpager);
        tl_tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.osnova_theme_profile_tab_indicator));
        tl_tabs.setFillViewport(true);

        // Selecting a tab moves the pager. Reselecting the current tab scrolls both the header and
        // the page back to the top.
        tl_tabs.setOnTabSelectedListener(tabSelectedListener);

        // Reloads the header user and the current page. The spinner is turned off in a posted
        // runnable right away, not when either request finishes.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refreshUserFromServer();
            pagerAdapter.refreshCurrent();
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
        });
        mSwipeRefreshLayout.setColorSchemeResources(ru.galnelio.osnova.common.R.color.osnova_theme_colorPrimaryDark);

        // Fills the header first, then builds and styles the tab custom views now that
        // setupWithViewPager has created the tabs.
        bindUser();

        updateTabs(tl_tabs);

        sl_scrollable_layout.setDraggableView(tl_tabs);
        // Hands the collapsing layout's scroll question to whichever page is current, through the
        // adapter.
        sl_scrollable_layout.setCanScrollVerticallyDelegate(direction -> pagerAdapter.canScrollVertically(direction));
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            vp_viewpager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Animates the header scroll to 0 over 700 ms, then asks the current page to scroll to
            // its top.
            sl_scrollable_layout.animateScroll(0).setDuration(700).start();
            pagerAdapter.scrollCurrentToTop();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each page change restyles every tab, so exactly the newly current one gets the
            // active size, color and alpha.
            updateTabs(tl_tabs);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only has an effect on the own profile. It fetches the current user, stores it in Auth and
     * reads it back, so the header shows what Auth holds. Failures are ignored and the cached user
     * stays on screen.
     */
    final void refreshUserFromServer() {
        if (ownProfile){
            userRequest = API.getInstance().getService()
                    .userMe()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                            new OsnovaDisposable<UserResult>() {
                                @Override
                                public void onResult(UserResult result) {
                                    Auth.getInstance().setUser(result.getResult());
                                    user = Auth.getInstance().getUser();
                                    bindUser();
                                    updateTabs(tl_tabs);
                                }

                                @Override
                                public void onFailure(OsnovaResultError error) {
                                }
                            }
                    );
        }
    }

    /**
     * With a null user the header fields are left untouched, but the settings and close buttons
     * below are still set up.
     */
    protected void bindUser() {
        if (user != null) {
            tv_name.setText(user.getName());

            // A null karma hides the rating. Otherwise its sign picks the color: 5 uses the up
            // color, -2 the down color, 0 the zero color.
            if (user.getKarma()!=null) {
                tv_rating.setText(String.valueOf(user.getKarma()));
                if (user.getKarma() > 0) {
                    tv_rating.setTextColor(OsnovaUIHelper.getColor(R.color.osnova_theme_widget_footer_entry_rating_up));
                } else if (user.getKarma() < 0) {
                    tv_rating.setTextColor(OsnovaUIHelper.getColor(R.color.osnova_theme_widget_footer_entry_rating_down));
                } else {
                    tv_rating.setTextColor(OsnovaUIHelper.getColor(R.color.osnova_theme_widget_footer_entry_rating_zero));
                }
                tv_rating.setVisibility(View.VISIBLE);

            } else {
                tv_rating.setVisibility(View.GONE);
            }

            // Every icon starts dimmed at 0.2. Each linked account of types 1 to 4 raises its icon
            // to full opacity and stores its URL as the view tag that onClick opens. Other types
            // are ignored.
            iv_tw_icon.setAlpha(0.2f);
            iv_vk_icon.setAlpha(0.2f);
            iv_fb_icon.setAlpha(0.2f);
            iv_gplus_icon.setAlpha(0.2f);
            for (SocialAccount socialAccount : user.getSocialAccounts()) {
                switch (socialAccount.getType()) {
                    case 1: // twitter
                        iv_tw_icon.setAlpha(1f);
                        iv_tw_icon.setTag(socialAccount.getUrl());
                        iv_tw_icon.setOnClickListener(this);
                        break;
                    case 2: // vkontakte
                        iv_vk_icon.setAlpha(1f);
                        iv_vk_icon.setTag(socialAccount.getUrl());
                        iv_vk_icon.setOnClickListener(this);
                        break;
                    case 3: // facebook
                        iv_fb_icon.setAlpha(1f);
                        iv_fb_icon.setTag(socialAccount.getUrl());
                        iv_fb_icon.setOnClickListener(this);
                        break;
                    case 4: // gplus
                        iv_gplus_icon.setAlpha(1f);
                        iv_gplus_icon.setTag(socialAccount.getUrl());
                        iv_gplus_icon.setOnClickListener(this);
                        break;
                }
            }
            // Platforms disabled in AppConfiguration are hidden whether or not the user has linked
            // them.
            if (!AppConfiguration.getInstance().isVkEnabled()) {
                iv_vk_icon.setVisibility(View.GONE);
            }
            if (!AppConfiguration.getInstance().isTwitterEnabled()) {
                iv_tw_icon.setVisibility(View.GONE);
            }
            if (!AppConfiguration.getInstance().isFacebookEnabled()) {
                iv_fb_icon.setVisibility(View.GONE);
            }
            if (!AppConfiguration.getInstance().isGplusEnabled()) {
                iv_gplus_icon.setVisibility(View.GONE);
            }

            // The circular placeholder is shown both while the avatar loads and if loading fails.
            Picasso.get()
                    .load(user.getAvatarUrl())
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.osnova_common_circle_placeholder)
                    .error(R.drawable.osnova_common_circle_placeholder)
                    .into(iv_avatar);

            // Each step of the chain is null-checked. The badge shows only when advanced access
            // and a subscription both exist and the subscription is active.
            if (user.getAdvancedAccess() != null && user.getAdvancedAccess().getSubscription() != null && user.getAdvancedAccess().getSubscription().isActive()){
                ll_badge.setVisibility(View.VISIBLE);
            } else {
                ll_badge.setVisibility(View.GONE);
            }

        }
        // The logged-in check comes first, so getUser is reached only for a logged-in session. The
        // settings button appears only on the viewer's own profile.
        if (Auth.getInstance().isLoggedIn() && user != null  && userId.equals(String.valueOf(Auth.getInstance().getUser().getId())) ) {
            ib_settings.setVisibility(View.VISIBLE);
            ib_settings.setOnClickListener(this);
        } else {
            ib_settings.setVisibility(View.GONE);
        }

        // The close button appears only when the hosting activity is a ProfileActivity, and its
        // click finishes that activity.
        if (getActivity() instanceof ProfileActivity) {
            ib_close.setVisibility(View.VISIBLE);
            ib_close.setOnClickListener(this);
        } else {
            ib_close.setVisibility(View.GONE);
        }
    }

    /**
     * Custom tab views are created once per tab and then restyled on every call. Tabs the
     * TabLayout reports as null are skipped. The parameter shadows the field of the same name.
     */
    private void updateTabs(TabLayout tl_tabs) {
        int tab_count = tl_tabs.getTabCount();
        for (int i = 0; i < tab_count; i++) {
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
     * Tracks live page fragments by position so that scrolling, refresh and scroll-to-top can
     * reach the page currently shown.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles;
        private int[] iconResIds;
        SparseArray<Fragment> fragments = new SparseArray<>();

        /**
         * The tab set is fixed here from the own-profile test at construction time. Each icon
         * array lines up by index with its title array, and getCount comes from the titles, so
         * each string array must hold as many entries as its icon list: four for the own profile,
         * three otherwise.
         */
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            if (Auth.getInstance().isLoggedIn() && userId.equals(String.valueOf(Auth.getInstance().getUser().getId())) ) {
                titles = getResources().getStringArray(R.array.profile_me_tabs_titles);
                iconResIds = new int[]{
                        R.drawable.osnova_theme_profile_notifications_active,
                        R.drawable.profile_entries_active,
                        R.drawable.osnova_theme_profile_comments_active,
                        R.drawable.osnova_theme_profile_favorites_active};
            } else {
                titles = getResources().getStringArray(R.array.profile_tabs_titles);
                iconResIds = new int[]{
                        R.drawable.profile_entries_active,
                        R.drawable.osnova_theme_profile_comments_active,
                        R.drawable.osnova_theme_profile_favorites_active};
            }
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
         * Repeats the own-profile test on every call, and positions must match the titles picked
         * in the constructor. Positions outside the set return null.
         */
        @Override
        public Fragment getItem(int pos) {
            if (Auth.getInstance().isLoggedIn() && userId.equals(String.valueOf(Auth.getInstance().getUser().getId()))) {
                switch (pos) {
                    case 0:
                        return ProfileNotificationsFragment.newInstance();
                    case 1:
                        return ProfileEntriesFragment.newInstance(userId);
                    case 2:
                        return ProfileCommentsFragment.newInstance(userId);
                    case 3:
                        return ProfileFavoritesFragment.newInstance(userId);
                }
            } else {
                switch (pos) {
                    case 0:
                        return ProfileEntriesFragment.newInstance(userId);
                    case 1:
                        return ProfileCommentsFragment.newInstance(userId);
                    case 2:
                        return ProfileFavoritesFragment.newInstance(userId);
                }
            }

            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recording here rather than in getItem also captures fragments the state adapter
            // restores from saved state, which getItem never creates.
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
         * Returns false when the pager is unbound, no page is recorded at the current position, or
         * that page does not implement the delegate.
         */
        public boolean canScrollVertically(int direction) {
            return vp_viewpager != null
                    && getFragment(vp_viewpager.getCurrentItem()) instanceof CanScrollVerticallyDelegate
                    && ((CanScrollVerticallyDelegate) getFragment(vp_viewpager.getCurrentItem())).canScrollVertically(direction);
        }

        /**
         * Inflated without a parent. Sizes, colors and alpha are applied afterwards by
         * updateTabView.
         */
        public View createTabView(int pos) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_tablayout_item_profile, null);

            OsnovaTextView name = (OsnovaTextView) view.findViewById(R.id.name);
            name.setText(titles[pos]);

            ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
            iv_icon.setImageResource(iconResIds[pos]);

            return view;
        }

        /**
         * Assumes the tab's custom view already exists, which updateTabs ensures. The active tab
         * gets 13sp text, a 24dp icon height, full alpha and the active tint. The others get 12sp,
         * 22dp, alpha 0.3 and the normal tint, applied with SRC_IN so only the icon's shape keeps
         * its pixels.
         */
        public View updateTabView(int pos) {
            int activeItem = vp_viewpager.getCurrentItem();
            int normalTextSize = 12;
            int activeTextSize = 13;
            int normalTextColor = ContextCompat.getColor(getActivity(), ru.galnelio.osnova.common.R.color.osnova_theme_profile_tab_text_normal);
            int activeTextColor = ContextCompat.getColor(getActivity(), ru.galnelio.osnova.common.R.color.osnova_theme_profile_tab_text_active);
            int normalIconSize = 22;
            int activeIconSize = 24;
            float normalAlpha = .3f;

            View view = tl_tabs.getTabAt(pos).getCustomView();

            OsnovaTextView name = (OsnovaTextView) view.findViewById(R.id.name);
            name.setText(titles[pos]);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (activeItem == pos ? activeTextSize : normalTextSize));
            name.setTextColor(activeItem == pos ? activeTextColor : normalTextColor);

            ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
            iv_icon.getLayoutParams().height = new DimensionHelper(getActivity()).dpToPx((float)(activeItem == pos ? activeIconSize : normalIconSize));
            iv_icon.setAlpha(activeItem == pos ? 1f : normalAlpha);

            Drawable icon = ContextCompat.getDrawable(getActivity(), iconResIds[pos]);
            ColorFilter cf = new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), activeItem == pos ? R.color.osnova_theme_profile_icon_active : R.color.osnova_theme_profile_icon_normal), PorterDuff.Mode.SRC_IN);
            if (icon != null) {
                icon.setColorFilter(cf);
            }
            iv_icon.setImageDrawable(icon);

            return view;
        }

        /**
         * Only pages that are ProfileSubFragment respond. Any other current page is left alone.
         */
        public void scrollCurrentToTop() {
            if (vp_viewpager != null
                && getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).scrollToTop();
            }
        }

        /**
         * Driven by swipe-to-refresh. Like scrollCurrentToTop, it acts only on a recorded
         * ProfileSubFragment at the current position.
         */
        public void refreshCurrent() {
            if (vp_viewpager != null
                && getFragment(vp_viewpager.getCurrentItem()) instanceof ProfileSubFragment) {
                ((ProfileSubFragment) getFragment(vp_viewpager.getCurrentItem())).refresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // All four social icons share one branch. The URL comes from the view tag that bindUser
        // set for a linked account.
        switch (v.getId()) {
            case R.id.settings:
                PreferencesActivity.start(getActivity());
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.vk_icon:
            case R.id.tw_icon:
            case R.id.fb_icon:
            case R.id.gplus_icon:
                OsnovaHelper.openLink(getActivity(), String.valueOf(v.getTag()), OsnovaHelper.LINK_ACTION.NORMAL, true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the pending user request once the views it binds into are gone.
        RxUtil.dispose(userRequest);
    }

    /**
     * Returning false leaves the long-click event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
