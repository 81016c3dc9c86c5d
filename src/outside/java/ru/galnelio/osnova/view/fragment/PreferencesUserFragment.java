/*
 * Builds the profile settings screen: the title is set once on creation, and every resume rebuilds
 * the preference blocks so login and subscription changes show when the user returns. The blocks
 * are an optional club block with a subscription summary, a connected-accounts block, and an exit
 * button that logs out and closes the activity.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.DateHelper;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.view.activity.BillingActivity;
import ru.galnelio.osnova.view.widget.preference.PreferenceBlock;
import ru.galnelio.osnova.view.widget.preference.PreferenceViewInfo;
import ru.elbevik.app.torravo.R;

public class PreferencesUserFragment extends BasePreferencesFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.settings_profile);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The club block needs the feature enabled, a logged-in user and a subscription object;
		// short-circuit order means getUser() is only reached once isLoggedIn() is true.
		boolean showClub = AppConfiguration.getInstance().isClubEnabled() && Auth.getInstance().isLoggedIn() && Auth.getInstance().getUser().getAdvancedAccess() != null && Auth.getInstance().getUser().getAdvancedAccess().getSubscription() != null;
		String summary = null;
		if (showClub) {
			if (Auth.getInstance().getUser() != null && Auth.getInstance().getUser().getAdvancedAccess() != null && Auth.getInstance().getUser().getAdvancedAccess().getSubscription() != null && Auth.getInstance().getUser().getAdvancedAccess().getSubscription().isActive()) {
				// Days left until activeUntil are passed to formatPlural with three Russian word
				// forms, and the resulting phrase fills the format string.
				summary = String.format(getResources().getString(R.string.settings_profile_club_member_summary_days), PluralFormatter.formatPlural(DateHelper.getInstance().getDaysUntil(Auth.getInstance().getUser().getAdvancedAccess().getSubscription().getActiveUntil()), new String[]{"день", "дня", "дней"}));
			} else {
				// A subscription that exists but is inactive gets the generic summary without a
				// day count.
				summary = getResources().getString(R.string.settings_profile_club_member_summary);
			}
		}
		// When showClub is false, null is passed in the first block slot.
		setPreferenceBlocks(
				showClub ? PreferenceBlock.PreferenceBlockBuilder.create(getContext())
						.setTitle(R.string.settings_profile_club_title)
						.addClickable(new PreferenceViewInfo()
										.setTitle("Продлить аккаунт TJ+")
										.setSummary(summary)
						, () -> {
							AnalyticsHelper.sendEvent(getContext(), "logout_clicked");
							// Clicking the club row opens the billing screen from this fragment's
							// activity.
							BillingActivity.start(getActivity());
						}).build() : null,
				PreferenceBlock.PreferenceBlockBuilder.create(getContext())
						.setTitle(R.string.settings_profile_accounts_connected_title)
						.addConnectedAccounts()
						.build(),
				PreferenceBlock.PreferenceBlockBuilder.create(getContext())
						.addButton(new PreferenceViewInfo().setTitleResource(R.string.action_exit), () -> {
							AnalyticsHelper.sendEvent(getContext(), "logout_clicked");
							// Logout runs before finish so the session is already ended when the
							// screen closes.
							Auth.getInstance().logout();
							getActivity().finish();
						})
						.build()
		);
	}

	@Override
	public int getPrimaryColor() {
		return getResources().getColor(android.R.color.white);
	}
}
