/*
 * Injector that a component implements to fill an OsnovaTextView's injected members.
 */
package ru.galnelio.osnova.view.widget;

public interface OsnovaTextView_GeneratedInjector {
    void injectOsnovaTextView(OsnovaTextView osnovaTextView);
}
