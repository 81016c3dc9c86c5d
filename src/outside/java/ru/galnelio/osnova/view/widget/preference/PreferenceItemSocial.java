/*
 * Builds a preference row that offers four social networks. Each network shows either as a connect
 * prompt or, when the logged-in user has a linked account of that type, as the account's username
 * with a disabled-style icon. onCreateView inflates the layout and binds the annotated fields. It
 * then paints every network in its unconnected style, overwrites the linked ones from the user's
 * social accounts, and finally hides networks switched off in the app configuration. Each row view
 * carries its click state in its TAG_SOCIAL_URL tag: onClick opens the stored URL when the tag is
 * set, and otherwise starts the auth screen for that network.
 */
package ru.galnelio.osnova.view.widget.preference;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.sdk.model.SocialAccount;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.galnelio.osnova.view.fragment.AuthFragment;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class PreferenceItemSocial extends PreferenceItem implements View.OnClickListener {

    /**
     * Outer wrappers, one per network; only their visibility is changed, and it follows the app
     * configuration flags.
     */
    @BindView(R.id.vk_container)
    LinearLayout ll_vk_container;
    @BindView(R.id.tw_container)
    LinearLayout ll_tw_container;
    @BindView(R.id.fb_container)
    LinearLayout ll_fb_container;
    @BindView(R.id.gplus_container)
    LinearLayout ll_gplus_container;

    /**
     * Clickable rows; each carries the linked account URL under TAG_SOCIAL_URL, and its view id
     * decides which branch onClick takes.
     */
    @BindView(R.id.vk)
    LinearLayout ll_vk;
    @BindView(R.id.tw)
    LinearLayout ll_tw;
    @BindView(R.id.fb)
    LinearLayout ll_fb;
    @BindView(R.id.gplus)
    LinearLayout ll_gplus;

    @BindView(R.id.vk_icon)
    ImageView iv_vk_icon;
    @BindView(R.id.vk_title)
    OsnovaTextView tv_vk_title;

    @BindView(R.id.tw_icon)
    ImageView iv_tw_icon;
    @BindView(R.id.tw_title)
    OsnovaTextView tv_tw_title;

    @BindView(R.id.fb_icon)
    ImageView iv_fb_icon;
    @BindView(R.id.fb_title)
    OsnovaTextView tv_fb_title;

    @BindView(R.id.gplus_icon)
    ImageView iv_gplus_icon;
    @BindView(R.id.gplus_title)
    OsnovaTextView tv_gplus_title;

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach the returned view; the bind must
        // happen before any field below is touched.
        View view = inflater.inflate(R.layout.widget_preferenceblock_preference_social, null, false);
        ButterKnife.bind(this, view);


        // Null URL tags mark every network as unconnected, which onClick reads as a request to
        // launch auth; the account loop below replaces the tag only for linked networks.
        ll_vk.setTag(R.id.TAG_SOCIAL_URL, null);
        ll_tw.setTag(R.id.TAG_SOCIAL_URL, null);
        ll_fb.setTag(R.id.TAG_SOCIAL_URL, null);
        ll_gplus.setTag(R.id.TAG_SOCIAL_URL, null);
        iv_vk_icon.setImageResource(R.drawable.osnova_theme_vk);
        iv_tw_icon.setImageResource(R.drawable.osnova_theme_tw);
        iv_fb_icon.setImageResource(R.drawable.osnova_theme_fb);
        iv_gplus_icon.setImageResource(R.drawable.osnova_theme_gplus);
        tv_vk_title.setText(R.string.settings_profile_vk_connect);
        tv_tw_title.setText(R.string.settings_profile_twitter_connect);
        tv_fb_title.setText(R.string.settings_profile_facebook_connect);
        tv_gplus_title.setText(R.string.settings_profile_gplus_connect);
        tv_vk_title.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_vk));
        tv_tw_title.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_tw));
        tv_fb_title.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_fb));
        tv_gplus_title.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_gplus));
        ll_vk.setOnClickListener(this);
        ll_tw.setOnClickListener(this);
        ll_fb.setOnClickListener(this);
        ll_gplus.setOnClickListener(this);

        // When nobody is logged in, the rows keep the connect style set above.
        if (Auth.getInstance().isLoggedIn()) {
            for (int i = 0; i < Auth.getInstance().getUser().getSocialAccounts().size(); i++) {
                SocialAccount sa = Auth.getInstance().getUser().getSocialAccounts().get(i);
                // The account type is used as an enum ordinal, and types at or past the enum's
                // length are skipped. With four constants, a type of 4 would be ignored while type
                // 1 maps to the second constant. If the list holds two accounts of one type, the
                // later one wins because it overwrites the same views.
                int id = sa.getType();
                if (id >= AuthFragment.SOCIAL_ID.values().length)
                    continue;
                AuthFragment.SOCIAL_ID eid = AuthFragment.SOCIAL_ID.values()[id];
                switch (eid) {
                    case vk:
                        ll_vk.setTag(R.id.TAG_SOCIAL_URL, sa.getUrl());
                        iv_vk_icon.setImageResource(R.drawable.osnova_theme_vk_disabled);
                        tv_vk_title.setText(sa.getUsername());
                        // Linked accounts are drawn with the disabled icon and black text,
                        // replacing the network colour used for the connect prompt.
                        tv_vk_title.setTextColor(OsnovaUIHelper.getResources().getColor(android.R.color.black));
                        break;
                    case twitter:
                        ll_tw.setTag(R.id.TAG_SOCIAL_URL, sa.getUrl());
                        iv_tw_icon.setImageResource(R.drawable.osnova_theme_tw_disabled);
                        tv_tw_title.setText(sa.getUsername());
                        tv_tw_title.setTextColor(OsnovaUIHelper.getResources().getColor(android.R.color.black));
                        break;
                    case facebook:
                        ll_fb.setTag(R.id.TAG_SOCIAL_URL, sa.getUrl());
                        iv_fb_icon.setImageResource(R.drawable.osnova_theme_fb_disabled);
                        tv_fb_title.setText(sa.getUsername());
                        tv_fb_title.setTextColor(OsnovaUIHelper.getResources().getColor(android.R.color.black));
                        break;
                    case googleplus:
                        ll_gplus.setTag(R.id.TAG_SOCIAL_URL, sa.getUrl());
                        iv_gplus_icon.setImageResource(R.drawable.osnova_theme_gplus_disabled);
                        tv_gplus_title.setText(sa.getUsername());
                        tv_gplus_title.setTextColor(OsnovaUIHelper.getResources().getColor(android.R.color.black));
                        break;
                }
            }
        }

        // Visibility is applied last and on the containers, so a network disabled in the
        // configuration is hidden even when the user has an account linked for it.
        ll_vk_container.setVisibility(AppConfiguration.getInstance().isVkEnabled() ? View.VISIBLE : View.GONE);
        ll_tw_container.setVisibility(AppConfiguration.getInstance().isTwitterEnabled() ? View.VISIBLE : View.GONE);
        ll_fb_container.setVisibility(AppConfiguration.getInstance().isFacebookEnabled() ? View.VISIBLE : View.GONE);
        ll_gplus_container.setVisibility(AppConfiguration.getInstance().isGooglePlusEnabled() ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Always selectable and clickable; taps are handled per row through onClick.
     */
    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Ids match the four row views registered as listeners in onCreateView. A non-null tag
        // holds the account URL, which is opened as a normal link in the current activity. A null
        // tag means not connected, so the auth screen opens preset to that network.
        switch (v.getId()) {
            case R.id.vk:
                if (v.getTag(R.id.TAG_SOCIAL_URL) != null)
                    OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), String.valueOf(v.getTag(R.id.TAG_SOCIAL_URL)), OsnovaHelper.LINK_ACTION.NORMAL);
                else
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity(), AuthFragment.SOCIAL_ID.vk);
                break;
            case R.id.tw:
                if (v.getTag(R.id.TAG_SOCIAL_URL) != null)
                    OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), String.valueOf(v.getTag(R.id.TAG_SOCIAL_URL)), OsnovaHelper.LINK_ACTION.NORMAL);
                else
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity(), AuthFragment.SOCIAL_ID.twitter);
                break;
            case R.id.fb:
                if (v.getTag(R.id.TAG_SOCIAL_URL) != null)
                    OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), String.valueOf(v.getTag(R.id.TAG_SOCIAL_URL)), OsnovaHelper.LINK_ACTION.NORMAL);
                else
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity(), AuthFragment.SOCIAL_ID.facebook);
                break;
            case R.id.gplus:
                if (v.getTag(R.id.TAG_SOCIAL_URL) != null)
                    OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), String.valueOf(v.getTag(R.id.TAG_SOCIAL_URL)), OsnovaHelper.LINK_ACTION.NORMAL);
                else
                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity(), AuthFragment.SOCIAL_ID.googleplus);
                break;
        }
    }
}
