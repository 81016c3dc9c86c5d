/*
 * Shows a screen offering a club trial and a rules link, and on a trial tap asks the server to
 * start the trial and then refreshes the saved account info. View fields are bound with
 * ButterKnife in onCreateView and released in onDestroyView through the stored Unbinder. onClick
 * handles both tappable views: the rules area opens a link through TJHelper, while the trial area
 * shows club_progress, calls the club API's trial request and, only when the response's result is
 * true, fetches account info, saves it and posts a UserAuthEvent. onResume and
 * onConfigurationChanged apply the same orientation-based sizing to fl_container.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;

public class PurchaseTrialFragment extends TJFragment implements View.OnClickListener
{

	@BindView(R.id.club_trial) FrameLayout club_trial;
	@BindView(R.id.club_progress) FrameLayout club_progress;
	@BindView(R.id.fl_rules) FrameLayout fl_rules;
	@BindView(R.id.tv_rules_text) TextView tv_rules_text;
	@BindView(R.id.fl_container) FrameLayout fl_container;

	/**
	 * Set in onCreateView and used in onDestroyView to null the bound fields while the view is
	 * gone.
	 */
	private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so container is not used to resolve the root's layout
		// params.
		View rootView = inflater.inflate(2130968665, null);
		unbinder = ButterKnife.bind(this, rootView);

		fl_rules.setOnClickListener(this);
		club_trial.setOnClickListener(this);

		// Takes the text the layout already holds and sets it again wrapped in u tags, so it
		// renders underlined.
		tv_rules_text.setText(Html.fromHtml("<u>" + tv_rules_text.getText()+ "</u>"));

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Nulls the five bound fields set in onCreateView.
		unbinder.unbind();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// In landscape the container gets a fixed width, otherwise it fills the screen
		int rotation =  getResources().getConfiguration().orientation;
		// The cast requires fl_container's params to be LinearLayout.LayoutParams; the landscape
		// branch edits those params in place, while the other branch replaces them with
		// match-parent params.
		if(Configuration.ORIENTATION_LANDSCAPE == rotation)
		{
			((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(getActivity()).dpToPx(400);
		}
		else
		{
			fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Repeats the onConfigurationChanged sizing so the width matches the current orientation
		// whenever the fragment resumes, including after its view has been rebuilt.
		int rotation =  getResources().getConfiguration().orientation;
		if(Configuration.ORIENTATION_LANDSCAPE == rotation)
		{
			((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(getActivity()).dpToPx(400);
		}
		else
		{
			fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only fl_rules and club_trial register this listener in onCreateView, so these are the
		// only two ids handled.
		switch(v.getId())
		{
			case R.id.fl_rules:
				TJHelper.openLink(getActivity(), "http://portal.example/terms", TJHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
			break;

			case R.id.club_trial:
				// The progress overlay is shown before the request and hidden again on every
				// outcome path below: both info outcomes, a false status and a failed trial call.
				club_progress.setVisibility(View.VISIBLE);
				TJApi.getClubApi().trial()
						.b(Schedulers.newThread())
						.a(AndroidSchedulers.mainThread())
						.b(new TJSubscriber<JsonObject>()
						{
							@Override
							public void onNext(JsonObject jsonObject)
							{
								// status decides the path: true goes on to reload account info,
								// false only hides club_progress without any message.
								boolean status = jsonObject.b("result").f();

								if (status)
								{
									TJApi.getAccountApi().info()
											.a(5L)
											.b(Schedulers.newThread())
											.a(AndroidSchedulers.mainThread())
											.b(new TJSubscriber<JsonElement>()
											{
												@Override
												public void onNext(JsonElement jsonElement)
												{
													// The JSON is parsed into TJAccountInfo with Gson
													// and saved before the event is posted, so
													// UserAuthEvent listeners run after the save.
													TJApi.getAccountManager().saveInfo((new Gson().fromJson(jsonElement, TJAccountInfo.class)));

													club_progress.setVisibility(View.GONE);
													BusProvider.getBus().post(new UserAuthEvent());
												}

												@Override
												public void onError(torravo.sdk.api.model.Error e)
												{
													club_progress.setVisibility(View.GONE);
													// A UserAuthEvent is posted even when the info fetch
													// fails, because the trial call already returned
													// true here; the toast reports the failed fetch.
													BusProvider.getBus().post(new UserAuthEvent());
													Toast.makeText(getActivity(), 2131296488, Toast.LENGTH_SHORT).show();
												}
											});
								}
								else
								{
									club_progress.setVisibility(View.GONE);
								}
							}

							@Override
							public void onError(torravo.sdk.api.model.Error e)
							{
								// A failed trial request shows a toast and hides progress without
								// touching account info.
								Toast.makeText(getActivity(), 2131296487, Toast.LENGTH_SHORT).show();
								club_progress.setVisibility(View.GONE);
							}
						});
				break;
		}
	}
}
