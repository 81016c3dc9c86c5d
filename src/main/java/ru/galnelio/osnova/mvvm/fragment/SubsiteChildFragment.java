package ru.galnelio.osnova.mvvm.fragment;

/**
 * Contract for fragments that can be asked to refresh through update.
 */
public interface SubsiteChildFragment {
    /**
     * Requests to update the fragment
     */
    void update();
}
