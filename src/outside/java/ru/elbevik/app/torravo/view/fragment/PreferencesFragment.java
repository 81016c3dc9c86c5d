/*
 * A settings screen built from the preferences XML. setupPreferences runs on every onResume: it
 * re-inflates the list and wires change and click listeners. It also sets the summary showing the
 * version and build time, and treats the account and custom tabs entries differently depending on
 * the session and device support. onPreferenceClick routes by key to container screens, a report
 * email or a toast. SharedPreferencesHelper is reloaded when the fragment is destroyed.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.TJActivity;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJHelper;

public class PreferencesFragment extends TJPreferenceFragment implements Preference.OnPreferenceClickListener {
    private Preference notificationsPreference;
    boolean init = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A retained instance survives configuration changes, and onResume rebuilds the
        // preferences each time.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarMode(0);
        ((AppCompatActivity) getActivity()).k_().c(true);
        ((AppCompatActivity) getActivity()).k_().a(R.string.toolbar_settings_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Running on every resume keeps session-dependent entries current, for example the account
     * name after returning from a sign-in.
     */
    public void setupPreferences() {
        ((TJActivity) getActivity()).getOverlayView().setVisibility(View.GONE);
        a().e();
        setPreferencesFromResource(R.xml.preferences, getRootKey());

        Preference information_report = findPreference("information_report");

        Preference first_category = findPreference("APP_FIRST_SCREEN");
        Preference font_size = findPreference("APP_FONT_SIZE");
        Preference developer = findPreference("developer");

        // Accepts every value; returning true lets the new value be stored.
        first_category.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return true;
            }
        });

        font_size.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The change is still saved; the toast only informs the user about the font size
                // change.
                Toast.makeText(getActivity(), R.string.info_font_size_change, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        notificationsPreference = findPreference("notifications_customize");
        // These three entries are used without null checks, while the account and custom tabs
        // entries are checked.
        information_report.setOnPreferenceClickListener(this);
        notificationsPreference.setOnPreferenceClickListener(this);
        developer.setOnPreferenceClickListener(this);

        String version = "3.5.8";
        // The build time is formatted by DateFormatter and shown with the version in the developer
        // entry's summary.
        String date_build = DateFormatter.getInstance().formatDate(new Date(1499185664323L).getTime());
        developer.a(String.format("Версия %s. Сборка от %s", version, date_build));

        PreferenceCategory category_all = (PreferenceCategory) findPreference("category_all");
        Preference preference_custom_tabs = findPreference("APP_CHROME_CUSTOM_TABS");
        Preference account_preferences = findPreference("account_preferences");

        // The account entry is handled only if it exists. A signed-in user gets their name set on
        // it and a click listener; otherwise it is passed to the category's e.
        if (account_preferences != null) {
            if (!TJApi.session().isAuthorized()) {
                category_all.e(account_preferences);
            } else {
                account_preferences.a(TJApi.session().getInfo().name);
                account_preferences.setOnPreferenceClickListener(this);
            }
        }

        // The custom tabs entry goes through the same category call when the device cannot use
        // custom tabs.
        if (preference_custom_tabs != null && !TJHelper.isCustomTabsAvailable(getActivity())) {
            category_all.e(preference_custom_tabs);
        }
    }

    @Override
    public void onDestroy() {
        // Reloads the helper after the user may have changed values on this screen.
        SharedPreferencesHelper.getInstance().reload();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupPreferences();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatch is on the string from preference.B(), compared with the keys looked up in
        // setupPreferences.
        switch (preference.B()) {
            case "notifications_customize":
                // The notifications screen (container id 7) needs a connection; without one only a
                // toast is shown.
                if (!DataLoadingHelper.isConnected(getActivity())) {
                    Toast.makeText(getActivity(), R.string.toast_no_connection, Toast.LENGTH_SHORT).show();
                } else {
                    TJFragmentContainerActivity.start(getActivity(), 7);
                }
                break;

            case "account_preferences":
                TJFragmentContainerActivity.start(getActivity(), 9);
                break;

            case "information_report":
                sendReport();
                break;

            case "developer":
                Toast.makeText(getActivity(), R.string.developer, Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // Always false, for every key.
        return false;
    }

    /**
     * Builds an HTML footer with device name, OS version, locale, app version and build, and adds
     * the user id when signed in. For example: "-------", then "Phone, Android 9 en, TJ v1 (2),
     * User ID: 5". It then offers a mail app chooser.
     */
    private void sendReport() {
        String encoded = "<br />-------";

        HashMap<String, String> info = TJHelper.getDeviceInfoMap(getActivity());
        if (info != null) {
            encoded += "<br />" + info.get("name") + ", Android " + info.get("os_version") + " " + info.get("locale")
                    + ", TJ v" + info.get("app_version") + " (" + info.get("app_build") + ")";
        }
        if (TJApi.session().isAuthorized()) {
            encoded += ", User ID: " + TJApi.session().getInfo().id;
        }

        final String email = "support@app.example";

        // SENDTO with a mailto URI limits the chooser to mail apps. The footer's <br /> tags
        // become line breaks through Html.fromHtml.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.information_report_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(encoded));

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.information_report_chooser)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), R.string.toast_mail_failed_activity, Toast.LENGTH_SHORT).show();
        }
    }
}
