/*
 * Shows one entry page: a WebView renders the article body, and a footer list, bottom bar and
 * optional ad banner sit below it inside a scroll view. onCreate binds the entry from the
 * arguments to the presenter and gives the footer adapter the presenter's list manager.
 * onCreateView binds the views, attaches this fragment to the presenter and starts loading. The
 * view methods from the presenter interface then fill the page: showText, showFile or hideContent
 * load the WebView, showItems fills the footer, and setState, hideProgress and showError report
 * progress. WebView clients end the loading state when the page finishes and route later link
 * taps. A scroll listener hides and restores the toolbars and keeps the bottom bar in step with
 * the comments block.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaLinearLayoutAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.mvp.presenter.MvpViewEntrySingleFragment;
import ru.galnelio.osnova.mvp.presenter.PresenterEntrySingleFragment;
import ru.galnelio.osnova.sdk.model.Badge;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.LOG;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.ColorHelper;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.SessionHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.view.activity.AppLinksActivity;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.galnelio.osnova.view.activity.ImageActivityMultiple;
import ru.galnelio.osnova.view.fragment.BaseFragment;
import ru.galnelio.osnova.view.listitem.AdBannerListItem;
import ru.galnelio.osnova.view.widget.CustomNestedScrollView;
import ru.galnelio.osnova.view.widget.CustomWebView;
import ru.galnelio.osnova.view.widget.EntrySingleBottomBar;
import ru.galnelio.osnova.view.widget.LinearLayoutList;
import ru.elbevik.app.torravo.R;

/**
 * Базовый класс для просмотра страницы записи
 */

public abstract class BaseEntrySingleFragment extends BaseFragment
        implements View.OnClickListener, MvpViewEntrySingleFragment, EntrySingleBottomBar.ClickListener {
    /**
     * The bound view fields below are filled from the layout inflated in onCreateView, so none of
     * them may be used before it runs.
     */
    @BindView(R.id.placeholder_entry_single)
    FrameLayout fl_placeholder_entry_single;
    @BindView(R.id.webView)
    CustomWebView wv_webview;
    @BindView(R.id.footer_list)
    LinearLayoutList lll_footer_list;
    @BindView(R.id.scrollView)
    CustomNestedScrollView sv_container;
    @BindView(R.id.bottom_bar)
    EntrySingleBottomBar bb_bottom_bar;
    @BindView(R.id.ad_container)
    FrameLayout fl_ad_container;

    /**
     * Created with the fragment, so onCreate can bind the entry before any view exists; the view
     * is attached in onCreateView and detached in onDestroy.
     */
    PresenterEntrySingleFragment presenter = new PresenterEntrySingleFragment();

    /**
     * Kept from the latest onCreateOptionsMenu; the ids 0 and 1 given there are the ones
     * onOptionsItemSelected switches on.
     */
    private MenuItem favoriteMenuItem, shareMenuItem;
    /**
     * Taken from the arguments unless the entry has a top badge, whose border color then replaces
     * them.
     */
    private int sectionColor, sectionColorDark;
    private OsnovaLinearLayoutAdapter adapter;
    /**
     * Shared with the scroll listener, so each hide or show animation starts only once per change
     * of direction.
     */
    boolean barsHidden = false;

    /**
     * Ends the loading state when a page finishes and, after that, routes link taps out of the
     * WebView.
     */
    private class WebClientCustom extends WebViewClient {
        /**
         * False until onPageFinished, so the first page load and its redirects are left to the
         * WebView itself.
         */
        private boolean pageFinished = false;
        String[] imageExtensions = {"png", "jpg", "jpeg", "bmp", "gif"};

        WebClientCustom() {
            setPageFinished(false);
        }

        boolean isPageFinished() {
            return pageFinished;
        }

        void setPageFinished(boolean initialized) {
            this.pageFinished = initialized;
        }

        /**
         * Matches by suffix on the lowercased URL, e.g. ".../photo.JPG" becomes ".../photo.jpg"
         * and ends with "jpg"; URLs that contain the given host string also count as images.
         */
        boolean isImageUrl(String url) {
            String lowerUrl = url.toLowerCase();

            for (String image : imageExtensions) {
                if (lowerUrl.endsWith(image)) {
                    return true;
                }
            }

            return url.contains("uploadcare.media.example");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Image links open the image viewer at any time; other links open AppLinksActivity
            // only after the page has finished, and before that, returning false lets the WebView
            // load them itself.
            if (isImageUrl(url)) {
                ImageActivityMultiple.launch(getActivity(), new ImageActivityMultiple.ImageItem().setLink(url));
            } else if (isPageFinished()) {
                AppLinksActivity.launch(getActivity(), url);
            } else {
                return false;
            }

            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            LOG.debug("WEBVIEW", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setState(State.IDLE);
            // Invokes the page's Air.start() once loading is done, after the placeholder has been
            // hidden.
            wv_webview.loadUrl("javascript:Air.start();");
            getProgressBar().setVisibility(View.INVISIBLE);
            setPageFinished(true);
        }
    }

    private class WebChromeClientCustom extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The WebView reports progress from 0 to 100, which drives the shared progress bar
            // when it exists.
            if (getProgressBar() != null)
                getProgressBar().setProgress(newProgress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Entry entry = null;

        // getArguments() is dereferenced without a check, so the fragment must be created with
        // arguments; only the entry key is optional.
        if (getArguments().containsKey("entry"))
            entry = (Entry) getArguments().getSerializable("entry");

        sectionColor = getArguments().getInt("section_color");
        sectionColorDark = getArguments().getInt("section_color_dark");

        if (entry != null) {
            // A top badge overrides the argument colors: its border string goes through
            // Color.parseColor, which throws on a malformed value, and the dark shade is derived
            // from the result.
            Badge badge = entry.getBadge("top");

            if (badge != null) {
                sectionColor = Color.parseColor(badge.getBorder());
                sectionColorDark = ColorHelper.getDarkerColor(sectionColor);
            }
        }

        // The entry may be null here; the adapter gets the presenter's list manager either way.
        presenter.bindEntry(entry);
        adapter = new OsnovaLinearLayoutAdapter();
        adapter.setListManager(presenter.createListManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        v = inflater.inflate(R.layout.fragment_entry_single, null);
        ButterKnife.bind(this, v);

        setHeaderVisibility(View.INVISIBLE);
        // LOADING shows the placeholder until a WebView client reports that the page has finished.
        setState(State.LOADING);

        presenter.attachView(this);
        // Loading starts only after attachView, so the presenter has a view to deliver results to.
        presenter.loadContent();

        // The banner shows when ads are enabled and the user is either logged out or logged in
        // without an active subscription, which includes a missing advanced-access record or a
        // missing subscription.
        if (AppConfiguration.getInstance().isAdsEnabled()
                && (!Auth.getInstance().isLoggedIn() || (Auth.getInstance().isLoggedIn()
                    && (Auth.getInstance().getUser().getAdvancedAccess() == null
                        || Auth.getInstance().getUser().getAdvancedAccess().getSubscription() == null
                        || !Auth.getInstance().getUser().getAdvancedAccess().getSubscription().isActive())))) {

            showAdBanner();
        }

        SessionHelper.getInstance().setScreen(SessionHelper.SCREEN.ENTRY);

        return v;
    }

    private void showAdBanner() {
        // Both banner ids must be configured; otherwise the container is left as it is.
        if (AppConfiguration.getInstance().getAdBannerAppId() == null || AppConfiguration.getInstance().getAdBannerBlockId() == null) {
            return;
        }

        fl_ad_container.setVisibility(View.VISIBLE);

        // A single banner item is used outside any RecyclerView: its holder is created against the
        // container, added as a full-width child, then bound at position 0.
        AdBannerListItem item = new AdBannerListItem(1);
        RecyclerView.ViewHolder holder = AdBannerListItem.createViewHolder(fl_ad_container, item.getType(), null, null);
        fl_ad_container.addView(holder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        item.bindViewHolder(holder,0);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (wv_webview != null) {
            wv_webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();

        // Entry blocks are reloaded on resume only if the footer list already has items and is
        // visible, so a resume that comes before any data arrives skips the reload.
        if (adapter != null && adapter.getItemCount() > 0 && lll_footer_list.getVisibility() == View.VISIBLE) {
            presenter.loadEntryBlocks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the WebView is destroyed; nulling the field afterwards
        // makes the null checks in onPause and resumeWebView skip it.
        presenter.detachView();

        if (wv_webview != null) {
            wv_webview.destroy();
            wv_webview = null;
        }
    }

    private void resumeWebView() {
        if (wv_webview != null) {
            wv_webview.onResume();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title reflects the current favorite state; hideProgress invalidates the menu, so
        // this runs again after loading.
        favoriteMenuItem = menu.add(0, 0, 0, presenter.getEntry() != null && presenter.getEntry().isFavorited() ? R.string.favorite_remove : R.string.favorite_add);

        // The favorite action gets an icon and is shown only when data loading is allowed and an
        // entry exists; otherwise it is added but hidden.
        if (DataLoadingHelper.isLoadingAllowed(getContext()) && presenter.getEntry() != null) {
            ((MenuItem) favoriteMenuItem
                    .setIcon(presenter.getEntry().isFavorited() ? R.drawable.osnova_theme_fav_active : R.drawable.osnova_theme_article_fav))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            favoriteMenuItem.setVisible(true);
        } else {
            favoriteMenuItem.setVisible(false);
        }

        shareMenuItem = menu.add(0, 1, 1, R.string.share);
        ((MenuItem) shareMenuItem
                .setIcon(R.drawable.osnova_theme_article_share))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without an entry, every item falls through to the superclass.
        if (presenter.getEntry() != null) {
            switch (item.getItemId()) {
                case 0: {
                    // A logged-out user is sent to login, and break then leaves the switch, so the
                    // event reaches the superclass instead of returning true.
                    if (!Auth.getInstance().isLoggedIn()) {
                        AuthActivity.launch(getActivity());
                        break;
                    }

                    presenter.toggleFavorite();

                    return true;
                }

                case 1: {
                    String url;

                    url = presenter.getEntry().getUrl();

                    // An empty or missing URL falls back to the website URL plus "/" and the entry
                    // id, e.g. id 42 gives websiteUrl + "/42".
                    if (url == null || url.length() == 0)
                        url = new AppConfiguration().getWebsiteUrl() + "/" + presenter.getEntry().getId();

                    // Html.fromHtml turns the two br tags into line breaks and strips markup from
                    // the title, so the shared text is the title, a blank line, then the URL.
                    ShareHelper.shareText(OsnovaUIHelper.getCurrentActivity(), String.valueOf(
                            Html.fromHtml(presenter.getEntry().getTitle() + "<br /><br />" + url)));
                    AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), "article_share");

                    return true;
                }

                case 2: {
                    presenter.loadContent();
                    return true;
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showEmpty() {
        // Runs only for a bound entry: it shows the progress bar, placeholder and WebView, hides
        // the footer, and hides the bar before updateBottomBar decides whether to show it.
        if (presenter.getEntry() != null) {
            getProgressBar().setVisibility(View.VISIBLE);
            bb_bottom_bar.setVisibility(View.GONE);
            lll_footer_list.setVisibility(View.GONE);
            fl_placeholder_entry_single.setVisibility(View.VISIBLE);
            wv_webview.setVisibility(View.VISIBLE);
            updateBottomBar();
            // Attaching the adapter here connects the footer list to the presenter's list manager
            // set in onCreate.
            lll_footer_list.setAdapter(adapter);
        }
    }

    @Override
    public void showFile(File file) {
        wv_webview.setWebChromeClient(new WebChromeClientCustom());
        wv_webview.setWebViewClient(new WebClientCustom());

        // Unlike the clients in showText and hideContent, this one does not rebuild the bottom bar
        // when the page finishes.
        wv_webview.loadUrl("file:///" + file.getAbsolutePath());
    }

    @Override
    public void showText(String text) {
        // Null text leaves the WebView in its current state.
        if (text == null) {
            return;
        }

        // Extends the base client, so the bottom bar is rebuilt after the base onPageFinished has
        // ended loading.
        WebClientCustom client = new WebClientCustom() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateBottomBar();
                LOG.debug("WEBVIEW", "ONPAGEFINISHED");
            }
        };

        wv_webview.setWebChromeClient(new WebChromeClientCustom());
        wv_webview.setWebViewClient(client);
        // Callbacks from the custom WebView: image taps open the viewer and auth requests open
        // login.
        wv_webview.setWebViewListener(new CustomWebView.WebViewListener() {
            @Override
            public void onImageClick(String linkHref) {
                ImageActivityMultiple.launch(getActivity(), new ImageActivityMultiple.ImageItem().setLink(linkHref));
            }

            @Override
            public void onAuthRequest(String entryHref) {
                AuthActivity.launch(getActivity());
            }
        });
        LOG.debug("WEBVIEW", "START");
        // базовый адрес с данными HTTP-авторизации из конфигурации
        AppConfiguration config = AppConfiguration.getInstance();
        String credentials = config.getHttpAuthUser() != null && config.getHttpAuthPassword() != null
                ? config.getHttpAuthUser() + ":" + config.getHttpAuthPassword() + "@" : "";
        wv_webview.loadDataWithBaseURL("https://"
                + credentials
                + config.getHost(),
                text, "text/html", "UTF-8", null);
    }

    @Override
    public void hideContent() {
        wv_webview.setWebChromeClient(new WebChromeClientCustom());
        // As in showText, the bottom bar is rebuilt once the page finishes.
        wv_webview.setWebViewClient(new WebClientCustom() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateBottomBar();
            }
        });

        // Requires a bound entry with a non-null URL, since both are dereferenced here.
        String webview_url = presenter.getEntry().getUrl();
        AppConfiguration appConfiguration = new AppConfiguration();

        if (appConfiguration.getHttpAuthUser() != null && appConfiguration.getHttpAuthPassword() != null) {
            webview_url = webview_url.replace("://", "://" + String.format(Locale.getDefault(), "%s:%s@",
                    appConfiguration.getHttpAuthUser(),appConfiguration.getHttpAuthPassword()));
        }

        wv_webview.loadUrl(webview_url
                + "?mobile=android");
    }

    @Override
    public void showItems(ArrayList<OsnovaListItem> items) {
        // A null or empty list hides the footer and keeps the adapter's earlier items.
        if (items != null && items.size() > 0) {
            adapter.setListItems(items);
            lll_footer_list.setVisibility(View.VISIBLE);
        } else {
            lll_footer_list.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a bound entry, since getCommentsCount is read without a check; the bar is set up
     * only when a comments count exists, and otherwise it is hidden and no scroll listener is
     * installed.
     */
    final void updateBottomBar() {
        bb_bottom_bar.setEntry(presenter.getEntry(), this);

        if (presenter.getEntry().getCommentsCount() != null) {
            // прокрутка вниз прячет верхние панели, прокрутка вверх возвращает их
            sv_container.setOnScrollChangedListener(new CustomNestedScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(NestedScrollView view, int l, int t, int oldl, int oldt) {
                    // The thresholds differ, so small jitters are ignored: from oldt 100, t 103
                    // hides the bars, t 95 does nothing, and t 91 shows them again.
                    if (t > oldt + 2) {
                        if (!barsHidden) {
                            // The toolbar moves up by its own height, while the bottom view and
                            // progress bar move by toolbar height plus bottom view height, so all
                            // three slide out above the top edge together.
                            getToolbar().animate().translationY(-getToolbar().getHeight()).setInterpolator(
                                    new AccelerateInterpolator(2));
                            getToolbarBottomView().animate().translationY(-getToolbar().getHeight() - getToolbarBottomView().getHeight()).setInterpolator(
                                    new AccelerateInterpolator(2));
                            getProgressBar().animate().translationY(-getToolbar().getHeight() - getToolbarBottomView().getHeight()).setInterpolator(
                                    new AccelerateInterpolator(2));
                        }
                        barsHidden = true;
                    } else if (t < oldt - 8) {
                        if (barsHidden) {
                            getToolbar().animate().translationY(0).setInterpolator(
                                    new DecelerateInterpolator(2));
                            getToolbarBottomView().animate().translationY(0).setInterpolator(
                                    new DecelerateInterpolator(2));
                            getProgressBar().animate().translationY(0).setInterpolator(
                                    new DecelerateInterpolator(2));
                        }
                        barsHidden = false;
                    }

                    // Runs on every scroll change, even within the thresholds, so the bar keeps
                    // tracking the comments block.
                    syncBottomBarWithComments();
                }
            });

            // With both comments and likes disabled the bar stays hidden; otherwise it shows only
            // when data loading is allowed.
            if (!presenter.getEntry().isEnabledComments() && !presenter.getEntry().isEnabledLikes())
                bb_bottom_bar.setVisibility(View.GONE);
            else
                bb_bottom_bar.setVisibility(DataLoadingHelper.isLoadingAllowed(getActivity()) ? View.VISIBLE : View.GONE);
        } else {
            bb_bottom_bar.setVisibility(View.GONE);
        }
    }

    // нижняя панель видна, пока блок комментариев в списке находится ниже неё
    final void syncBottomBarWithComments() {
        // -1 marks a position not yet filled; the array named locationScreenCommentsTitle holds
        // the bottom bar's window position.
        int[] locationScreenCommentsTitle = new int[]{-1, -1};
        int[] locationListCommentsTitle = new int[]{-1, -1};
        int[] locationListCommentsAdd = new int[]{-1, -1};

        // Both views are looked up inside the footer list, so they are found only after the
        // adapter has rendered the comments header or the add-comment block.
        RelativeLayout rl_comments_title_container = (RelativeLayout) lll_footer_list.findViewById(R.id.comments_header_title_container);
        RelativeLayout rl_comments_add_container   = (RelativeLayout) lll_footer_list.findViewById(R.id.comments_add_container);

        bb_bottom_bar.getLocationInWindow(locationScreenCommentsTitle);

        if (rl_comments_title_container != null) {
            rl_comments_title_container.getLocationInWindow(locationListCommentsTitle);

            // The title takes priority over the add-comment block; e.g. with the bar at y=1800 and
            // a shadow height of 10, a title at y=1810 keeps the bar visible and one at 1809 hides
            // it; with neither view present the visibility is left unchanged.
            if (locationListCommentsTitle[1] != -1 && locationListCommentsTitle[1] >= locationScreenCommentsTitle[1] + bb_bottom_bar.getShadowHeight())
                bb_bottom_bar.setVisibility(View.VISIBLE);
            else
                bb_bottom_bar.setVisibility(View.GONE);
        } else if (rl_comments_add_container != null) {
            rl_comments_add_container.getLocationInWindow(locationListCommentsAdd);

            if (locationListCommentsAdd[1] != -1 && locationListCommentsAdd[1] >= locationScreenCommentsTitle[1] + bb_bottom_bar.getShadowHeight())
                bb_bottom_bar.setVisibility(View.VISIBLE);
            else
                bb_bottom_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored without an entry; the add-comment view sends logged-out users to
        // login first.
        if (presenter.getEntry() != null) {
            switch (v.getId()) {
                case R.id.comments_enter_clicable: {
                    CommentsActivity.launch(getActivity(), presenter.getEntry().getId());
                    break;
                }

                case R.id.comments_add_enter_clicable: {
                    if (!Auth.getInstance().isLoggedIn())
                        AuthActivity.launch(getActivity());
                    else
                        CommentsActivity.launchForAction(getActivity(), presenter.getEntry().getId());

                    break;
                }
            }
        }
    }

    @Override
    public void onRatingUp() {
        // Up and down votes go to the presenter as +1 and -1.
        presenter.vote(1);
    }

    @Override
    public void onRatingDown() {
        presenter.vote(-1);
    }

    @Override
    public void onAddCommentClick() {
        // The bar callbacks open comments through the current activity from OsnovaUIHelper rather
        // than getActivity(), and do nothing without an entry.
        if (presenter.getEntry() != null) {
            CommentsActivity.launchForAction(OsnovaUIHelper.getCurrentActivity(), presenter.getEntry().getId());
        }
    }

    @Override
    public void onCommentsClick() {
        if (presenter.getEntry() != null) {
            CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), presenter.getEntry().getId());
        }
    }

    @Override
    public void setState(State state) {
        // Only LOADING and IDLE change the placeholder; any other state leaves it as it is.
        switch (state) {
            case LOADING: {
                fl_placeholder_entry_single.setVisibility(View.VISIBLE);
                break;
            }

            case IDLE: {
                fl_placeholder_entry_single.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void hideProgress() {
        // Rebuilds the options menu so the favorite item picks up the loaded entry's state, then
        // renders the footer views and rebinds the bar when an entry exists.
        getActivity().invalidateOptionsMenu();

        if (adapter != null) {
            adapter.renderViews();
        }

        if (presenter.getEntry() != null) {
            bb_bottom_bar.setEntry(presenter.getEntry(), this);
        }
    }

    @Override
    public void showError(String text) {
        // Errors appear as a short toast using the fragment's context.
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
