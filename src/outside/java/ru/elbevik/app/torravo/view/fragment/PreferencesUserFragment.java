/*
 * Builds the signed-in user's account preference screen. onCreatePreferences looks up three
 * preferences by key, makes this fragment their click listener and fills the subscription entry's
 * text from the account info. onResume writes that text again, so it is re-read from the account
 * info each time the screen comes back to the foreground. onPreferenceClick sends each click to
 * one of three actions: opening the social accounts screen, starting a purchase, or signing out.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.PluralFormatter;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.TJActivity;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJUIHelper;

public class PreferencesUserFragment extends TJPreferenceFragment implements Preference.OnPreferenceClickListener {
	private Preference clubSubscription;
	private Preference clubExit;
	private Preference socialAccountsCustomize;
	
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps this fragment instance across configuration changes such as rotation.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		b(2131165186);

		((TJActivity) getActivity()).getTopPanel().setVisibility(View.GONE);

		socialAccountsCustomize = findPreference("social_accounts_customize");
		clubSubscription = findPreference("club_subscription");
		clubExit = findPreference("club_exit");

		socialAccountsCustomize.setOnPreferenceClickListener(this);
		clubSubscription.setOnPreferenceClickListener(this);
		clubExit.setOnPreferenceClickListener(this);

		// Club members see their remaining club_member_days, passed to PluralFormatter with the
		// three Russian plural forms of "day", and then a note that the extended-account
		// subscription ends after them. Everyone else sees a prompt to buy TJ+.
		if (TJApi.account().getInfo().is_club_member) {
			clubSubscription.a(PluralFormatter.formatPlural(TJApi.account().getInfo().club_member_days, new String[]{"день", "дня", "дней"}) + " до окончания подписки на аккаунт с расширенными возможностями");
		} else {
			clubSubscription.a("Купите подписку на аккаунт TJ+, чтобы быть в тренде и получить возможность читать и писать комментарии");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		c(0);

		((ActionBarActivity) getActivity()).getSupportActionBar().c(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().a(2131296630);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getView() != null) {
			if (TJApi.account().getInfo().is_club_member) {
				clubSubscription.a(PluralFormatter.formatPlural(TJApi.account().getInfo().club_member_days, new String[]{"день", "дня", "дней"}) + " до окончания подписки на аккаунт с расширенными возможностями");
			} else {
				clubSubscription.a("Купите подписку на аккаунт TJ+, чтобы быть в тренде и получить возможность читать и писать комментарии");
			}
		}
	}

	@Override
	public void onDestroy() {
		// The preference helper is reloaded before the superclass teardown runs.
		SharedPreferencesHelper.getInstance().reload();
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The preference's string is matched against the three keys that were wired up in
		// onCreatePreferences.
		switch (preference.B()) {
			case "social_accounts_customize": {
				// The social accounts screen is opened only while a network connection exists.
				// Offline, a short toast is shown instead.
				if (DataLoadingHelper.isConnected(getActivity())) {
					TJFragmentContainerActivity.start(getActivity(), 10);
				} else {
					Toast.makeText(getActivity(), 2131296544, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case "club_subscription": {
				// A trial purchase is offered when the account still allows one. Otherwise the
				// full purchase flow starts.
				if (TJApi.account().getInfo().is_trial_possible) {
					TJUIHelper.startPurchaseTrial(getActivity(), null);
				} else {
					TJUIHelper.startPurchase(getActivity(), null);
				}
				break;
			}
			case "club_exit": {
				// Auth data is removed before the activity finishes, so nothing shown afterwards
				// still carries the old session.
				TJApi.account().removeAuthData();

				getActivity().finish();
				break;
			}
		}
		// Every click is reported as handled, even one that matches none of the keys.
		return true;
	}
}
