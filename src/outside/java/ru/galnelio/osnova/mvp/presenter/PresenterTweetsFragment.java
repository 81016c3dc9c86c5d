/*
 * Presenter for the tweets screen. It keeps a per-mode tweet storage, shows cached tweets or
 * fetches pages of 20 from the API, and turns them into list items through a fresh
 * OsnovaListManager before delivering them to the view on the main thread. setTweetsMode must be
 * called before the other load methods, because storage is null until then. loadDisposable is
 * shared: each load disposes the one before, and detachView disposes both subscriptions.
 */
package ru.galnelio.osnova.mvp.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.Tweet;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageTweets;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;

public class PresenterTweetsFragment extends PresenterBase<MvpViewTweetsFragment> {
  /* MODEL */
  DataStorageArrayList<Tweet>.Storage storage;
  /* MODEL */

  private String tweetsMode;
  /**
   * Holds whichever load is running, stored or network.
   */
  private Disposable loadDisposable;
  private Disposable refreshDisposable;

  /**
   * The bus subscription is kept so that detachView can dispose it.
   */
  @Override
  public void attachView(MvpViewTweetsFragment mvpView) {
    super.attachView(mvpView);
    refreshDisposable = RxBus.getInstance().toObservable().subscribe(o -> {
    });
  }

  @Override
  public void detachView() {
    super.detachView();

    RxUtil.dispose(loadDisposable);
    RxUtil.dispose(refreshDisposable);
  }

  /**
   * Picks the shared storage for this mode, so presenters given the same mode work on the same
   * list.
   */
  public void setTweetsMode(String tweetsMode) {
    this.tweetsMode = tweetsMode;
    storage = StorageTweets.getInstance(OsnovaUIHelper.getAppContext()).getStorage(this.tweetsMode);
  }

  public boolean isStorageEmpty() {
    return storage.size() == 0;
  }

  public void loadStoredTweets() {
    checkViewAttached();

    // stop loading if already in progress
    RxUtil.dispose(loadDisposable);

    // With an empty storage nothing is loaded, although a running load was already cancelled
    // above.
    if (!isStorageEmpty()) {
      loadDisposable = storage.getItemsObservable()
        .flatMap(osnovaItems -> {
          return createListManager().createItems(
            new OsnovaCreateBlock(2147483645, osnovaItems));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
          @Override
          public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
            getMvpView().showItems(osnovaListItems);
          }

          @Override
          public void onFailure(OsnovaResultError e) {
            // A failed rebuild only returns the view to IDLE; items already shown stay.
            getMvpView().setState(MvpViewTweetsFragment.State.IDLE);
          }
        });
    }
  }

  public void loadTweets(boolean clearStorage) {
    // Without a network the view is set to IDLE and no request is made, and checkViewAttached is
    // skipped on this path.
    if (!DataLoadingHelper.isNetworkAvailable(OsnovaUIHelper.getAppContext())) {
      getMvpView().setState(MvpViewTweetsFragment.State.IDLE);
    } else {
      checkViewAttached();

      // stop loading if already in progress
      RxUtil.dispose(loadDisposable);

      // Only a full refresh shows LOADING; appending a page stays IDLE.
      getMvpView().setState(clearStorage ? MvpViewTweetsFragment.State.LOADING : MvpViewTweetsFragment.State.IDLE);

      // A refresh requests offset 0; appending requests after the stored tweets, e.g. 40 stored
      // tweets fetch 20 starting at offset 40.
      loadDisposable = API.getInstance().getService().tweets(
        tweetsMode,
        20,
        clearStorage?0:storage.size()). // offset
        retry(5).
        flatMap(data -> {
          // Storage is cleared only after a successful response, so a failed refresh keeps the old
          // tweets.
          if (clearStorage) {
            storage.clear();
          }

          storage.addAll(data);

          // The whole stored list is rebuilt and shown, not just the new page. A failed request
          // is retried up to 5 times before onFailure.
          return createListManager().createItems(
            new OsnovaCreateBlock(2147483645, storage.getItems()));
          }).
          subscribeOn(Schedulers.io()).
          observeOn(AndroidSchedulers.mainThread()).
          subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
            @Override
            public void onResult(ArrayList<OsnovaListItem> data) {
              getMvpView().setState(MvpViewTweetsFragment.State.IDLE);
              getMvpView().showItems(data);
            }

            @Override
            public void onFailure(OsnovaResultError e) {
              // A failure after retries leaves storage and shown items unchanged.
              getMvpView().setState(MvpViewTweetsFragment.State.IDLE);
            }
          });
    }
  }
  /* MODEL */

  /* MODEL LOGIC */
  public OsnovaListManager createListManager() {
    // Each call builds a new manager with an AppListInterceptor, so no manager state is shared
    // between loads.
    return new OsnovaListManager(new AppListInterceptor());
  }
  /* MODEL LOGIC */
}
