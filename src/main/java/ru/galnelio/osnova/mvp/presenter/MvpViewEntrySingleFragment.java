/*
 * View contract for a single entry screen that can show list items, text or a file, and can hide
 * content, show empty, hide progress or show an error.
 */
package ru.galnelio.osnova.mvp.presenter;

import java.io.File;
import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaListItem;

public interface MvpViewEntrySingleFragment extends MvpView {
  public enum State {IDLE, LOADING, ERROR}

  public void setState(State state);
  public void showItems(ArrayList<OsnovaListItem> items);
  public void showText(String data);
  public void showFile(File data);
  public void hideContent();
  public void showEmpty();
  public void hideProgress();
  public void showError(String error);
}
