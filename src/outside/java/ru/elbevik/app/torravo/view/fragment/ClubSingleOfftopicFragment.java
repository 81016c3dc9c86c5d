/*
 * Shows a single club post: it fetches the post, downloads its HTML page and renders it in a
 * WebView, then fills a footer with a share/favorite row and a comment preview, plus a bottom bar
 * for rating and comments. The arguments from one of two factory methods pick the path: an id
 * leads to loadClub, a URL leads to a content-reveal request, and both end in loadWebContent,
 * which needs club set first. The club field is the shared state read by the menu items, bottom
 * bar, footer, likes and favorites, and Otto ClubItemChangedEvent posts replace it while the
 * fragment is started. Ads are requested only for guests or for signed-in users who are not club
 * members.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.melnykov.fab.ObservableScrollView;
import com.squareup.otto.Subscribe;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.InterstitialAd;
import com.yandex.mobile.ads.InterstitialEventListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.adapter.TJLinearLayoutAdapter;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.model.TJCLubLikeResult;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.HashHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.ImageActivityMultiple;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.activity.UrlIntentActivity;
import ru.elbevik.app.torravo.view.widget.ClubFooter;
import ru.elbevik.app.torravo.view.widget.ClubSingleBottomBar;
import ru.elbevik.app.torravo.view.widget.CustomWebView;
import ru.elbevik.app.torravo.view.widget.LinearLayoutList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * Implementing these listener interfaces routes bottom-bar, footer, menu and view clicks back into
 * this fragment; the fragment passes itself as the listener to bindClub.
 */
public class ClubSingleOfftopicFragment extends TJFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        MenuItem.OnMenuItemClickListener, View.OnClickListener,
        ClubFooter.ClickListener, ClubSingleBottomBar.ClickListener {

    /**
     * NORMAL means the fragment was built with a club id and WEB means it was built with a URL;
     * onCreate sets the value from whichever argument is present.
     */
    public enum TYPE {
        NORMAL,
        WEB
    }

    public TYPE type;
    private int clubId;
    /**
     * Any value other than -1 makes a successful content-reveal also open the container screen
     * with this id as comment_selected.
     */
    private int commentId;
    private String clubUrl;
    /**
     * Null until loadClub or the content-reveal request succeeds; updateMenuItems and
     * updateBottomBar handle null, while the click and like handlers expect it to be set.
     */
    private TJClub club;
    /**
     * When true, the Up button starts UrlIntentActivity with link_id 0 and finishes the host
     * activity instead of taking the default handling.
     */
    private boolean isPush;
    View rootView;

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreateView
     * and are null before that; onDestroy also sets webView back to null.
     */
    @BindView(2131820746)
    CustomWebView webView;
    @BindView(2131820741)
    RelativeLayout rl_body;
    @BindView(R.id.scrollView)
    ObservableScrollView sv_scrollview;

    @BindView(2131820803)
    AdView av_adview;
    @BindView(2131820804)
    LinearLayoutList lll_footer_list;
    @BindView(2131820805)
    ClubSingleBottomBar bb_bottom_bar;

    @BindView(2131820704)
    ProgressBar pb_progress;

    /**
     * Both items are null until onCreateOptionsMenu runs, and updateMenuItems checks each one,
     * because the club may load before or after the menu is built.
     */
    private MenuItem favoriteMenuItem;
    private MenuItem shareMenuItem;
    /**
     * Created in onCreate and not in onCreateView, so the same adapter is reattached to the footer
     * list whenever the view is rebuilt.
     */
    private TJLinearLayoutAdapter adapter;

    /**
     * Storing CLUB_ID makes onCreate choose TYPE.NORMAL.
     */
    public static Fragment newInstanceById(int clubId, boolean fromPush) {
        // create new fragment
        ClubSingleOfftopicFragment mFragment = new ClubSingleOfftopicFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("CLUB_ID", clubId);
        bundle.putBoolean("CLUB_IS_PUSH", fromPush);

        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * No CLUB_ID is stored here, so onCreate chooses TYPE.WEB and reads the URL and the comment
     * id.
     */
    public static Fragment newInstanceByUrl(String clubUrl, int commentId, boolean isPush) {
        // create new fragment
        ClubSingleOfftopicFragment mFragment = new ClubSingleOfftopicFragment();

        Bundle bundle = new Bundle();
        bundle.putString("CLUB_URL", clubUrl);
        bundle.putInt("CLUB_URL_COMMENT_ID", commentId);
        bundle.putBoolean("CLUB_IS_PUSH", isPush);

        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The open is recorded before super.onCreate, so it happens on every creation, including
        // re-creation from saved state.
        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.CLUB_WEB);
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not be invoked and the favorite and share
        // items would never exist.
        setHasOptionsMenu(true);

        isPush = getArguments().getBoolean("CLUB_IS_PUSH", false);

        // The presence of CLUB_ID decides the type, not its value, so a club id of 0 still takes
        // the NORMAL path.
        if (getArguments().containsKey("CLUB_ID")) {
            clubId = getArguments().getInt("CLUB_ID");
            type = TYPE.NORMAL;
        } else {
            clubUrl = getArguments().getString("CLUB_URL");
            commentId = getArguments().getInt("CLUB_URL_COMMENT_ID", -1);
            type = TYPE.WEB;
        }
        adapter = new TJLinearLayoutAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarMode(0);
        getToolbarHelper().setTitle(2131296409);

        // Inflating with a null parent means no container applies the root element's layout
        // params.
        rootView = inflater.inflate(2130968643, null);
        // Binding has to come before any field use below, because it is what assigns every
        // @BindView field.
        ButterKnife.bind(this, rootView);

        // The constructor attaches both WebView clients and enables JavaScript, so this has to
        // happen before any page is loaded into webView.
        webViewSettings = new WebViewSettings(webView);
        lll_footer_list.setAdapter(adapter);

        // The screen starts in a loading state with only the progress bar shown; loadWebContent
        // reveals the body, and the page-load callback hides the progress bar.
        pb_progress.setVisibility(View.VISIBLE);
        rl_body.setVisibility(View.GONE);
        bb_bottom_bar.setVisibility(View.GONE);

        switch (type) {
            case NORMAL:
                loadClub(true);
                break;
            case WEB:
                TJApi.content().contentReveal(clubUrl)
                        .a(5L)
                        .b(Schedulers.newThread())
                        .a(AndroidSchedulers.mainThread())
                        .b(new TJSubscriber<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement jsonElement) {
                                // club is parsed with the SDK's Gson before the view check, so a
                                // late reply still updates the field even when nothing is drawn.
                                club = TJSDK.getInstance().getGson().fromJson(jsonElement.getAsJsonObject().b("data"), TJClub.class);

                                // A null view means onCreateView's view is gone, so nothing below
                                // can touch the widgets.
                                if (getView() == null) {
                                    return;
                                }

                                // A post without a URL has no page to load, so only the toast
                                // appears.
                                if (club.getUrl() == null || getView() == null) {
                                    Toast.makeText(getActivity(), 2131296475, Toast.LENGTH_SHORT).show();
                                } else {
                                    loadWebContent();
                                }

                                // This runs whether or not the URL was present, starting
                                // TJFragmentContainerActivity with fragment id 5, the club id,
                                // commentId as comment_selected and type 1.
                                if (commentId != -1) {
                                    startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
                                            .putExtra("id_fragment", 5)
                                            .putExtra("id", club.getId())
                                            .putExtra("comment_selected", commentId)
                                            .putExtra("type", 1));
                                }
                            }

                            @Override
                            public void onFailure(torravo.sdk.api.model.Error error) {
                                if (getView() == null) return;
                                Toast.makeText(getActivity(), 2131296475, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }


        // Java precedence groups this as !authorized || (authorized && !member), which reduces to
        // "not authorized or not a club member". Example: a signed-in member gives false || false,
        // so no ads are requested.
        if (!TJApi.session().isAuthorized() || TJApi.session().isAuthorized() && !TJApi.session().getInfo().is_club_member) {
            loadInterstitialAd();
            loadBannerAd();
        }

        return rootView;
    }

    /**
     * Holds the chrome client built in onCreateView, which keeps its own reference to the WebView.
     */
    WebViewSettings webViewSettings;

    /**
     * Builds a request from fixed targeting parameters and loads it into the layout's banner view
     * at 320x100; the listener only logs the outcome, so a failed banner is never retried.
     */
    private void loadBannerAd() {
        Map<String, String> parameters1 = new HashMap<>();
        parameters1.put("adf_ownerid", "ADFOX_OWNER_ID");
        parameters1.put("adf_p1", "ADFOX_BANNER_P1");
        parameters1.put("adf_p2", "ADFOX_BANNER_P2");
        parameters1.put("adf_pt", "b");
        parameters1.put("adf_pd", "");
        parameters1.put("adf_pw", "");
        parameters1.put("adf_pv", "");
        parameters1.put("adf_prr", "");
        parameters1.put("adf_pdw", "");
        parameters1.put("adf_pdh", "");
        parameters1.put("adf_puid1", "");
        parameters1.put("adf_puid2", "");
        parameters1.put("adf_puid3", "");
        parameters1.put("adf_puid4", "");
        parameters1.put("adf_puid11", "");
        parameters1.put("adf_puid12", "");
        parameters1.put("adf_puid13", "");
        parameters1.put("adf_puid14", "");
        parameters1.put("adf_puid21", "");
        parameters1.put("adf_puid22", "");
        parameters1.put("adf_puid31", "");

        final AdRequest adRequest = AdRequest.builder().withParameters(parameters1).build();
        av_adview.setBlockId("YANDEX_BANNER_BLOCK_ID");
        av_adview.setAdSize(AdSize.BANNER_320x100);
        av_adview.loadAd(adRequest);
        av_adview.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
            @Override
            public void onAdLoaded() {
                LOG.log("adfox success: adbanner loaded");
            }

            @Override
            public void onAdFailedToLoad(final AdRequestError error) {
                super.onAdFailedToLoad(error);
                LOG.log(String.format(Locale.ENGLISH,
                        "adfox adbanner error code: %d, message: %s",
                        error.getCode(), error.getDescription()));
            }
        });
    }

    /**
     * Unlike the banner, the interstitial calls show() as soon as it loads, so it appears over the
     * post whenever the request succeeds; the listener is attached before loadAd.
     */
    private void loadInterstitialAd() {
        Map<String, String> parameters2 = new HashMap<>();
        parameters2.put("adf_ownerid", "ADFOX_OWNER_ID");
        parameters2.put("adf_p1", "ADFOX_INTERSTITIAL_P1");
        parameters2.put("adf_p2", "ADFOX_INTERSTITIAL_P2");
        parameters2.put("adf_pt", "b");
        parameters2.put("adf_pd", "");
        parameters2.put("adf_pw", "");
        parameters2.put("adf_pv", "");
        parameters2.put("adf_prr", "");
        parameters2.put("adf_pdw", "");
        parameters2.put("adf_pdh", "");
        parameters2.put("adf_puid1", "");
        parameters2.put("adf_puid2", "");
        parameters2.put("adf_puid3", "");
        parameters2.put("adf_puid4", "");
        parameters2.put("adf_puid11", "");
        parameters2.put("adf_puid12", "");
        parameters2.put("adf_puid13", "");
        parameters2.put("adf_puid14", "");
        parameters2.put("adf_puid21", "");
        parameters2.put("adf_puid22", "");
        parameters2.put("adf_puid31", "");
        // Built with getActivity(), so this has to run while the fragment is attached, as it is
        // during onCreateView.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setBlockId("YANDEX_INTERSTITIAL_BLOCK_ID");
        final AdRequest adRequest2 = AdRequest.builder().withParameters(parameters2).build();
        mInterstitialAd.setInterstitialEventListener(new InterstitialEventListener.SimpleInterstitialEventListener() {
            @Override
            public void onInterstitialLoaded() {
                mInterstitialAd.show();
                LOG.log("adfox full screen success: onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad(final AdRequestError error) {
                super.onInterstitialFailedToLoad(error);
                LOG.log(String.format(Locale.ENGLISH,
                        "adfox full screen error code: %d, message: %s",
                        error.getCode(), error.getDescription()));

            }
        });
        mInterstitialAd.loadAd(adRequest2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so club changes posted while the fragment is
        // stopped never reach onClubItemChangedEvent.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView bound the view, and also
        // a second destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }


    /**
     * Appends mobile=android and v=<os version>, joining with & if the URL already contains ? and
     * with ? otherwise. Example: ".../p" with os_version "7.0" gives ".../p?mobile=android&v=7.0",
     * and ".../p?a=1" gives ".../p?a=1&mobile=android&v=7.0". The version falls back to "0" when
     * the device map is null or has no os_version value.
     */
    public String addMobileParams(String url) {
        HashMap<String, String> device = TJHelper.getDeviceInfoMap(getActivity());
        String os_v = (device != null && device.containsKey("os_version") && device.get("os_version") != null) ?
                device.get("os_version") : "0";
        final String params = url.contains("?") ? ("&mobile=android&v=" + os_v) : ("?mobile=android&v=" + os_v);
        return url + params;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // This branch breaks only when isPush is set, so the default case is reached
                // otherwise.
                if (isPush) {
                    startActivity(new Intent(getActivity(), UrlIntentActivity.class)
                            .putExtra("link_id", 0));
                    getActivity().finish();
                    result = true;
                    break;
                }
                // not opened from a push: fall through to the default handling
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }


    /**
     * Events with a null club are ignored. Any other event replaces this club with no id
     * comparison, and the field is updated even without a view so a later rebuild uses the new
     * data.
     */
    @Subscribe
    public void onClubItemChangedEvent(ClubItemChangedEvent event) {
        if (event.club == null) return;
        this.club = event.club;

        if (getView() == null) return;
        updateMenuItems();
        bb_bottom_bar.bindClub(club, this);
        refreshFooter();
    }

    /**
     * Requires club with a non-null URL. It reveals the body and bottom bar first, then downloads
     * the page itself with OkHttp instead of letting the WebView fetch it, and posts every UI
     * change back through runOnUiThread.
     */
    private void loadWebContent() {
        updateMenuItems();
        updateBottomBar();
        rl_body.setVisibility(View.VISIBLE);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(addMobileParams(club.getUrl()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // OkHttp callbacks run off the main thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, 2131296475, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are rendered; anything else closes the response and shows a
                // toast.
                if (response.isSuccessful()) {
                    if (getView() == null) {
                        // The body will not be read on this path, so closing the response releases
                        // the connection.
                        response.close();
                        return;
                    }
                    // string() reads the whole body on the OkHttp thread and closes it, so this
                    // path needs no explicit close.
                    final String aFinalString = response.body().string();
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Using the site host as base URL lets relative links and resources in
                            // the downloaded HTML resolve against that host.
                            webView.loadDataWithBaseURL("https://" + TJSDK.HOST, aFinalString,
                                    "text/html", "UTF-8", null);
                            // The footer is built only once the page reports it has loaded, so the
                            // comment preview appears under rendered content.
                            webView.setWebViewListener(new CustomWebView.WebViewListener() {
                                @Override
                                public void onPageLoaded() {
                                    pb_progress.setVisibility(View.GONE);
                                    showFooterWithComments();
                                }
                            });
                        }
                    });
                } else {
                    response.close();
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, 2131296475, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * bindClub is called even with a null club. With a club, the scroll listener is installed and
     * the bar is shown only when the device is connecting or connected.
     */
    private void updateBottomBar() {
        bb_bottom_bar.bindClub(club, this);
        if (club != null) {
            sv_scrollview.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                    ClubSingleOfftopicFragment.this.onScrollChanged(who, l, t, oldl, oldt);
                }


            });
            bb_bottom_bar.setVisibility(DataLoadingHelper.isConnectingOrConnected(getActivity()) ? View.VISIBLE : View.GONE);
        } else {
            bb_bottom_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Compares window y-positions: the bar stays visible while a footer row sits at or below the
     * bar's y plus its shadow height, and hides once the row rises above that. Example: bar at
     * y=1700 with shadow 8 keeps showing for a title row at y=1708 and hides at y=1707. When both
     * rows exist, the add-comment check runs last and decides.
     */
    final void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
        int[] locationScreenCommentsTitle = new int[]{-1, -1};
        int[] locationListCommentsTitle = new int[]{-1, -1};
        int[] locationListCommentsAdd = new int[]{-1, -1};
        // The rows are looked up on every scroll; they are null until showFooterWithComments has
        // added them, and in that case neither check changes the bar.
        RelativeLayout rl_comments_title_container = (RelativeLayout) lll_footer_list.findViewById(2131820891);
        RelativeLayout rl_comments_add_container = (RelativeLayout) lll_footer_list.findViewById(2131820890);

        // The bar's own y is the reference for both checks, and -1 is the initial y the != -1
        // tests reject.
        bb_bottom_bar.getLocationInWindow(locationScreenCommentsTitle);

        if (rl_comments_title_container != null) {
            rl_comments_title_container.getLocationInWindow(locationListCommentsTitle);

            if (locationListCommentsTitle[1] != -1 && locationListCommentsTitle[1] >= (locationScreenCommentsTitle[1] + bb_bottom_bar.getShadowHeight())) {
                bb_bottom_bar.setVisibility(View.VISIBLE);
            } else {
                bb_bottom_bar.setVisibility(View.GONE);
            }
        }

        if (rl_comments_add_container != null) {
            rl_comments_add_container.getLocationInWindow(locationListCommentsAdd);

            if (locationListCommentsAdd[1] != -1 && locationListCommentsAdd[1] >= (locationScreenCommentsTitle[1] + bb_bottom_bar.getShadowHeight())) {
                bb_bottom_bar.setVisibility(View.VISIBLE);
            } else {
                bb_bottom_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike onClubItemChangedEvent, this rebinds only the bottom bar and leaves the menu and
     * footer as they were.
     */
    private void updateClub(ClubItemChangedEvent event) {
        this.club = event.club;
        bb_bottom_bar.bindClub(club, this);
    }

    /**
     * The footer is filled from club, including its comments preview, so club has to be set; only
     * this method makes the list visible.
     */
    private void showFooterWithComments() {
        adapter.setItems(TJAdapterHelper.buildItems(new TJAdapterHelper.CreateItem[]{
                new TJAdapterHelper.CreateItem(
                        TJAdapterHelper.CreateItem.ITEMS_TYPE.SHAREFAVORITE, club),
                new TJAdapterHelper.CreateItem(
                        TJAdapterHelper.CreateItem.BLOCK_TYPE.CLUB_SINGLE_COMMENTS,
                        TJAdapterHelper.CreateItem.ITEMS_TYPE.COMMENTS_CLICKABLE, club.getCommentsPreview(), club)
        }));


        lll_footer_list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the same items as showFooterWithComments but leaves visibility alone, so an event
     * arriving before the page loads fills a footer that stays hidden.
     */
    private void refreshFooter() {
        adapter.setItems(TJAdapterHelper.buildItems(new TJAdapterHelper.CreateItem[]{
                new TJAdapterHelper.CreateItem(
                        TJAdapterHelper.CreateItem.ITEMS_TYPE.SHAREFAVORITE, club),
                new TJAdapterHelper.CreateItem(
                        TJAdapterHelper.CreateItem.BLOCK_TYPE.CLUB_SINGLE_COMMENTS,
                        TJAdapterHelper.CreateItem.ITEMS_TYPE.COMMENTS_CLICKABLE, club.getCommentsPreview(), club)
        }));
    }

    /**
     * direction is +1 or -1 from the rating buttons, and the request carries the club id and the
     * current likes hash. On success, the server's count and sign overwrite the local likes, the
     * likes are unhidden, the bottom bar is rebound and the change is published through
     * DataClub.notifyUpdate.
     */
    public void like2(final int direction) {
        TJApi.club().like(club.getId(), direction, club.getLikes().hash)
                .b(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJCLubLikeResult>() {

                    @Override
                    public void onSuccess(TJCLubLikeResult tjClubLikeResult) {
                        final ClubItemChangedEvent clubChangedEvent;
                        club.getLikes().summ = tjClubLikeResult.likesCount;
                        club.getLikes().isLiked = tjClubLikeResult.sign;
                        club.getLikes().setHidden(false);
                        clubChangedEvent = new ClubItemChangedEvent(club);
                        updateClub(clubChangedEvent);
                        DataClub.notifyUpdate(clubChangedEvent);
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        Toast.makeText(getActivity(), 2131296528, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reloads by URL directly in the WebView, unlike loadWebContent, which downloads the HTML
     * itself; club has to be loaded first.
     */
    @Override
    public void onRefresh() {
        rl_body.setVisibility(View.VISIBLE);
        webView.loadUrl(addMobileParams(club.getUrl()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated through the activity's inflater, and only while the fragment is
        // attached.
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(2131886081, menu);
            favoriteMenuItem = menu.findItem(2131820915);
            shareMenuItem = menu.findItem(2131820748);
            // The share text is the title and the URL joined by two line breaks, passed through
            // Html.fromHtml so the tags become plain text.
            shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    ShareHelper.share(getActivity(), String.valueOf(Html.fromHtml(club.getTitle() + "<br /><br />" + club.getUrl())));
                    return true;
                }
            });

            // Applies the current club state at once, in case the club loaded before the menu
            // existed.
            updateMenuItems();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Hides both items while no club is loaded. With a club, the favorite item gets this fragment
     * as its click listener and an icon and title pair chosen by isFavorited.
     */
    private void updateMenuItems() {
        if (club == null) {
            if (favoriteMenuItem != null) {
                favoriteMenuItem.setVisible(false);
            }
            if (shareMenuItem != null) {
                shareMenuItem.setVisible(false);
            }
        } else {
            if (favoriteMenuItem != null) {
                favoriteMenuItem.setOnMenuItemClickListener(this);
                favoriteMenuItem.setVisible(true);
                if (club.isFavorited()) {
                    favoriteMenuItem.setIcon(getResources().getDrawable(2130837752));
                    favoriteMenuItem.setTitle(2131296501);
                } else {
                    favoriteMenuItem.setIcon(getResources().getDrawable(2130837751));
                    favoriteMenuItem.setTitle(2131296496);
                }
            }

            if (shareMenuItem != null)
                shareMenuItem.setVisible(true);
        }
    }

    /**
     * Only the favorite id is acted on, but every item returns true and so consumes the click. A
     * guest is sent to auth with a message and toggleFavorite runs when that completes; a
     * signed-in user requests the opposite of the current state at once.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        TJUIHelper.CallBackSimple callBackSimple = new TJUIHelper.CallBackSimple() {
            @Override
            public void onComplete() {
                toggleFavorite();
            }
        };
        switch (menuItem.getItemId()) {
            case 2131820915:
                if (!TJApi.session().isAuthorized()) {
                    TJUIHelper.startAuthWithMessage(getActivity(), 2131296377, callBackSimple);
                } else {
                    changeFavorite(club.getId(), TJAccount.FAVTYPE.CLUB.ordinal(), !club.isFavorited());
                }
                break;
        }

        return true;
    }


    /**
     * Reads isFavorited at call time, so after auth it toggles from whatever state the club has by
     * then.
     */
    final void toggleFavorite() {
        changeFavorite(club.getId(), TJAccount.FAVTYPE.CLUB.ordinal(), !club.isFavorited());
    }


    /**
     * The two rating buttons map to like directions +1 and -1.
     */
    @Override
    public void onRatingUpClick() {
        like2(+1);
    }

    @Override
    public void onRatingDownClick() {
        like2(-1);
    }

    /**
     * Uses TJUIHelper's current activity and not getActivity(). It opens the same container screen
     * as onCommentsClick with open_new_comment added, or shows a toast when offline.
     */
    @Override
    public void onAddCommentClick() {
        if (DataLoadingHelper.isConnected(TJUIHelper.getCurrentActivity())) {
            TJUIHelper.getCurrentActivity()
                    .startActivity(new Intent(TJUIHelper.getCurrentActivity(), TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 5)
                            .putExtra("id", club.getId())
                            .putExtra("type", 1)
                            .putExtra("open_new_comment", true));
        } else {
            Toast.makeText(TJUIHelper.getCurrentActivity(), 2131296544, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks connectivity and navigates through TJUIHelper's current activity, passing fragment id
     * 5, the club id and type 1.
     */
    @Override
    public void onCommentsClick() {
        if (DataLoadingHelper.isConnected(TJUIHelper.getCurrentActivity())) {
            TJUIHelper.getCurrentActivity()
                    .startActivity(new Intent(TJUIHelper.getCurrentActivity(), TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 5)
                            .putExtra("id", club.getId())
                            .putExtra("type", 1));
        } else {
            Toast.makeText(TJUIHelper.getCurrentActivity(), 2131296544, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAvatarClick() {
        // If the signed-in user wrote the post, container screen 14 opens; for anyone else, screen
        // 13 opens with the author's id.
        if (TJApi.session().isAuthorized() && club.getPublicAuthor().id == TJApi.session().getInfo().id) {
            TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
        } else {
            startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
                    .putExtra("id_fragment", 13)
                    .putExtra("id", club.getPublicAuthor().id));
        }
    }

    /**
     * Left empty, so taps on the comments count have no effect here.
     */
    @Override
    public void onCommentsCountClick() {

    }

    /**
     * Handles one share view id and one comments view id, and any other id does nothing. The
     * comments branch matches onCommentsClick but uses getActivity().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131820748:
                ShareHelper.share(getActivity(), String.valueOf(Html.fromHtml(club.getTitle() + "<br /><br />" + club.getUrl())));
                break;
            case 2131820980:
                if (DataLoadingHelper.isConnected(getActivity())) {
                    startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 5)
                            .putExtra("id", club.getId())
                            .putExtra("type", 1));
                } else {
                    Toast.makeText(getActivity(), 2131296544, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * refresh is not read. The call is signed with a hash of clubId, the time in seconds and the
     * app token. clubId and now are added numerically before the token string is appended, so
     * clubId 42 and now 1000 hash "1042" followed by the token.
     */
    void loadClub(boolean refresh) {
        final long now = System.currentTimeMillis() / 1000L;
        final String hash = HashHelper.hash(this.clubId
                + now
                + TJHelper.getAppToken());
        TJApi.club().clubItem(this.clubId, now, hash)
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJClub>() {
                    @Override
                    public void onSuccess(TJClub club) {
                        // Unlike the WEB path, club is assigned only when the view still exists.
                        if (getView() == null) return;
                        ClubSingleOfftopicFragment.this.club = club;
                        if (getActivity() == null) return;
                        if (club.getUrl() == null || getView() == null) {
                            Toast.makeText(getActivity(), 2131296475, Toast.LENGTH_SHORT).show();
                        } else {
                            loadWebContent();
                        }
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        if (getView() == null) return;
                        Toast.makeText(getActivity(), 2131296475, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * isAdd picks the add or remove call. On a true result, the local flag is flipped rather than
     * set to isAdd, the menu is refreshed and the change is published; a false result or a failure
     * leaves everything as it was.
     */
    void changeFavorite(int id, int objectType, boolean isAdd) {
        (isAdd ?
                TJApi.account().favoritesNew(id, objectType) :
                TJApi.account().favoritesRemove(id, objectType))
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJResult>() {
                    @Override
                    public void onSuccess(TJResult tjResult) {
                        if (tjResult.isResult()) {
                            club.setFavorited(!club.isFavorited());
                            updateMenuItems();
                            DataClub.notifyUpdate(new ClubItemChangedEvent(club));
                        }
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {

                    }
                });

    }

    /**
     * Returns true for every link, so the WebView never navigates away from the loaded post on its
     * own.
     */
    class WebClientCustom extends WebViewClient {

        String[] imageExtensions = new String[]{
                "png", "jpg", "jpeg", "bmp", "gif"
        };

        /**
         * The match is a case-insensitive suffix test on the whole URL. Example: "a/PHOTO.JPG"
         * matches, but "a/x.png?w=1" does not because the query comes last.
         */
        @SuppressWarnings("ConstantConditions")
        boolean isImageUrl(String url) {
            boolean isImage = false;
            for (String image : imageExtensions) {
                if (url.toLowerCase()
                        .endsWith(image)) {
                    isImage = true;
                    break;
                }

            }
            return isImage;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Images open in ImageActivityMultiple with FLAG_ACTIVITY_NEW_TASK, and every other
            // link goes to TJHelper.openLink.
            if (isImageUrl(url)) {
                Intent i = new Intent(getActivity(), ImageActivityMultiple.class);
                i.putExtra("image_url", url);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                TJHelper.openLink(getActivity(), url, TJHelper.LINK_ACTION.NORMAL);
            }

            return true;
        }

    }

    /**
     * Constructing it wires both clients into the WebView: a WebClientCustom for links and this
     * object as the chrome client, with no chrome overrides of its own, and it turns JavaScript
     * on.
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
}
