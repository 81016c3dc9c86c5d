/*
 * Drawer row for a navigation link. It shows a title, an icon chosen by the active state and an
 * optional count badge. A tap opens the matching fragment inside the main activity; from any other
 * activity it starts UrlIntentActivity with the link id and finishes the current activity.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.elbevik.app.torravo.Main;
import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NavigationDrawerAdapter;
import ru.elbevik.app.torravo.view.activity.TJNavigationActivity;
import ru.elbevik.app.torravo.view.activity.UrlIntentActivity;

import torravo.sdk.util.TJUIHelper;

public class MenuItemLink implements View.OnClickListener, MenuItem{

    private int id;
    private int position;
    private int imageRes;
    private int imageActiveRes;
    private String title;
    private boolean isActive = false;
    private NavigationDrawerAdapter adapter;
    /**
     * Public so callers can change the badge; the new value shows on the next getView.
     */
    public int count = 0;

    /**
     * These view references are refreshed on every getView, so they always point at the view most
     * recently bound.
     */
    LinearLayout bodyLayout;
    ImageView icon;
    TextView titleView;
    TextView countView;
    LinearLayout clickArea;


    public MenuItemLink(int id, int img, int img_active, String title, int count, boolean isActive){
        this.id = id;
        this.imageRes = img;
        this.imageActiveRes = img_active;
        this.title = title;
        this.isActive = isActive;
        this.count = count;
    }

    /**
     * Same as the full constructor with a count of 0, so the row has no badge.
     */
    public MenuItemLink(int id, int img, int img_active, String title, boolean isActive){
        this(id, img, img_active, title, 0, isActive);
    }

    @Override
    public int getViewType() {
        return NavigationDrawerAdapter.RowType.LINK.ordinal();
    }

    @Override
    public long getItemId() {
        // The id serves both as the adapter's item id and as the link id used on click.
        return id;
    }

    @Override
    public View getView(NavigationDrawerAdapter adapter, int position, LayoutInflater inflater, View convertView) {
        // onClick reads this adapter, so getView must run before the row can be tapped.
        this.adapter = adapter;
        this.position = position;

        View v;
        // A recycled convertView is reused; a new view is inflated only when none is given.
        if(convertView==null)
            v = inflater.inflate(R.layout.drawer_item_link, null);
        else
            v = convertView;

        bodyLayout = (LinearLayout)v.findViewById(R.id.ll_body_drawer_menu_item);
        icon = (ImageView)v.findViewById(R.id.iv_drawer_menu_item_icon);
        titleView = (TextView)v.findViewById(R.id.tv_drawer_menu_item_title);
        countView = (TextView)v.findViewById(R.id.tv_drawer_menu_item_count);
        clickArea = (LinearLayout)v.findViewById(R.id.ll_drawer_menu_item_click_area);

        titleView.setText(title);
        icon.setImageResource(isActive ? imageActiveRes : imageRes);

        // The badge shows only for a non-zero count on an inactive row. A count of 3 shows "3",
        // the same row hides it once active, and a negative count is also shown.
        if(count != 0 && !isActive){
            countView.setVisibility(View.VISIBLE);
            countView.setText("" + count);
        } else {
            countView.setVisibility(View.GONE);
        }

        clickArea.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        // The activity is checked against Main but cast to TJNavigationActivity, so Main must
        // extend TJNavigationActivity.
        if(adapter.activity instanceof Main)
            ((TJNavigationActivity)adapter.activity).openFragment(id);
        else {
            // Outside Main, the link id is handed to UrlIntentActivity and the current activity
            // finishes, so it leaves the back stack.
            TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper.getCurrentActivity(), UrlIntentActivity.class).putExtra("link_id", id));
            TJUIHelper.getCurrentActivity().finish();
        }
    }
}
