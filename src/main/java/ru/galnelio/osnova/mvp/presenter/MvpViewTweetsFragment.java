/*
 * View contract for the tweets screen: it takes one of three states and a list of items.
 */
package ru.galnelio.osnova.mvp.presenter;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaListItem;

public interface MvpViewTweetsFragment extends MvpView {
  public enum State {IDLE, LOADING, ERROR}

  public void setState(State state);
  public void showItems(ArrayList<OsnovaListItem> items);
}
