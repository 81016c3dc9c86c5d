/*
 * Lets a profile screen scroll a sub-list to its top and reload it.
 */
package ru.elbevik.app.torravo.view.fragment;

public interface ProfileSubFragment {
    void scrollToTop();

    void refresh();
}
