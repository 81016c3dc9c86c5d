/*
 * View contract for an entry list: a presenter can ask hasMore, set an IDLE, LOADING or ERROR
 * state, and show or clear items.
 */
package ru.galnelio.osnova.mvp.presenter;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaListItem;

public interface MvpViewEntryFragment extends MvpView {
  public enum State {IDLE, LOADING, ERROR}

  public boolean hasMore();
  public void setState(State state);
  public void showItems(ArrayList<OsnovaListItem> items);
  public void clearItems();
}
