/*
 * Bottom navigation bar with four tabs that tracks one selected tab and reports selection to a
 * listener. Construction inflates widget_tj_bottom_tab_layout, binds its tab containers and icons
 * with ButterKnife, and draws the initial state with TIMELINE selected. A tap on a tab container
 * goes through onClick to setActiveTab, which either switches the tab, calls onTabChanged and
 * redraws the icons, or calls onTabReselected when that tab is already current. Redrawing resets
 * all four icons to their inactive drawables and then sets the active drawable on the current tab.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;

public class TJBottomTabs extends FrameLayout implements View.OnClickListener {
	/**
	 * Filled by ButterKnife.bind in init and null before it runs.
	 */
	@BindView(R.id.tj_bottom_tab_timeline)
	RelativeLayout rl_tab_timeline;
	@BindView(R.id.tj_bottom_tab_pro)
	RelativeLayout rl_tab_pro;
	@BindView(R.id.tj_bottom_tab_tweets)
	RelativeLayout rl_tab_tweets;
	@BindView(R.id.tj_bottom_tab_profile)
	RelativeLayout rl_tab_profile;
	@BindView(R.id.tj_bottom_tab_timeline_icon)
	ImageView iv_tab_timeline_icon;
	@BindView(R.id.tj_bottom_tab_pro_icon)
	ImageView iv_tab_pro_icon;
	@BindView(R.id.tj_bottom_tab_tweets_icon)
	ImageView iv_tab_tweets_icon;
	@BindView(R.id.tj_bottom_tab_profile_icon)
	ImageView iv_tab_profile_icon;

	// available tabs
	public enum TABS {
		/**
		 * CLUB is the tab bound to the tj_bottom_tab_pro views.
		 */
		TIMELINE, CLUB, TWEETS, PROFILE
	}

	/**
	 * Optional; while null, tab changes only update the icons.
	 */
	private OnTabListener tabListener;

	// current tab state
	private TABS currentTab = TABS.TIMELINE;

	/**
	 * Both callbacks are called from setActiveTab; onTabChanged runs before the icons are redrawn.
	 */
	public interface OnTabListener {

		public void onTabChanged(TABS currentTab);

		public void onTabReselected(TABS currentTab);
	}

	/*
	 * ============================================================================================================
	 * Constructors section
	 * ============================================================================================================
	 */

	public TJBottomTabs(Context context) {
		super(context);
		init();
	}

	public TJBottomTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TJBottomTabs(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Clears any existing children so the inflated bar is the sole child.
		removeAllViews();

		// Inflated with no parent and added afterwards, so the bar gets default FrameLayout params
		// instead of its XML root params.
		View topLevel = LayoutInflater.from(getContext()).inflate(R.layout.widget_tj_bottom_tab_layout, null);
		// Binds against the inflated view, so the ids are looked up inside topLevel.
		ButterKnife.bind(this, topLevel);
		addView(topLevel);

		// Must follow the bind because it uses the bound views; it also attaches the click
		// listeners.
		updateTabViews();
	}

	public OnTabListener getTabListener() {
		return tabListener;
	}

	/**
	 * Sets listener for tab changes.
	 * 
	 * @param mOnTabListener
	 */
	public void setTabListener(OnTabListener mOnTabListener) {
		this.tabListener = mOnTabListener;
	}

	/**
	 * Set active tab state.
	 * 
	 * @param tab
	 *            tab to activate.
	 */
	public void setActiveTab(TABS tab) {
		// Example: with TIMELINE current, PROFILE calls onTabChanged(PROFILE) and redraws;
		// TIMELINE again only calls onTabReselected(TIMELINE).
		if (currentTab != tab) {
			// Set before the callback, so getCurrentTab inside onTabChanged already returns the
			// new tab.
			currentTab = tab;

			if (tabListener != null)
				tabListener.onTabChanged(tab);

			updateTabViews();
		} else {
			if (tabListener != null)
				tabListener.onTabReselected(tab);
		}
	}

	/**
	 * Updates selected widget appearance.
	 */
	private void updateTabViews() {
		// Re-set on every redraw; each call replaces the previous listener with this same one.
		rl_tab_timeline.setOnClickListener(this);
		rl_tab_pro.setOnClickListener(this);
		rl_tab_tweets.setOnClickListener(this);
		rl_tab_profile.setOnClickListener(this);

		// Resetting all four first clears whichever icon was active before, without tracking it.
		iv_tab_timeline_icon.setImageResource(R.drawable.osnova_theme_menu_timeline);
		iv_tab_pro_icon.setImageResource(R.drawable.osnova_theme_menu_timeline_pro);
		iv_tab_tweets_icon.setImageResource(R.drawable.osnova_theme_menu_tweets);
		iv_tab_profile_icon.setImageResource(R.drawable.osnova_theme_menu_profile);

		switch (getCurrentTab()) {
			case TIMELINE:
				iv_tab_timeline_icon.setImageResource(R.drawable.osnova_theme_menu_timeline_active);
				break;
			case CLUB:
				iv_tab_pro_icon.setImageResource(R.drawable.osnova_theme_menu_timeline_pro_active);
				break;
			case TWEETS:
				iv_tab_tweets_icon.setImageResource(R.drawable.osnova_theme_menu_tweets_active);
				break;
			case PROFILE:
				iv_tab_profile_icon.setImageResource(R.drawable.osnova_theme_menu_profile_active);
				break;
		}

	}

	/**
	 * Returns currently selected tab.
	 * 
	 * @return the current tab
	 */
	public TABS getCurrentTab() {
		return currentTab;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the tapped container's id; any other id falls to default and changes
		// nothing.
		switch (view.getId()) {
			case R.id.tj_bottom_tab_timeline:
				setActiveTab(TABS.TIMELINE);
				break;
			case R.id.tj_bottom_tab_pro:
				setActiveTab(TABS.CLUB);
				break;
			case R.id.tj_bottom_tab_tweets:
				setActiveTab(TABS.TWEETS);
				break;
			case R.id.tj_bottom_tab_profile:
				setActiveTab(TABS.PROFILE);
				break;
			default:
				break;
		}
	}
}
