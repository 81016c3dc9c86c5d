/*
 * Shows a paper in a WebView. handleArguments picks one of three sources from the arguments: a
 * paper object passed in (APP), a paper id from a notification (PUSH), or a URL resolved through
 * the content API (WEB). For PUSH and WEB the paper is fetched first, and the page is loaded
 * afterwards with mobile query parameters added. The favorite and comments menu items stay hidden
 * until the paper is known. Favorite toggles through the account API and posts change events. The
 * share button shares the paper's text and URL, and the scroll listener hides it while scrolling
 * down. Links tapped inside the page are taken over by WebClientCustom.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnykov.fab.FloatingActionButton;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataPaper;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataPaperChangedEvent;
import ru.elbevik.app.torravo.util.otto.PaperChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.ImageActivityMultiple;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.ScrollDirectionListener;
import ru.elbevik.app.torravo.view.widget.TouchyWebView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJPaper;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class PaperWebFragment extends TJFragment implements MenuItem.OnMenuItemClickListener, View.OnClickListener {
	
	@BindView(R.id.webView)
	TouchyWebView webView;
	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.progressBar1)
	ProgressBar progressBarCenter;
	@BindView(R.id.fab_share)
	FloatingActionButton fab_share;
	
	/**
	 * Created once per view in onCreateView. It attaches the web clients and enables JavaScript on
	 * webView.
	 */
	private WebViewSettings webViewSettings;
	private String url;
	/**
	 * Set only for the PUSH source.
	 */
	private int pushPaperId;
	/**
	 * Set only for the WEB source; -1 means no comment should be opened.
	 */
	private int commentId;
	private TJPaper paper;
	public Type source;
	private MenuItem commentsMenuItem;
	private MenuItem favoriteMenuItem;
	private TextView commentCountView;
	private Unbinder unbinder;

	enum Type {
		APP, PUSH, WEB
	}

	/**
	 * Does nothing until onCreateOptionsMenu has found the item. With no paper the item is hidden.
	 * Otherwise the icon and title follow isFavorited: a filled icon with the favorite_removed
	 * title when the paper is already a favorite.
	 */
	private void updateFavoriteItem(boolean visible) {
		if (favoriteMenuItem != null)
			if(paper == null) {
				favoriteMenuItem.setVisible(false);
			} else {
				favoriteMenuItem.setOnMenuItemClickListener(this);
				favoriteMenuItem.setVisible(visible);
				if (paper.isFavorited) {
					favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_favorite));
					favoriteMenuItem.setTitle(R.string.favorite_removed);
				} else {
					favoriteMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_favorite_border));
					favoriteMenuItem.setTitle(R.string.favorite_add);
				}
			}

	}

	/**
	 * commentCountView is found together with commentsMenuItem in onCreateOptionsMenu, so it is
	 * set whenever this branch runs.
	 */
	private void updateCommentsItem(boolean visible) {
		if (commentsMenuItem != null) {
			if(paper == null) {
				commentsMenuItem.setVisible(false);
			} else {
				commentsMenuItem.setVisible(visible);
				commentCountView.setText(paper.comments_count + "");
			}

		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		// Used when the user is not signed in: after sign-in completes, it runs the same toggle as
		// the authorized branch below.
		TJUIHelper.CallBackSimple callBackSimple = new TJUIHelper.CallBackSimple() {
			@Override
			public void onComplete() {
				// The request is sent with the negated flag before the local flag flips. For
				// example, with isFavorited false, favoritesNew is called and the flag then
				// becomes true.
				setFavorite(paper.id, TJAccount.FAVTYPE.PAPER.ordinal(), !paper.isFavorited);
				paper.isFavorited = !paper.isFavorited;
				updateFavoriteItem(true);
				DataPaper.notifyUpdate(new PaperChangedEvent(paper.id, paper.isFavorited));
				BusProvider.getBus().post(new DataPaperChangedEvent());
			}
		};
		switch (item.getItemId()) {
			case R.id.action_favorite:
				// The local state, the icon and both event channels are updated right away,
				// without waiting for the request's result.
				if (TJApi.session().isAuthorized()) {
					setFavorite(paper.id, TJAccount.FAVTYPE.PAPER.ordinal(), !paper.isFavorited);
					paper.isFavorited = !paper.isFavorited;
					updateFavoriteItem(true);
					DataPaper.notifyUpdate(new PaperChangedEvent(paper.id, paper.isFavorited));
					BusProvider.getBus().post(new DataPaperChangedEvent());
				} else {
					TJUIHelper.startAuthWithMessage(getActivity(), R.string.toast_login_error_add_to_favorite, callBackSimple);
				}
				break;
		}
		// Always reports the click as handled, including ids other than action_favorite.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fab_share:
				if (paper == null || paper.url == null)
					return;

				// Uses the subtitle unless it is null or empty, otherwise the title. With an empty
				// subtitle and title "T", the HTML is "T<br /><br />" plus the URL, and the breaks
				// become line breaks once it is parsed and turned into a String.
				CharSequence text = (paper.subtitle == null || paper.subtitle.length() <= 0) ? paper.title : paper.subtitle;
				text = Html.fromHtml(text + "<br /><br />" + paper.url);
				ShareHelper.share(getActivity(), String.valueOf(text));
				break;

			case R.id.action_comment:
				// Opens the container screen with fragment id 5 for this paper, type 0. The
				// comment button lives on the comments menu item, which updateCommentsItem only
				// shows once paper is set.
				startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 5).putExtra("id", paper.id).putExtra("type", 0));
				break;

			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A retained instance keeps paper, url, source and the ids across configuration changes;
		// only the views are rebuilt.
		setHasOptionsMenu(true);
		setRetainInstance(true);
		SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PAPER_WEB);
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_paperweb, null);
		// Binding must come before WebViewSettings and handleArguments, because both use the bound
		// view fields.
		unbinder = ButterKnife.bind(this, view);
		webViewSettings = new WebViewSettings(webView);
		setToolbarMode(0);
		getSupportActionBar().c(true);
		getSupportActionBar().d(true);
		getSupportActionBar().b(true);
		getSupportActionBar().a(R.string.torravo_title);
		handleArguments(getArguments());
		return view;
	}

	@Override
	public void onDestroyView() {
		// Destroys the WebView before unbind sets the field to null.
		super.onDestroyView();
		if (webView != null) {
			webView.destroy();
		}
		unbinder.unbind();
	}

	/**
	 * pushId -1 stops the PUSH branch from marking a notification as seen. pushPaperId -1 rules
	 * out the PUSH source.
	 */
	public static PaperWebFragment newInstance(TJPaper tjPaper, String url, int pushPaperId, int commentId, int pushId) {
		PaperWebFragment fragment = new PaperWebFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("data", tjPaper);
		bundle.putInt("PAPER_ID", pushPaperId);
		bundle.putInt("ARG_PAPERURL_COMMENT_ID", commentId);
		bundle.putInt("from_notification", pushId);
		bundle.putString("PAPER_URL", url);
		fragment.setArguments(bundle);

		return fragment;
	}

	public void handleArguments(Bundle bundle) {

		// Sources are tried in order: a serialized paper, then a PAPER_ID other than -1, then a
		// non-null PAPER_URL.
		paper = (TJPaper) bundle.getSerializable("data");
		if (paper != null) {
			url = paper.url;
			source = Type.APP;
		} else if (bundle.containsKey("PAPER_ID") && bundle.getInt("PAPER_ID", -1) != -1) {
			pushPaperId = bundle.getInt("PAPER_ID", -1);
			source = Type.PUSH;
		} else {
			if (bundle.containsKey("PAPER_URL") && bundle.getString("PAPER_URL") != null) {
				url = bundle.getString("PAPER_URL");
				commentId = bundle.getInt("ARG_PAPERURL_COMMENT_ID", -1);
				source = Type.WEB;
			}
		}

		// Both items start hidden here. They are shown by the fetch callbacks or by
		// onCreateOptionsMenu once paper is known.
		updateCommentsItem(false);
		updateFavoriteItem(false);

		switch (source) {
			case APP:
				// The paper is already available, so the page loads at once. The thin bar shows
				// page progress and the centre spinner stays hidden.
				progressBar.setVisibility(View.VISIBLE);
				progressBarCenter.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(addMobileParams(paper.url));
				break;

			case WEB:
				// The page, the thin bar and the share button stay hidden while the URL is
				// resolved; only the centre spinner shows.
				fab_share.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				progressBarCenter.setVisibility(View.VISIBLE);

				// The request runs on a new thread, and its callbacks run on the Android main
				// thread.
				TJApi.content().contentReveal(url).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<JsonElement>() {
					@Override
					public void onSuccess(JsonElement isError) {
						// A null view means the view was destroyed before the response came back,
						// so the result is dropped.
						if (getView() == null)
							return;

						// The paper is parsed from the "data" member of the response object.
						paper = new Gson().fromJson(isError.k().b("data"), TJPaper.class);
						if (webView != null) {
							fab_share.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.VISIBLE);
							progressBarCenter.setVisibility(View.GONE);
							webView.setVisibility(View.VISIBLE);
							updateFavoriteItem(true);
							updateCommentsItem(true);
							if (paper.url != null) {
								webView.loadUrl(addMobileParams(paper.url));
							} else {
								Toast.makeText(getActivity(), R.string.toast_error_loading_data, Toast.LENGTH_SHORT).show();
							}
						}

						// A comment id other than -1 opens the comments screen with that comment
						// selected, after the page load has been started. It opens once: the id is
						// then dropped from the arguments and the activity's intent, which the
						// retained fragment and the recreated activity read again on rotation.
						if (commentId != -1) {
							startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 5).putExtra("id", paper.id).putExtra("comment_selected", commentId).putExtra("type", 0));
							getArguments().putInt("ARG_PAPERURL_COMMENT_ID", -1);
							getActivity().getIntent().removeExtra("comment_selected");
						}
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						if (getView() == null)
							return;

						Toast.makeText(getActivity(), R.string.toast_error_loading_data, Toast.LENGTH_SHORT).show();
					}
				});
				break;

			case PUSH:
				// Marks the originating notification as seen; the response and any error are
				// ignored.
				if(bundle.containsKey("from_notification") && bundle.getInt("from_notification") != -1) {
					TJApi.notifications().seen(bundle.getInt("from_notification", -1)).a(5L).b(Schedulers.newThread())
							.a(AndroidSchedulers.a()).b(new TJSubscriber<JsonObject>() {
						@Override
						public void onSuccess(JsonObject response) {
						}

						@Override
						public void onFailure(torravo.sdk.api.model.Error error) {
						}
					});
				}
				fab_share.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				progressBarCenter.setVisibility(View.VISIBLE);

				// Fetches the paper by its id and then follows the same display steps as the WEB
				// branch.
				TJApi.papers().info(pushPaperId).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<TJPaper>() {
					@Override
					public void onSuccess(TJPaper response) {
						if (getView() == null)
							return;

						paper = response;
						if (webView != null) {
							fab_share.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.VISIBLE);
							progressBarCenter.setVisibility(View.GONE);
							webView.setVisibility(View.VISIBLE);
							updateFavoriteItem(true);
							updateCommentsItem(true);
							if (paper.url != null) {
								webView.loadUrl(addMobileParams(response.url));
							} else {
								Toast.makeText(getActivity(), R.string.toast_error_loading_data, Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						if (getView() == null)
							return;

						Toast.makeText(getActivity(), R.string.toast_error_loading_data, Toast.LENGTH_SHORT).show();
					}
				});
				break;
		}


		// The threshold is one small list item height, so scrolls shorter than that presumably
		// leave the button as it is.
		scrollListener.setScrollThreshold(getResources().getDimensionPixelOffset(R.dimen.list_view_item_height_small));
		// TouchyWebView reports scroll offsets, which are passed on to scrollListener together
		// with the view.
		webView.setOnScrollChangedCallback(new TouchyWebView.OnScrollChangedCallback() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				scrollListener.onScrollChanged(webView, l, t, oldl, oldt);
			}
		});
		fab_share.setOnClickListener(this);
	}

	// Hides the share button while scrolling down and shows it again on scrolling up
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


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// The field is cleared so that a destroyed WebView is not used again.
			webView.destroy();
			webView = null;
		}
	}


	/**
	 * Registers itself as the chrome client and a WebClientCustom as the view client.
	 */
	class WebViewSettings extends WebChromeClient {
		WebView webView;
		WebSettings webSettings;

		public WebViewSettings(WebView wv) {
			webView = wv;
			webView.setWebViewClient(new WebClientCustom());
			webView.setWebChromeClient(this);
			webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
		}
	}

	class WebClientCustom extends WebViewClient {
		String imageExtensions[] = {"png", "jpg", "jpeg", "bmp", "gif"};

		/**
		 * Checks the suffix of the lower-cased URL with no dot required. "PHOTO.JPG" matches, but
		 * a URL ending in "photo.jpg?w=1" does not.
		 */
		boolean isImageUrl(String url) {
			boolean isImage = false;
			for (String extension : imageExtensions) {
				if (url.toLowerCase().endsWith(extension)) {
					isImage = true;
					break;
				}
			}
			return isImage;
		}

		// Image links open in the image viewer, all other links are handed to the link handler
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true below means the WebView never navigates itself; every tapped link
			// leaves this page.
			if (isImageUrl(url)) {
				Intent intent = new Intent(getActivity().getApplicationContext(), ImageActivityMultiple.class);
				intent.putExtra("image_url", url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				TJHelper.openLink(getActivity(), url, TJHelper.LINK_ACTION.NORMAL);
			}

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Checked for null because the page can finish after unbind has cleared the views.
			if (progressBar != null) progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Adds mobile=android and the v value, choosing the separator by whether a query already
	 * exists. "a/b" becomes "a/b?mobile=android&v=5.1", and "a/b?x=1" becomes
	 * "a/b?x=1&mobile=android&v=5.1".
	 */
	public String addMobileParams(String url) {
		String os_v = "5.1";
		if (url.contains("?"))
			return url + "&mobile=android&v=" + os_v;
		else
			return url + "?mobile=android&v=" + os_v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the WebView's state in the same bundle before the fragment's own state is saved.
		webView.saveState(outState);
		super.onSaveInstanceState(outState);

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.login, menu);

		// The comments item is found by a numeric id. Its action view holds the count text and the
		// comment button that onClick handles.
		commentsMenuItem = menu.findItem(2131821099);
		favoriteMenuItem = menu.findItem(R.id.action_favorite);

		commentCountView = (TextView) commentsMenuItem.getActionView().findViewById(R.id.comment_count);

		// This mirrors the paper's current state so that a menu built after the data arrived shows
		// the items right away.
		if (paper != null) {
			commentCountView.setText(paper.comments_count + "");
			updateCommentsItem(true);
			updateFavoriteItem(true);
		} else {
			updateCommentsItem(false);
			updateFavoriteItem(false);
		}

		(commentsMenuItem.getActionView()).findViewById(R.id.action_comment).setOnClickListener(this);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * add picks favoritesNew or favoritesRemove. The call runs on a new thread, and both its
	 * success and its failure are ignored.
	 */
	void setFavorite(int id, int type, boolean add) {
		((add) ? TJApi.account().favoritesNew(id, type) : TJApi.account().favoritesRemove(id, type))
				.b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<TJResult>() {
			@Override
			public void onSuccess(TJResult response) {

			}

			@Override
			public void onFailure(torravo.sdk.api.model.Error error) {

			}
		});
	}
}
