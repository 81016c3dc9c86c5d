/*
 * Contract through which the view component injects dependencies into a SocialAccountsView.
 */
package ru.galnelio.osnova.view.widget;

public interface SocialAccountsView_GeneratedInjector {
  void inject(SocialAccountsView socialAccountsView);
}
