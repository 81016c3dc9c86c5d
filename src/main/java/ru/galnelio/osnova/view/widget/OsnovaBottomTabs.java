/*
 * Draws a row of bottom tabs inside a frame and reports which one the user picks. Construction
 * inflates a body layout, binds its two containers and builds one child per tab. Each rebuild
 * clears the item container and inflates every item again from one of four layouts, chosen by
 * whether the tab has a title and whether it is active. A click reads the position stored in the
 * item's tag, marks that tab active, notifies the OnTabListener and rebuilds the row. The views
 * are rebuilt from the tabs list and activePosition rather than updated in place.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;

public class OsnovaBottomTabs extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.osnova_common_vc_bottom_tab_body)
    LinearLayout ll_body;

    @BindView(R.id.osnova_common_vc_bottom_tab_items)
    LinearLayout ll_items;

    /**
     * There are four item layouts: one with a title and one icon-only, each in a normal and an
     * active form; rebuildItems picks one per tab.
     */
    private final int itemLayout         = R.layout.osnova_common_widget_vc_bottom_tab_item;
    private final int itemActiveLayout   = R.layout.osnova_common_widget_vc_bottom_tab_item_active;
    private final int onlyIconLayout     = R.layout.osnova_common_widget_vc_bottom_tab_item_onlyicon;
    private final int onlyIconActiveLayout = R.layout.osnova_common_widget_vc_bottom_tab_item_onlyicon_active;

    private Context context;

    /**
     * Holds the state of one tab that rebuildItems reads. enabled defaults to true, and a null
     * title selects the icon-only layouts.
     */
    public static class OsnovaTabItem {
        private Context  context;
        private boolean enabled = true;
        private String title;
        private Drawable icon;
        private Drawable activeIcon;
        private boolean active;

        public OsnovaTabItem(Context context) {
            this.context = context;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }

        public Drawable getActiveIcon() {
            return activeIcon;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public boolean isActive() {
            return active;
        }
    }

    private ArrayList<OsnovaTabItem> tabs;

    /**
     * -1 means no tab is selected yet, so the first click on any valid position changes it.
     */
    private int          activePosition   = -1;
    private OnTabListener tabListener;

    public interface OnTabListener {
        void onTabSelected(OsnovaBottomTabs container, int position);
    }

    public void setTabListener(OnTabListener tabListener) {
        this.tabListener = tabListener;
    }

    public OsnovaBottomTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OsnovaBottomTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initViews(context);
    }

    private void initViews(Context context) {
        tabs = new ArrayList<>();

        // In the layout editor, five empty placeholder tabs are added so the preview shows five
        // icon-only slots.
        if (isInEditMode()) {
            tabs.add(new OsnovaTabItem(context));
            tabs.add(new OsnovaTabItem(context));
            tabs.add(new OsnovaTabItem(context));
            tabs.add(new OsnovaTabItem(context));
            tabs.add(new OsnovaTabItem(context));
        }

        // Clearing first leaves the inflated body as the only child, and it must be bound before
        // rebuildItems, which reads ll_items.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.osnova_common_widget_vc_bottom_tab_body, null);
        addView(view);

        ButterKnife.bind(this, view);

        rebuildItems();
    }

    /**
     * Clicking the tab that is already active does nothing and does not notify the listener.
     * Example: with three tabs and activePosition -1, position 1 marks only item 1 active,
     * notifies the listener, then rebuilds; position 3 is ignored.
     */
    private void setActiveTab(int position) {

        if (position < tabs.size() && activePosition != position) {

            activePosition = position;

            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).setActive(position == i);
            }

            // The listener runs before the row is redrawn, so getCurrentPosition already returns
            // the new position while the old views are still showing.
            if (tabListener != null) tabListener.onTabSelected(this, position);

            rebuildItems();
        }
    }

    /**
     * Every call discards all item views and inflates new ones, so no per-view state is kept
     * between rebuilds.
     */
    private void rebuildItems() {
        ll_items.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            if (!tabs.get(i).isEnabled()) {
                // A disabled tab still takes up its slot as an empty view
                View dummy = new View(getContext());
                // Weight 1 gives the placeholder the same share of the row as an enabled tab. It
                // gets no click listener, so the slot cannot be selected.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                ll_items.addView(dummy, layoutParams);
            } else {
                RelativeLayout itemView;
                if (tabs.get(i).getTitle() != null) {
                    if (tabs.get(i).isActive()) {
                        itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(itemActiveLayout, null);
                    } else {
                        itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(itemLayout, null);
                    }
                    ((OsnovaTextView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_title)).setText(tabs.get(i).getTitle());

                    // An active tab with an active icon shows it fully opaque; without one it
                    // falls back to the normal icon dimmed to 0.4 alpha. Inactive tabs show the
                    // normal icon at full opacity.
                    if (tabs.get(i).isActive()) {
                        if (tabs.get(i).getActiveIcon() != null) {
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getActiveIcon());
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(1.0f);
                        } else {
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getIcon());
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(0.4f);
                        }
                    } else {
                        ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getIcon());
                        ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(1.0f);
                    }
                } else {
                    if (tabs.get(i).isActive()) {
                        itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(onlyIconActiveLayout, null);
                    } else {
                        itemView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(onlyIconLayout, null);
                    }

                    // The same icon rules as the titled case apply, in the icon-only layouts.
                    if (tabs.get(i).isActive()) {
                        if (tabs.get(i).getActiveIcon() != null) {
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getActiveIcon());
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(1.0f);
                        } else {
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getIcon());
                            ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(0.4f);
                        }
                    } else {
                        ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setImageDrawable(tabs.get(i).getIcon());
                        ((ImageView) itemView.findViewById(R.id.osnova_common_vc_bottom_tab_item_icon)).setAlpha(1.0f);
                    }
                }
                // onClick reads this position tag back; it is the index in tabs, counting disabled
                // slots.
                itemView.setTag(R.id.osnova_common_TAG_POSITION, i);
                itemView.setOnClickListener(this);
                itemView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                ll_items.addView(itemView, params);
            }
        }
    }

    /**
     * Returns -1 until a tab is selected.
     */
    public int getCurrentPosition() {
        return activePosition;
    }

    @Override
    public void onClick(View v) {
        // The tag is an Integer set in rebuildItems and unboxed here; only enabled item views
        // carry it.
        int position = (int) v.getTag(R.id.osnova_common_TAG_POSITION);
        setActiveTab(position);
    }
}
