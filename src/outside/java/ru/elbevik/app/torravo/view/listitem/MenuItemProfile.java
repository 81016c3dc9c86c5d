/*
 * Builds the profile header row of the navigation drawer from the current account: name, club
 * status, a round avatar and a background picture. getView inflates the layout, stores the
 * adapter, reads the account from TJApi and then calls bindViews, so bindViews needs getView to
 * have run first. Clicks are handled by this object itself. The logout button removes auth data
 * and makes the adapter rebuild its items. The profile area opens a screen chosen by the type of
 * the hosting activity.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import ru.elbevik.app.torravo.Main;
import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NavigationDrawerAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.activity.UrlIntentActivity;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TouchHighlightImageButton;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJUIHelper;

public class MenuItemProfile implements View.OnClickListener, MenuItem {


    ImageView backgroundView;
    ImageView avatarView;

    TextView nameView;
    TextView clubStatusView;

    FrameLayout profileContainer;
    TouchHighlightImageButton logoutButton;

    /**
     * Account read from TJApi on each getView call; bindViews takes the name, club flag and image
     * URLs from it.
     */
    TJAccountInfo accountInfo;

    private final Context context;
    /**
     * Set in getView; bindViews and onClick both read its activity, so they need getView to have
     * run first.
     */
    private NavigationDrawerAdapter adapter;

    ClickListener clickListener;


    public MenuItemProfile(Context context, ClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }


    @Override
    public int getViewType() {
        return NavigationDrawerAdapter.RowType.PROFILE.ordinal();
    }

    @Override
    public long getItemId() {
        // Fixed id of -1; the row carries no data id of its own.
        return -1;
    }

    @Override
    public View getView(NavigationDrawerAdapter adapter, int position, LayoutInflater inflater, View convertView) {

        this.adapter = adapter;

        // A new view is inflated on every call and convertView is never reused, so each call
        // rebinds every view field of this object.
        View v = inflater.inflate(R.layout.include_side_menu_profile, null);

        backgroundView = (ImageView) v.findViewById(R.id.imageview_background);

        avatarView = (ImageView) v.findViewById(R.id.imageview_avatar);

        nameView = (TextView) v.findViewById(R.id.textview_name);
        clubStatusView = (TextView) v.findViewById(R.id.textview_club_status);

        profileContainer = (FrameLayout) v.findViewById(R.id.profile_container);
        logoutButton = (TouchHighlightImageButton) v.findViewById(R.id.button_logout);

        logoutButton.setOnClickListener(this);

        accountInfo = TJApi.getInstance().getInfo();
        bindViews();

        return v;
    }

    public void bindViews() {
        nameView.setText(accountInfo.name);

        if (accountInfo.is_club_member)
            clubStatusView.setText(R.string.menu_club_status_on);
        else
            clubStatusView.setText(R.string.menu_club_status_off);

        profileContainer.setOnClickListener(this);

        // profile avatar
        PicassoCustomCache.getPicasso(adapter.activity).load(this.accountInfo.profile_big_image_url)
                .placeholder(R.drawable.block_ava).error(R.drawable.block_ava)
                .transform(new CircleTransformation()).into(avatarView);
        // profile background
        // check if we've custom background
        if (SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.BONUS_AVATAR_BG).length() > 0) {

            // Reached when a non-empty path is stored under BONUS_AVATAR_BG: that path is loaded
            // as a local file and takes precedence, while the account's background URL is used
            // only when the stored value is empty.
            File bgFile = new File(SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.BONUS_AVATAR_BG));
            PicassoCustomCache.getPicasso(adapter.activity).load(bgFile)
                    .placeholder(R.color.background).error(R.color.background).into(backgroundView);
        } else {
            PicassoCustomCache.getPicasso(adapter.activity).load(this.accountInfo.profile_background_url)
                    .placeholder(R.color.background).error(R.color.background).into(backgroundView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_logout:
                // Auth data is removed first, and only then does the adapter rebuild its menu
                // items.
                TJApi.getInstance().removeAuthData();
                adapter.buildMenuItems();
                break;
            case R.id.profile_container:
                // Inside Main the fragment container is started with 14; from any other activity
                // UrlIntentActivity is started with 14 as the link_id extra. Both launch from
                // TJUIHelper's current activity rather than from the adapter's activity.
                if (adapter.activity instanceof Main) {
                    TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
                } else {
                    TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper.getCurrentActivity(), UrlIntentActivity.class).putExtra("link_id", 14));
                }
                break;
        }
    }

    public interface ClickListener {

    }
}
