/*
 * Shows which of four social accounts are linked to the current user, and opens either the linked
 * profile or a login flow when a row is tapped. onCreateView inflates the layout and binds the
 * views. onResume fills the rows from TJApi's account info and registers on the Otto bus, where a
 * UserAuthEvent triggers the same refresh; onPause unregisters. Each row's tag carries state from
 * the refresh to onClick: a non-null tag is the profile URL to view, and null means the account is
 * unlinked and AuthActivity is started.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.activity.AuthActivity;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;

public class AccountSettingsSocialFragment extends TJFragment implements View.OnClickListener {

    View rootView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.as_tw)
    RelativeLayout rl_tw;
    @BindView(R.id.as_vk)
    RelativeLayout rl_vk;
    @BindView(R.id.as_fb)
    RelativeLayout rl_fb;
    @BindView(R.id.as_gp)
    RelativeLayout rl_gp;

    @BindView(R.id.as_tw_title)
    TextViewTJ tv_tw_title;
    @BindView(R.id.as_vk_title)
    TextViewTJ tv_vk_title;
    @BindView(R.id.as_fb_title)
    TextViewTJ tv_fb_title;
    @BindView(R.id.as_gp_title)
    TextViewTJ tv_gp_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The instance survives configuration changes, but its views are rebuilt through
        // onCreateView, which binds them again each time.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume picks up an account linked in AuthActivity once the user
        // returns, even if no bus event arrived.
        refreshSocialAccounts();

        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Bus delivery happens only between onResume and onPause, so onUpdateAuth runs only while
        // the bound views exist.
        BusProvider.getBus().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentMode(0);

        //ActionBar
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.c(true);
        actionBar.a(R.string.settings_title_social);

        rootView = inflater.inflate(R.layout.fragment_settings_account_social, null);

        //Views
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Subscribe
    public void onUpdateAuth(UserAuthEvent event){
        refreshSocialAccounts();
    }

    private void refreshSocialAccounts(){
        // When the list is null, titles and tags keep whatever they already held and only the
        // listeners are set below.
        if (TJApi.getInstance().getInfo().socialAccounts != null) {
            // Each title is reset to its default string resource and each tag is cleared first, so
            // an account absent from the list falls back to its unlinked state.
            tv_tw_title.setText(2131296445);
            tv_fb_title.setText(2131296443);
            tv_vk_title.setText(2131296446);
            tv_gp_title.setText(2131296444);

            rl_tw.setTag(null);
            rl_vk.setTag(null);
            rl_fb.setTag(null);
            rl_gp.setTag(null);

            // Example: a list holding one entry with socialType 2 sets the second title to its
            // screenName and the second row's tag to its url. The other three rows keep their
            // defaults and null tags, so tapping them starts AuthActivity. Other type values match
            // no case and are skipped. For a repeated type, the last entry wins.
            for (TJAccountInfo.social social : TJApi.getInstance().getInfo().socialAccounts){
                switch (social.socialType){
                    case 1: // TW
                        tv_tw_title.setText(social.screenName);
                        rl_tw.setTag(social.url);
                        break;
                    case 2: // VK
                        tv_vk_title.setText(social.screenName);
                        rl_vk.setTag(social.url);
                        break;
                    case 3: // FB
                        tv_fb_title.setText(social.screenName);
                        rl_fb.setTag(social.url);
                        break;
                    case 4: // GP
                        tv_gp_title.setText(social.screenName);
                        rl_gp.setTag(social.url);
                        break;
                }
            }
        }

        //OnClickListener
        rl_fb.setOnClickListener(this);
        // Re-registering on every refresh just replaces the same listener, so the repeated calls
        // have no added effect.
        rl_tw.setOnClickListener(this);
        rl_vk.setOnClickListener(this);
        rl_gp.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This nulls the bound fields, so no refresh may run until onCreateView binds again.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {

        // The ids here are the four row ids bound above; clicks on the title views are not
        // handled.
        switch (view.getId()){


            case R.id.as_tw:
                // The tag is the url string stored by refreshSocialAccounts, which is parsed and
                // handed to any app that can view it.
                if (view.getTag() != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
                else
                    startActivity(new Intent(getActivity(), AuthActivity.class).putExtra("arg_action", AuthActivity.ACTION.TW));

            break;

            case R.id.as_gp:
                if (view.getTag() != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
                else {
                    // Only a SUCCESS result leads to AuthActivity. Any other status shows a toast
                    // and starts nothing.
                    int googlePlayServiceCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
                    switch(googlePlayServiceCheck) {
                        case ConnectionResult.SUCCESS:
                            startActivity(new Intent(getActivity(), AuthActivity.class).putExtra("arg_action", AuthActivity.ACTION.GP));
                            break;
                        default:
                            // google play services are missing or not usable
                            Toast.makeText(getActivity(), R.string.google_play_services_missing, Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case R.id.as_vk:
                if (view.getTag() != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
                else
                    startActivity(new Intent(getActivity(), AuthActivity.class).putExtra("arg_action", AuthActivity.ACTION.VK));
                break;

            case R.id.as_fb:
                if (view.getTag() != null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag())));
                else
                    startActivity(new Intent(getActivity(), AuthActivity.class).putExtra("arg_action", AuthActivity.ACTION.FB));
                break;
        }

    }
}
