/*
 * Shows a three-tab bottom bar and tracks which tab is active. Every constructor runs init, which
 * inflates the tab layout, binds its six views through ButterKnife and paints the icons for the
 * default TIMELINE tab. A tap on a tab goes through onClick to setActiveTab. That method updates
 * currentTab and tells the OnTabListener whether the tab changed or was tapped again. It repaints
 * the icons only when the tab changed. Callers may also call setActiveTab directly, with the same
 * listener effects.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;

public class DTFBottomTabs extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.dtf_bottom_tab_timeline) RelativeLayout rl_tab_timeline;
    @BindView(R.id.dtf_bottom_tab_timeline_icon) ImageView iv_tab_timeline_icon;
    @BindView(R.id.dtf_bottom_tab_pro) RelativeLayout rl_tab_pro;
    @BindView(R.id.dtf_bottom_tab_pro_icon) ImageView iv_tab_pro_icon;
    @BindView(R.id.dtf_bottom_tab_profile) RelativeLayout rl_tab_profile;
    @BindView(R.id.dtf_bottom_tab_profile_icon) ImageView iv_tab_profile_icon;

  /**
   * Optional. When it is null, tab changes still repaint the icons but nobody is notified.
   */
  private OnTabListener tabListener;
    /**
     * Starts as TIMELINE, so the first refreshTabs in init highlights the timeline icon. A
     * setActiveTab(TIMELINE) before any other change therefore counts as a reselect.
     */
    private TABS currentTab = TABS.TIMELINE;

    public DTFBottomTabs(Context context) {
        super(context);
        init();
    }

    public DTFBottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DTFBottomTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        removeAllViews();
        // Inflated with a null root, so the layout's root layout_ attributes are not applied.
        // addView then gives it this FrameLayout's default params, which match the parent in both
        // directions.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_dtf_bottom_tab_layout, null);
        // Binding must happen before refreshTabs, which dereferences the bound views. It searches
        // the inflated view itself, so it works even though addView comes later.
        ButterKnife.bind(this, view);
        addView(view);
        refreshTabs();
    }

    public OnTabListener getTabListener() {
        return tabListener;
    }

    public void setTabListener(OnTabListener mOnTabListener) {
        this.tabListener = mOnTabListener;
    }

    public void setActiveTab(TABS currentTab) {
        // Example: with TIMELINE current, tapping PRO gives onTabSelected(PRO) and then a repaint.
        // Tapping PRO again gives only onTabReselected(PRO), with no repaint.
        if (this.currentTab != currentTab) {
            this.currentTab = currentTab;
            // The listener runs before refreshTabs, so it already sees the new currentTab while
            // the icons still show the old one.
            if (this.tabListener != null) {
                this.tabListener.onTabSelected(currentTab);
            }
            refreshTabs();
        } else {
            if (this.tabListener != null) {
                this.tabListener.onTabReselected(currentTab);
            }
        }
    }

    private void refreshTabs() {
        rl_tab_timeline.setOnClickListener(this);
        rl_tab_pro.setOnClickListener(this);
        rl_tab_profile.setOnClickListener(this);

        // Every icon is first reset to its inactive drawable. The switch below then swaps in the
        // active drawable for the current tab only, so exactly one icon shows as active.
        iv_tab_timeline_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_timeline));
        iv_tab_pro_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_timeline_pro));
        iv_tab_profile_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_profile));

        switch (getCurrentTab()) {
            case TIMELINE:
                iv_tab_timeline_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_timeline_active));
                break;
            case PRO:
                iv_tab_pro_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_timeline_pro_active));
                break;
            case PROFILE:
                iv_tab_profile_icon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.osnova_theme_menu_profile_active));
                break;
        }
    }

    public TABS getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        // Only the three tab containers get this listener in refreshTabs. Any other id falls
        // through without effect.
        switch (v.getId()) {
            case R.id.dtf_bottom_tab_timeline:
                this.setActiveTab(TABS.TIMELINE);
                break;
            case R.id.dtf_bottom_tab_pro:
                this.setActiveTab(TABS.PRO);
                break;
            case R.id.dtf_bottom_tab_profile:
                this.setActiveTab(TABS.PROFILE);
                break;
        }
    }

    public enum TABS {
        TIMELINE, PRO, PROFILE
    }

    public interface OnTabListener {
        void onTabSelected(TABS tab);

        void onTabReselected(TABS tab);
    }
}
