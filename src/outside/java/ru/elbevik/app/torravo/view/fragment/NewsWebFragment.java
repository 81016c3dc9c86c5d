/*
 * Shows one news item in a web view. The item is shown either as the original page or as a
 * readability version rendered into local HTML, and a toolbar switch moves between the two modes.
 * The item arrives serialized in the arguments. onCreateView binds the views and lets
 * WebViewSettings attach both web clients. It then restores the saved web view state or calls
 * loadContent, which branches on readabilityEnabled, a flag kept in shared preferences. The
 * generated readability page is cached in html for reuse. Favorite toggles call the account API,
 * flip news.isFavorited locally and post change events, and a share button that hides and shows
 * with scroll direction sends the title and link.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnykov.fab.FloatingActionButton;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.model.ReadabilityModel;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.ReadabilityHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataNewsChangedEvent;
import ru.elbevik.app.torravo.util.otto.NewsChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.ScrollDirectionListener;
import ru.elbevik.app.torravo.view.widget.TouchyWebView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class NewsWebFragment extends TJFragment implements MenuItem.OnMenuItemClickListener, View.OnClickListener {

	/**
	 * Building it has side effects on webView: it installs the web clients, turns on JavaScript
	 * and removes all cookies.
	 */
	private WebViewSettings webViewSettings;
	private TJNewsNews news;
	/**
	 * Stays null until the first readability parse succeeds; loadReadability then reuses it
	 * without parsing again.
	 */
	private String html;

	private Unbinder unbinder;

	@BindView(R.id.activity_newspaper_webview) TouchyWebView webView;
	@BindView(R.id.activity_newspaper_progress) ProgressBar progressBar;
	@BindView(R.id.activity_newspaper_progressbar) ProgressBar progressBarCenter;
	@BindView(R.id.activity_newspaper_fab_share) FloatingActionButton fab_share;

	private MenuItem favoriteItem;

	private boolean readabilityEnabled = false;
	/**
	 * The scroll direction drives the share button: scrolling down calls fab_share.b(true) and
	 * scrolling up calls fab_share.a(true).
	 */
	ScrollDirectionListener scrollListener = new ScrollDirectionListener() {

		@Override
		public void onScrolledDown() {
			fab_share.b(true);
		}

		@Override
		protected void onScrolledUp() {
			fab_share.a(true);
		}
	};

	public static Fragment newInstance(TJNewsNews news) {
		NewsWebFragment fragment = new NewsWebFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", news);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.NEWS_WEB);

		setHasOptionsMenu(true);
		setRetainInstance(true);

		// newInstance is the only shown code that puts a TJNewsNews under "data", so the cast
		// relies on that path.
		news = (TJNewsNews) getArguments().getSerializable("data");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130968671, null);
		unbinder = ButterKnife.bind(this, view);

		// The threshold comes from a dimension resource and is set before scroll events are
		// forwarded below.
		scrollListener.setScrollThreshold(getResources().getDimensionPixelOffset(2131427502));
		webView.setOnScrollChangedCallback(new TouchyWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollListener.onScrollChanged(webView, l, t, oldl, oldt);
			}
		});
		fab_share.setOnClickListener(this);
		setNavigationMode(0);
		getSupportActionBar().c(true);
		getSupportActionBar().d(true);
		getSupportActionBar().b(true);
		getSupportActionBar().a(2131296543);
		webViewSettings = new WebViewSettings(webView);

		// Read before loadContent so the first load uses the mode saved in preferences.
		readabilityEnabled = SharedPreferencesHelper.getInstance().getBoolean(SharedPreferencesHelper.PREFS.APP_NEWS_READABILITY_ENABLED, false);

		// With saved state the web view restores its own page and history, and no reload happens;
		// without it the content is loaded fresh.
		if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			loadContent();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			webView.destroy();
		}
		// Unbinding sets webView, both progress bars and fab_share to null, which later callbacks
		// test to find out whether the view still exists.
		unbinder.unbind();
	}

	private void loadContent() {
		if (readabilityEnabled) loadReadability();
		else loadOriginal();
	}

	/**
	 * The original page gets pinch zoom without the on-screen zoom buttons.
	 */
	private void loadOriginal() {
		webView.loadUrl(news.url);

		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
	}

	private void loadReadability() {
		if (html != null) {
			// With the asset base URL, the relative news.css link in the generated page resolves
			// against the app's assets.
			webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDisplayZoomControls(false);
		} else {
			// Without a cached page the article is parsed first; the callback posts its work
			// through runOnUiThread, so the web view is touched only on the UI thread.
			ReadabilityHelper readability = new ReadabilityHelper(getActivity(), news.url, new ReadabilityHelper.LoadingListener() {
				@Override
				public void onReadabilityLoaded(final ReadabilityModel readability) {
					// webView is null once the view has been unbound, and then the parsed result
					// is dropped.
					if (webView == null) return;
					if (!readability.isEmpty()) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								html = buildHtml(readability);
								webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);

								webView.getSettings().setSupportZoom(false);
								webView.getSettings().setBuiltInZoomControls(false);
								webView.getSettings().setDisplayZoomControls(false);
							}
						});

					} else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), getResources().getString(2131296475), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			});
			readability.parseArticle();
		}
	}

	/**
	 * Title and domain pass through htmlText, while readability.content is inserted as-is as
	 * markup between the heading and the closing tags.
	 */
	private String buildHtml(ReadabilityModel readability) {
		return "<!doctype html>\n" +
				"<html lang=\"ru\" >\n" +
				"<head>\n" +
				"<meta charset=\"utf-8\">\n" +
				"<title>"+htmlText(readability.title)+"</title>" +
				"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
				"<meta http-equiv=\"cleartype\" content=\"on\">" +
				"<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge,chrome=1\">" +
				"<script src=\"https://code.jquery.com/jquery-1.11.1.min.js\"></script>" +
				"<link rel=\"stylesheet\" href=\"news.css\">" +
				"<link href='//fonts.googleapis.com/css?family=Open+Sans:400,300,600,700,800,300italic,400italic,600italic,700italic,800italic&subset=latin,cyrillic,cyrillic-ext' rel='stylesheet' type='text/css'>" +
				"<body style=\"max-width: 500px;margin: 0 auto;font-size: 14px\">" +
				"<div id=\"mediator_content\">" +
				"<p id=\"mediator_source\">"+htmlText(readability.domain)+"</p>" +
				"<div id=\"clear\"></div>" +
				"<h2 id=\"mediator_title\">"+htmlText(readability.title)+"</h2>" +
				readability.content +
				"</div>" +
				"</body>" +
				"</html>";
	}

	/**
	 * String.valueOf turns null into the text "null", and the result is escaped. For example, "A &
	 * B" becomes "A &amp; B".
	 */
	private static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The web view state goes into the same bundle that onCreateView later passes to
		// restoreState.
		webView.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(2131886083, menu);
		favoriteItem = menu.findItem(R.id.news_favorite);

        // The readability item's action view must be a RelativeLayout that holds the switch, or
        // the casts fail.
        setupReadabilitySwitch(menu.findItem(R.id.news_readability).getActionView());
        updateFavoriteItem(favoriteItem);
        super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupReadabilitySwitch(View actionView) {
		RelativeLayout rl = (RelativeLayout)actionView;
		SwitchCompat sc_switch = (SwitchCompat)rl.findViewById(R.id.menu_news_readability_switch);
		// The saved state is set before the listener is attached, so this initial setChecked does
		// not start a reload.
		sc_switch.setChecked(readabilityEnabled);

		sc_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				readabilityEnabled = checked;
				SharedPreferencesHelper.getInstance().putBoolean(SharedPreferencesHelper.PREFS.APP_NEWS_READABILITY_ENABLED, readabilityEnabled);
				// The current page is cleared first, then content is loaded again in the newly
				// chosen mode.
				webView.loadUrl("about:blank");
				loadContent();
			}
		});
	}

	private void updateFavoriteItem(MenuItem item) {
		// This fragment is re-attached as the click listener each time the item's icon and title
		// are refreshed.
		item.setOnMenuItemClickListener(this);
		if (news.isFavorited) {
			item.setIcon(getResources().getDrawable(2130837752));
			item.setTitle(2131296501);
		} else {
			item.setIcon(getResources().getDrawable(2130837751));
			item.setTitle(2131296496);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Runs the same toggle as the authorized branch, but only after sign-in completes, and it
		// updates the stored favoriteItem.
		TJUIHelper.CallBackSimple callBackSimple = new TJUIHelper.CallBackSimple() {
			@Override
			public void onComplete() {
				setFavorited(news.id, TJAccount.FAVTYPE.NEWS.ordinal(), !news.isFavorited);
				news.isFavorited = !news.isFavorited;
				updateFavoriteItem(favoriteItem);
				DataNews.notifyUpdate(new NewsChangedEvent(news.id, news.app.listPos, news.isFavorited));
				BusProvider.getBus().post(new DataNewsChangedEvent());
			}
		};

		switch (item.getItemId()) {
			case R.id.news_favorite:
				if (TJApi.auth().isAuthorized()) {
					// The request gets the negated flag before the flip. For example, isFavorited
					// false sends add true, which calls favoritesNew, and the flag then becomes
					// true.
					setFavorited(news.id, TJAccount.FAVTYPE.NEWS.ordinal(), !news.isFavorited);
					news.isFavorited = !news.isFavorited;
					updateFavoriteItem(item);
					// listPos travels with the event so a list can update the matching row.
					DataNews.notifyUpdate(new NewsChangedEvent(news.id, news.app.listPos, news.isFavorited));
					BusProvider.getBus().post(new DataNewsChangedEvent());
				} else {
					TJUIHelper.startAuthWithMessage(getActivity(), 2131296377, callBackSimple);
				}
				break;
		}
		// Every item click is reported as handled, including items not matched above.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activity_newspaper_fab_share:
				// Html.fromHtml turns the two breaks into line breaks and decodes entities in the
				// title, giving plain text of the title, a blank line and the URL.
				ShareHelper.shareText(getActivity(), String.valueOf(Html.fromHtml(news.title + "<br /><br />" + news.url)));
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}

	/**
	 * add picks favoritesNew or favoritesRemove. Both callbacks are empty, so the local state
	 * already changed by the caller stays the same whatever the server answers.
	 */
	void setFavorited(int id, int type, boolean add) {
		Observable<TJResult> apiObject;

		if (add) {
			apiObject = TJApi.account().favoritesNew(id, type);
		} else {
			apiObject = TJApi.account().favoritesRemove(id, type);
		}

		apiObject
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.b(new TJSubscriber<TJResult>() {
					@Override
					public void onSuccess(TJResult data) {
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error e) {
					}
				});
	}

	/**
	 * Attaches ShowImage as the page client and itself as the chrome client, enables JavaScript
	 * and sets the user agent string to "Android".
	 */
	class WebViewSettings extends WebChromeClient {
		WebView   webView;
		WebSettings settings;

		public WebViewSettings(WebView wv) {
			this.webView = wv;
			this.webView.setWebViewClient(new ShowImage());
			this.webView.setWebChromeClient(this);
			this.settings = this.webView.getSettings();
			this.settings.setJavaScriptEnabled(true);
			this.settings.setUserAgentString("Android");
			CookieManager.getInstance().removeAllCookie();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	// Once a page has finished loading, further link clicks are opened through TJHelper
	class ShowImage extends WebViewClient {
		/**
		 * false while a page is loading, so redirects during the load stay inside the web view;
		 * later clicks are handed to TJHelper.
		 */
		private boolean pageFinished = false;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!pageFinished) return false;
			TJHelper.openLink(getActivity(), url, TJHelper.LINK_ACTION.NORMAL);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The page can finish after unbinding has cleared progressBar, hence the null check.
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			pageFinished = true;
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
			// Reset for each new page, so its redirects load in place until it finishes.
			pageFinished = false;
		}
	}
}
