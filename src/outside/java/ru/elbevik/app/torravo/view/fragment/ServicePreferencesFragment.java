/*
 * Shows a service settings screen that displays the current session id and lets the user pick an
 * image, whose file path is stored as the bonus avatar background. onCreateView configures the
 * activity's action bar, hides its secondary view, finds two preferences by key and passes them
 * the session id and the stored avatar path before handing off to the superclass. Tapping the
 * avatar preference runs openImagePicker, which checks the storage write permission and requests
 * it when missing. The picked file comes back through onActivityResult and its path is written to
 * SharedPreferencesHelper, which onDestroy reloads.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import torravo.sdk.api.TJApi;

public class ServicePreferencesFragment extends TJPreferenceFragment
{
	/**
	 * Both fields are assigned in onCreateView by key lookup and stay null until then.
	 */
	Preference sessionIdPreference;
	Preference bonusAvatarBgPreference;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setRetainInstance(true);
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Left empty; the preferences are looked up and filled in onCreateView.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		((TJFragmentContainerActivity)getActivity()).getSupportActionBar().c(true);
		((TJFragmentContainerActivity)getActivity()).getSupportActionBar().a(2131296602);
		b(2131165185);

		((TJFragmentContainerActivity)getActivity()).getSecondaryView().setVisibility(View.GONE);

		// These keys must match preferences already on the screen, because the cast and calls
		// below use the results directly.
		sessionIdPreference = findPreference("SERVICE_SESSION_ID");
		bonusAvatarBgPreference = findPreference("BONUS_AVATAR_BG_TITLE");

		((EditTextPreference)sessionIdPreference).a(TJApi.getAccountManager().getSessionID());
		// An empty stored path falls back to a string resource, so the path itself is passed only
		// after one has been saved.
		bonusAvatarBgPreference.a(SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.BONUS_AVATAR_BG).length() > 0 ? SharedPreferencesHelper.getInstance().getString(SharedPreferencesHelper.PREFS.BONUS_AVATAR_BG) : getString(2131296515));

		bonusAvatarBgPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				openImagePicker();
				// Returning true marks the click as handled.
				return true;
			}
		});

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// Reloads the helper as the fragment is destroyed, after onImagePicked may have written a
		// new avatar path.
		SharedPreferencesHelper.getInstance().reload();
		super.onDestroy();
	}

	public void openImagePicker()
	{
		// Checking first avoids a permission prompt when access is already granted; both branches
		// pass request code 7457 to EasyImage.
		int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(permissionCheck == PackageManager.PERMISSION_GRANTED)
		{
			EasyImage.a(this, 7457);
		}
		else
		{
			Nammu.askForPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback()
			{
				@Override
				public void permissionGranted()
				{
					EasyImage.a(getActivity(), 7457);
				}

				// On refusal nothing happens, so no picker is opened.
				@Override
				public void permissionRefused()
				{

				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is handed to EasyImage, which reports through the callback whether
		// an image was picked or an error occurred.
		EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback()
		{
			@Override
			public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type)
			{
				// The activity may be gone by the time the result arrives, and then the toast is
				// skipped.
				if(getActivity() != null)
				{
					Toast.makeText(getActivity(), 2131296483, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type)
			{
				// A null file or empty path leaves the stored value unchanged.
				if(imageFile != null && imageFile.getPath().length() > 0)
				{
					SharedPreferencesHelper.getInstance().putString(SharedPreferencesHelper.PREFS.BONUS_AVATAR_BG, imageFile.getPath());
				}
			}
		});
	}
}
