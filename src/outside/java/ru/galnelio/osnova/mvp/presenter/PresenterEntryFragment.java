/*
 * Builds a feed screen's list from two cached entry collections, one for news and one for a
 * category timeline, and keeps those caches filled from the network. setEntryParams must run
 * first, since it picks both storages and every other method reads them. Each network load fetches
 * a page of news, entries or both, then fetches bundles for the fetched ids and attaches them to
 * matching entries. It then writes the page into the storages, rebuilds the whole list from
 * storage and hands it to the view. All loads share loadSubscription, and each one that proceeds
 * disposes the previous load first, so only the latest load reaches the view. An event bus
 * subscription held between attach and detach either clears the view's items or rebuilds the list
 * from cache.
 */
package ru.galnelio.osnova.mvp.presenter;

import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.EntriesResult;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.EntryBundle;
import ru.galnelio.osnova.sdk.model.EntryBundleResult;
import ru.galnelio.osnova.sdk.model.OsnovaResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.storage.StorageEntryNews;
import ru.galnelio.osnova.util.Triplet;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RxEventOnAdUpdated;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryNewsMoreFinish;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryNewsMoreStart;
import ru.galnelio.osnova.util.rx.events.RxEventOnRateAppBannerFinished;
import ru.galnelio.osnova.util.rx.events.RxEventOnRateAppBannerLike;
import ru.galnelio.osnova.util.rx.events.RxEventOnSubscribeBannerFinished;

/**
 * Presenter whose storages and parameters persist across attach and detach, so cached items
 * survive while the view is gone.
 */
public class PresenterEntryFragment extends PresenterBase<MvpViewEntryFragment> {
    /**
     * News cache, keyed by category and newsMode; stays null until setEntryParams runs.
     */
    DataStorageArrayList<Entry>.Storage newsStorage;
    /**
     * Timeline cache, keyed by category and mode; stays null until setEntryParams runs.
     */
    DataStorageArrayList<Entry>.Storage entriesStorage;

    /**
     * Used both in the timeline storage key and as the timeline request argument.
     */
    private String category;
    /**
     * Null or empty turns news off everywhere, through hasNewsMode.
     */
    private String newsMode;
    /**
     * Forms the timeline storage key together with category, and is sent with each timeline
     * request.
     */
    private String mode;

    /**
     * Reacts to bus events from attach until detach.
     */
    private Disposable busSubscription;
    /**
     * The one in-flight load or cache rebuild; every load method replaces it after disposing the
     * old one.
     */
    private Disposable loadSubscription;

    @Override
    public void attach(MvpViewEntryFragment mvpView) {
        super.attach(mvpView);
        busSubscription = RxBus.getInstance().toObservable().subscribe(o -> {
            if (isViewAttached()) {
                // Update entry
                if (o instanceof RxEventOnEntryLike) {
                    getMvpView().clearItems();
                }
                // If user click 'more'
                else if (o instanceof RxEventOnEntryNewsMoreStart) {
                    // 'More' only matters with news mode on; loadNews(false) appends the next news
                    // page, and the items are cleared at once while that load runs asynchronously.
                    if (hasNewsMode()) {
                        loadNews(false);
                        getMvpView().clearItems();
                    }
                } else if (o instanceof RxEventOnEntryNewsMoreFinish) {
                    getMvpView().clearItems();
                }
                // If subscribe banner state was changed
                else if (o instanceof RxEventOnSubscribeBannerFinished) {
                    // Banner state changes need no network: the list is rebuilt from the two
                    // storages.
                    reloadFromCache();
                }
                // If rate app banner was liked
                else if (o instanceof RxEventOnRateAppBannerLike) {
                    getMvpView().clearItems();
                // If rate app banner state was changed
                } else if (o instanceof RxEventOnRateAppBannerFinished) {
                    // Same cache-only rebuild as for the subscribe banner.
                    reloadFromCache();
                } else if (o instanceof RxEventOnAdUpdated) {
                    getMvpView().clearItems();
                }
            }
        });
    }

    @Override
    public void detach() {
        // Both subscriptions are disposed so no load result or bus event arrives after the view is
        // gone.
        super.detach();
        RxUtil.dispose(loadSubscription);
        RxUtil.dispose(busSubscription);
    }

    /**
     * Must be called before isEmpty or any load, since those read the storages chosen here.
     */
    public void setEntryParams(String category, String newsMode, String mode) {
        this.category = category;
        this.newsMode = newsMode;
        this.mode = mode;
        // For load and save news
        newsStorage =
              StorageEntryNews.getInstance(OsnovaUIHelper.getAppContext())
                              .getStorage(this.category + "-" + this.newsMode);
        // For load and save
        entriesStorage =
              StorageEntry.getInstance(OsnovaUIHelper.getAppContext())
                              .getStorage(this.category + "-" + this.mode);
    }

    /**
     * With news mode on, the screen counts as empty only when both caches are empty; e.g. 0
     * entries but 3 news is not empty. Without news mode, only the timeline count matters.
     */
    public boolean isEmpty() {
        return hasNewsMode()
              ?
              newsStorage.getCount() == 0 && entriesStorage.getCount() == 0
              :
              entriesStorage.getCount() == 0;
    }

    final boolean hasNewsMode() {
        // Null and "" both mean no news.
        return newsMode != null && newsMode.length() > 0;
    }

    /**
     * Shows cached data only; when both relevant caches are empty it does nothing at all, not even
     * a state change, and a network load must fill the screen.
     */
    public void loadContent() {
        checkViewAttached();
        RxUtil.dispose(loadSubscription);

        if (!isEmpty()) {
            // Without news mode an empty EntriesResult stands in, so the zip below still has two
            // sources.
            Observable<? extends Serializable> entriesNewsObservable =
                  (hasNewsMode()) ? newsStorage.observeItems() : new EntriesResult().emptyRx();
            Observable<ArrayList> entriesObservable = entriesStorage.observeItems();

            // zip waits for one emission from each source and pairs them; buildItems turns the
            // pair into view items.
            loadSubscription = Observable.zip(
                  entriesNewsObservable, entriesObservable, (entriesNews, entries) ->

                        createListManager().buildItems(
                              new OsnovaCreateBlock(1, 7,
                                    entriesNews),
                              new OsnovaCreateBlock(6,
                                    getMvpView().hasMore() ? 1 : 2,
                                    entries))

                  ).subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                      @Override
                      public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                          getMvpView().showItems(osnovaListItems);
                      }

                      @Override
                      public void onFailure(OsnovaResultError resultError) {
                          // A failed cache read only returns the view to IDLE; nothing new is
                          // shown.
                          getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                      }
                  });
        }
    }

    /**
     * true means refresh from offset 0 and replace both caches; false means append the next page,
     * using cached counts as offsets. E.g. with 40 entries cached, false requests
     * timeline(category, mode, 20, 40).
     */
    public void loadEntries(boolean firstNeedLoadToScreen) {
        // Without internet connection only reset the state
        if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
            getMvpView().setState(MvpViewEntryFragment.State.IDLE);
            return;
        }

        checkViewAttached();
        RxUtil.dispose(loadSubscription);
        // A refresh shows LOADING; an append is set to IDLE rather than LOADING.
        getMvpView().setState(firstNeedLoadToScreen ? MvpViewEntryFragment.State.LOADING : MvpViewEntryFragment.State.IDLE);

        // News pages here hold 3 items, against 10 in loadNews; with news mode off an empty result
        // stands in.
        final Observable<? extends OsnovaResult> entriesNewsObservable = !hasNewsMode()
                ? new EntriesResult().emptyRx()
                : API.getInstance().getService().news(3,
                                   firstNeedLoadToScreen ? 0 : newsStorage.getCount());

        final Observable<EntriesResult> entriesObservable =
              API.getInstance().getService().timeline(category, mode, 20,
                    !firstNeedLoadToScreen ? entriesStorage.getCount() : 0);
        loadSubscription = Observable.zip(
                entriesNewsObservable, entriesObservable,
                (entriesNewsResult, entriesResult) -> {
                    // Ids are gathered news first, then timeline, so one bundle request covers
                    // both lists.
                    ArrayList<Integer> entriesIds = new ArrayList<>();
                    // Entries news
                    if (entriesNewsResult.getResult() != null) {
                        ArrayList<Entry> result = (ArrayList<Entry>) entriesNewsResult.getResult();
                        for (Entry entry : result) {
                            entriesIds.add(entry.getId());
                        }
                    }
                    // Entries
                    if (entriesResult.getResult() != null) {
                        ArrayList<Entry> result = (ArrayList) entriesResult.getResult();
                        for (Entry entry : result) {
                            entriesIds.add(entry.getId());
                        }
                    }
                    // The ids travel with both results so the bundle step can query them and still
                    // reach the original lists.
                    return Triplet.create(entriesNewsResult, entriesResult, entriesIds);
                }).flatMap((Triplet triplet) -> {
                    String join = TextUtils.join(",", (ArrayList<Integer>) triplet.third);
                    // Ids are joined with commas, e.g. [5, 8] becomes "5,8"; with no ids an empty
                    // bundle result stands in and no request is sent.
                    return ((ArrayList) triplet.third).size() > 0
                          ? API.getInstance().getService().entriesBundle(join)
                          : new EntryBundleResult().emptyRx();

                }, (Triplet triplet, OsnovaResult entryBundleResult) -> {
                    // Update bundle data for entries news and entries
                    if (entryBundleResult.getResult() != null) {
                        // For each bundle key, both lists are scanned and the bundle is set on
                        // every entry whose id, as a string, equals the key; this costs keys times
                        // entries comparisons.
                        for (Map.Entry<String, EntryBundle> e :
                                ((HashMap<String, EntryBundle>) entryBundleResult.getResult()).entrySet()) {
                            // Entries news
                            if (((OsnovaResult) triplet.first).getResult() != null) {
                                ArrayList<Entry> result = (ArrayList) ((OsnovaResult) triplet.first).getResult();
                                for (Entry entry : result) {
                                    if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                        entry.setEntryBundle(e.getValue());
                                    }
                                }
                            }
                            // Entries
                            if (((EntriesResult) triplet.second).getResult() != null) {
                                ArrayList<Entry> result = (ArrayList) ((EntriesResult) triplet.second).getResult();
                                for (Entry entry : result) {
                                    if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                        entry.setEntryBundle(e.getValue());
                                    }
                                }
                            }
                        }
                    }
                    // The ids are no longer needed; only the two enriched results go on.
                    return Pair.create(triplet.first, triplet.second);
                }).flatMap(pack -> {
                    // Clear news and entries
                    if (firstNeedLoadToScreen) {
                        // Caches are cleared only here, after every request has succeeded, so a
                        // failed refresh leaves the old cache in place.
                        newsStorage.clear();
                        entriesStorage.clear();
                    }
                    newsStorage.addItems((ArrayList<Entry>) ((OsnovaResult) pack.first).getResult());
                    entriesStorage.addItems((ArrayList<Entry>) ((EntriesResult) pack.second).getResult());

                    // The list is rebuilt from the full storage contents, not only from the page
                    // just fetched.
                    return createListManager().createItems(
                          new OsnovaCreateBlock(
                                1, 7,
                                newsStorage.getItems()),
                          new OsnovaCreateBlock(
                                6,
                                getMvpView().hasMore()
                                ?
                                1
                                :
                                2,
                                entriesStorage.getItems()));
                }).retry(5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                        // The view goes back to IDLE before the new items are shown.
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                        getMvpView().showItems(osnovaListItems);
                    }

                    @Override
                    public void onFailure(OsnovaResultError resultError) {
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                    }
                });
    }


    /**
     * Fetches only news, 10 per page; timeline entries come from the cache. Bundles are requested
     * for the news ids only, but matched against both lists.
     */
    public void loadNews(boolean firstNeedLoadToScreen) {
        // Without internet connection only reset the state
        if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
            getMvpView().setState(MvpViewEntryFragment.State.IDLE);
            return;
        }

        checkViewAttached();
        RxUtil.dispose(loadSubscription);
        // Appending sets no state here, so whatever state the view had is kept until the result
        // arrives.
        if (firstNeedLoadToScreen) {
            getMvpView().setState(MvpViewEntryFragment.State.LOADING);
        }

        final Observable<EntriesResult> entriesNewsObservable =

              API.getInstance().getService().news(10, firstNeedLoadToScreen ? 0 : newsStorage.getCount());
        // Cached entries join the zip so their bundles can be refreshed alongside the news.
        Observable<ArrayList> entriesObservable = entriesStorage.observeItems();
        loadSubscription = Observable.zip(entriesNewsObservable, entriesObservable,
              (entriesNewsResult, entries) -> {
                  ArrayList<Integer> entriesIds = new ArrayList<>();
                  // Entries news
                  if (entriesNewsResult.getResult() != null) {
                      ArrayList<Entry> result = (ArrayList) entriesNewsResult.getResult();
                      for (Entry entry : result) {
                          entriesIds.add(entry.getId());
                      }
                  }
                  // Here the second element is the cached entry list itself, not a network result,
                  // which is why the bundle step casts it directly.
                  return Triplet.create(entriesNewsResult, entries, entriesIds);
              }).flatMap(triplet -> {
                  // Same comma-joined id string as in loadEntries, with an empty result when no
                  // news came back.
                  String join = TextUtils.join(",", (Iterable) triplet.third);
                  return ((ArrayList) triplet.third).size() > 0
                        ? API.getInstance().getService().entriesBundle(join)
                        : new EntryBundleResult().emptyRx();

              }, (Triplet triplet, OsnovaResult entryBundleResult) -> {
                  // Update bundle data for entries news and entries
                  if (entryBundleResult.getResult() != null) {
                      for (Map.Entry<String, EntryBundle> e : ((HashMap<String, EntryBundle>) entryBundleResult
                            .getResult())
                            .entrySet()) {
                          // Entries news
                          if (((EntriesResult) triplet.first).getResult() != null) {
                              ArrayList<Entry> result = (ArrayList) ((EntriesResult) triplet.first).getResult();
                              for (Entry entry : result) {
                                  if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                      entry.setEntryBundle(e.getValue());
                                  }
                              }
                          }
                          // Entries
                          if (triplet.second != null) {
                              // Cached entries get a bundle only where their id matches a key from
                              // the news-id request.
                              ArrayList<Entry> result = (ArrayList<Entry>) triplet.second;
                              for (Entry entry : result) {
                                  if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                      entry.setEntryBundle(e.getValue());
                                  }
                              }
                          }
                      }
                  }
                  return Pair.create(triplet.first, triplet.second);
              }).flatMap(pack -> {
                  // Clear news
                  if (firstNeedLoadToScreen) {
                      // Only news is replaced on refresh; the timeline cache stays.
                      newsStorage.clear();
                  }
                  newsStorage.addItems((ArrayList<Entry>) ((EntriesResult) pack.first).getResult());

                  // Same list build as in loadEntries, from the whole contents of both storages.
                  return createListManager().createItems(
                        new OsnovaCreateBlock(
                              1, 7,
                              newsStorage.getItems()),
                        new OsnovaCreateBlock(
                              6,
                              getMvpView().hasMore()
                              ?
                              1
                              :
                              2,
                              entriesStorage.getItems()));
              }).retry(5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                        getMvpView().showItems(osnovaListItems);
                    }

                    @Override
                    public void onFailure(OsnovaResultError resultError) {
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                    }
                });
    }


    /**
     * Fetches only timeline entries, 20 per page; news comes from the cache, or an empty stream
     * when news mode is off. Only entry ids go into the bundle request.
     */
    public void loadTimeline(boolean firstNeedLoadToScreen) {
        // Without internet connection only reset the state
        if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
            getMvpView().setState(MvpViewEntryFragment.State.IDLE);
            return;
        }

        checkViewAttached();
        RxUtil.dispose(loadSubscription);
        if (firstNeedLoadToScreen) {
            getMvpView().setState(MvpViewEntryFragment.State.LOADING);
        }

        // observeEmpty keeps a second source in the zip when news is off.
        final Observable<ArrayList> entriesNewsObservable =
              hasNewsMode() ? newsStorage.observeItems() : newsStorage.observeEmpty();

        final Observable<EntriesResult> entriesObservable =
              API.getInstance().getService().timeline(category, mode, 20,
                    firstNeedLoadToScreen ? 0 : entriesStorage.getCount());
        loadSubscription = Observable.zip(
                entriesNewsObservable, entriesObservable,
                (entriesNews, entriesResult) -> {
                    // News ids are left out, so cached news only gets a bundle where its id equals
                    // a timeline entry's id.
                    ArrayList<Integer> entriesIds = new ArrayList<>();
                    // Entries
                    if (entriesResult.getResult() != null) {
                        ArrayList<Entry> r = (ArrayList<Entry>) entriesResult.getResult();
                        for (Entry entry : r) {
                            entriesIds.add(entry.getId());
                        }
                    }
                    return Triplet.create(entriesNews, entriesResult, entriesIds);
                }).flatMap((Triplet triplet) -> {
                    String join = TextUtils.join(",", (ArrayList<Integer>) triplet.third);
                    return ((ArrayList) triplet.third).size() > 0
                          ? API.getInstance().getService().entriesBundle(join)
                          : new EntryBundleResult().emptyRx();

                }, (Triplet triplet, OsnovaResult entryBundleResult) -> {
                    // Update bundle data for entries news and entries
                    if (entryBundleResult.getResult() != null) {
                        for (Map.Entry<String, EntryBundle> e :
                                ((HashMap<String, EntryBundle>) entryBundleResult.getResult()).entrySet()) {
                            // Entries news
                            if (triplet.first != null) {
                                ArrayList<Entry> result = (ArrayList) triplet.first;
                                for (Entry entry : result) {
                                    if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                        entry.setEntryBundle(e.getValue());
                                    }
                                }
                            }
                            // Entries
                            if (((EntriesResult) triplet.second).getResult() != null) {
                                ArrayList<Entry> result = (ArrayList) ((EntriesResult) triplet.second).getResult();
                                for (Entry entry : result) {
                                    if (e.getKey().equals(String.valueOf(entry.getId()))) {
                                        entry.setEntryBundle(e.getValue());
                                    }
                                }
                            }
                        }
                    }
                    return Pair.create(triplet.first, triplet.second);
                }).flatMap(pack -> {
                    // Clear entries
                    if (firstNeedLoadToScreen) {
                        // Only the timeline is replaced on refresh; cached news stays.
                        entriesStorage.clear();
                    }
                    entriesStorage.addItems((ArrayList<Entry>) ((EntriesResult) pack.second).getResult());

                    // The news block is always passed here, even with news mode off;
                    // reloadFromCache passes null in that case.
                    return createListManager().createItems(
                          new OsnovaCreateBlock(
                                1, 7,
                                newsStorage.getItems()),
                          new OsnovaCreateBlock(
                                6,
                                getMvpView().hasMore()
                                ?
                                1
                                :
                                2,
                                entriesStorage.getItems()));
                }).retry(5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                        // In this method items are shown first and the view goes to IDLE
                        // afterwards.
                        getMvpView().showItems(osnovaListItems);
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                    }

                    @Override
                    public void onFailure(OsnovaResultError resultError) {
                        getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                    }
                });
    }

    /**
     * Rebuilds the list from both storages without any network call or LOADING state; with news
     * mode off, the news block is null.
     */
    final void reloadFromCache() {
        checkViewAttached();
        RxUtil.dispose(loadSubscription);

        // Disposing first keeps an older load from overwriting this rebuild.
        loadSubscription =
              createListManager()
                    .createItems(
                          hasNewsMode()
                                ? new OsnovaCreateBlock(1,
                                      7,
                                      newsStorage.getItems())
                                : null,
                          new OsnovaCreateBlock(
                                6,
                                getMvpView().hasMore()
                                ?
                                1
                                :
                                2,
                                entriesStorage.getItems())
                    ).subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                         @Override
                         public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
                             getMvpView().showItems(osnovaListItems);
                         }

                         @Override
                         public void onFailure(OsnovaResultError resultError) {
                             // Only the state is reset on failure; the items on screen stay.
                             getMvpView().setState(MvpViewEntryFragment.State.IDLE);
                         }
                     });
    }

    /**
     * A fresh manager with an AppListInterceptor is made for every build, so no list state carries
     * over between builds.
     */
    public OsnovaListManager createListManager() {
        return new OsnovaListManager(new AppListInterceptor());
    }
}
