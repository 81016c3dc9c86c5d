/*
 * Presents one entry (article) screen: it builds the list blocks around the entry, shows its HTML
 * body, loads popular entries with their bundles and handles favorite and vote actions. bindEntry
 * must run before loadContent, because it sets the entry and the per-entry storage that
 * loadContent clears and reads. loadContent runs one chained Rx pipeline that alternates between
 * the io and main threads. It first shows the list blocks, then the HTML, then fetches popular
 * entries and their bundles, stores them and finally calls loadEntryBlocks to rebuild the list. An
 * RxBus subscription opened in attachView keeps the entry's favorite and comment-like state in
 * step with events, including the ones toggleFavorite and vote send. detachView disposes every
 * subscription.
 */
package ru.galnelio.osnova.mvp.presenter;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.methods.OsnovaMethods;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.EntriesResult;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.EntryBundle;
import ru.galnelio.osnova.sdk.model.EntryBundleResult;
import ru.galnelio.osnova.sdk.model.EntryLayout;
import ru.galnelio.osnova.sdk.model.EntryLayoutResult;
import ru.galnelio.osnova.sdk.model.FavoriteResult;
import ru.galnelio.osnova.sdk.model.LikesResult;
import ru.galnelio.osnova.sdk.model.OsnovaResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.storage.StorageEntryNews;
import ru.galnelio.osnova.util.Triplet;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.LayoutsCache;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteNew;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteRemove;
import ru.galnelio.osnova.util.rx.events.RxEventOnAdUpdated;
import ru.galnelio.osnova.util.rx.events.RxEventOnCommentLike;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.view.listitem.CommentBaseListItem;
import ru.galnelio.osnova.view.listitem.CommentsNeedClubMemberListItem;
import ru.galnelio.osnova.view.listitem.EntryBaseItem;
import ru.galnelio.osnova.view.listitem.ShareFavoriteListItem;

public class PresenterEntrySingleFragment extends PresenterBase<MvpViewEntrySingleFragment> {
    /**
     * Holds whichever block pipeline was started last, by loadContent or by loadEntryBlocks, so
     * detachView can dispose it.
     */
    private Disposable blocksDisposable;
    /**
     * RxBus subscription opened in attachView; it lives until detachView.
     */
    private Disposable busDisposable;
    private Entry entry;
    /**
     * Per-entry cache of popular entries, keyed by the entry id plus "-popular" (id 123 gives
     * "123-popular"); it is null until bindEntry runs.
     */
    DataStorageArrayList<Entry>.Storage entryStorage;
    /**
     * Pending favorite request; toggleFavorite disposes it before starting a new one, so only the
     * latest toggle can report back.
     */
    private Disposable favoriteDisposable;
    /**
     * Pending vote request, replaced the same way by vote.
     */
    private Disposable likeDisposable;

    public Entry getEntry() {
        return this.entry;
    }

    @Override
    public void attachView(final MvpViewEntrySingleFragment view) {
        super.attachView(view);
        this.busDisposable = RxBus.getInstance().toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                // Events that arrive after detach are ignored, since the view could not be
                // updated.
                if (isViewAttached()) {
                    if (event instanceof RXEventOnFavoriteNew) {
                        RXEventOnFavoriteNew e = (RXEventOnFavoriteNew) event;
                        if (getEntry() != null) {
                            // Only object type 1 is acted on; any other type falls to the empty
                            // default and changes nothing.
                            switch (e.getObjectType()) {
                                case 1:
                                    // The event carries an int id while the entry holds a boxed
                                    // id, so the id is unboxed before comparing; an event for
                                    // another entry leaves this one untouched.
                                    if (e.getObjectId() == getEntry().getId().intValue()) {
                                        getEntry().setFavorited(true);
                                        getView().hideProgress();
                                    }
                                default:
                            }
                        }
                    } else if (event instanceof RXEventOnFavoriteRemove) {
                        RXEventOnFavoriteRemove rxEventOnFavoriteRemove = (RXEventOnFavoriteRemove) event;
                        if (getEntry() != null) {
                            switch (rxEventOnFavoriteRemove.getObjectType()) {
                                case 1:
                                    if (rxEventOnFavoriteRemove.getObjectId() == getEntry().getId().intValue()) {
                                        getEntry().setFavorited(false);
                                        getView().hideProgress();
                                    }
                                default:
                            }
                        }
                    } else if (event instanceof RxEventOnCommentLike) {
                        RxEventOnCommentLike rxEventOnCommentLike = (RxEventOnCommentLike) event;
                        // Copies the like sum, liked flag and count onto the preview comment with
                        // the matching id. The comment objects are changed in place, so items
                        // built from them show the new values on their next bind.
                        if (getEntry() != null && getEntry().getCommentsPreview() != null) {
                            for (Comment comment : getEntry().getCommentsPreview()) {
                                if (comment.getId().intValue() == rxEventOnCommentLike.getId()) {
                                    comment.getLikes().setSumm(rxEventOnCommentLike.getLikes().getSumm());
                                    comment.getLikes().setLiked(rxEventOnCommentLike.getLikes().getIsLiked());
                                    comment.getLikes().setCount(rxEventOnCommentLike.getLikes().getCount());
                                }
                            }
                        }
                        // Progress is hidden even when no preview comment matched.
                        getView().hideProgress();
                    } else if (event instanceof RxEventOnEntryLike) {
                        getView().hideProgress();
                    } else if (event instanceof RxEventOnAdUpdated) {
                        getView().hideProgress();
                    }
                }
            }
        });
        getView().showEmpty();
    }

    @Override
    public void detachView() {
        // Super runs first, then all four subscriptions are disposed so no callback reaches a
        // detached view.
        super.detachView();
        RxUtil.dispose(this.favoriteDisposable);
        RxUtil.dispose(this.busDisposable);
        RxUtil.dispose(this.likeDisposable);
        RxUtil.dispose(this.blocksDisposable);
    }

    public void bindEntry(Entry entry) {
        // Besides keeping the entry, opens the popular-entries storage for its id. loadContent
        // needs that storage and would fail if this step were skipped.
        setEntry(entry);
        this.entryStorage = StorageEntry.getInstance(OsnovaUIHelper.getAppContext()).getStorage(entry.getId() + "-popular");
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public OsnovaListManager createListManager() {
        return new OsnovaListManager(new AppListInterceptor());
    }

    public void loadContent() {
        // The storage is cleared before anything else, so the first list built below has no
        // popular items. It also leaves the storage empty when the popular request decides whether
        // to run.
        this.entryStorage.clear();
        if (getEntry() != null) {
            boolean useLayoutCache;
            // The cached layout is usable only if the entry has content and LayoutsCache already
            // holds a layout for that content's version.
            if (getEntry().getEntryContent() == null || !LayoutsCache.hasLayout(OsnovaUIHelper.getAppContext(), getEntry().getEntryContent().getVersion())) {
                useLayoutCache = false;
            } else {
                useLayoutCache = true;
            }
            // Offline: show the cached layout or a previously saved page
            if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
                // Offline there is no request to wait for, so progress is hidden at once.
                getView().hideProgress();
                // With no cached layout the saved copy under filesDir/offline/<id> is tried. For
                // id 42 the view is given filesDir/offline/42/default.html, but only if the
                // directory exists. Otherwise the method returns without showing a body.
                if (!useLayoutCache) {
                    File savedFile = new File(new StringBuilder(String.valueOf(OsnovaUIHelper.getAppContext().getFilesDir())).append("/offline/").append(getEntry().getId()).toString());
                    if (savedFile.exists()) {
                        File f = new File(new StringBuilder(String.valueOf(OsnovaUIHelper.getAppContext().getFilesDir())).append("/offline/").append(getEntry().getId()).append("/default.html").toString());
                        getView().showFile(f);
                        return;
                    }
                    return;
                }
                // With a cached layout, readLayout merges the stored layout for this version with
                // the entry's own HTML, and the result is shown as text.
                getView().showText(LayoutsCache.readLayout(OsnovaUIHelper.getAppContext(), getEntry().getEntryContent().getVersion(), getEntry().getEntryContent().getHtml()));
                return;
            }
            // An effectively final copy of the flag, so the anonymous function further down can
            // read it.
            boolean isExistsLayout = useLayoutCache;
            // Builds four item blocks in parallel and zips them: popular entries from storage, the
            // share/favorite row, similar entries and the comment preview. When comments are
            // enabled, an extra club-member notice block is passed if club comments are on and the
            // user is either logged out, or logged in with advanced access that is needed but
            // lacks the read-comments action; otherwise the extra is null. When comments are
            // disabled, that block is an empty list.
            this.blocksDisposable = Observable.zip(
            createListManager().createItems(new OsnovaCreateBlock(4, 3, this.entryStorage.getItems(), new EntryBaseItem.Data(getEntry()))),
            createListManager().createItems(new OsnovaCreateBlock(5, 22, new ShareFavoriteListItem.Data(getEntry()))),
             createListManager().createItems(new OsnovaCreateBlock(3, 5, getEntry().getSimilar(), getEntry())),
             getEntry().isEnabledComments().booleanValue() ? createListManager().createItemsWithExtra(new OsnovaCreateBlock(2, 15, getEntry().getCommentsPreview(), new CommentBaseListItem.Data().setEntryId(getEntry().getId().intValue()).setClickable(true), getEntry()),
                    AppConfiguration.getInstance().isClubCommentsEnabled() && (!Auth.getInstance().isLoggedIn() || (Auth.getInstance().isLoggedIn() && Auth.getInstance().getUser().getAdvancedAccess() != null && Auth.getInstance().getUser().getAdvancedAccess().isNeedsAdvancedAccess() && !Auth.getInstance().getUser().getAdvancedAccess().getActions().isReadComments())) ? new OsnovaCreateBlock(21, new CommentsNeedClubMemberListItem.Data(String.valueOf(this.entry.getId()))) : null) : Observable.just(new ArrayList<OsnovaListItem>()),
                    new Function4<ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>>() {
                        @Override
                        public ArrayList<OsnovaListItem> apply(ArrayList<OsnovaListItem> entriesPopular, ArrayList<OsnovaListItem> shareFavorite, ArrayList<OsnovaListItem> entriesRelated, ArrayList<OsnovaListItem> commentsPreview) throws Exception {
                            // The display order is share/favorite, related, comments and popular,
                            // which differs from the zip's argument order.
                            ArrayList<OsnovaListItem> items = new ArrayList<>();
                            items.addAll(shareFavorite);
                            items.addAll(entriesRelated);
                            items.addAll(commentsPreview);
                            items.addAll(entriesPopular);
                            return items;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ArrayList<OsnovaListItem>>() {
                @Override
                public void accept(ArrayList<OsnovaListItem> result) throws Exception {
                    // This first list reaches the view on the main thread before any network call,
                    // so the page gets content early.
                    PresenterEntrySingleFragment.this.getView().hideProgress();
                    PresenterEntrySingleFragment.this.getView().showItems(result);
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<ArrayList<OsnovaListItem>, ObservableSource<OsnovaResult<EntryLayout>>>() {
                @Override
                public ObservableSource<OsnovaResult<EntryLayout>> apply(ArrayList<OsnovaListItem> arrayList) throws Exception {
                    // The layout is downloaded only when none was cached. Otherwise an empty
                    // result lets the chain go on without a request.
                    return !isExistsLayout ? API.getInstance().getMethods().layout(PresenterEntrySingleFragment.this.getEntry().getEntryContent().getVersion()) : new EntryLayoutResult().emptyRx();
                }
            }).flatMap(new Function<OsnovaResult<EntryLayout>, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(OsnovaResult<EntryLayout> result) throws Exception {
                    // A downloaded layout is saved under its own version before the body is
                    // loaded. An empty result skips saving and the cached layout is read.
                    if (result.getResult() != null) {
                        LayoutsCache.saveLayout(OsnovaUIHelper.getAppContext(), ((EntryLayout) result.getResult()).getVersion(), ((EntryLayout) result.getResult()).getHtml());
                    }
                    // Runs on io after the observeOn above. It builds the final HTML from the
                    // layout stored for the entry's content version and the entry's HTML.
                    return LayoutsCache.loadLayoutAsync(OsnovaUIHelper.getAppContext(), PresenterEntrySingleFragment.this.getEntry().getEntryContent().getVersion(), PresenterEntrySingleFragment.this.getEntry().getEntryContent().getHtml());
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
                @Override
                public void accept(String html) throws Exception {
                    // An entry with a non-empty URL has its content area hidden before the HTML is
                    // set.
                    if (PresenterEntrySingleFragment.this.getEntry().getUrl() != null && PresenterEntrySingleFragment.this.getEntry().getUrl().length() > 0) {
                        PresenterEntrySingleFragment.this.getView().hideContent();
                    }
                    PresenterEntrySingleFragment.this.getView().showText(html);
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<OsnovaResult<ArrayList<Entry>>>>() {
                @Override
                public ObservableSource<OsnovaResult<ArrayList<Entry>>> apply(String html) throws Exception {
                    // The popular request runs only when the storage holds nothing, which the
                    // clear at the top of loadContent arranges. Otherwise an empty result passes
                    // on.
                    return PresenterEntrySingleFragment.this.entryStorage.size() == 0 ? API.getInstance().getMethods().entryPopular(PresenterEntrySingleFragment.this.getEntry().getId().intValue()) : new EntriesResult().emptyRx();
                }
            }, new BiFunction<String, OsnovaResult<ArrayList<Entry>>, Triplet>() {
                @Override
                public Triplet apply(String html, OsnovaResult<ArrayList<Entry>> result) throws Exception {
                    // Gathers the ids of the popular entries, e.g. entries 10 and 20 give [10,
                    // 20]. An empty result gives an empty list.
                    ArrayList<Integer> ids = new ArrayList<>();
                    if (result.getResult() != null) {
                        Iterator it = ((ArrayList) result.getResult()).iterator();
                        while (it.hasNext()) {
                            ids.add(((Entry) it.next()).getId());
                        }
                    }
                    // Carries the HTML, the popular result and the id list together to the bundle
                    // step.
                    return Triplet.create(html, result, ids);
                }
            }).flatMap(new Function<Triplet, ObservableSource<OsnovaResult<HashMap<String, EntryBundle>>>>() {
                @Override
                public ObservableSource<OsnovaResult<HashMap<String, EntryBundle>>> apply(Triplet triplet) throws Exception {
                    // The ids are joined with commas, so [10, 20] becomes "10,20" for one bundle
                    // request. An empty id list skips the request.
                    return ((ArrayList) triplet.third).size() > 0 ? API.getInstance().getMethods().entriesBundle(TextUtils.join(",", (Iterable) triplet.third)) : new EntryBundleResult().emptyRx();
                }
            }, new BiFunction<Triplet, OsnovaResult<HashMap<String, EntryBundle>>, Pair<String, OsnovaResult<ArrayList<Entry>>>>() {
                @Override
                public Pair<String, OsnovaResult<ArrayList<Entry>>> apply(Triplet triplet, OsnovaResult<HashMap<String, EntryBundle>> result) throws Exception {
                    // Each bundle's key is compared with the text form of every popular entry's
                    // id; key "10" is attached to entry 10. Entries without a matching key keep no
                    // bundle.
                    if (result.getResult() != null) {
                        for (Map.Entry<String, EntryBundle> entryBundle : (Set<Map.Entry<String, EntryBundle>>) ((HashMap) result.getResult()).entrySet()) {
                            if (((OsnovaResult) triplet.second).getResult() != null) {
                                for (Entry popularEntry : (ArrayList<Entry>) ((OsnovaResult) triplet.second).getResult()) {
                                    if (entryBundle.getKey().equals(String.valueOf(popularEntry.getId()))) {
                                        popularEntry.setEntryBundle(entryBundle.getValue());
                                    }
                                }
                            }
                            if (((OsnovaResult) triplet.second).getResult() != null) {
                                for (Entry popularEntry : (ArrayList<Entry>) ((OsnovaResult) triplet.second).getResult()) {
                                    if (entryBundle.getKey().equals(String.valueOf(popularEntry.getId()))) {
                                        popularEntry.setEntryBundle(entryBundle.getValue());
                                    }
                                }
                            }
                        }
                    }
                    // The id list has served its purpose; only the HTML and the popular result go
                    // on.
                    return Pair.create((String) triplet.first, (OsnovaResult<ArrayList<Entry>>) triplet.second);
                }
            }).doOnNext(new Consumer<Pair<String, OsnovaResult<ArrayList<Entry>>>>() {
                @Override
                public void accept(Pair<String, OsnovaResult<ArrayList<Entry>>> entryPair) throws Exception {
                    if (entryPair.second != null) {
                        // The fetched popular entries replace whatever the storage held, so
                        // loadEntryBlocks can read them.
                        PresenterEntrySingleFragment.this.entryStorage.clear();
                        PresenterEntrySingleFragment.this.entryStorage.addAll((ArrayList) ((OsnovaResult) entryPair.second).getResult());
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new OsnovaDisposable<Pair<String, OsnovaResult<ArrayList<Entry>>>>() {
                @Override
                public void onResult(Pair<String, OsnovaResult<ArrayList<Entry>>> entryPair) {
                    // Once popular entries are stored, the blocks are rebuilt so the popular
                    // section now has items.
                    PresenterEntrySingleFragment.this.loadEntryBlocks();
                }

                @Override
                public void onFailure(OsnovaResultError error) {
                    // A failure anywhere in the chain puts the view in its error state; items
                    // already shown are not withdrawn.
                    PresenterEntrySingleFragment.this.getView().setState(MvpViewEntrySingleFragment.State.ERROR);
                }
            });
        }
    }

    /**
     * Rebuilds the same four blocks as loadContent, in the same display order, but reads popular
     * entries from storage with at most five items. Its result replaces the list shown earlier,
     * and it reuses the blocksDisposable field. A failure is ignored, so the previous list stays
     * on screen.
     */
    public void loadEntryBlocks() {
        this.blocksDisposable = Observable.zip(createListManager().createItems(new OsnovaCreateBlock(4, 3, this.entryStorage.getItems(), new EntryBaseItem.Data(getEntry())).setMaxItems(5)),
                 createListManager().createItems(new OsnovaCreateBlock(5, 22, new ShareFavoriteListItem.Data(getEntry()))),
                 createListManager().createItems(new OsnovaCreateBlock(3, 5, getEntry().getSimilar(), getEntry())),
                 getEntry().isEnabledComments().booleanValue() ? createListManager().createItemsWithExtra(new OsnovaCreateBlock(2, 15, getEntry().getCommentsPreview(), new CommentBaseListItem.Data().setEntryId(getEntry().getId().intValue()).setClickable(true), getEntry()),
                        AppConfiguration.getInstance().isClubCommentsEnabled() && (!Auth.getInstance().isLoggedIn() || (Auth.getInstance().isLoggedIn() && Auth.getInstance().getUser().getAdvancedAccess() != null && Auth.getInstance().getUser().getAdvancedAccess().isNeedsAdvancedAccess() && !Auth.getInstance().getUser().getAdvancedAccess().getActions().isReadComments())) ? new OsnovaCreateBlock(21, new CommentsNeedClubMemberListItem.Data(String.valueOf(this.entry.getId()))) : null) : Observable.just(new ArrayList<OsnovaListItem>()),
                new Function4<ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>, ArrayList<OsnovaListItem>>() {
                    @Override
                    public ArrayList<OsnovaListItem> apply(ArrayList<OsnovaListItem> entriesPopular, ArrayList<OsnovaListItem> shareFavorite, ArrayList<OsnovaListItem> entriesRelated, ArrayList<OsnovaListItem> commentsPreview) throws Exception {
                        ArrayList<OsnovaListItem> items = new ArrayList<>();
                        items.addAll(shareFavorite);
                        items.addAll(entriesRelated);
                        items.addAll(commentsPreview);
                        items.addAll(entriesPopular);
                        return items;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
            @Override
            public void onResult(ArrayList<OsnovaListItem> result) {
                PresenterEntrySingleFragment.this.getView().showItems(result);
            }

            @Override
            public void onFailure(OsnovaResultError error) {
            }
        });
    }

    public void toggleFavorite() {
        // Disposing first means a quick second toggle cancels the first request's result handling.
        prepareRequest();
        RxUtil.dispose(this.favoriteDisposable);
        if (getEntry() != null) {
            // The state before the toggle picks the request: remove if it was favorited, add if
            // not. It is also used later to set the new state and to pick the event.
            final boolean isWasFavorited = getEntry().isFavorited();
            this.favoriteDisposable = (isWasFavorited ? API.getInstance().getMethods().userMeFavoritesRemove(getEntry().getId().intValue(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal()) : API.getInstance().getMethods().userMeFavoritesAdd(getEntry().getId().intValue(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new OsnovaDisposable<FavoriteResult>() {
                @Override
                public void onResult(FavoriteResult result) {
                    // Nothing changes unless the server's nested result flag is true.
                    if (result.getResult().getResult().booleanValue()) {
                        // Every stored copy of this entry in both storages, found by id, gets the
                        // new flag, so other lists show it without reloading.
                        List<Entry> valueList = StorageEntry.getInstance(OsnovaUIHelper.getCurrentActivity()).findEntries(PresenterEntrySingleFragment.this.getEntry().getId().intValue());
                        Iterator it = valueList.iterator();
                        while (it.hasNext()) {
                            ((Entry) it.next()).setFavorited(!isWasFavorited);
                        }
                        List<Entry> valueList2 = StorageEntryNews.getInstance(OsnovaUIHelper.getCurrentActivity()).findEntries(PresenterEntrySingleFragment.this.getEntry().getId().intValue());
                        Iterator it2 = valueList2.iterator();
                        while (it2.hasNext()) {
                            ((Entry) it2.next()).setFavorited(!isWasFavorited);
                        }
                        // The event name comes from the entry's favorited flag as read at this
                        // point.
                        AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), PresenterEntrySingleFragment.this.getEntry().isFavorited().booleanValue() ? "article_favorite_remove" : "article_favorite_add");
                        // Broadcasting the change also reaches this presenter's own bus
                        // subscriber, which updates the entry's flag and hides progress.
                        RxBus.getInstance().send(isWasFavorited ? new RXEventOnFavoriteRemove(PresenterEntrySingleFragment.this.getEntry().getId().intValue(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal()) : new RXEventOnFavoriteNew(PresenterEntrySingleFragment.this.getEntry().getId().intValue(), OsnovaMethods.Methods.FavoriteTypes.ENTRY.ordinal()));
                    }
                }

                @Override
                public void onFailure(OsnovaResultError error) {
                    // On failure the error message goes to the view and the entry's flag stays as
                    // it was.
                    PresenterEntrySingleFragment.this.getView().showError(error.getMessage());
                }
            });
        }
    }

    /**
     * Sends a like with the given sign for this entry. A positive sign is reported as an up-vote;
     * zero or a negative sign is reported as a down-vote, e.g. 1 gives "article_vote_up" and -1
     * gives "article_vote_down".
     */
    public void vote(final int sign) {
        prepareRequest();
        // Only the latest vote request is kept; an earlier pending one is disposed.
        RxUtil.dispose(this.likeDisposable);
        if (getEntry() != null) {
            this.likeDisposable = API.getInstance().getMethods().entryLikes(getEntry().getId().intValue(), sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new OsnovaDisposable<LikesResult>() {
                @Override
                public void onResult(LikesResult result) {
                    AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), sign > 0 ? "article_vote_up" : "article_vote_down");
                    // The server's likes replace the local ones on the entry and on each stored
                    // copy in StorageEntry.
                    PresenterEntrySingleFragment.this.getEntry().setLikes(result.getResult().toLikes());
                    List<Entry> valueList = StorageEntry.getInstance(OsnovaUIHelper.getCurrentActivity()).findEntries(PresenterEntrySingleFragment.this.getEntry().getId().intValue());
                    Iterator it = valueList.iterator();
                    while (it.hasNext()) {
                        ((Entry) it.next()).setLikes(result.getResult().toLikes());
                    }
                    // The broadcast lets other screens update. Here the bus handler only hides
                    // progress.
                    RxBus.getInstance().send(new RxEventOnEntryLike(PresenterEntrySingleFragment.this.getEntry().getId().intValue(), result.getResult().toLikes()));
                }

                @Override
                public void onFailure(OsnovaResultError error) {
                    // Duration 0 is Toast.LENGTH_SHORT; the message is shown over the current
                    // activity.
                    Toast.makeText(OsnovaUIHelper.getCurrentActivity(), error.getMessage(), 0).show();
                }
            });
        }
    }
}
