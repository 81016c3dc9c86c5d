/*
 * Lets a host reload a profile page and scroll it to the top.
 */
package ru.galnelio.osnova.view.fragment;

public interface ProfileSubFragment {
	public void refresh();
	public void scrollToTop();
}
