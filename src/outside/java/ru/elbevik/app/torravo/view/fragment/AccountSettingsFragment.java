/*
 * Loads the account's notification settings into a list and, from a toolbar action, saves which
 * ones are enabled for push and for mail. onCreateView inflates and binds the layout, then calls
 * loadSettings, whose success creates the adapter. The save action reads the settings back from
 * that adapter and sends two requests built from them. On success it replaces the locally stored
 * DataPushSettings. While no load has succeeded, adapter is null and saving does nothing.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import ru.elbevik.app.torravo.adapter.AccountSettingsNotificationsAdapter;
import ru.elbevik.app.torravo.model.DataPushSettings;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountSetting;
import torravo.sdk.api.model.TJArrayList;

public class AccountSettingsFragment extends TJFragment {

    public static Fragment newInstance(){
        return new AccountSettingsFragment();
    }

    View rootView;

    private Unbinder unbinder;

    @BindView(android.R.id.list)
    RecyclerView rv_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without setHasOptionsMenu the save item is never created. setRetainInstance keeps this
        // object, adapter included, across configuration changes while the view is rebuilt.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRefreshMode(0);

        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.c(true);
        actionBar.a(2131296505);
        actionBar.a(2131296630);

        rootView = inflater.inflate(2130968653, null);
        // The unbinder is kept because a retained fragment outlives each of its views, so
        // onDestroyView must clear rv_list.
        unbinder = ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        rv_list.setHasFixedSize(true);

        // Each new view starts a fresh load.
        loadSettings();
        return rootView;
    }

    private AccountSettingsNotificationsAdapter adapter;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 0 is the one onOptionsItemSelected acts on.
        menu.add(Menu.NONE, 0, Menu.NONE, 2131296595).setIcon(2130837777).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case 0:
                // break rather than return, so the superclass still sees the item.
                if(adapter == null) break;

                final ArrayList<Integer> notifyAbout = new ArrayList<>();
                final ArrayList<Integer> notifications = new ArrayList<>();
                final ArrayList<TJAccountSetting> settings = new ArrayList<>();
                final DataPushSettings accountSettings = DataPushSettings.get(getActivity());

                // The two tests are independent. Example: a setting used on Android and in mobile
                // pushes, push off, mail used and on, goes into settings, skips notifyAbout, and
                // goes into notifications.
                for(TJAccountSetting setting : adapter.getSettings()){
                    if(setting.isUsedInAndroid && setting.isUsedInMobilePushes){
                        settings.add(setting);

                        if(setting.isActivePush()) {
                            notifyAbout.add(setting.id);
                        }
                    }

                    if(setting.isUsedInMail && setting.isActiveMail()) {
                        notifications.add(setting.id);
                    }
                }

                // An empty id list is sent as the single id 0, so each request carries at least
                // one id; with nothing enabled both send [0].
                if(notifyAbout.size() == 0) notifyAbout.add(0);
                if(notifications.size() == 0) notifications.add(0);

                // Both requests are built from the collected lists. The lambda hands the two JSON
                // replies to alwaysTrue, so the value reaching onSuccess is true whatever the
                // replies contain.
                Observable.a(
                    TJApi.account().settings(notifications, null),
                    TJApi.push().subscribe(2, SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.PUSH_REG_ID), notifyAbout),
                (o, o1) -> alwaysTrue((JsonObject) o, (JsonObject) o1)).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The reply can arrive after the fragment has left its activity, so the
                        // toast is shown only while one is attached.
                        if (getActivity() != null) Toast.makeText(getActivity(), 2131296605, Toast.LENGTH_SHORT).show();
                        // The local store is rewritten only on success, with every setting used
                        // for Android pushes, inactive ones included.
                        accountSettings.clear();
                        accountSettings.addItems(settings);
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        if (getActivity() != null) Toast.makeText(getActivity(), 2131296604, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    static Boolean alwaysTrue(JsonObject object, JsonObject object1) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Binding happens in every onCreateView, so each destroyed view is unbound exactly once.
        unbinder.unbind();
    }

    void loadSettings(){
        TJApi.account().settings().a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<TJArrayList<TJAccountSetting>>() {
            @Override
            public void onSuccess(TJArrayList<TJAccountSetting> tjAccountSettings) {
                // If the view is already gone, the response is dropped and no adapter is created.
                if (getView() == null) return;

                adapter = new AccountSettingsNotificationsAdapter(getActivity(), tjAccountSettings);
                rv_list.setVisibility(View.VISIBLE);
                rv_list.setAdapter(adapter);
            }

            @Override
            public void onFailure(torravo.sdk.api.model.Error error) {
            }
        });
   }
}
