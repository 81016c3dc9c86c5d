/*
 * Operations through which intent handling asks the host to navigate, open screens, objects, URLs
 * or links, or change a tab's state.
 */
package ru.galnelio.osnova.util.deeplinks;

import androidx.navigation.NavDirections;

import ru.galnelio.osnova.ktx.LinkAction;

public interface NavigationCallback {
  void navigate(NavDirections navDirections);
  void openScreen(int items);
  void openObject(Object content);
  void openUrl(String url);
  void openLink(String url, LinkAction linkAction);
  void setTabState(int tab, boolean state);
}
